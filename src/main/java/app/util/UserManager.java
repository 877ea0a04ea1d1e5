package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerItem;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShowResult;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountryInfoMd;

import app.garrimex.PrefsHelper;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in user's state for the running process: the user, basic settings, country, products,
 * gifts and banners from the basic-data answer. Each setter keeps the object in memory and writes
 * it through WehiDataStore, so the next start reads it back in init(). The access token is not
 * held here; it is read from the token stored by PrefsHelper.
 */
public final class UserManager {

    public static class SingletonHolder {
        public static final UserManager instance = new UserManager();
    }

    private volatile WehiUserInfo userInfo;
    private volatile WeBasicData basicData;
    private volatile WhiCountryInfoMd countryInfo;
    private volatile WehiProductInfoVo productInfoVo;
    private volatile List<WehiGiftResource> gifts;

    /**
     * Flags that live for the session only (liked feeds "disc:feedliked:<id>", the chat's free-count
     * hint "msgActivity:vip<uid>" ...). Keys are prefixed by their users, so they do not collide.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static UserManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads back what the last session stored. Needs WehiApplication.appContext, which
     * WehiDataStore opens the store with.
     */
    public void init(Context context) {
        userInfo = WehiDataStore.getUserInfo();
        basicData = WehiDataStore.getBasicData();
        countryInfo = WehiDataStore.getCountryInfo();
        productInfoVo = WehiDataStore.getProductInfo();
        gifts = WehiDataStore.getGiftResources();
    }

    /**
     * Null until a user has logged in.
     */
    public WehiUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WehiUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            WehiDataStore.saveUserInfo(userInfo);
        }
    }

    /**
     * Null before the first basic-data answer. Callers may change the returned object (e.g. the
     * do-not-disturb mode); the change lasts for the session.
     */
    public WeBasicData getBasicData() {
        return basicData;
    }

    public void setBasicData(WeBasicData basicData) {
        this.basicData = basicData;
        if (basicData != null) {
            WehiDataStore.saveBasicData(basicData);
        }
    }

    /**
     * Never null: an empty WhiCountryInfoMd stands for "not known yet".
     */
    public WhiCountryInfoMd getCountryInfo() {
        WhiCountryInfoMd info = countryInfo;
        return info != null ? info : new WhiCountryInfoMd();
    }

    public void setCountryInfo(WhiCountryInfoMd countryInfo) {
        this.countryInfo = countryInfo;
        if (countryInfo != null) {
            WehiDataStore.saveCountryInfo(countryInfo);
        }
    }

    public WehiProductInfoVo getProductInfoVo() {
        return productInfoVo;
    }

    public void setProductInfo(WehiProductInfoVo productInfoVo) {
        this.productInfoVo = productInfoVo;
        if (productInfoVo != null) {
            WehiDataStore.saveProductInfo(productInfoVo);
        }
    }

    public List<WehiGiftResource> getCachedGifts() {
        return gifts;
    }

    public void setGifts(List<WehiGiftResource> gifts) {
        this.gifts = gifts;
        if (gifts != null) {
            WehiDataStore.saveGiftResources(gifts);
        }
    }

    public List<WhiBannerItem> getBannerList() {
        return WehiDataStore.getBannerItems();
    }

    public void setBanners(List<WhiBannerItem> banners) {
        if (banners != null) {
            WehiDataStore.saveBannerItems(banners);
        }
    }

    public void cacheUserShows(WhiUserShowResult result) {
        if (result != null) {
            WehiDataStore.saveUserShowResult(result);
        }
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    /**
     * A user is signed in: known here and holding an access token.
     */
    public boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * A VIP member whose membership has not run out; no expiry date means it does not run out.
     */
    public boolean isVip() {
        WehiUserInfo user = userInfo;
        if (user == null || !user.getVipMember()) {
            return false;
        }
        Date expired = user.getVipExpiredDate();
        return expired == null || expired.after(new Date());
    }

    public Integer getRole() {
        WehiUserInfo user = userInfo;
        return user == null ? null : user.getRole();
    }

    public Long getUserId() {
        WehiUserInfo user = userInfo;
        return user == null ? null : user.getUid();
    }

    /**
     * The user's own country, else the one the server placed the device in.
     */
    public String getCountry() {
        WehiUserInfo user = userInfo;
        if (user != null && !TextUtils.isEmpty(user.getCountry())) {
            return user.getCountry();
        }
        return getCountryInfo().getCountry();
    }

    public String getAccessToken() {
        WehiAuthToken token = PrefsHelper.getAuthToken();
        return token == null ? null : token.getAccessToken();
    }

    /**
     * Takes spent diamonds off the balance (not below 0) and stores the user.
     */
    public synchronized void consumeDiamond(long diamonds) {
        changeBalance(-diamonds);
    }

    public synchronized void addDiamond(long diamonds) {
        changeBalance(diamonds);
    }

    private void changeBalance(long delta) {
        WehiUserInfo user = userInfo;
        if (user == null) {
            return;
        }
        long balance = user.getBalance() == null ? 0 : user.getBalance();
        user.setBalance(Math.max(0, balance + delta));
        WehiDataStore.saveUserInfo(user);
    }
}

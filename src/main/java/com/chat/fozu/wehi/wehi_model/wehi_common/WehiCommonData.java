/*
 * Bundles several pieces of app data into one object: product info, the user's info, country info,
 * the gift list, basic data and the banner list. Each setter stores the reference it is given, not
 * a copy, and each getter returns null until its setter has been called.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerItem;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import java.util.List;

public class WehiCommonData {

    private WehiProductInfoVo productInfo;
    private WehiUserInfo userInfo;
    private WhiCountryInfoMd countryInfo;
    /**
     * The lists are shared with whoever set them, so a change made through either reference shows
     * up in both.
     */
    private List<WehiGiftResource> gifts;
    private WeBasicData basicData;
    private List<WhiBannerItem> banners;

    public List<WhiBannerItem> getBanners() {
        return banners;
    }

    public WeBasicData getBasicData() {
        return basicData;
    }

    public WhiCountryInfoMd getCountryInfo() {
        return countryInfo;
    }

    public List<WehiGiftResource> getGifts() {
        return gifts;
    }

    public WehiProductInfoVo getProductInfo() {
        return productInfo;
    }

    public WehiUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBanners(List<WhiBannerItem> banners) {
        this.banners = banners;
    }

    public void setBasicData(WeBasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(WhiCountryInfoMd countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<WehiGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setProductInfo(WehiProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserInfo(WehiUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

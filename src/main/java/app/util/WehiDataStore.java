/*
 * Static store of the app's cached data in one ObjectBox store, which getBoxStore opens on first
 * use, so initBoxStore need not be called first. Single-record caches clear their box before
 * putting one row. Several of them store their value as a JSON string in a wrapper entity, and
 * their getters parse the first row back, returning null (or, for country info, an empty object)
 * when nothing is stored. Payment orders, receipt parameters, blocked users and remote profiles
 * are kept as many rows and found by exact string match.
 */
package app.util;

import android.content.Context;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerItem;
import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerString;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShowResult;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.chat.fozu.wehi.wehi_model.bla.WhiObBlackUserInfo;
import com.chat.fozu.wehi.wehi_model.bla.WhiObBlackUserInfo_;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResourceString;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhProductSalesString;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder_;
import com.chat.fozu.wehi.wehi_model.weh_user.RemoteWhUserInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.RemoteWhUserInfo_;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserDetail;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountryInfoMd;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountryInfoMdString;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiNotificationResultJson;
import com.google.gson.reflect.TypeToken;

import app.data.model.EntityModel;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public final class WehiDataStore {
    /**
     * Shared by every method; null until first opened, and replaced whenever initBoxStore runs
     * again.
     */
    public static BoxStore boxStore;

    public static WehiProductInfoVo getProductInfo() {
        WhProductSalesString salesString = getBoxStore().boxFor(WhProductSalesString.class)
                .query().build().findFirst();
        if (salesString != null && salesString.getContent() != null) {
            return JsonParser.getInstance().fromJson(salesString.getContent(), WehiProductInfoVo.class);
        }
        return null;
    }

    public static void updateGooglePaymentOrder(WhiGooglePaymentOrder order) {
        // Deletes the row matching this order's ObjectBox id; nothing is written.
        getBoxStore().boxFor(WhiGooglePaymentOrder.class).remove(order);
    }

    public static void saveUserProfile(String uid, String nickName, String icon) {
        // Only uid, avatar and nickname are set, so overwriting an existing profile with the same
        // uid resets that row's other fields to their defaults.
        RemoteWhUserInfo remoteWhUserInfo = new RemoteWhUserInfo();
        remoteWhUserInfo.setUid(uid);
        remoteWhUserInfo.setAvatar(icon);
        remoteWhUserInfo.setNickName(nickName);
        WehiDataStore.saveRemoteUserInfo(remoteWhUserInfo);
    }

    public static void saveGooglePaymentOrder(WhiGooglePaymentOrder paymentOrder) {
        // put inserts when the order's id is 0 and otherwise updates the row with that id.
        getBoxStore().boxFor(WhiGooglePaymentOrder.class).put(paymentOrder);
    }

    public static WehiUserInfo getUserInfo() {
        return getBoxStore().boxFor(WehiUserInfo.class)
                .query().build().findFirst();
    }

    public static List<WehiGlReceiptParams> getGlReceiptParams() {
        // An empty box gives an empty list, not null.
        return getBoxStore().boxFor(WehiGlReceiptParams.class)
                .query().build().find();
    }

    public static List<WhiGooglePaymentOrder> getGooglePaymentOrders() {
        return getBoxStore().boxFor(WhiGooglePaymentOrder.class)
                .query().build().find();
    }

    public static void saveGiftResources(List<WehiGiftResource> resources) {
        WehiGiftResourceString resource = new WehiGiftResourceString();
        resource.setContent(JsonParser.getInstance().toJson(resources));
        // Clearing first leaves this list as the only row, which getGiftResources then reads with
        // findFirst.
        getBoxStore().boxFor(WehiGiftResourceString.class).removeAll();
        getBoxStore().boxFor(WehiGiftResourceString.class).put(resource);
    }

    public static void saveUserInfo(WehiUserInfo userInfo) {
        // Leaves the given user as the only row, which getUserInfo returns.
        getBoxStore().boxFor(WehiUserInfo.class).removeAll();
        getBoxStore().boxFor(WehiUserInfo.class).put(userInfo);
    }

    public static WhiUserShowResult getUserShowResult() {
        WhiNotificationResultJson resultJson = getBoxStore().boxFor(WhiNotificationResultJson.class)
                .query().build().findFirst();

        if (resultJson != null && resultJson.getContent() != null) {
            // The anonymous TypeToken subclass hands Gson the full target type, which the list
            // getters need for their element type.
            return JsonParser.getGson().fromJson(resultJson.getContent(), new TypeToken<WhiUserShowResult>() {
            }.getType());
        }
        return null;
    }

    public static void saveUserShowResult(WhiUserShowResult userShowResult) {
        WhiNotificationResultJson resultJson = new WhiNotificationResultJson();
        resultJson.setContent(JsonParser.getInstance().toJson(userShowResult));
        getBoxStore().boxFor(WhiNotificationResultJson.class).removeAll();
        getBoxStore().boxFor(WhiNotificationResultJson.class).put(resultJson);
    }

    public static void updateGlReceiptParams(WehiGlReceiptParams params) {
        // Deletes the row with this object's id; nothing is updated.
        getBoxStore().boxFor(WehiGlReceiptParams.class).remove(params);
    }

    public static void saveGlReceiptParams(WehiGlReceiptParams params) {
        getBoxStore().boxFor(WehiGlReceiptParams.class).put(params);
    }

    public static void saveUserDetail(WhUserDetail user) {
        try {
            // The copy takes the uid as its row id, so a later save of the same uid targets the
            // same row; fields not copied here keep their defaults.
            WhUserDetail userDetail = new WhUserDetail();
            userDetail.id = user.getUid();
            userDetail.setUid(user.getUid());
            userDetail.setCountryIcon(user.getCountryIcon());
            userDetail.setFollowed(user.getFollowed());
            userDetail.setFansNumber(user.getFansNumber());
            userDetail.setOnline(user.getOnline());
            userDetail.setNickName(user.getNickName());
            userDetail.setIntro(user.getIntro());
            userDetail.setAge(user.getAge());
            userDetail.setGender(user.getGender());
            userDetail.setCountryCode(user.getCountryCode());
            getBoxStore().boxFor(WhUserDetail.class).put(userDetail);
        } catch (Exception e) {
            // Any exception from the copy or the put is printed and the save is skipped.
            e.printStackTrace();
        }
    }

    public static List<WehiGiftResource> getGiftResources() {
        WehiGiftResourceString resourceString = getBoxStore().boxFor(WehiGiftResourceString.class)
                .query().build().findFirst();
        if (resourceString != null && resourceString.getContent() != null) {
            return JsonParser.getGson().fromJson(resourceString.getContent(), new TypeToken<List<WehiGiftResource>>() {
            }.getType());
        }
        return null;
    }

    public static void initBoxStore(Context context) {
        // Closing the previous store before building again lets the same named database be
        // reopened in this process.
        if (boxStore != null) {
            boxStore.close();
            boxStore = null;
        }

        BoxStoreBuilder builder = EntityModel.createModel();
        builder.name("wehiDataInfo");
        // With the application context, the store does not keep the passed component alive.
        builder.androidContext(context.getApplicationContext());
        boxStore = builder.build();
    }

    public static List<WhiObBlackUserInfo> getBlackUsers() {
        return getBoxStore().boxFor(WhiObBlackUserInfo.class).query().build().find();
    }

    public static void addBlackUser(Long userId) {
        WhiObBlackUserInfo whiObBlackUserInfo = new WhiObBlackUserInfo();
        // A null userId throws here, outside the try block; the decimal string stored here is what
        // findBlackUserByUid matches.
        whiObBlackUserInfo.setUid(userId.toString());
        try {
            // No existing row is checked, so adding the same id twice stores two rows; exceptions
            // from put are discarded.
            getBoxStore().boxFor(WhiObBlackUserInfo.class).put(whiObBlackUserInfo);
        } catch (Exception e) {
        }
    }

    public static BoxStore getBoxStore() {
        // Opens the store from the application-wide context the first time any method needs it.
        if (boxStore == null) {
            initBoxStore(WehiApplication.appContext);
        }
        return boxStore;
    }

    public static void saveBannerItems(List<WhiBannerItem> banners) {
        WhiBannerString resource = new WhiBannerString();
        resource.setContent(JsonParser.getInstance().toJson(banners));
        getBoxStore().boxFor(WhiBannerString.class).removeAll();
        getBoxStore().boxFor(WhiBannerString.class).put(resource);
    }

    public static void saveCountryInfo(WhiCountryInfoMd countryInfoMd) {
        WhiCountryInfoMdString resource = new WhiCountryInfoMdString();
        resource.setContent(JsonParser.getInstance().toJson(countryInfoMd));
        getBoxStore().boxFor(WhiCountryInfoMdString.class).removeAll();
        getBoxStore().boxFor(WhiCountryInfoMdString.class).put(resource);
    }

    public static WhiCountryInfoMd getCountryInfo() {
        // Starts from an empty object, so this returns that object instead of null when nothing is
        // stored.
        WhiCountryInfoMd result = new WhiCountryInfoMd();
        WhiCountryInfoMdString resource = getBoxStore().boxFor(WhiCountryInfoMdString.class).query().build().findFirst();
        if (resource != null && resource.getContent() != null) {
            result = JsonParser.getGson().fromJson(resource.getContent(), WhiCountryInfoMd.class);
        }
        return result;
    }

    public static List<WhiBannerItem> getBannerItems() {
        WhiBannerString whiBannerString = getBoxStore().boxFor(WhiBannerString.class)
                .query().build().findFirst();
        if (whiBannerString != null && whiBannerString.getContent() != null) {
            return JsonParser.getGson().fromJson(whiBannerString.getContent(), new TypeToken<List<WhiBannerItem>>() {
            }.getType());
        }
        return null;
    }

    public static void saveBasicData(WeBasicData basicData) {
        getBoxStore().boxFor(WeBasicData.class).removeAll();
        getBoxStore().boxFor(WeBasicData.class).put(basicData);
    }

    public static WeBasicData getBasicData() {
        return getBoxStore().boxFor(WeBasicData.class).query().build().findFirst();
    }

    public static RemoteWhUserInfo findRemoteUserByUid(String uid) {
        QueryBuilder<RemoteWhUserInfo> remoteUserBuilder = getBoxStore()
                .boxFor(RemoteWhUserInfo.class).query();
        // CASE_SENSITIVE requires an exact match, letter case included; with no match findFirst
        // gives null, and with several it gives the first.
        remoteUserBuilder.equal(RemoteWhUserInfo_.uid, uid, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return remoteUserBuilder.build().findFirst();
    }

    public static WhiObBlackUserInfo findBlackUserByUid(String uid) {
        QueryBuilder<WhiObBlackUserInfo> blackUserBuilder = getBoxStore()
                .boxFor(WhiObBlackUserInfo.class).query();
        blackUserBuilder.equal(WhiObBlackUserInfo_.uid, uid, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return blackUserBuilder.build().findFirst();
    }

    public static WhiGooglePaymentOrder findGooglePaymentOrderById(String orderId) {
        QueryBuilder<WhiGooglePaymentOrder> orderBn = getBoxStore()
                .boxFor(WhiGooglePaymentOrder.class).query();
        // Same exact-match lookup, applied to the order id string.
        orderBn.equal(WhiGooglePaymentOrder_.orderId, orderId, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return orderBn.build().findFirst();
    }

    public static void saveRemoteUserInfo(RemoteWhUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Copying the stored row's id makes the put replace the existing profile for this uid
        // instead of adding a second one; for a new uid the incoming id is kept as given.
        RemoteWhUserInfo remoteWhUserInfo = findRemoteUserByUid(userInfo.getUid());
        if (remoteWhUserInfo != null) {
            userInfo.id = remoteWhUserInfo.id;
        }
        putRemoteUserInfo(userInfo);
    }

    public static void putRemoteUserInfo(RemoteWhUserInfo remoteWhUserInfo) {
        try {
            // Exceptions from the put are caught and discarded, so the caller gets no signal
            // either way.
            getBoxStore().boxFor(RemoteWhUserInfo.class).put(remoteWhUserInfo);
        } catch (Exception e) {
        }
    }

    public static void saveProductInfo(WehiProductInfoVo vo) {
        WhProductSalesString salesString = new WhProductSalesString();
        salesString.setContent(JsonParser.getInstance().toJson(vo));
        // Same clear-then-put pattern, leaving exactly one sales row for getProductInfo.
        getBoxStore().boxFor(WhProductSalesString.class).removeAll();
        getBoxStore().boxFor(WhProductSalesString.class).put(salesString);
    }

    public static void removeBlackUser(Long userId) {
        // Matches the decimal string addBlackUser stored; an unknown id changes nothing, and with
        // duplicates one row is removed per call.
        WhiObBlackUserInfo whiObBlackUserInfo = findBlackUserByUid(userId.toString());
        if (whiObBlackUserInfo != null) {
            getBoxStore().boxFor(WhiObBlackUserInfo.class).remove(whiObBlackUserInfo);
        }
    }
}

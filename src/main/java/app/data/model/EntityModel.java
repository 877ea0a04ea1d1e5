package app.data.model;

import com.chat.fozu.wehi.wehi_model.base.WeBasicData_;
import com.chat.fozu.wehi.wehi_model.bla.WhiObBlackUserInfo_;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessageDb_;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams_;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResourceString_;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhProductSalesString_;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder_;
import com.chat.fozu.wehi.wehi_model.weh_user.RemoteWhUserInfo_;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo_;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserDetail_;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountryInfoMdString_;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiNotificationResultJson_;

import app.home.adapter.BannerStringInfo;

import h.a.c;
import h.a.g_2;

/**
 * Builds the database model of the app's entities and registers their entity infos.
 */


public class EntityModel {

    /**
     * Each add method opens its entity with modelBuilder.c and ends with entity.c(), and every
     * property is added between those two calls.
     */
    public static void addRemoteWhUserInfoEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("RemoteWhUserInfo");
        entity.e(13, 5118994466785712720L);
        // The pair given to f repeats the property with the highest number, here nickName at 4.
        entity.f(4, 742543593659709247L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 578932934078639976L);
        id.c(1);
        entity.g("uid", 9).d(2, 32408610097385522L);
        entity.g("avatar", 9).d(3, 256952420820948430L);
        entity.g("nickName", 9).d(4, 742543593659709247L);
        entity.c();
    }

    public static void addWeBasicDataEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WeBasicData");
        // Property numbers here are not in declaration order and skip 9, 12 to 16, 18 to 21 and
        // 23. The highest is 24, so f repeats the pair of garriMexInfo.
        entity.e(16, 2176646731090402771L);
        entity.f(24, 161096945100877839L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 2377936548106756221L);
        id.c(1);
        entity.g("imageDomain", 9).d(2, 3655635744219890521L);
        entity.g("appReviewMode", 1).d(22, 5264201842281419141L);
        entity.g("agoraAppId", 9).d(3, 3533375799830235683L);
        h.a.g_2.b serverTime = entity.g("serverTime", 6);
        serverTime.d(4, 6537835979066623132L);
        serverTime.c(2);
        entity.g("versionName", 9).d(5, 7066106247406784034L);
        entity.g("ossBucketName", 9).d(6, 4919998894487229410L);
        entity.g("agoraRtmToken", 9).d(7, 4871936444226724085L);
        entity.g("rongCloudToken", 9).d(8, 204991581950452601L);
        entity.g("rongAppKey", 9).d(17, 8410488437203887035L);
        entity.g("ossEndpoint", 9).d(10, 7487590175468189450L);
        entity.g("dontDisturbMode", 9).d(11, 548238040001527710L);
        entity.g("garriMexInfo", 9).d(24, 161096945100877839L);
        entity.c();
    }

    public static void addWehiGiftResourceStringEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WehiGiftResourceString");
        entity.e(15, 4912892190495227853L);
        entity.f(2, 704945632625705388L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 4948892246163141905L);
        id.c(1);
        entity.g("content", 9).d(2, 704945632625705388L);
        entity.c();
    }

    public static void addWehiGlReceiptParamsEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WehiGlReceiptParams");
        entity.e(10, 1885562596989889673L);
        entity.f(5, 349741572297332513L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 7891850266184817257L);
        id.c(1);
        entity.g("orderId", 9).d(2, 4761064087075835260L);
        entity.g("tradeOrderNo", 9).d(3, 6256970524180976282L);
        entity.g("receipt", 9).d(4, 1212616669452389933L);
        entity.g("sign", 9).d(5, 349741572297332513L);
        entity.c();
    }

    public static void addWehiUserInfoEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WehiUserInfo");
        entity.e(12, 8245403561355004603L);
        // f repeats totalCost, the highest number here at 13.
        entity.f(13, 2468958417976905077L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 5394173114605460998L);
        id.c(1);
        // uid is declared with 6 here, while RemoteWhUserInfo and WhiObBlackUserInfo declare it
        // with 9.
        h.a.g_2.b uid = entity.g("uid", 6);
        uid.d(2, 3288917785307097505L);
        uid.c(2);
        entity.g("nickName", 9).d(3, 1328287745958337138L);
        entity.g("country", 9).d(4, 5585275022254825551L);
        entity.g("avatar", 9).d(5, 4416472112076800950L);
        h.a.g_2.b gender = entity.g("gender", 5);
        gender.d(6, 3421196344724856038L);
        gender.c(2);
        h.a.g_2.b online = entity.g("online", 5);
        online.d(7, 492239028602824880L);
        online.c(2);
        h.a.g_2.b balance = entity.g("balance", 6);
        balance.d(8, 9136103834418446591L);
        balance.c(2);
        h.a.g_2.b age = entity.g("age", 5);
        age.d(9, 779828722121651476L);
        age.c(2);
        h.a.g_2.b role = entity.g("role", 5);
        role.d(10, 4923988031486900371L);
        role.c(2);
        entity.g("vipMember", 1).d(11, 8399899622463505181L);
        entity.g("vipExpiredDate", 10).d(12, 8940495057080415141L);
        entity.g("totalCost", 6).d(13, 2468958417976905077L);
        entity.c();
    }

    public static void addWhProductSalesStringEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhProductSalesString");
        entity.e(11, 4108740065160200438L);
        entity.f(2, 8196516867229619547L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 738333913992650325L);
        id.c(1);
        entity.g("content", 9).d(2, 8196516867229619547L);
        entity.c();
    }

    public static void addWhUserDetailEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhUserDetail");
        entity.e(14, 5339561589022794412L);
        // f repeats region, the highest number here at 12.
        entity.f(12, 8207133838874279124L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 3417141281433466953L);
        // Every other entity gives its id 1 here, but this one gives 129.
        id.c(129);
        h.a.g_2.b uid = entity.g("uid", 6);
        uid.d(2, 5123964103384325125L);
        uid.c(2);
        entity.g("nickName", 9).d(3, 5477453625028723930L);
        h.a.g_2.b online = entity.g("online", 5);
        online.d(4, 4231170487976723988L);
        online.c(2);
        h.a.g_2.b age = entity.g("age", 5);
        age.d(5, 7904789559953254921L);
        age.c(2);
        h.a.g_2.b followed = entity.g("followed", 5);
        followed.d(6, 5154272211104039557L);
        followed.c(2);
        h.a.g_2.b fansNumber = entity.g("fansNumber", 6);
        fansNumber.d(7, 677456657512677986L);
        fansNumber.c(2);
        entity.g("countryCode", 9).d(8, 6677403789746870515L);
        entity.g("countryIcon", 9).d(9, 4749783855951986988L);
        h.a.g_2.b gender = entity.g("gender", 5);
        gender.d(10, 2492372651426843490L);
        gender.c(2);
        entity.g("intro", 9).d(11, 6487519945588361912L);
        entity.g("region", 9).d(12, 8207133838874279124L);
        entity.c();
    }

    public static void addWhiBannerStringEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiBannerString");
        entity.e(18, 4806965818636470660L);
        entity.f(2, 569845844401880891L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 1029613388548310914L);
        id.c(1);
        entity.g("content", 9).d(2, 569845844401880891L);
        entity.c();
    }

    public static void addWhiCountryInfoMdStringEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiCountryInfoMdString");
        entity.e(17, 5309157951123306691L);
        entity.f(2, 1109394817828774458L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 5220274579810888724L);
        id.c(1);
        entity.g("content", 9).d(2, 1109394817828774458L);
        entity.c();
    }

    public static void addWhiGooglePaymentOrderEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiGooglePaymentOrder");
        entity.e(19, 4884665744613369446L);
        // sign is declared before reported and createdTime but has the highest number, 6, so its
        // pair is the one repeated in f.
        entity.f(6, 7153012067480791913L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 3035053468993727035L);
        id.c(1);
        entity.g("orderId", 9).d(2, 4411039362340094206L);
        entity.g("content", 9).d(3, 7013757219618592288L);
        entity.g("sign", 9).d(6, 7153012067480791913L);
        entity.g("reported", 5).d(4, 7399740711007413791L);
        entity.g("createdTime", 6).d(5, 2803846957384264198L);
        entity.c();
    }

    public static void addWhiMockVideoMessageDbEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiMockVideoMessageDb");
        entity.e(21, 239192445575438375L);
        // f repeats duration, the highest number here at 8.
        entity.f(8, 384915303711935412L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 573812437626080086L);
        id.c(1);
        entity.g("uid", 6).d(2, 6075973972915684149L);
        entity.g("myUid", 6).d(3, 8182915367250388257L);
        entity.g("url", 9).d(4, 5694839539507992045L);
        entity.g("receivedTime", 6).d(5, 6772864574243798788L);
        entity.g("extra", 9).d(6, 7577626746961796603L);
        entity.g("fromType", 5).d(7, 7794208082663423129L);
        entity.g("duration", 5).d(8, 384915303711935412L);
        entity.c();
    }

    public static void addWhiNotificationResultJsonEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiNotificationResultJson");
        entity.e(23, 4038434128866246126L);
        entity.f(2, 1212602825480321525L);
        entity.d(1);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(1, 3298676389378703603L);
        id.c(1);
        entity.g("content", 9).d(2, 1212602825480321525L);
        entity.c();
    }

    public static void addWhiObBlackUserInfoEntity(g_2 modelBuilder) {
        h.a.g_2.a entity = modelBuilder.c("WhiObBlackUserInfo");
        entity.e(22, 5302550371583849401L);
        entity.f(2, 5524227380701364227L);
        // uid is declared first and takes number 1, while id takes 2. Since 2 is the highest
        // number, the pair of id is the one repeated in f.
        entity.d(1);
        entity.g("uid", 9).d(1, 7497459817599312439L);
        h.a.g_2.b id = entity.g("id", 6);
        id.d(2, 5524227380701364227L);
        id.c(1);
        entity.c();
    }


    /** Creates the builder from the model bytes and registers every entity info with it. */
    public static c createModel() {
        // Registers one info for each entity added in createModelBytes, in the same order.
        // BannerStringInfo.instance fills the slot of the WhiBannerString entity.
        c modelBuilder = new c(createModelBytes());
        modelBuilder.f(RemoteWhUserInfo_.__INSTANCE);
        modelBuilder.f(WeBasicData_.__INSTANCE);
        modelBuilder.f(WehiGiftResourceString_.__INSTANCE);
        modelBuilder.f(WehiGlReceiptParams_.__INSTANCE);
        modelBuilder.f(WehiUserInfo_.__INSTANCE);
        modelBuilder.f(WhProductSalesString_.__INSTANCE);
        modelBuilder.f(WhUserDetail_.__INSTANCE);
        modelBuilder.f(BannerStringInfo.instance);
        modelBuilder.f(WhiCountryInfoMdString_.__INSTANCE);
        modelBuilder.f(WhiGooglePaymentOrder_.__INSTANCE);
        modelBuilder.f(WhiMockVideoMessageDb_.__INSTANCE);
        modelBuilder.f(WhiNotificationResultJson_.__INSTANCE);
        modelBuilder.f(WhiObBlackUserInfo_.__INSTANCE);
        return modelBuilder;
    }

    public static byte[] createModelBytes() {
        h.a.g_2 modelBuilder = new h.a.g_2();
        // The pair given to d repeats the entity with the highest number,
        // WhiNotificationResultJson at 23. Entity numbers run from 10 to 23 with 20 unused.
        modelBuilder.d(23, 4038434128866246126L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
        // Entities are added in the same order createModel registers their infos, so an entity
        // added here needs a matching registration there at the same position.
        addRemoteWhUserInfoEntity(modelBuilder);
        addWeBasicDataEntity(modelBuilder);
        addWehiGiftResourceStringEntity(modelBuilder);
        addWehiGlReceiptParamsEntity(modelBuilder);
        addWehiUserInfoEntity(modelBuilder);
        addWhProductSalesStringEntity(modelBuilder);
        addWhUserDetailEntity(modelBuilder);
        addWhiBannerStringEntity(modelBuilder);
        addWhiCountryInfoMdStringEntity(modelBuilder);
        addWhiGooglePaymentOrderEntity(modelBuilder);
        addWhiMockVideoMessageDbEntity(modelBuilder);
        addWhiNotificationResultJsonEntity(modelBuilder);
        addWhiObBlackUserInfoEntity(modelBuilder);
        return modelBuilder.a();
    }
}

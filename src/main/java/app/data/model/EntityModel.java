/*
 * Describes thirteen stored entity types to the ObjectBox ModelBuilder, turns that description
 * into model bytes, and wraps the bytes in a BoxStoreBuilder that has each entity's info object
 * registered. createModel calls createModelBytes. That method first sets the last entity, index
 * and relation pairs, then calls every add method once in a fixed order, and only then calls
 * build. Each add method first gives its entity a number and long pair, then the pair of its
 * highest-numbered property, then entity flags. It then declares its properties, each with a name,
 * a type code, a number and long pair, and optional flags.
 */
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

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the database model of the app's entities and registers their entity infos.
 */


public class EntityModel {

    /**
     * Each add method opens its entity with modelBuilder.entity and ends with
     * entity.entityDone(), and every property is added between those two calls.
     */
    public static void addRemoteWhUserInfoEntity(ModelBuilder modelBuilder) {
        // Entity numbers are unique across this class and RemoteWhUserInfo holds 13, so a new
        // entity needs a number that no other add method uses.
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("RemoteWhUserInfo");
        entity.id(13, 5118994466785712720L);
        // The pair given to lastPropertyId repeats the property with the highest number, here nickName at 4.
        entity.lastPropertyId(4, 742543593659709247L);
        // Every entity in this class passes the same entity flag value, 1.
        entity.flags(1);
        // The id property gets type code 6 and flag 1, the values every entity here uses for its
        // id, except WhUserDetail, whose id takes 129.
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 578932934078639976L);
        id.flags(1);
        // uid here shares type code 9 with avatar and nickName. WehiUserInfo and WhUserDetail
        // instead declare their uid with code 6, the code of id.
        entity.property("uid", 9).id(2, 32408610097385522L);
        entity.property("avatar", 9).id(3, 256952420820948430L);
        entity.property("nickName", 9).id(4, 742543593659709247L);
        entity.entityDone();
    }

    public static void addWeBasicDataEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WeBasicData");
        // Property numbers here are not in declaration order and skip 9, 12 to 16, 18 to 21 and
        // 23. The highest is 24, so lastPropertyId repeats the pair of garriMexInfo.
        entity.id(16, 2176646731090402771L);
        entity.lastPropertyId(24, 161096945100877839L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 2377936548106756221L);
        id.flags(1);
        entity.property("imageDomain", 9).id(2, 3655635744219890521L);
        // appReviewMode is declared second among the data properties yet holds number 22, so the
        // number and not the declaration order ties a property to its slot. It is also the only
        // property here with type code 1.
        entity.property("appReviewMode", 1).id(22, 5264201842281419141L);
        entity.property("agoraAppId", 9).id(3, 3533375799830235683L);
        // serverTime is the one WeBasicData property besides id that sets flags, with value 2, and
        // it shares type code 6 with id.
        ModelBuilder.PropertyBuilder serverTime = entity.property("serverTime", 6);
        serverTime.id(4, 6537835979066623132L);
        serverTime.flags(2);
        entity.property("versionName", 9).id(5, 7066106247406784034L);
        entity.property("ossBucketName", 9).id(6, 4919998894487229410L);
        entity.property("agoraRtmToken", 9).id(7, 4871936444226724085L);
        entity.property("rongCloudToken", 9).id(8, 204991581950452601L);
        entity.property("rongAppKey", 9).id(17, 8410488437203887035L);
        entity.property("ossEndpoint", 9).id(10, 7487590175468189450L);
        entity.property("dontDisturbMode", 9).id(11, 548238040001527710L);
        // garriMexInfo is declared last and holds 24, so a property added after it would need a
        // number above 24 and a matching change to the pair in lastPropertyId.
        entity.property("garriMexInfo", 9).id(24, 161096945100877839L);
        entity.entityDone();
    }

    /**
     * Holds only an id and a content property, numbered 1 and 2. WhProductSalesString,
     * WhiBannerString, WhiCountryInfoMdString and WhiNotificationResultJson use the same layout,
     * each under its own entity number and longs.
     */
    public static void addWehiGiftResourceStringEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WehiGiftResourceString");
        entity.id(15, 4912892190495227853L);
        // With content at 2 as the highest number, lastPropertyId quotes content's pair.
        entity.lastPropertyId(2, 704945632625705388L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 4948892246163141905L);
        id.flags(1);
        entity.property("content", 9).id(2, 704945632625705388L);
        entity.entityDone();
    }

    public static void addWehiGlReceiptParamsEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WehiGlReceiptParams");
        // Entity number 10 is the lowest one used in this class.
        entity.id(10, 1885562596989889673L);
        // Here the property numbers 1 to 5 follow declaration order, so the last declared
        // property, sign, supplies the pair for lastPropertyId.
        entity.lastPropertyId(5, 349741572297332513L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 7891850266184817257L);
        id.flags(1);
        entity.property("orderId", 9).id(2, 4761064087075835260L);
        entity.property("tradeOrderNo", 9).id(3, 6256970524180976282L);
        entity.property("receipt", 9).id(4, 1212616669452389933L);
        entity.property("sign", 9).id(5, 349741572297332513L);
        entity.entityDone();
    }

    public static void addWehiUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WehiUserInfo");
        // WehiUserInfo holds entity number 12.
        entity.id(12, 8245403561355004603L);
        // lastPropertyId repeats totalCost, the highest number here at 13.
        entity.lastPropertyId(13, 2468958417976905077L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 5394173114605460998L);
        id.flags(1);
        // uid uses the same type code as id and is flagged 2, as are gender, online, balance, age
        // and role below. The three properties after role set no flags.
        ModelBuilder.PropertyBuilder uid = entity.property("uid", 6);
        uid.id(2, 3288917785307097505L);
        uid.flags(2);
        entity.property("nickName", 9).id(3, 1328287745958337138L);
        entity.property("country", 9).id(4, 5585275022254825551L);
        entity.property("avatar", 9).id(5, 4416472112076800950L);
        // gender, online, age and role share type code 5, while uid, balance and totalCost use
        // code 6.
        ModelBuilder.PropertyBuilder gender = entity.property("gender", 5);
        gender.id(6, 3421196344724856038L);
        gender.flags(2);
        ModelBuilder.PropertyBuilder online = entity.property("online", 5);
        online.id(7, 492239028602824880L);
        online.flags(2);
        ModelBuilder.PropertyBuilder balance = entity.property("balance", 6);
        balance.id(8, 9136103834418446591L);
        balance.flags(2);
        ModelBuilder.PropertyBuilder age = entity.property("age", 5);
        age.id(9, 779828722121651476L);
        age.flags(2);
        ModelBuilder.PropertyBuilder role = entity.property("role", 5);
        role.id(10, 4923988031486900371L);
        role.flags(2);
        entity.property("vipMember", 1).id(11, 8399899622463505181L);
        // vipExpiredDate is the only property in this class with type code 10.
        entity.property("vipExpiredDate", 10).id(12, 8940495057080415141L);
        entity.property("totalCost", 6).id(13, 2468958417976905077L);
        entity.entityDone();
    }

    public static void addWhProductSalesStringEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhProductSalesString");
        entity.id(11, 4108740065160200438L);
        entity.lastPropertyId(2, 8196516867229619547L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 738333913992650325L);
        id.flags(1);
        entity.property("content", 9).id(2, 8196516867229619547L);
        entity.entityDone();
    }

    public static void addWhUserDetailEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhUserDetail");
        // WhUserDetail holds entity number 14 and numbers its twelve properties in declaration
        // order.
        entity.id(14, 5339561589022794412L);
        // lastPropertyId repeats region, the highest number here at 12.
        entity.lastPropertyId(12, 8207133838874279124L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 3417141281433466953L);
        // 129 equals 128 plus 1, so this id keeps the flag bit that the other ids use and adds the
        // 128 bit. No other property in this class sets 129.
        id.flags(129);
        ModelBuilder.PropertyBuilder uid = entity.property("uid", 6);
        uid.id(2, 5123964103384325125L);
        uid.flags(2);
        entity.property("nickName", 9).id(3, 5477453625028723930L);
        ModelBuilder.PropertyBuilder online = entity.property("online", 5);
        online.id(4, 4231170487976723988L);
        online.flags(2);
        ModelBuilder.PropertyBuilder age = entity.property("age", 5);
        age.id(5, 7904789559953254921L);
        age.flags(2);
        // followed uses type code 5 and flag 2, like online, age and gender here, while fansNumber
        // pairs code 6 with the same flag.
        ModelBuilder.PropertyBuilder followed = entity.property("followed", 5);
        followed.id(6, 5154272211104039557L);
        followed.flags(2);
        ModelBuilder.PropertyBuilder fansNumber = entity.property("fansNumber", 6);
        fansNumber.id(7, 677456657512677986L);
        fansNumber.flags(2);
        entity.property("countryCode", 9).id(8, 6677403789746870515L);
        entity.property("countryIcon", 9).id(9, 4749783855951986988L);
        ModelBuilder.PropertyBuilder gender = entity.property("gender", 5);
        gender.id(10, 2492372651426843490L);
        gender.flags(2);
        entity.property("intro", 9).id(11, 6487519945588361912L);
        entity.property("region", 9).id(12, 8207133838874279124L);
        entity.entityDone();
    }

    public static void addWhiBannerStringEntity(ModelBuilder modelBuilder) {
        // The entity is named WhiBannerString, while createModel registers its info through
        // BannerStringInfo.instance rather than an underscore-suffixed class.
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiBannerString");
        entity.id(18, 4806965818636470660L);
        entity.lastPropertyId(2, 569845844401880891L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 1029613388548310914L);
        id.flags(1);
        entity.property("content", 9).id(2, 569845844401880891L);
        entity.entityDone();
    }

    public static void addWhiCountryInfoMdStringEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiCountryInfoMdString");
        // Entity number 17 sits between WeBasicData at 16 and WhiBannerString at 18.
        entity.id(17, 5309157951123306691L);
        entity.lastPropertyId(2, 1109394817828774458L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 5220274579810888724L);
        id.flags(1);
        entity.property("content", 9).id(2, 1109394817828774458L);
        entity.entityDone();
    }

    public static void addWhiGooglePaymentOrderEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiGooglePaymentOrder");
        // WhiGooglePaymentOrder holds entity number 19.
        entity.id(19, 4884665744613369446L);
        // sign is declared before reported and createdTime but has the highest number, 6, so its
        // pair is the one repeated in lastPropertyId.
        entity.lastPropertyId(6, 7153012067480791913L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 3035053468993727035L);
        id.flags(1);
        entity.property("orderId", 9).id(2, 4411039362340094206L);
        entity.property("content", 9).id(3, 7013757219618592288L);
        entity.property("sign", 9).id(6, 7153012067480791913L);
        // reported and createdTime keep numbers 4 and 5 even though sign, declared before them,
        // holds 6. Renumbering any of the three would change which pair lastPropertyId has to
        // quote.
        entity.property("reported", 5).id(4, 7399740711007413791L);
        entity.property("createdTime", 6).id(5, 2803846957384264198L);
        entity.entityDone();
    }

    public static void addWhiMockVideoMessageDbEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiMockVideoMessageDb");
        // WhiMockVideoMessageDb holds entity number 21. Its eight properties are numbered in
        // declaration order, and none except id sets flags.
        entity.id(21, 239192445575438375L);
        // lastPropertyId repeats duration, the highest number here at 8.
        entity.lastPropertyId(8, 384915303711935412L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 573812437626080086L);
        id.flags(1);
        // uid and myUid use type code 6, the code of id, unlike the uid of RemoteWhUserInfo and
        // WhiObBlackUserInfo, which use 9.
        entity.property("uid", 6).id(2, 6075973972915684149L);
        entity.property("myUid", 6).id(3, 8182915367250388257L);
        entity.property("url", 9).id(4, 5694839539507992045L);
        entity.property("receivedTime", 6).id(5, 6772864574243798788L);
        entity.property("extra", 9).id(6, 7577626746961796603L);
        entity.property("fromType", 5).id(7, 7794208082663423129L);
        entity.property("duration", 5).id(8, 384915303711935412L);
        entity.entityDone();
    }

    public static void addWhiNotificationResultJsonEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiNotificationResultJson");
        // This number and long must stay equal to the pair given to lastEntityId in
        // createModelBytes. An entity added with a higher number would need both to change.
        entity.id(23, 4038434128866246126L);
        entity.lastPropertyId(2, 1212602825480321525L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 3298676389378703603L);
        id.flags(1);
        entity.property("content", 9).id(2, 1212602825480321525L);
        entity.entityDone();
    }

    public static void addWhiObBlackUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("WhiObBlackUserInfo");
        // WhiObBlackUserInfo holds entity number 22.
        entity.id(22, 5302550371583849401L);
        entity.lastPropertyId(2, 5524227380701364227L);
        // uid is declared first and takes number 1, while id takes 2. Since 2 is the highest
        // number, the pair of id is the one repeated in lastPropertyId.
        entity.flags(1);
        entity.property("uid", 9).id(1, 7497459817599312439L);
        // id keeps type code 6 and flag 1, as in the other entities, even though it is declared
        // second here.
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(2, 5524227380701364227L);
        id.flags(1);
        entity.entityDone();
    }


    /** Creates the builder from the model bytes and registers every entity info with it. */
    public static BoxStoreBuilder createModel() {
        // The builder receives the bytes from createModelBytes first. One entity info is then
        // registered for each add method, in the same order those methods are called.
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(createModelBytes());
        modelBuilder.entity(RemoteWhUserInfo_.__INSTANCE);
        modelBuilder.entity(WeBasicData_.__INSTANCE);
        modelBuilder.entity(WehiGiftResourceString_.__INSTANCE);
        modelBuilder.entity(WehiGlReceiptParams_.__INSTANCE);
        modelBuilder.entity(WehiUserInfo_.__INSTANCE);
        modelBuilder.entity(WhProductSalesString_.__INSTANCE);
        modelBuilder.entity(WhUserDetail_.__INSTANCE);
        // The banner entity is registered through BannerStringInfo.instance, while every other
        // entity uses the __INSTANCE field of an underscore-suffixed class.
        modelBuilder.entity(BannerStringInfo.instance);
        modelBuilder.entity(WhiCountryInfoMdString_.__INSTANCE);
        modelBuilder.entity(WhiGooglePaymentOrder_.__INSTANCE);
        modelBuilder.entity(WhiMockVideoMessageDb_.__INSTANCE);
        modelBuilder.entity(WhiNotificationResultJson_.__INSTANCE);
        modelBuilder.entity(WhiObBlackUserInfo_.__INSTANCE);
        // The caller still has to build the store from the returned builder.
        return modelBuilder;
    }

    public static byte[] createModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair given to lastEntityId repeats the entity with the highest number,
        // WhiNotificationResultJson at 23. Entity numbers run from 10 to 23 with 20 unused.
        modelBuilder.lastEntityId(23, 4038434128866246126L);
        // lastIndexId and lastRelationId get zero pairs because none of the add methods declares
        // an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Each add method is called exactly once; a second call would describe the same entity
        // name twice in the model.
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
        // build serialises everything added above into the byte array that the BoxStoreBuilder
        // constructor in createModel receives.
        return modelBuilder.build();
    }
}

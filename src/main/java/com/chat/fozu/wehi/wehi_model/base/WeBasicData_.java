/*
 * Describes WeBasicData to ObjectBox: its name, entity id 16, each property's ordinal, property id
 * and Java type, the cursor factory, and how to read the id. WeBasicDataCursor takes its property
 * ids from the static Property fields. The store uses the interface getters to find the class, its
 * properties and its cursor. Several values are repeated as literals in the getters, so a change
 * to one must be made in both places.
 */
package com.chat.fozu.wehi.wehi_model.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WeBasicData_ implements EntityInfo<WeBasicData> {

    public static final String __DB_NAME = "WeBasicData";
    /**
     * Must stay equal to the literal 16 returned by getEntityId.
     */
    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "WeBasicData";
    public static final Class<WeBasicData> __ENTITY_CLASS = WeBasicData.class;
    public static final CursorFactory<WeBasicData> __CURSOR_FACTORY = new WeBasicDataCursor.Factory();
    public static final WeBasicDataIdGetter __ID_GETTER = new WeBasicDataIdGetter();
    /**
     * Must be declared before the Property fields. Static initializers run in textual order, so if
     * it were moved below them, each Property would be built with a null entity.
     */
    public static final WeBasicData_ __INSTANCE = new WeBasicData_();

    /**
     * The trailing true marks this as the id property; __ID_PROPERTY aliases it.
     */
    public static final Property<WeBasicData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The two numbers after __INSTANCE are the ordinal and the property id. The ids are not
     * contiguous (appReviewMode 22, rongAppKey 17, garriMexInfo 24), so never derive one from the
     * other.
     */
    public static final Property<WeBasicData> imageDomain = new Property<>(__INSTANCE, 1, 2, String.class, "imageDomain");

    /**
     * Boolean property with property id 22; the cursor stores it as a long, 1L for true and 0L for
     * false.
     */
    public static final Property<WeBasicData> appReviewMode = new Property<>(__INSTANCE, 2, 22, boolean.class, "appReviewMode");

    public static final Property<WeBasicData> agoraAppId = new Property<>(__INSTANCE, 3, 3, String.class, "agoraAppId");

    /**
     * Declared as Long.class, matching the boxed field, so the property can hold null.
     */
    public static final Property<WeBasicData> serverTime = new Property<>(__INSTANCE, 4, 4, Long.class, "serverTime");

    public static final Property<WeBasicData> versionName = new Property<>(__INSTANCE, 5, 5, String.class, "versionName");

    public static final Property<WeBasicData> ossBucketName = new Property<>(__INSTANCE, 6, 6, String.class, "ossBucketName");

    public static final Property<WeBasicData> agoraRtmToken = new Property<>(__INSTANCE, 7, 7, String.class, "agoraRtmToken");

    public static final Property<WeBasicData> rongCloudToken = new Property<>(__INSTANCE, 8, 8, String.class, "rongCloudToken");

    public static final Property<WeBasicData> rongAppKey = new Property<>(__INSTANCE, 9, 17, String.class, "rongAppKey");

    public static final Property<WeBasicData> ossEndpoint = new Property<>(__INSTANCE, 10, 10, String.class, "ossEndpoint");

    public static final Property<WeBasicData> dontDisturbMode = new Property<>(__INSTANCE, 11, 11, String.class, "dontDisturbMode");

    public static final Property<WeBasicData> garriMexInfo = new Property<>(__INSTANCE, 12, 24, String.class, "garriMexInfo");

    /**
     * Listed in ordinal order 0 through 12, so each property's position here equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WeBasicData>[] __ALL_PROPERTIES = new Property[]{
            id,
            imageDomain,
            appReviewMode,
            agoraAppId,
            serverTime,
            versionName,
            ossBucketName,
            agoraRtmToken,
            rongCloudToken,
            rongAppKey,
            ossEndpoint,
            dontDisturbMode,
            garriMexInfo
    };

    public static final Property<WeBasicData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        // Repeats __ENTITY_NAME as a literal; a rename must update both.
        return "WeBasicData";
    }

    @Override
    public int getEntityId() {
        return 16;
    }

    @Override
    public Class<WeBasicData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Repeats __DB_NAME as a literal; the stored name and the entity name happen to be the
        // same.
        return "WeBasicData";
    }

    @Override
    public Property<WeBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WeBasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WeBasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WeBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly. WeBasicDataCursor.getId calls this getter, and it
     * returns 0 for an object that has never been stored.
     */
    public static final class WeBasicDataIdGetter implements IdGetter<WeBasicData> {
        @Override
        public long getId(WeBasicData object) {
            return object.id;
        }
    }
}

/*
 * Describes the RemoteWhUserInfo entity to ObjectBox. It gives the entity name, the entity id 13,
 * and four Property fields: id, uid, avatar and nickName. It also supplies the cursor factory and
 * the id getter that the store and RemoteWhUserInfoCursor use. Static fields start in textual
 * order, so __INSTANCE exists before the Property fields that refer to it, and __ALL_PROPERTIES is
 * filled last in the static block.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RemoteWhUserInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RemoteWhUserInfo_ implements EntityInfo<RemoteWhUserInfo> {
/**
 * This field is declared here but assigned in the static block below the Property fields. Filling
 * it earlier would store nulls, because those fields would not yet be set.
 */
public static final Property<RemoteWhUserInfo>[] __ALL_PROPERTIES;

    public static final String __ENTITY_NAME = "RemoteWhUserInfo";

    public static final String __DB_NAME = "RemoteWhUserInfo";

    public static final int __ENTITY_ID = 13;

    public static final Class<RemoteWhUserInfo> __ENTITY_CLASS = RemoteWhUserInfo.class;

    public static final CursorFactory<RemoteWhUserInfo> __CURSOR_FACTORY = new RemoteWhUserInfoCursor.Factory();

    public static final RemoteWhUserInfoIdGetter __ID_GETTER = new RemoteWhUserInfoIdGetter();

    /**
     * This must be created before the Property fields, since each of them passes it as its owning
     * entity.
     */
    public static final RemoteWhUserInfo_ __INSTANCE = new RemoteWhUserInfo_();
    /**
     * It has ordinal 0 and property id 1. The true flag marks it as the id property, and its
     * database name is id.
     */
    public static final Property<RemoteWhUserInfo> id=new Property<>(__INSTANCE,0,1,long.class,"id",true,"id");
    /**
     * Each later property has ordinal n and property id n+1; for example, nickName has ordinal 3
     * and id 4. The cursor passes these ids to the store in put.
     */
    public static final Property<RemoteWhUserInfo> uid=new Property<>(__INSTANCE,1,2,String.class,"uid");
    public static final Property<RemoteWhUserInfo> avatar=new Property<>(__INSTANCE,2,3,String.class,"avatar");
    public static final Property<RemoteWhUserInfo> nickName=new Property<>(__INSTANCE,3,4,String.class,"nickName");

    public static final Property<RemoteWhUserInfo> __ID_PROPERTY=id;

    static {
        // The entries follow the ordinal order 0 to 3.
        __ALL_PROPERTIES=new Property[]{
        id,
uid,
avatar,
nickName};
    }

    public Property<RemoteWhUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<RemoteWhUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<RemoteWhUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RemoteWhUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RemoteWhUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class RemoteWhUserInfoIdGetter implements IdGetter<RemoteWhUserInfo> {
        @Override
        public long getId(RemoteWhUserInfo object) {
            // Reads the public id field, which the cursor's put overwrites with the id that the
            // store assigns.
            return object.id;
        }
    }

}

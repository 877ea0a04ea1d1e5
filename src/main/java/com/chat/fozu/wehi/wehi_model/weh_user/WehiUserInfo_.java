/*
 * Describes the WehiUserInfo entity to ObjectBox: its name, the entity id 12, and thirteen
 * Property fields from id to totalCost, each with its Java type and database name. It supplies the
 * cursor factory that builds WehiUserInfoCursor and the id getter that reads the public id field.
 * The cursor caches the property ids declared here and passes them to the store on every put, so
 * an id changed here changes where each value is written. Static fields start in textual order,
 * which is why __INSTANCE comes before the Property fields and the array is filled last in the
 * static block.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "WehiUserInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class WehiUserInfo_ implements EntityInfo<WehiUserInfo> {
/**
 * This is assigned in the static block after the Property fields. Filling it earlier would capture
 * nulls, because static initializers run top to bottom.
 */
public static final Property<WehiUserInfo>[] __ALL_PROPERTIES;

    public static final String __ENTITY_NAME = "WehiUserInfo";

    public static final String __DB_NAME = "WehiUserInfo";

    /**
     * This differs from the 13 used for RemoteWhUserInfo in RemoteWhUserInfo_.
     */
    public static final int __ENTITY_ID = 12;

    public static final Class<WehiUserInfo> __ENTITY_CLASS = WehiUserInfo.class;

    public static final CursorFactory<WehiUserInfo> __CURSOR_FACTORY = new WehiUserInfoCursor.Factory();

    public static final WehiUserInfoIdGetter __ID_GETTER = new WehiUserInfoIdGetter();

    /**
     * This must exist before the Property fields below, since each of them passes it as its owning
     * entity.
     */
    public static final WehiUserInfo_ __INSTANCE = new WehiUserInfo_();
    /**
     * It has ordinal 0 and property id 1, and the true flag marks it as the id property named id
     * in the database.
     */
    public static final Property<WehiUserInfo> id=new Property<>(__INSTANCE,0,1,long.class,"id",true,"id");
    /**
     * Each later property has ordinal n and property id n+1. For example, totalCost has ordinal 12
     * and id 13, and that 13 is what the cursor sends for it.
     */
    public static final Property<WehiUserInfo> uid=new Property<>(__INSTANCE,1,2,Long.class,"uid");
    public static final Property<WehiUserInfo> nickName=new Property<>(__INSTANCE,2,3,String.class,"nickName");
    public static final Property<WehiUserInfo> country=new Property<>(__INSTANCE,3,4,String.class,"country");
    public static final Property<WehiUserInfo> avatar=new Property<>(__INSTANCE,4,5,String.class,"avatar");
    public static final Property<WehiUserInfo> gender=new Property<>(__INSTANCE,5,6,Integer.class,"gender");
    public static final Property<WehiUserInfo> online=new Property<>(__INSTANCE,6,7,Integer.class,"online");
    public static final Property<WehiUserInfo> balance=new Property<>(__INSTANCE,7,8,Long.class,"balance");
    public static final Property<WehiUserInfo> age=new Property<>(__INSTANCE,8,9,Integer.class,"age");
    public static final Property<WehiUserInfo> role=new Property<>(__INSTANCE,9,10,Integer.class,"role");
    /**
     * This has the primitive boolean type, and the cursor sends it as 1 or 0.
     */
    public static final Property<WehiUserInfo> vipMember=new Property<>(__INSTANCE,10,11,boolean.class,"vipMember");
    /**
     * This has the Date type, and the cursor sends it as epoch milliseconds.
     */
    public static final Property<WehiUserInfo> vipExpiredDate=new Property<>(__INSTANCE,11,12,Date.class,"vipExpiredDate");
    public static final Property<WehiUserInfo> totalCost=new Property<>(__INSTANCE,12,13,long.class,"totalCost");

    public static final Property<WehiUserInfo> __ID_PROPERTY=id;

    static {
        // The entries follow the ordinals 0 to 12, the same order as the Property fields above.
        __ALL_PROPERTIES=new Property[]{
        id,
uid,
nickName,
country,
avatar,
gender,
online,
balance,
age,
role,
vipMember,
vipExpiredDate,
totalCost};
    }

    /**
     * Returns the same object as the id field, through the __ID_PROPERTY alias.
     */
    public Property<WehiUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<WehiUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<WehiUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WehiUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<WehiUserInfo> getEntityClass() {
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

    public static final class WehiUserInfoIdGetter implements IdGetter<WehiUserInfo> {
        @Override
        public long getId(WehiUserInfo object) {
            // Reads the public id field, which the cursor's put overwrites with the id the store
            // assigns.
            return object.id;
        }
    }

}

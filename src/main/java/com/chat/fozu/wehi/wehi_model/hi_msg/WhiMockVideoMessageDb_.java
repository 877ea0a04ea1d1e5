/*
 * Describes the WhiMockVideoMessageDb entity to ObjectBox: its names, its entity id, one Property
 * per field, and the cursor factory and id getter the box uses to write objects and read their
 * ids. The cursor reads the Property ids when it writes. Every value is a static constant set up
 * once with the class, and the accessor methods only return those constants.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WhiMockVideoMessageDb".
 */
public final class WhiMockVideoMessageDb_ implements EntityInfo<WhiMockVideoMessageDb> {

    public static final String __ENTITY_NAME = "WhiMockVideoMessageDb";

    public static final int __ENTITY_ID = 21;

    public static final Class<WhiMockVideoMessageDb> __ENTITY_CLASS = WhiMockVideoMessageDb.class;

    public static final String __DB_NAME = "WhiMockVideoMessageDb";

    /**
     * __INSTANCE is created before the Property fields below, which each take it as their owner;
     * placed after them, it would still be null when they are built.
     */
    public static final WhiMockVideoMessageDb_ __INSTANCE = new WhiMockVideoMessageDb_();

    /**
     * Each Property gets this info object, its position in __ALL_PROPERTIES, its property id, the
     * Java type and the field name; only id carries the flag that marks it as the primary key.
     */
    public static final Property<WhiMockVideoMessageDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<WhiMockVideoMessageDb> uid = new Property<>(__INSTANCE, 1, 2, long.class, "uid");
    public static final Property<WhiMockVideoMessageDb> myUid = new Property<>(__INSTANCE, 2, 3, long.class, "myUid");
    public static final Property<WhiMockVideoMessageDb> url = new Property<>(__INSTANCE, 3, 4, String.class, "url");
    public static final Property<WhiMockVideoMessageDb> receivedTime = new Property<>(__INSTANCE, 4, 5, long.class, "receivedTime");
    public static final Property<WhiMockVideoMessageDb> extra = new Property<>(__INSTANCE, 5, 6, String.class, "extra");
    public static final Property<WhiMockVideoMessageDb> fromType = new Property<>(__INSTANCE, 6, 7, int.class, "fromType");
    public static final Property<WhiMockVideoMessageDb> duration = new Property<>(__INSTANCE, 7, 8, int.class, "duration");

    /**
     * Order here follows the second constructor argument of each Property, 0 through 7.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WhiMockVideoMessageDb>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            myUid,
            url,
            receivedTime,
            extra,
            fromType,
            duration
    };

    public static final Property<WhiMockVideoMessageDb> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WhiMockVideoMessageDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WhiMockVideoMessageDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhiMockVideoMessageDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhiMockVideoMessageDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhiMockVideoMessageDb> getIdGetter() {
        return __ID_GETTER;
    }

    public static final class WhiMockVideoMessageDbIdGetter implements IdGetter<WhiMockVideoMessageDb> {
        @Override
        public long getId(WhiMockVideoMessageDb object) {
            return object.id;
        }
    }

    /**
     * These two are initialised last in textual order, but the accessors above only read them at
     * call time, after class initialisation has finished.
     */
    public static final CursorFactory<WhiMockVideoMessageDb> __CURSOR_FACTORY = new WhiMockVideoMessageDbCursor.Factory();

    public static final WhiMockVideoMessageDbIdGetter __ID_GETTER = new WhiMockVideoMessageDbIdGetter();
}

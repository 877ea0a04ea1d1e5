/*
 * Describes the WehiGiftResourceString entity to ObjectBox: its name, numeric entity id, class,
 * and two properties, a long id and a string content. The store reads all of this through the
 * EntityInfo getters, each of which returns one static field. From them it also gets the cursor
 * factory and the id getter that WehiGiftResourceStringCursor uses when writing.
 */
package com.chat.fozu.wehi.wehi_model.weh_gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WehiGiftResourceString".
 */
public final class WehiGiftResourceString_ implements EntityInfo<WehiGiftResourceString> {

    public static final String __ENTITY_NAME = "WehiGiftResourceString";

    public static final int __ENTITY_ID = 15;

    public static final Class<WehiGiftResourceString> __ENTITY_CLASS = WehiGiftResourceString.class;

    public static final String __DB_NAME = "WehiGiftResourceString";

    public static final WehiGiftResourceString_ __INSTANCE = new WehiGiftResourceString_();

    /**
     * The first number is the ordinal, the position in __ALL_PROPERTIES, and the second is the
     * property id. WehiGiftResourceStringCursor reads content's id, 2, as the slot under which it
     * writes content. The true flag marks this property as the entity's id.
     */
    public static final Property<WehiGiftResourceString> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WehiGiftResourceString> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<WehiGiftResourceString>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public static final Property<WehiGiftResourceString> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WehiGiftResourceString> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WehiGiftResourceString>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WehiGiftResourceString> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WehiGiftResourceString> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WehiGiftResourceString> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field directly, so getId returns the same value that put writes back
     * after storing.
     */
    public static final class WehiGiftResourceStringIdGetter implements IdGetter<WehiGiftResourceString> {
        @Override
        public long getId(WehiGiftResourceString object) {
            return object.id;
        }
    }

    public static final CursorFactory<WehiGiftResourceString> __CURSOR_FACTORY = new WehiGiftResourceStringCursor.Factory();

    public static final WehiGiftResourceStringIdGetter __ID_GETTER = new WehiGiftResourceStringIdGetter();

}

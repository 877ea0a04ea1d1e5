/*
 * Describes the WhProductSalesString entity to ObjectBox: its name, entity id, class, and the two
 * properties id and content. Each EntityInfo getter returns one static field. The cursor factory
 * and id getter handed out here are the ones WhProductSalesStringCursor uses when writing.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WhProductSalesString".
 */
public final class WhProductSalesString_ implements EntityInfo<WhProductSalesString> {

    public static final String __ENTITY_NAME = "WhProductSalesString";

    public static final int __ENTITY_ID = 11;

    public static final Class<WhProductSalesString> __ENTITY_CLASS = WhProductSalesString.class;

    public static final String __DB_NAME = "WhProductSalesString";

    /**
     * The single shared instance that every Property below points back to as its entity.
     */
    public static final WhProductSalesString_ __INSTANCE = new WhProductSalesString_();

    /**
     * The arguments give the ordinal, 0, then the property id, 1, then the type and name; true
     * marks this as the id property. For content the property id is 2, which the cursor reads as
     * __ID_content.
     */
    public static final Property<WhProductSalesString> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WhProductSalesString> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<WhProductSalesString>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public static final Property<WhProductSalesString> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WhProductSalesString> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WhProductSalesString>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhProductSalesString> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhProductSalesString> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhProductSalesString> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Returns the public id field, which put overwrites with the id the store assigns.
     */
    public static final class WhProductSalesStringIdGetter implements IdGetter<WhProductSalesString> {
        @Override
        public long getId(WhProductSalesString object) {
            return object.id;
        }
    }

    public static final CursorFactory<WhProductSalesString> __CURSOR_FACTORY = new WhProductSalesStringCursor.Factory();

    public static final WhProductSalesStringIdGetter __ID_GETTER = new WhProductSalesStringIdGetter();

}

/*
 * Describes the WhiCountryInfoMdString entity to ObjectBox: its stored name, entity number 17, a
 * long id at position 0 with property id 1, and one String property, content, at position 1 with
 * property id 2. The cursor factory and id getter are created once and returned by the EntityInfo
 * methods. WhiCountryInfoMdStringCursor reads content's id from here when it writes.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WhiCountryInfoMdString_ implements EntityInfo<WhiCountryInfoMdString> {
    public static final String __DB_NAME = "WhiCountryInfoMdString";

    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "WhiCountryInfoMdString";

    public static final Class<WhiCountryInfoMdString> __ENTITY_CLASS = WhiCountryInfoMdString.class;

    public static final CursorFactory<WhiCountryInfoMdString> __CURSOR_FACTORY = new WhiCountryInfoMdStringCursor.Factory();

    public static final WhiCountryInfoMdStringIdGetter __ID_GETTER = new WhiCountryInfoMdStringIdGetter();
    /**
     * Created before id and content because both pass it to their Property constructors. Static
     * fields are set in declaration order, so declaring it later would leave their owner null.
     */
    public final static WhiCountryInfoMdString_ __INSTANCE = new WhiCountryInfoMdString_();

    /**
     * The true flag marks this as the id property; its value comes from the public id field
     * through the id getter.
     */
    public final static Property<WhiCountryInfoMdString> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<WhiCountryInfoMdString> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Lists the properties in position order, and must follow their declarations so that no entry
     * is null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WhiCountryInfoMdString>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<WhiCountryInfoMdString> __ID_PROPERTY = id;

    @Override
    public Property<WhiCountryInfoMdString>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhiCountryInfoMdString> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhiCountryInfoMdString> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhiCountryInfoMdString> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<WhiCountryInfoMdString> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id straight from the public field, the same field the cursor overwrites after each
     * put.
     */
    public static final class WhiCountryInfoMdStringIdGetter implements IdGetter<WhiCountryInfoMdString> {
        @Override
        public long getId(WhiCountryInfoMdString object) {
            return object.id;
        }
    }

}

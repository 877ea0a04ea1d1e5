/*
 * Describes the WhiNotificationResultJson entity to ObjectBox: its stored name, entity number 23,
 * a long id at position 0 with property id 1, and one String property, content, at position 1 with
 * property id 2. The cursor factory, id getter and shared instance are built once when the class
 * loads and returned by the EntityInfo methods. WhiNotificationResultJsonCursor takes content's
 * property id from here.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WhiNotificationResultJson_ implements EntityInfo<WhiNotificationResultJson> {
    public static final String __DB_NAME = "WhiNotificationResultJson";

    public static final int __ENTITY_ID = 23;

    public static final String __ENTITY_NAME = "WhiNotificationResultJson";

    public static final Class<WhiNotificationResultJson> __ENTITY_CLASS = WhiNotificationResultJson.class;

    public static final CursorFactory<WhiNotificationResultJson> __CURSOR_FACTORY = new WhiNotificationResultJsonCursor.Factory();

    public static final WhiNotificationResultJsonIdGetter __ID_GETTER = new WhiNotificationResultJsonIdGetter();
    /**
     * Must come before id and content, which pass it to their constructors. Java sets static
     * fields in declaration order, so placing it below them would hand each Property a null owner.
     */
    public final static WhiNotificationResultJson_ __INSTANCE = new WhiNotificationResultJson_();

    /**
     * Position 0 and property id 1; the true argument marks it as the id property, read through
     * the id getter from the public id field.
     */
    public final static Property<WhiNotificationResultJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<WhiNotificationResultJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Built after both properties so neither entry is null; the order matches positions 0 and 1.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WhiNotificationResultJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<WhiNotificationResultJson> __ID_PROPERTY = id;

    @Override
    public Property<WhiNotificationResultJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhiNotificationResultJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhiNotificationResultJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhiNotificationResultJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<WhiNotificationResultJson> getEntityClass() {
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
     * Returns the public id field, which WhiNotificationResultJsonCursor.put sets to the id the
     * store assigns.
     */
    public static final class WhiNotificationResultJsonIdGetter implements IdGetter<WhiNotificationResultJson> {
        @Override
        public long getId(WhiNotificationResultJson object) {
            return object.id;
        }
    }

}

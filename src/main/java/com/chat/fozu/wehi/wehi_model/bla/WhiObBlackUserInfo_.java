/*
 * Describes the WhiObBlackUserInfo entity to ObjectBox: its name and entity id, its two
 * properties, which one is the id, the cursor factory and the id getter. WhiObBlackUserInfoCursor
 * reads __ID_GETTER and the uid property id from this class. Its put() writes the id the store
 * assigns back into entity.id.
 */
package com.chat.fozu.wehi.wehi_model.bla;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WhiObBlackUserInfo".
 */
public final class WhiObBlackUserInfo_ implements EntityInfo<WhiObBlackUserInfo> {

    public static final String __ENTITY_NAME = "WhiObBlackUserInfo";

    public static final int __ENTITY_ID = 22;

    public static final Class<WhiObBlackUserInfo> __ENTITY_CLASS = WhiObBlackUserInfo.class;

    public static final String __DB_NAME = "WhiObBlackUserInfo";

    public static final WhiObBlackUserInfo_ __INSTANCE = new WhiObBlackUserInfo_();

    /**
     * In order, the arguments give the owner, the property's position (0), its id in the model
     * (1), the Java type and the name. The cursor takes this id as __ID_uid.
     */
    public static final Property<WhiObBlackUserInfo> uid = new Property<>(__INSTANCE, 0, 1, String.class, "uid");
    /**
     * The true flag and the "id" db name mark this as the id property, the one __ID_PROPERTY
     * points to.
     */
    public static final Property<WhiObBlackUserInfo> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

    /**
     * The array order follows the positions passed to the Property constructors: uid at 0, id at
     * 1.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WhiObBlackUserInfo>[] __ALL_PROPERTIES = new Property[]{
            uid,
            id
    };

    public static final Property<WhiObBlackUserInfo> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WhiObBlackUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WhiObBlackUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhiObBlackUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhiObBlackUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhiObBlackUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public static final class WhiObBlackUserInfoIdGetter implements IdGetter<WhiObBlackUserInfo> {
        @Override
        public long getId(WhiObBlackUserInfo object) {
            return object.id;
        }
    }

    /**
     * Static fields are set up in the order they appear, but the getters read these fields only
     * when called, once the class is fully initialized.
     */
    public static final CursorFactory<WhiObBlackUserInfo> __CURSOR_FACTORY = new WhiObBlackUserInfoCursor.Factory();

    public static final WhiObBlackUserInfoIdGetter __ID_GETTER = new WhiObBlackUserInfoIdGetter();
}

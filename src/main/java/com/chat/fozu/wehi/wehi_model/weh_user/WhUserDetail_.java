/*
 * Describes the WhUserDetail entity to ObjectBox: its stored name, entity number, id field and
 * twelve properties, plus the factory and id getter used to build cursors and read ids. Each
 * Property pairs a position (0–11) with a property id (1–12), and WhUserDetailCursor reads those
 * ids to tag the values it writes. Every member is a static constant that the EntityInfo methods
 * return unchanged, so one shared instance serves every caller.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WhUserDetail_ implements EntityInfo<WhUserDetail> {
    public static final String __DB_NAME = "WhUserDetail";

    public static final int __ENTITY_ID = 14;

    public static final String __ENTITY_NAME = "WhUserDetail";

    public static final Class<WhUserDetail> __ENTITY_CLASS = WhUserDetail.class;

    public static final CursorFactory<WhUserDetail> __CURSOR_FACTORY = new WhUserDetailCursor.Factory();

    public static final WhUserDetailIdGetter __ID_GETTER = new WhUserDetailIdGetter();
    /**
     * __INSTANCE must be set before the Property fields below, since each passes it to its
     * constructor. Java runs static initialisers in textual order, so moving this line after them
     * would give each Property a null owner.
     */
    public final static WhUserDetail_ __INSTANCE = new WhUserDetail_();

    /**
     * The id property has position 0, property id 1 and type primitive long, and the extra true
     * flag marks it as the id. Its value is read through WhUserDetailIdGetter rather than a getter
     * method.
     */
    public final static Property<WhUserDetail> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second and third arguments are the position and the property id; the cursor uses the id,
     * so uid is written under 2.
     */
    public final static Property<WhUserDetail> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static Property<WhUserDetail> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static Property<WhUserDetail> online = new Property<>(__INSTANCE, 3, 4, Integer.class, "online");

    public final static Property<WhUserDetail> age = new Property<>(__INSTANCE, 4, 5, Integer.class, "age");

    public final static Property<WhUserDetail> followed = new Property<>(__INSTANCE, 5, 6, Integer.class, "followed");

    public final static Property<WhUserDetail> fansNumber = new Property<>(__INSTANCE, 6, 7, Long.class, "fansNumber");

    public final static Property<WhUserDetail> countryCode = new Property<>(__INSTANCE, 7, 8, String.class, "countryCode");

    public final static Property<WhUserDetail> countryIcon = new Property<>(__INSTANCE, 8, 9, String.class, "countryIcon");

    public final static Property<WhUserDetail> gender = new Property<>(__INSTANCE, 9, 10, Integer.class, "gender");

    public final static Property<WhUserDetail> intro = new Property<>(__INSTANCE, 10, 11, String.class, "intro");

    public final static Property<WhUserDetail> region = new Property<>(__INSTANCE, 11, 12, String.class, "region");

    /**
     * Entries follow positions 0 to 11. The array is declared after the properties so that no
     * element is null when it is built.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WhUserDetail>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            online,
            age,
            followed,
            fansNumber,
            countryCode,
            countryIcon,
            gender,
            intro,
            region
    };

    public final static Property<WhUserDetail> __ID_PROPERTY = id;

    @Override
    public Property<WhUserDetail>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhUserDetail> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhUserDetail> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhUserDetail> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<WhUserDetail> getEntityClass() {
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
     * Reads the public id field directly, the same field WhUserDetailCursor.put overwrites with
     * the assigned id.
     */
    public static final class WhUserDetailIdGetter implements IdGetter<WhUserDetail> {
        @Override
        public long getId(WhUserDetail object) {
            return object.id;
        }
    }

}

/*
 * Describes WehiGlReceiptParams to ObjectBox: its names, entity id, class, cursor factory, id
 * reader and five properties. Each Property pairs a position in __ALL_PROPERTIES with a property
 * id. The cursor reads the orderId, tradeOrderNo, receipt and sign ids from here, so these ids
 * must stay in step with the stored schema. The getters return the same static objects, so every
 * caller shares one set.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties and meta information for entity {@link WehiGlReceiptParams}.
 */
public final class WehiGlReceiptParams_ implements EntityInfo<WehiGlReceiptParams> {

    /** Internal DB name "WehiGlReceiptParams". */
    public static final String __DB_NAME = "WehiGlReceiptParams";

    /** Entity ID in the database schema. */
    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "WehiGlReceiptParams";

    public static final Class<WehiGlReceiptParams> __ENTITY_CLASS = WehiGlReceiptParams.class;

    /**
     * Built once at class load; getCursorFactory returns this same instance.
     */
    public static final CursorFactory<WehiGlReceiptParams> __CURSOR_FACTORY = new WehiGlReceiptParamsCursor.Factory();

    /** Internal (to ObjectBox) ID getter of the ID property. */
    public static final WehiGlReceiptParamsIdGetter __ID_GETTER = new WehiGlReceiptParamsIdGetter();

    /** The entity info instance (alternative way to access all these information). */
    public static final WehiGlReceiptParams_ __INSTANCE = new WehiGlReceiptParams_();

    /**
     * Marked as the id property, with position 0 and property id 1; the later properties follow as
     * positions 1 to 4 with ids 2 to 5.
     */
    public static final Property<WehiGlReceiptParams> id = new Property<>(
            __INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WehiGlReceiptParams> orderId = new Property<>(
            __INSTANCE, 1, 2, String.class, "orderId");

    public static final Property<WehiGlReceiptParams> tradeOrderNo = new Property<>(
            __INSTANCE, 2, 3, String.class, "tradeOrderNo");

    public static final Property<WehiGlReceiptParams> receipt = new Property<>(
            __INSTANCE, 3, 4, String.class, "receipt");

    public static final Property<WehiGlReceiptParams> sign = new Property<>(
            __INSTANCE, 4, 5, String.class, "sign");

    /**
     * All properties of the entity.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Property<WehiGlReceiptParams>[] __ALL_PROPERTIES =
            new Property[]{id, orderId, tradeOrderNo, receipt, sign};

    /**
     * Alias of id, returned by getIdProperty.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WehiGlReceiptParams> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        // Returns the same literal as __ENTITY_NAME, so renaming the entity means changing both.
        return "WehiGlReceiptParams";
    }

    @Override
    public Class<WehiGlReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public Property<WehiGlReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WehiGlReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<WehiGlReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<WehiGlReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the ID of a {@link WehiGlReceiptParams} entity.
     */
    public static final class WehiGlReceiptParamsIdGetter implements IdGetter<WehiGlReceiptParams> {
        @Override
        public long getId(WehiGlReceiptParams object) {
            // Reads the public field directly, the same field that put writes the assigned id
            // into.
            return object.id;
        }
    }}

/*
 * Describes the WhiGooglePaymentOrder entity to ObjectBox: its entity name and id, class, six
 * properties in __ALL_PROPERTIES order, and the cursor factory and id getter. The store reaches
 * all of it through the EntityInfo getters. WhiGooglePaymentOrderCursor takes the property ids it
 * writes with from the Property fields here.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WhiGooglePaymentOrder".
 */
public final class WhiGooglePaymentOrder_ implements EntityInfo<WhiGooglePaymentOrder> {

    public static final String __ENTITY_NAME = "WhiGooglePaymentOrder";

    /**
     * The numeric entity id the store uses for this entity; the other entity descriptions here use
     * 15 and 11.
     */
    public static final int __ENTITY_ID = 19;

    public static final Class<WhiGooglePaymentOrder> __ENTITY_CLASS = WhiGooglePaymentOrder.class;

    public static final String __DB_NAME = "WhiGooglePaymentOrder";

    public static final WhiGooglePaymentOrder_ __INSTANCE = new WhiGooglePaymentOrder_();

    /**
     * The arguments are ordinal, property id, type and name. The ordinal follows __ALL_PROPERTIES
     * order, but the property id need not.
     */
    public static final Property<WhiGooglePaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WhiGooglePaymentOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    public static final Property<WhiGooglePaymentOrder> content = new Property<>(__INSTANCE, 2, 3, String.class, "content");

    /**
     * Ordinal 3 but property id 6: the cursor writes sign under 6, so the two numbers can't be
     * swapped or assumed equal.
     */
    public static final Property<WhiGooglePaymentOrder> sign = new Property<>(__INSTANCE, 3, 6, String.class, "sign");

    /**
     * reported and createdTime keep ids 4 and 5, so sign's 6 is the highest property id in this
     * entity.
     */
    public static final Property<WhiGooglePaymentOrder> reported = new Property<>(__INSTANCE, 4, 4, int.class, "reported");

    public static final Property<WhiGooglePaymentOrder> createdTime = new Property<>(__INSTANCE, 5, 5, long.class, "createdTime");

    @SuppressWarnings("unchecked")
    public static final Property<WhiGooglePaymentOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            orderId,
            content,
            sign,
            reported,
            createdTime
    };

    public static final Property<WhiGooglePaymentOrder> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WhiGooglePaymentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WhiGooglePaymentOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WhiGooglePaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WhiGooglePaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WhiGooglePaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field, the same field the cursor assigns after put.
     */
    public static final class WhiGooglePaymentOrderIdGetter implements IdGetter<WhiGooglePaymentOrder> {
        @Override
        public long getId(WhiGooglePaymentOrder object) {
            return object.id;
        }
    }

    public static final CursorFactory<WhiGooglePaymentOrder> __CURSOR_FACTORY = new WhiGooglePaymentOrderCursor.Factory();

    public static final WhiGooglePaymentOrderIdGetter __ID_GETTER = new WhiGooglePaymentOrderIdGetter();

}

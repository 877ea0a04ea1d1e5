/*
 * Writes WhiGooglePaymentOrder objects into ObjectBox. The nested factory builds the cursor, and
 * getId goes through WhiGooglePaymentOrder_'s id getter. put packs the id and all five fields into
 * one native collect call, then stores the returned id on the object.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WhiGooglePaymentOrder}.
 */
public final class WhiGooglePaymentOrderCursor extends Cursor<WhiGooglePaymentOrder> {
    public static final class Factory implements CursorFactory<WhiGooglePaymentOrder> {
        @Override
        public Cursor<WhiGooglePaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhiGooglePaymentOrderCursor(tx, cursor, boxStore);
        }
    }

    private static final WhiGooglePaymentOrder_.WhiGooglePaymentOrderIdGetter ID_GETTER = WhiGooglePaymentOrder_.__ID_GETTER;

    /**
     * Property ids cached from WhiGooglePaymentOrder_; for sign this is 6, not its ordinal 3.
     */
    private static final int __ID_orderId = WhiGooglePaymentOrder_.orderId.id;
    private static final int __ID_content = WhiGooglePaymentOrder_.content.id;
    private static final int __ID_sign = WhiGooglePaymentOrder_.sign.id;
    private static final int __ID_createdTime = WhiGooglePaymentOrder_.createdTime.id;
    private static final int __ID_reported = WhiGooglePaymentOrder_.reported.id;

    public WhiGooglePaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhiGooglePaymentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhiGooglePaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WhiGooglePaymentOrder entity) {
        String orderId = entity.getOrderId();
        // A null string is paired with id 0, the same marker used for the unused string slot after
        // sign.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String content = entity.getContent();
        int __id2 = content != null ? __ID_content : 0;
        String sign = entity.getSign();
        int __id3 = sign != null ? __ID_sign : 0;
        long createdTime = entity.getCreatedTime();
        // Strings fill the leading slots, and the long and the int follow, each paired with its
        // property id. createdTime and reported are primitives, so they are always sent with their
        // ids. For example, with sign null the third pair becomes 0, null, while the pair after
        // createdTime is still __ID_reported and getReported().
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, orderId, __id2, content, __id3, sign, 0, null, __ID_createdTime, createdTime, __ID_reported, entity.getReported(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}

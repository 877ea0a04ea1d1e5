/*
 * Writes WehiGlReceiptParams objects into the ObjectBox store. The property ids are taken from
 * WehiGlReceiptParams_ once, at class load. put hands every string field, each paired with its id,
 * to the native collect call in one step, then copies the id the store returns back into the
 * entity. The Factory lets the store create a cursor for each transaction.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link WehiGlReceiptParams} entities.
 */
public final class WehiGlReceiptParamsCursor extends Cursor<WehiGlReceiptParams> {
    private final static WehiGlReceiptParams_.WehiGlReceiptParamsIdGetter ID_GETTER = WehiGlReceiptParams_.__ID_GETTER;

    private final static int __ID_orderId = WehiGlReceiptParams_.orderId.id;
    private final static int __ID_tradeOrderNo = WehiGlReceiptParams_.tradeOrderNo.id;
    private final static int __ID_receipt = WehiGlReceiptParams_.receipt.id;
    private final static int __ID_sign = WehiGlReceiptParams_.sign.id;

    public WehiGlReceiptParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WehiGlReceiptParams_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WehiGlReceiptParams entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WehiGlReceiptParams entity) {
        String orderId = entity.getOrderId();
        // A null field is sent with property id 0 instead of its real id, so that value is not
        // written; e.g. a null sign with the other three set writes only orderId, tradeOrderNo and
        // receipt.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String tradeOrderNo = entity.getTradeOrderNo();
        int __id2 = tradeOrderNo != null ? __ID_tradeOrderNo : 0;
        String receipt = entity.getReceipt();
        int __id3 = receipt != null ? __ID_receipt : 0;
        String sign = entity.getSign();
        int __id4 = sign != null ? __ID_sign : 0;

        long id = entity.id;
        long __assignedId = collect400000(cursor, id, 3, __id1, orderId, __id2, tradeOrderNo, __id3, receipt, __id4, sign);
        // Copying the id back makes a later put of the same object update its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Creates cursors for this entity.
     */
    public static final class Factory implements CursorFactory<WehiGlReceiptParams> {
        @Override
        public Cursor<WehiGlReceiptParams> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new WehiGlReceiptParamsCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}

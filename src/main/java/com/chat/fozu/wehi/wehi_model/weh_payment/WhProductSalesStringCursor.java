/*
 * Writes WhProductSalesString objects into an ObjectBox store. The nested factory builds the
 * cursor, and getId reads the id through WhProductSalesString_'s shared id getter. put sends the
 * content string with the object's id in one native collect call.
 */
package com.chat.fozu.wehi.wehi_model.weh_payment;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WhProductSalesString}.
 */
public final class WhProductSalesStringCursor extends Cursor<WhProductSalesString> {
    public static final class Factory implements CursorFactory<WhProductSalesString> {
        @Override
        public Cursor<WhProductSalesString> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhProductSalesStringCursor(tx, cursor, boxStore);
        }
    }

    private static final WhProductSalesString_.WhProductSalesStringIdGetter ID_GETTER = WhProductSalesString_.__ID_GETTER;

    private static final int __ID_content = WhProductSalesString_.content.id;

    public WhProductSalesStringCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhProductSalesString_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhProductSalesString entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WhProductSalesString entity) {
        String content = entity.getContent();
        // A null content goes in with id 0 instead of its property id, matching the zeros that pad
        // the call's unused slots.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Copies the store's id back, so an object put with id 0 holds its new id afterwards.
        entity.id = __assignedId;
        return __assignedId;
    }
}

/*
 * Writes WehiGiftResourceString objects into an ObjectBox store. The nested factory builds the
 * cursor, and getId reads the id through the shared getter from WehiGiftResourceString_. put sends
 * the content string with the object's id in one native collect call, then copies the returned id
 * onto the object.
 */
package com.chat.fozu.wehi.wehi_model.weh_gift;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WehiGiftResourceString}.
 */
public final class WehiGiftResourceStringCursor extends Cursor<WehiGiftResourceString> {
    public static final class Factory implements CursorFactory<WehiGiftResourceString> {
        @Override
        public Cursor<WehiGiftResourceString> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WehiGiftResourceStringCursor(tx, cursor, boxStore);
        }
    }

    private static final WehiGiftResourceString_.WehiGiftResourceStringIdGetter ID_GETTER = WehiGiftResourceString_.__ID_GETTER;

    private static final int __ID_content = WehiGiftResourceString_.content.id;

    public WehiGiftResourceStringCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WehiGiftResourceString_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WehiGiftResourceString entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WehiGiftResourceString entity) {
        String content = entity.getContent();
        // A null content is sent with id 0 in place of its property id, the same 0 that fills
        // every unused slot of the call.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means an object put with id 0 holds its assigned id afterwards.
        entity.id = __assignedId;
        return __assignedId;
    }
}

/*
 * Writes WhiNotificationResultJson objects into an ObjectBox store. The entity's only stored value
 * besides its id is the string content, so put sends it in a single collect call that opens and
 * closes the write. The id the store returns is copied onto the entity. Factory builds these
 * cursors for WhiNotificationResultJson_.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class WhiNotificationResultJsonCursor extends Cursor<WhiNotificationResultJson> {
    private final static WhiNotificationResultJson_.WhiNotificationResultJsonIdGetter ID_GETTER = WhiNotificationResultJson_.__ID_GETTER;
    
    /**
     * Resolves to 2, the property id of content in WhiNotificationResultJson_.
     */
    private final static int __ID_content = WhiNotificationResultJson_.content.id;

    public WhiNotificationResultJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhiNotificationResultJson_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhiNotificationResultJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(WhiNotificationResultJson entity) {
        String content = entity.getContent();
        // When content is null, id 0 is passed so the store leaves that slot empty instead of
        // writing a value.
        int __id1 = content != null ? __ID_content : 0;

        // flag 3: single-step put (first and complete)
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null,
                0, null, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // Writing the returned id back means a second put of the same object updates the stored
        // one rather than inserting a copy.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<WhiNotificationResultJson> {
        @Override
        public Cursor<WhiNotificationResultJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhiNotificationResultJsonCursor(tx, cursor, boxStore);
        }
    }
}

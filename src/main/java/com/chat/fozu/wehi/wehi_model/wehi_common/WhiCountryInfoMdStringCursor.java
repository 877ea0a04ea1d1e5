/*
 * Writes WhiCountryInfoMdString objects into an ObjectBox store. The entity has a single stored
 * string, content, so put sends it in one collect call that both opens and closes the write. It
 * then stores the returned id on the entity. Factory builds these cursors for
 * WhiCountryInfoMdString_.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class WhiCountryInfoMdStringCursor extends Cursor<WhiCountryInfoMdString> {
    private final static WhiCountryInfoMdString_.WhiCountryInfoMdStringIdGetter ID_GETTER = WhiCountryInfoMdString_.__ID_GETTER;
    
    /**
     * Resolves to 2, the property id that WhiCountryInfoMdString_ gives content.
     */
    private final static int __ID_content = WhiCountryInfoMdString_.content.id;

    public WhiCountryInfoMdStringCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhiCountryInfoMdString_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhiCountryInfoMdString entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(WhiCountryInfoMdString entity) {
        String content = entity.getContent();
        // A null content is sent with property id 0 so its slot is left empty; every other slot in
        // the call is zeroed the same way.
        int __id1 = content != null ? __ID_content : 0;

        // flag 3: single-step put (first and complete)
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null,
                0, null, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // The returned id is copied back, so a later put of the same object updates it instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<WhiCountryInfoMdString> {
        @Override
        public Cursor<WhiCountryInfoMdString> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhiCountryInfoMdStringCursor(tx, cursor, boxStore);
        }
    }
}

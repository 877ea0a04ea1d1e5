/*
 * Writes WhiMockVideoMessageDb objects into ObjectBox through one native collect call per put,
 * using the property ids held in WhiMockVideoMessageDb_, whose Factory hands out this cursor for
 * each transaction. Ids are read through the id getter and written back into the entity's id
 * field.
 */
package com.chat.fozu.wehi.wehi_model.hi_msg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WhiMockVideoMessageDb}.
 */
public final class WhiMockVideoMessageDbCursor extends Cursor<WhiMockVideoMessageDb> {

    public static final class Factory implements CursorFactory<WhiMockVideoMessageDb> {
        @Override
        public Cursor<WhiMockVideoMessageDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhiMockVideoMessageDbCursor(tx, cursor, boxStore);
        }
    }

    private static final WhiMockVideoMessageDb_.WhiMockVideoMessageDbIdGetter ID_GETTER = WhiMockVideoMessageDb_.__ID_GETTER;

    private static final int __ID_uid = WhiMockVideoMessageDb_.uid.id;
    private static final int __ID_myUid = WhiMockVideoMessageDb_.myUid.id;
    private static final int __ID_url = WhiMockVideoMessageDb_.url.id;
    private static final int __ID_receivedTime = WhiMockVideoMessageDb_.receivedTime.id;
    private static final int __ID_extra = WhiMockVideoMessageDb_.extra.id;
    private static final int __ID_fromType = WhiMockVideoMessageDb_.fromType.id;
    private static final int __ID_duration = WhiMockVideoMessageDb_.duration.id;

    public WhiMockVideoMessageDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhiMockVideoMessageDb_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhiMockVideoMessageDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WhiMockVideoMessageDb entity) {
        String url = entity.url;
        String extra = entity.extra;
        // A property id of 0 marks a slot as unused, so a null url or extra is not written.
        int __id4 = url != null ? __ID_url : 0;
        int __id6 = extra != null ? __ID_extra : 0;
        // Strings go first as id and value pairs, then the five scalar fields in pairs, with zero
        // pairs filling the slots this entity does not use; the flags mark this one call as the
        // whole put.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id4, url, __id6, extra, 0, null, 0, null,
                __ID_uid, entity.uid, __ID_myUid, entity.myUid, __ID_receivedTime, entity.receivedTime,
                __ID_fromType, entity.fromType, __ID_duration, entity.duration, 0, 0, 0, 0, 0, 0);
        // Storing the assigned id back means a later put of the same object updates its row
        // instead of adding a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}

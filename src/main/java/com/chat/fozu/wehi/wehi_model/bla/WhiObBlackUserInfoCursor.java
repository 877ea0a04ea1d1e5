package com.chat.fozu.wehi.wehi_model.bla;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WhiObBlackUserInfo}.
 */
public final class WhiObBlackUserInfoCursor extends Cursor<WhiObBlackUserInfo> {

    public static final class Factory implements CursorFactory<WhiObBlackUserInfo> {
        @Override
        public Cursor<WhiObBlackUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhiObBlackUserInfoCursor(tx, cursor, boxStore);
        }
    }

    private static final WhiObBlackUserInfo_.WhiObBlackUserInfoIdGetter ID_GETTER = WhiObBlackUserInfo_.__ID_GETTER;

    private static final int __ID_uid = WhiObBlackUserInfo_.uid.id;

    public WhiObBlackUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhiObBlackUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhiObBlackUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(WhiObBlackUserInfo entity) {
        String uid = entity.getUid();
        // A property id of 0 tells the store to skip the slot, so a null uid is not written.
        int __id1 = uid != null ? __ID_uid : 0;
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, uid, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}

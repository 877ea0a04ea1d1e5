/*
 * Writes RemoteWhUserInfo objects into an ObjectBox store through a native cursor handle. The
 * property ids it sends are cached from RemoteWhUserInfo_, and its nested Factory is how that
 * metadata class supplies a cursor for each transaction.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * {@link Cursor} implementation for "RemoteWhUserInfo" entities.
 */
@SuppressWarnings("unused")
public final class RemoteWhUserInfoCursor extends Cursor<RemoteWhUserInfo> {
    private static final RemoteWhUserInfo_.RemoteWhUserInfoIdGetter ID_GETTER = RemoteWhUserInfo_.__ID_GETTER;

    /**
     * These are cached once from RemoteWhUserInfo_ so that put does not look up the property ids
     * on each write.
     */
    private final static int __ID_uid = RemoteWhUserInfo_.uid.id;
    private final static int __ID_avatar = RemoteWhUserInfo_.avatar.id;
    private final static int __ID_nickName = RemoteWhUserInfo_.nickName.id;

    public RemoteWhUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RemoteWhUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(RemoteWhUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(RemoteWhUserInfo entity) {
        String uid = entity.getUid();
        // A zero id tells the store to skip that slot, so a null uid, avatar or nickName is left
        // out of the write.
        int __id1 = uid != null ? __ID_uid : 0;
        String avatar = entity.getAvatar();
        int __id2 = avatar != null ? __ID_avatar : 0;
        String nickName = entity.getNickName();
        int __id3 = nickName != null ? __ID_nickName : 0;

        // All three strings fit into one collect call, so this call both starts and ends the put.
        // The entity.id value decides the outcome: 0 makes the store assign a new id, and any
        // other value updates that row.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, uid, __id2, avatar, __id3, nickName, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The id is written back so that a later put of the same object updates its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * {@link Factory} for instances of {@link RemoteWhUserInfoCursor} (used by {@link RemoteWhUserInfo}).
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<RemoteWhUserInfo> {
        @Override
        public Cursor<RemoteWhUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RemoteWhUserInfoCursor(tx, cursor, boxStore);
        }
    }
}

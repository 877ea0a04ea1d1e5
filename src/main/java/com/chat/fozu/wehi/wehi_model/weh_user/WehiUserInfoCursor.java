/*
 * Writes WehiUserInfo objects into an ObjectBox store by splitting the twelve non-id properties
 * across two native collect calls. The first call starts the put with the strings and most
 * numbers. The second call ends it with the date, the role and the VIP flag, and returns the
 * assigned id, which is copied into entity.id. Property ids are cached from WehiUserInfo_, and the
 * nested Factory builds one cursor per transaction.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * {@link Cursor} implementation for "WehiUserInfo" entities.
 */
@SuppressWarnings("unused")
public final class WehiUserInfoCursor extends Cursor<WehiUserInfo> {
    private static final WehiUserInfo_.WehiUserInfoIdGetter ID_GETTER = WehiUserInfo_.__ID_GETTER;

    /**
     * These are cached once from WehiUserInfo_ so that each put avoids the lookups.
     */
    private final static int __ID_uid = WehiUserInfo_.uid.id;
    private final static int __ID_nickName = WehiUserInfo_.nickName.id;
    private final static int __ID_country = WehiUserInfo_.country.id;
    private final static int __ID_avatar = WehiUserInfo_.avatar.id;
    private final static int __ID_gender = WehiUserInfo_.gender.id;
    private final static int __ID_online = WehiUserInfo_.online.id;
    private final static int __ID_balance = WehiUserInfo_.balance.id;
    private final static int __ID_age = WehiUserInfo_.age.id;
    private final static int __ID_role = WehiUserInfo_.role.id;
    private final static int __ID_vipMember = WehiUserInfo_.vipMember.id;
    private final static int __ID_vipExpiredDate = WehiUserInfo_.vipExpiredDate.id;
    private final static int __ID_totalCost = WehiUserInfo_.totalCost.id;

    public WehiUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WehiUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WehiUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(WehiUserInfo entity) {
        String nickName = entity.getNickName();
        // A zero id tells the store to skip that slot, so a null nickName is not written. The same
        // rule holds for every boxed field below.
        int __id1 = nickName != null ? __ID_nickName : 0;
        String country = entity.getCountry();
        int __id2 = country != null ? __ID_country : 0;
        String avatar = entity.getAvatar();
        int __id3 = avatar != null ? __ID_avatar : 0;
        Long uid = entity.getUid();
        // Here uid is a Long and goes into a numeric slot; the call below sends it only when it is
        // non-null.
        int __id4 = uid != null ? __ID_uid : 0;
        Long balance = entity.getBalance();
        int __id5 = balance != null ? __ID_balance : 0;
        Integer gender = entity.getGender();
        int __id6 = gender != null ? __ID_gender : 0;
        Integer online = entity.getOnline();
        int __id7 = online != null ? __ID_online : 0;
        Integer age = entity.getAge();
        int __id8 = age != null ? __ID_age : 0;

        // the properties do not fit into one call, so the first call starts the put and the second completes it
        collect313311(cursor, 0, PUT_FLAG_FIRST, __id1, nickName, __id2, country, __id3, avatar, 0, null, __id4, __id4 != 0 ? uid.longValue() : 0, __id5, __id5 != 0 ? balance.longValue() : 0, __ID_totalCost, entity.getTotalCost(), __id6, __id6 != 0 ? gender.intValue() : 0, __id7, __id7 != 0 ? online.intValue() : 0, __id8, __id8 != 0 ? age.intValue() : 0, 0, 0, 0, 0);
        Date vipExpiredDate = entity.getVipExpiredDate();
        // A date is sent as epoch milliseconds from getTime, so the store keeps only the instant.
        int __id9 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;
        Integer role = entity.getRole();
        int __id10 = role != null ? __ID_role : 0;

        // This call passes entity.id with PUT_FLAG_COMPLETE, while the first call passed 0 with
        // PUT_FLAG_FIRST, so only this call carries the id and ends the put. The VIP flag goes as
        // 1 or 0. totalCost and vipMember are always sent with their real ids because primitives
        // cannot be null; for example, a user with totalCost 0 still stores 0.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __id9, __id9 != 0 ? vipExpiredDate.getTime() : 0, __id10, __id10 != 0 ? role.intValue() : 0, __ID_vipMember, entity.getVipMember() ? 1 : 0, 0, 0);
        // The id is written back so that putting the same object again updates its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * {@link Factory} for instances of {@link WehiUserInfoCursor} (used by {@link WehiUserInfo}).
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<WehiUserInfo> {
        @Override
        public Cursor<WehiUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // The native cursor handle and the transaction come from the store and belong to it.
            // This only wraps them.
            return new WehiUserInfoCursor(tx, cursor, boxStore);
        }
    }
}

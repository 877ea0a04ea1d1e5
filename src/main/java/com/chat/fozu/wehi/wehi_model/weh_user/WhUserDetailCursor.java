/*
 * Writes WhUserDetail objects into an ObjectBox store through a native cursor handle. put reads
 * each field through the entity's getters and tags it with the numeric property id taken from
 * WhUserDetail_. The twelve properties do not fit in one collect call, so they go in two: the
 * four-string call opens the write, and the mixed-type call closes it and returns the id, which is
 * then stored back on the entity. The nested Factory is what WhUserDetail_ exposes to create these
 * cursors for a transaction.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class WhUserDetailCursor extends Cursor<WhUserDetail> {
    private final static WhUserDetail_.WhUserDetailIdGetter ID_GETTER = WhUserDetail_.__ID_GETTER;
    
    /**
     * Property ids are read once from WhUserDetail_ when the class loads; for example
     * __ID_nickName is 3 and __ID_region is 12, the third constructor argument of each Property
     * there.
     */
    private final static int __ID_uid = WhUserDetail_.uid.id;
    private final static int __ID_nickName = WhUserDetail_.nickName.id;
    private final static int __ID_online = WhUserDetail_.online.id;
    private final static int __ID_age = WhUserDetail_.age.id;
    private final static int __ID_followed = WhUserDetail_.followed.id;
    private final static int __ID_fansNumber = WhUserDetail_.fansNumber.id;
    private final static int __ID_countryCode = WhUserDetail_.countryCode.id;
    private final static int __ID_countryIcon = WhUserDetail_.countryIcon.id;
    private final static int __ID_gender = WhUserDetail_.gender.id;
    private final static int __ID_intro = WhUserDetail_.intro.id;
    private final static int __ID_region = WhUserDetail_.region.id;

    public WhUserDetailCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WhUserDetail_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(WhUserDetail entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(WhUserDetail entity) {
        String nickName = entity.getNickName();
        // A null value is sent with property id 0 instead of its real id, so the slot is left
        // empty; for nickName "Amy" the id sent is 3.
        int __id2 = nickName != null ? __ID_nickName : 0;
        String countryCode = entity.getCountryCode();
        int __id5 = countryCode != null ? __ID_countryCode : 0;
        String countryIcon = entity.getCountryIcon();
        int __id6 = countryIcon != null ? __ID_countryIcon : 0;
        String intro = entity.getIntro();
        int __id11 = intro != null ? __ID_intro : 0;

        // flag 1: first part of a multi-step put
        collect400000(cursor, 0, 1,
                __id2, nickName, __id5, countryCode, __id6, countryIcon,
                __id11, intro);

        // region is the fifth string, and the opening call holds only four, so region takes the
        // first string slot of the closing call.
        String region = entity.getRegion();
        int __id12 = region != null ? __ID_region : 0;
        // Boxed numbers are checked before unboxing: when the chosen id is 0 the value passed is a
        // literal 0, so a null uid, fansNumber, online, age, followed or gender never throws
        // NullPointerException.
        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id7 = fansNumber != null ? __ID_fansNumber : 0;
        // online is an Integer but is passed in the third long slot of the closing call, widened
        // to long. The three int slots are already taken by age, followed and gender.
        Integer online = entity.getOnline();
        int __id4 = online != null ? __ID_online : 0;
        Integer age = entity.getAge();
        int __id3 = age != null ? __ID_age : 0;
        Integer followed = entity.getFollowed();
        int __id8 = followed != null ? __ID_followed : 0;
        Integer gender = entity.getGender();
        int __id9 = gender != null ? __ID_gender : 0;

        // flag 2: completes the put
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id12, region, 0, null, 0, null,
                0, null, __id1, __id1 != 0 ? uid.longValue() : 0, __id7, __id7 != 0 ? fansNumber.longValue() : 0,
                __id4, __id4 != 0 ? online.intValue() : 0, __id3, __id3 != 0 ? age.intValue() : 0, __id8, __id8 != 0 ? followed.intValue() : 0,
                __id9, __id9 != 0 ? gender.intValue() : 0, 0, 0, 0, 0);
        // The id returned by the store is written back, so an entity first put with id 0 carries
        // its new id afterwards and a later put updates that object.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * WhUserDetail_ holds one instance of this, which builds a cursor from a transaction and
     * native cursor handle.
     */
    public static final class Factory implements CursorFactory<WhUserDetail> {
        @Override
        public Cursor<WhUserDetail> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WhUserDetailCursor(tx, cursor, boxStore);
        }
    }
}

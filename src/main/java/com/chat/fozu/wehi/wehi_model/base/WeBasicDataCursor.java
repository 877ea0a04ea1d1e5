/*
 * Writes a WeBasicData into the ObjectBox store through three chained native collect calls. The
 * first call opens the record, the middle call adds more strings, and the last call adds the
 * remaining strings and the numeric values, then returns the id. Property ids come from
 * WeBasicData_ and are cached in static fields. The nested Factory lets the store build one cursor
 * per transaction.
 */
package com.chat.fozu.wehi.wehi_model.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class WeBasicDataCursor extends Cursor<WeBasicData> {

    @Override
    public final long getId(WeBasicData entity) {
        // Reads the public id field through WeBasicData_'s getter, so 0 means the record has never
        // been stored.
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WeBasicData entity) {
        String imageDomain = entity.getImageDomain();
        // A null string is paired with property id 0, which makes the collect call skip that slot,
        // so nulls are never written. For example, a null imageDomain gives __id1 = 0.
        int __id1 = imageDomain != null ? __ID_imageDomain : 0;
        String agoraAppId = entity.getAgoraAppId();
        int __id3 = agoraAppId != null ? __ID_agoraAppId : 0;
        String versionName = entity.getVersionName();
        int __id5 = versionName != null ? __ID_versionName : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id6 = ossBucketName != null ? __ID_ossBucketName : 0;

        // first partial put (flag 1)
        collect400000(this.cursor, 0, 1, __id1, imageDomain,
                __id3, agoraAppId,
                __id5, versionName,
                __id6, ossBucketName);

        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id7 = agoraRtmToken != null ? __ID_agoraRtmToken : 0;
        String rongCloudToken = entity.getRongCloudToken();
        int __id8 = rongCloudToken != null ? __ID_rongCloudToken : 0;
        String rongAppKey = entity.getRongAppKey();
        int __id9 = rongAppKey != null ? __ID_rongAppKey : 0;
        String ossEndpoint = entity.getOssEndpoint();
        int __id10 = ossEndpoint != null ? __ID_ossEndpoint : 0;

        // This middle call passes flag 0 and id 0; the real entity id is passed only on the final
        // call.
        collect400000(this.cursor, 0, 0,
                __id7, agoraRtmToken,
                __id8, rongCloudToken,
                __id9, rongAppKey,
                __id10, ossEndpoint);

        String dontDisturbMode = entity.getDontDisturbMode();
        int __id11 = dontDisturbMode != null ? __ID_dontDisturbMode : 0;
        String garriMexInfo = entity.getGarriMexInfo();
        int __id12 = garriMexInfo != null ? __ID_garriMexInfo : 0;
        Long serverTime = entity.getServerTime();
        // When serverTime is null, __id4 is 0 and the value slot gets 0L. The __id4 != 0 check
        // guards the unboxing, which would otherwise throw on null.
        int __id4 = serverTime != null ? __ID_serverTime : 0;

        // final put (flag 2) completes the entity and returns its id
        long __assignedId = collect313311(this.cursor, entity.id, 2,
                __id11, dontDisturbMode,
                __id12, garriMexInfo,
                0, null,
                0, null,
                __id4, __id4 != 0 ? serverTime.longValue() : 0L,
                __ID_appReviewMode, entity.isAppReviewMode() ? 1L : 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writing the id back makes the next put of the same object update this record instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Returned by WeBasicData_.getCursorFactory so the store can build a cursor bound to each
     * transaction.
     */
    public static final class Factory implements CursorFactory<WeBasicData> {
        @Override
        public Cursor<WeBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WeBasicDataCursor(tx, cursor, boxStore);
        }
    }

    private static final WeBasicData_.WeBasicDataIdGetter ID_GETTER = WeBasicData_.__ID_GETTER;

    /**
     * Resolved once when the class loads. The values are the property ids (for example 22 for
     * appReviewMode), not ordinals, and the collect calls need these ids.
     */
    private static final int __ID_imageDomain = WeBasicData_.imageDomain.id;
    private static final int __ID_appReviewMode = WeBasicData_.appReviewMode.id;
    private static final int __ID_agoraAppId = WeBasicData_.agoraAppId.id;
    private static final int __ID_serverTime = WeBasicData_.serverTime.id;
    private static final int __ID_versionName = WeBasicData_.versionName.id;
    private static final int __ID_ossBucketName = WeBasicData_.ossBucketName.id;
    private static final int __ID_agoraRtmToken = WeBasicData_.agoraRtmToken.id;
    private static final int __ID_rongCloudToken = WeBasicData_.rongCloudToken.id;
    private static final int __ID_rongAppKey = WeBasicData_.rongAppKey.id;
    private static final int __ID_ossEndpoint = WeBasicData_.ossEndpoint.id;
    private static final int __ID_dontDisturbMode = WeBasicData_.dontDisturbMode.id;
    private static final int __ID_garriMexInfo = WeBasicData_.garriMexInfo.id;

    public WeBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WeBasicData_.__INSTANCE, boxStore);
    }
}

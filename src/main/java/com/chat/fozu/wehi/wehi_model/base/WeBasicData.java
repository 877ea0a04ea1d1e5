/*
 * Persisted with ObjectBox as a single record of string settings, a boxed timestamp and a boolean
 * flag. WeBasicDataCursor reads every getter during a put. WeBasicData_ describes each field to
 * the store by ordinal and property id. Renaming or retyping a field here needs the matching
 * Property in WeBasicData_ and the cursor's collect slots changed together.
 */
package com.chat.fozu.wehi.wehi_model.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class WeBasicData {

    private String imageDomain; // 图片服务器地址
    private String dontDisturbMode; // 免打扰状态
    private String garriMexInfo; // AI 帮助信息
    /**
     * Public because WeBasicDataCursor.put and WeBasicDataIdGetter access it directly. Following
     * ObjectBox convention, 0 means not yet stored, so a put inserts the record and then writes
     * the assigned id back here.
     */
    @Id
    public long id;
    /**
     * Boxed Long so that "unset" is distinct from 0; the cursor writes this property only when it
     * is non-null.
     */
    private Long serverTime; // 服务器时间戳
    /**
     * A primitive, so it defaults to false and the cursor always writes it, as 1L or 0L.
     */
    private boolean appReviewMode; // 应用审查模式（即，应用是否在审查阶段）
    private String agoraAppId; // AgoraAppID
    private String versionName; // 版本号
    private String ossBucketName; // OSS Bucket 名称
    private String agoraRtmToken; // AgoraRTM Token
    private String rongCloudToken; // RongCloud Token
    private String rongAppKey; // RongCloud AppKey
    private String ossEndpoint; // OSS Endpoint

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public String getGarriMexInfo() {
        return garriMexInfo;
    }

    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public String getRongAppKey() {
        return rongAppKey;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    /**
     * May return null if no timestamp was ever set; callers that unbox it must check first.
     */
    public Long getServerTime() {
        return serverTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isAppReviewMode() {
        return appReviewMode;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    public void setGarriMexInfo(String garriMexInfo) {
        this.garriMexInfo = garriMexInfo;
    }

    public void setAppReviewMode(boolean appReviewMode) {
        this.appReviewMode = appReviewMode;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public void setRongAppKey(String rongAppKey) {
        this.rongAppKey = rongAppKey;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}

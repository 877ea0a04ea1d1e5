/*
 * Holds the data for one video notice about a user: the user's uid, nick name, age, gender, avatar
 * and avatar frame id, a video URL, a show type, an answerNeeded value, and two pairs of reply and
 * answer items. Every field is a reference type, so each getter returns null until its setter
 * runs. The numeric fields must be null-checked before unboxing. No validation or conversion is
 * done, and values are returned exactly as set.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

public class WehiVideoNotifyInfo {

    private Integer age;
    private String nickName;
    private String avatar;
    private Integer gender;
    private Long uid;
    private String videoUrl;
    private Integer showType;
    /**
     * Stored as an Integer with no range check; nothing in this class ties it to whether
     * answerItem1 and answerItem2 are filled.
     */
    private Integer answerNeeded;
    /**
     * The four reply and answer items are independent strings, and nothing here keeps a pair
     * filled together.
     */
    private String replyItem1;
    private String replyItem2;
    private String answerItem1;
    private String answerItem2;
    /**
     * The frame id is a String, unlike uid, which is a Long.
     */
    private String  avatarFrameId;

    public Integer getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public Integer getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Integer getShowType() {
        return showType;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(Integer answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

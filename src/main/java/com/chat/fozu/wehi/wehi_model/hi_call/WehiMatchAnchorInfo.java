package com.chat.fozu.wehi.wehi_model.hi_call;

/**
 * An anchor offered by the random match, with the preview video to play and its length in
 * seconds.
 */
public class WehiMatchAnchorInfo {
    private Long uid;
    private String nickName;
    private String avatar;
    private String videoUrl;
    private Integer age;
    private int duration;

    public Long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getAge() {
        return age;
    }

    public int getDuration() {
        return duration;
    }
}

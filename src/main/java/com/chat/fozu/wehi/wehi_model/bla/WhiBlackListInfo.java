package com.chat.fozu.wehi.wehi_model.bla;

/**
 * One blocked user: who, with the avatar and nick name to show, and when the block was made.
 */
public class WhiBlackListInfo {

    private Long blackUid;
    private String avatar;
    private String nickName;
    private long timestamp;

    public Long getBlackUid() {
        return blackUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

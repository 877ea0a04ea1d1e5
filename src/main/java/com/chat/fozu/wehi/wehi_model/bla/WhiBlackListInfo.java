package com.chat.fozu.wehi.wehi_model.bla;

/**
 * One blocked user: uid, avatar, nickname and when they were blocked (epoch milliseconds).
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

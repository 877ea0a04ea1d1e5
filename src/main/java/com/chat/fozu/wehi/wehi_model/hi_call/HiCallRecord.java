package com.chat.fozu.wehi.wehi_model.hi_call;

import java.util.Date;

/**
 * One call in the user's call history. Caller and callee are both given; avatar, nickName,
 * online and age describe the other party. duration is in seconds; pageId is the paging cursor.
 */
public class HiCallRecord {
    private long pageId;
    private Long callerId;
    private Long calleeId;
    private String avatar;
    private String nickName;
    private Date startTime;
    private Long duration;
    private int online;
    private int age;

    public long getPageId() {
        return pageId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Long getDuration() {
        return duration;
    }

    public int getOnline() {
        return online;
    }

    public int getAge() {
        return age;
    }
}

package com.chat.fozu.wehi.wehi_model.hi_call;

import java.util.Date;

/**
 * One row of the call history. The peer's avatar, name, age and online state are filled from the
 * side of the user who asks; pageId is the cursor for the next page.
 */
public class HiCallRecord {
    private Long pageId;
    private Long callerId;
    private Long calleeId;
    private String avatar;
    private String nickName;
    private Date startTime;
    private Long duration;
    private int online;
    private int age;

    public Long getPageId() {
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

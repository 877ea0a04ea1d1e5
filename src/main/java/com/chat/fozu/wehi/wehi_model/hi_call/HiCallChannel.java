package com.chat.fozu.wehi.wehi_model.hi_call;

/**
 * Answer of call/create (and call/reject). errorCode 0 means the channel was created; any other
 * value is a WhErrorCodeEnum code and the ids are then left null.
 */
public class HiCallChannel {
    private int errorCode;
    private Long channelId;
    private String callerToken;
    private String calleeToken;

    public int getErrorCode() {
        return errorCode;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public String getCalleeToken() {
        return calleeToken;
    }
}

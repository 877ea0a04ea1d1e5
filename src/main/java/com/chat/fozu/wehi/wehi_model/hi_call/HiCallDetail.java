package com.chat.fozu.wehi.wehi_model.hi_call;

/**
 * Summary of a finished call from call/complete: its length in seconds, the diamonds spent on the
 * call and on gifts during it, and the balance left afterwards.
 */
public class HiCallDetail {
    private long duration;
    private Long balance;
    private Long giftDiamond;
    private Long callDiamond;

    public long getDuration() {
        return duration;
    }

    public Long getBalance() {
        return balance;
    }

    public Long getGiftDiamond() {
        return giftDiamond;
    }

    public Long getCallDiamond() {
        return callDiamond;
    }
}

package com.chat.fozu.wehi.wehi_model.hi_call;

/**
 * A renewed media token and the call time left, in seconds, that the balance still pays for.
 */
public class HiCallToken {
    private String token;
    private int expireTs;

    public String getToken() {
        return token;
    }

    public int getExpireTs() {
        return expireTs;
    }
}

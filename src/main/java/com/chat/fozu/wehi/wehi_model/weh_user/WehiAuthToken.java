/*
 * Pairs an access token and a refresh token with an error code. All three are set and read through
 * plain accessors, with no check linking one to another.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

public class WehiAuthToken {
    /**
     * This is a boxed Integer, so an absent code reads as null instead of 0.
     */
    private Integer errorCode;
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

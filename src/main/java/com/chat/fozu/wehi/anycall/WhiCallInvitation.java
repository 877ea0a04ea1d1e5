package com.chat.fozu.wehi.anycall;

/**
 * Content of a call invitation, sent as JSON with the channel id: the caller's profile, shown on
 * the incoming-call screen, and the token the callee joins the channel with.
 */
public class WhiCallInvitation {
    private String avatar;
    private Integer age;
    private String nickName;
    private String calleeToken;
    private Integer gender;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCalleeToken() {
        return calleeToken;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}

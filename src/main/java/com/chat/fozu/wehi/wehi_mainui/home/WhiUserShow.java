/*
 * Holds one user's display fields (profile, country, balance, rate, follow and online state, plus
 * paging data) as plain mutable properties with a getter and setter each and no logic. Every field
 * is boxed, so any getter returns null until its setter has run.
 */
package com.chat.fozu.wehi.wehi_mainui.home;

public class WhiUserShow {
    /**
     * Static and non-final, so the value 2 is shared by every instance and any code can change it
     * at run time.
     */
    public static int GRID_NUM = 2;
    /**
     * Wrapper types rather than primitives let an absent value stay null, so a caller unboxing
     * getAge() or getOnline() into an int must check for null first or it will throw.
     */
    private Integer age;
    private String avatar;
    private Long balance;
    private Integer chargePerMin;
    private String countryCode;
    private String countryIcon;
    private Integer followed;
    private Integer gender;
    private String nickName;
    private Integer online;
    private Integer role;
    private Long uid;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Integer getRole() {
        return role;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * Declared below the accessors that use them, which is allowed because Java instance fields
     * are visible to every method whatever their position in the class.
     */
    private Long pageId;
    private String region;

}

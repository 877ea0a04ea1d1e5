/*
 * Holds a user's profile and account figures as an ObjectBox entity. WehiUserInfoCursor reads
 * these getters when it writes the object, and WehiUserInfo_ lists the same fields as Property
 * entries in the same order.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.annotation.Entity;

import java.util.Date;

@Entity
public class WehiUserInfo {
    /**
     * This field is public because the cursor and the id getter read it directly. A value of 0
     * means the object is not stored yet, and put replaces it with the id the store assigns.
     */
    public long id;
    /**
     * The boxed fields here may be null. The cursor leaves a null field out of the write instead
     * of storing a default.
     */
    private Long uid;
    private String nickName;
    private String country;
    private String avatar;
    private Integer gender;
    private Integer online;
    private Long   balance;
    private Integer age;
    private Integer role;
    /**
     * This is primitive, so it is always written, and it is stored as 1 or 0.
     */
    private boolean vipMember;
    /**
     * This is stored as epoch milliseconds taken from getTime.
     */
    private Date    vipExpiredDate;
    /**
     * This is a primitive long, so it is always written and starts at 0.
     */
    private long    totalCost;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public String getCountry() {
        return country;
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

    public Integer getRole() {
        return role;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public Long getUid() {
        return uid;
    }

    public Date getVipExpiredDate() {
        return vipExpiredDate;
    }

    /**
     * The getter is named getVipMember rather than isVipMember, and the cursor calls it by this
     * name.
     */
    public boolean getVipMember() {
        return vipMember;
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

    public void setCountry(String country) {
        this.country = country;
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

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipExpiredDate(Date vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}

/*
 * Feed item for the discover screen, holding poster details, post content and counters in boxed
 * fields that stay null when a value is missing. Unboxing a getter such as getAge or getLikedTimes
 * into a primitive throws when its field is null. Serializable lets instances pass through Java
 * serialization, for example in an Intent extra or a Bundle. isExpanded is the one primitive field
 * and the only one with a default.
 */
package com.chat.fozu.wehi.wehi_mainui.moment;

import java.io.Serializable;

public class WhiDiscoverFeed implements Serializable {
    private Integer age;
    private String avatar;
    private String content;
    private Long id;
    private Long likedTimes;
    private String nickName;
    private Long publishTime;
    private String resUrl;
    private Integer status;
    private Integer type;
    private Long uid;
    private Integer gender;
    private String country;
    /**
     * Starts false and is not transient, so its state is serialized along with the feed data.
     */
    private boolean isExpanded = false;

    /**
     * Boxed, so a feed with no value returns null from getFollowed.
     */
    private Integer followed;
    private Integer online;


    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }


    public Long getPublishTime() {
        return publishTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Changes only this local flag; no other field depends on it.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}

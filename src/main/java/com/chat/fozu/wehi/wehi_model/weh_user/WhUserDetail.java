/*
 * Holds a user's detail profile: uid, nickname, age and gender, intro, follow state and fan count,
 * online state, country code and icon, image and album URL lists, topics, a list of
 * WhiDiscoverFeed entries and a region. It is an ObjectBox entity with a public id field and is
 * Serializable, so it can be passed as one object. Every field except id has a plain getter and
 * setter with no checks. toString prints every field, id included, under the UserDetailBean
 * prefix.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;

import io.objectbox.annotation.Entity;

import java.io.Serializable;
import java.util.List;

@Entity
public class WhUserDetail implements Serializable {
    /**
     * This field has no getter or setter, unlike the others, so code reads and writes it directly.
     * A value of 0 means the object is not stored yet.
     */
    public long id;
    private Long uid;
    private String nickName;
    private Integer age;
    private Integer gender;
    private String intro;
    /**
     * This is a boxed Integer, so an unset value reads as null and can be told apart from 0.
     */
    private Integer followed;
    private Long fansNumber;
    private Integer online;
    private String countryCode;
    private String countryIcon;
    /**
     * The setters store the given list itself and the getters return it, so changes a caller makes
     * to that list show up here.
     */
    private List<String> imgUrls;
    private List<String> albumResUrls;
    private List<String> topics;
    /**
     * When this object is serialized, each WhiDiscoverFeed in the list must also be serializable,
     * or the write fails with NotSerializableException.
     */
    private List<WhiDiscoverFeed> feeds;
    private String region;




    public Integer getAge() {
        return age;
    }


    public List<String> getAlbumResUrls() {
        return albumResUrls;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public List<WhiDiscoverFeed> getFeeds() {
        return feeds;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getTopics() {
        return topics;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAlbumResUrls(List<String> albumResUrls) {
        this.albumResUrls = albumResUrls;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public void setFeeds(List<WhiDiscoverFeed> feeds) {
        this.feeds = feeds;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes, but region is not. A null field prints
        // as null, so a null nickName appears as nickName='null'. For example, uid 5 with a null
        // region gives ", uid=5, ..." and ends with ", region=null}". The lists print through
        // their own toString.
        return "UserDetailBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                ", intro='" + intro + '\'' +
                ", followed=" + followed +
                ", fansNumber=" + fansNumber +
                ", online=" + online +
                ", countryCode='" + countryCode + '\'' +
                ", countryIcon='" + countryIcon + '\'' +
                ", imgUrls=" + imgUrls +
                ", albumResUrls=" + albumResUrls +
                ", topics=" + topics +
                ", feeds=" + feeds +
                ", region=" + region +
                '}';
    }
}

/*
 * Holds the profile fields sent when saving user info: avatar, birthday, gender, intro and
 * nickname. Each is a reference that stays null until set, and the setters accept any value, so an
 * unset field can be told apart from one set to an empty value.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 保存用户信息请求参数的 Entity 类
 * avatar:  用户头像
 * birthday:  用户生日
 * gender:    用户性别
 * intro:    用户简介
 * nickName:  用户昵称
 */
public class WehiUserInfoParams {

    private String avatar;// 用户头像
    /**
     * A Long rather than a date type; the code does not fix its unit.
     */
    private Long birthday;// 用户生日
    private Integer gender;// 用户性别
    private String intro; // 用户简介
    private String nickName; // 用户昵称


    public String getAvatar() {
        return avatar;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}

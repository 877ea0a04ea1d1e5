package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 登陆请求参数的 Entity 类
 * token: token
 * openId:  第三方 openId
 * source:   来源
 * uid:   用户 uid
 * lang:   手机系统语言
 * nickName:  用户昵称
 * optType:  操作类型
 * osInfo:   系统信息
 * password:  用户 pwd
 */
public class WehiLoginParams {

    /**
     * Boxed types let any field stay null when unset.
     */
    private String token;// token
    private String openId;// 第三方 openId
    /**
     * Source and optType are numeric codes; this class defines no values for them.
     */
    private Integer source;// 来源
    /**
     * A Long uid, matching the other request classes.
     */
    private Long uid;// 用户 uid
    private String lang; // 手机系统语言
    private String nickName; // 用户昵称
    private Integer optType;// 操作类型
    private String osInfo; // 系统信息
    /**
     * Kept exactly as set; this class does not change or clear it.
     */
    private String password; // 用户 pwd


    public String getLang() {
        return lang;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public Integer getOptType() {
        return optType;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getPassword() {
        return password;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }


    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }


}

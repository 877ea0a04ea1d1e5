package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 心跳请求参数的 Entity 类
 * appInfo:  app 信息
 * online:  是否在线
 * role:   用户身份
 */
public class WehiBeatParams {

    /**
     * Boxed types let a field stay null when the caller does not set it.
     */
    private String appInfo;   // app 信息
    private Integer online;    // 是否在线
    /**
     * Role and online are plain integers; no allowed values are defined here.
     */
    private Integer role;   // 用户身份


    public String getAppInfo() {
        return appInfo;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getRole() {
        return role;
    }


    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}

/*
 * Holds the fields of a call request: call type, callee uid and caller role. Each is a boxed value
 * that stays null until its setter runs. The getters and setters only copy references and hold no
 * other logic.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 呼叫请求参数的 Entity 类
 */
public class WehiCallParams {

    private Integer callType;// 呼叫类型
    private Long calleeId;// 被叫用户 uid
    private Integer callerRole; // 主叫角色

    public Integer getCallType() {
        return callType;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Integer getCallerRole() {
        return callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }
}

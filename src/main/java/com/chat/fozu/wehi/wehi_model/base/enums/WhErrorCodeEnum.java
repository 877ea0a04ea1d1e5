/*
 * Numeric error codes paired with named constants. There is no reverse lookup from code to
 * constant, and the codes are not declared in ascending order. LOGIN_AREA_NOT_OPEN uses 404,
 * unlike the 5xxx range used by the others.
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * 返回的错误码.
 */

public enum WhErrorCodeEnum {
    LOGIN_AREA_NOT_OPEN(404),
    TOKEN_INVALID(5001), // token 无效。
    BALANCE_NOT_ENOUGH(5102),
    DUPLICATE_NICKNAME(5103), // 修改昵称时，昵称重复。
    ACCOUNT_OR_PASSWORD_ERROR(5404), // 账号密码错误。
    CALL_USER_BUSY_NOW(5104), // 通话中用户忙线
    CALL_RECORD_REPEAT_ERROR(5105), // 通话记录重复上传
    CALL_NOT_SUPPORT_COMMON_COMMON(5107), // 普通用户不支持发起音视频
    EXCEEDED_TIMES(5201), // 超过次数

    HAS_BEAN_REGISTERED(5202), // 已经注册的账号。
    MAIL_OR_PASSWORD_IS_INCORRECT(5203), // 邮箱密码错误。
    ACCOUNT_DOES_NOT_EXIST(5204); // 账号不存在。

    private final int code;

    WhErrorCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

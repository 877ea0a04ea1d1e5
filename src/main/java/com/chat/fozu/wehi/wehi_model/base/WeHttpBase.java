package com.chat.fozu.wehi.wehi_model.base;

/**
 * Envelope of every server answer: {"code": int, "msg": String, "data": T}. Code 0 is success; an
 * error carries one of the codes of WhErrorCodeEnum (e.g. 5001 for an invalid token) and a message
 * that the screens show as it is.
 */
public class WeHttpBase<T> {
    private int code;
    private String msg;
    private T data;

    public boolean successful() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

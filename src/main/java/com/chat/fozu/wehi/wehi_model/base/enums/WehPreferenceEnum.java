/*
 * Maps preference kinds to lowercase string keys. It also holds the two string values for the
 * do-not-disturb setting.
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * Preference 的 name 值.
 */

public enum WehPreferenceEnum {
    CHAT_TOPIC("chat_topic"), // 聊天话题设置
    DONT_DISTURB("dont_disturb"), // 消息免打扰设置
    FEED_BACK("feed_back"), // 意见反馈
    USER_COMPLAINT("user_complaint"); // 投诉举报

    public static final String DONT_DISTURB_VALUE_OPENED = "opened"; // "消息免打扰"打开
    public static final String DONT_DISTURB_VALUE_CLOSED = "closed"; // "消息免打扰"关闭

    private final String mName;

    WehPreferenceEnum(String name){
        mName = name;
    }

    /**
     * Returns the lowercase key, for example "chat_topic". This differs from the built-in name(),
     * which returns "CHAT_TOPIC".
     */
    public String getName(){
        return mName;
    }
}

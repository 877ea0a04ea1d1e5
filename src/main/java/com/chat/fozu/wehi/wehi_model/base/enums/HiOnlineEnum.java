/*
 * Maps online status to integer codes. Declaration order differs from the values (OFFLINE is 2 and
 * BUSY is 1), so ordinal() must never be used as the code.
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * 用户在线状态.
 */

public enum HiOnlineEnum {
    ONLINE(0), // 在线
    OFFLINE(2), // 离线
    BUSY(1); // 忙碌

    private final int value;

    HiOnlineEnum(int value) {
        this.value = value;
    }

    /**
     * Linear scan by value: valueOf(1) returns BUSY, and valueOf(3) throws
     * IllegalArgumentException.
     */
    public static HiOnlineEnum valueOf(int value) {
        for (HiOnlineEnum hoe : values()) {
            if (hoe.value == value) {
                return hoe;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}

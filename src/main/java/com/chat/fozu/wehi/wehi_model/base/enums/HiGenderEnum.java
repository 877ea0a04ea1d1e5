/*
 * Maps gender to integer codes, 0 for FEMALE and 1 for MALE. valueOf(int) scans the constants and
 * throws IllegalArgumentException for any other number.
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * 用户信息的性别参数.
 */

public enum HiGenderEnum {
    FEMALE(0), // 女性
    MALE(1); // 男性

    private final int value;

    HiGenderEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) and matches by numeric value; for example, valueOf(1)
     * returns MALE.
     */
    public static HiGenderEnum valueOf(int value) {
        for (HiGenderEnum hge : values()) {
            if (hge.value == value) {
                return hge;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}

/*
 * Maps follow and unfollow commands to integer codes. valueOf(int) scans the constants for a match
 * and throws IllegalArgumentException on an unknown code, for example 2.
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * 关注、取关指令.
 */

public enum HiFollowEnum {
    FOLLOW(0), // 关注
    UNFOLLOW(1); // 取关

    private final int value;

    HiFollowEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String); this version matches the numeric value, not the
     * constant name.
     */
    public static HiFollowEnum valueOf(int value) {
        for (HiFollowEnum hfe : values()) {
            if (hfe.value == value) {
                return hfe;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}

package com.chat.fozu.wehi.wehi_model.base.enums;

/**
 * Where a sign-in comes from, as the login call's source field.
 */
public enum WhiUserSourceEnum {
    GOOGLE(1),
    FACEBOOK(2);

    private final int value;

    WhiUserSourceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

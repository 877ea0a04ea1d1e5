package com.chat.fozu.wehi.wehi_model.hi_call;

/**
 * Kind of call sent to call/create.
 */
public enum HiCallTypeEnum {
    VIDEO_NORMAL(1);

    private final Integer value;

    HiCallTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}

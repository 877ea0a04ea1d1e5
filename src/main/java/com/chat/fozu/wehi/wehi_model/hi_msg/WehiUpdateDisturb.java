package com.chat.fozu.wehi.wehi_model.hi_msg;

/**
 * Posted as "whi_change_disturb_mode" by the call screens to switch the do-not-disturb mode
 * while they run.
 */
public class WehiUpdateDisturb {
    private final int type;
    private final int status;

    public WehiUpdateDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Carries a height and an optional tips string. The only constructor requires the height, while
 * tips stays null until setTips is called.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

public class WehiPlaceholderView {
    private int height;
    private String tips;

    public WehiPlaceholderView(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getTips() {
        return tips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

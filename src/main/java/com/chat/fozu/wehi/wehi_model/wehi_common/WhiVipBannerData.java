package com.chat.fozu.wehi.wehi_model.wehi_common;

/**
 * One page of the VIP banner: a picture and its title, both resource ids.
 */
public class WhiVipBannerData {
    private int image;
    private int title;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}

package com.chat.fozu.wehi.wehi_mainui.home;

/**
 * One home-screen banner from the basic data: the image, the page a tap opens (a web address or
 * an in-app link) and the title that page is shown under.
 */
public class WhiBannerItem {
    private String resUrl;
    private String pageUrl;
    private String title;

    public String getResUrl() {
        return resUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Plain data holder for one flow entry, carrying a category id, diamond amount, direction,
 * finished time, page id and title, with getters and setters and no logic of its own.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import java.util.Map;

public class WehiDiamondFlow {
    /**
     * Static, so one map is shared by every instance. Nothing in this class reads or writes it.
     */
    public static Map<String, String> cateMap;
    private String categoryId;
    private Integer diamond;
    private Integer direction;
    private Long finishedTime;
    private Long pageId;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setFinishedTime(Long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

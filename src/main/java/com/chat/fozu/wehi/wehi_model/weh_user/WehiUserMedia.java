/*
 * Describes one media item: an id, a resource URL, a type, a locked value and a diamond count, all
 * held as nullable boxed values. It also has two static members that every instance shares.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import java.util.ArrayList;
import java.util.List;

public class WehiUserMedia {
    private Integer diamonds;
    private Long id;
    private Integer locked;
    private String resUrl;
    private Integer type;

    /**
     * This is static and not final, so any code can change it, and the new value is seen by every
     * user of the class.
     */
    public static int GRID_NUM = 3;
    /**
     * One list is shared by all instances. The reference cannot change, but entries can be added
     * or removed.
     */
    public static final List<String> globalResUrls=new ArrayList<>();

    public Integer getDiamonds() {
        return diamonds;
    }

    public Long getId() {
        return id;
    }

    public Integer getLocked() {
        return locked;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

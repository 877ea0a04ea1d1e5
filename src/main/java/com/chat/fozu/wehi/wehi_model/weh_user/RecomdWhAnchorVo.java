/*
 * Holds the list of WhiUserShow entries named anchors, which is read and replaced as a whole
 * through its getter and setter.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;

import java.util.List;

public class RecomdWhAnchorVo {
    private List<WhiUserShow> anchors;

    public List<WhiUserShow> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<WhiUserShow> anchors) {
        this.anchors = anchors;
    }
}

/*
 * Wraps the list of users to show, with no logic; the list stays null until setUserShows runs.
 */
package com.chat.fozu.wehi.wehi_mainui.home;

import java.util.List;

public class WhiUserShowResult{
    private List<WhiUserShow> userShows;/////用于展示的对象

    public List<WhiUserShow> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<WhiUserShow> userShows) {
        this.userShows = userShows;
    }
}

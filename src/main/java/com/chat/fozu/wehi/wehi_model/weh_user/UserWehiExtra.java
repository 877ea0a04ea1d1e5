/*
 * Carries a short intro, a list of topic strings and a birthday held as a nullable Long, each
 * through a plain getter and setter.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import java.util.List;

public class UserWehiExtra {


    private String intro;
    private List<String> topics;
    /**
     * This is boxed, so an unset birthday reads as null rather than 0.
     */
    private Long birthday;

    public Long getBirthday() {
        return birthday;
    }
    public String getIntro() {
        return intro;
    }
    public List<String> getTopics() {
        return topics;
    }
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}

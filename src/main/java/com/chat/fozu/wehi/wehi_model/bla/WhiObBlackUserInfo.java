package com.chat.fozu.wehi.wehi_model.bla;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A user on the local black list, by uid.
 */
@Entity
public class WhiObBlackUserInfo {

    private String uid;

    @Id
    public long id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

package com.chat.fozu.wehi.wehi_model.weh_user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Profile of another user (uid, avatar, nick name) kept so that chats and lists can show them.
 */
@Entity
public class RemoteWhUserInfo {
    @Id
    public long id;

    private String uid;

    private String avatar;

    private String nickName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

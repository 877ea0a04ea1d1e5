package com.chat.fozu.wehi.wehi_model.wehi_common;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One JSON document kept in ObjectBox as a string.
 */
@Entity
public class WhiNotificationResultJson {
    @Id
    public long id;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

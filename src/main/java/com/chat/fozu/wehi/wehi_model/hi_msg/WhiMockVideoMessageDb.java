package com.chat.fozu.wehi.wehi_model.hi_msg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A received virtual video message, kept in ObjectBox.
 */
@Entity
public class WhiMockVideoMessageDb {
    @Id
    public long id;

    public long uid;

    public long myUid;

    public String url;

    public long receivedTime;

    public String extra;

    public int fromType;

    public int duration;
}

/*
 * Wraps a list of WehiUserMedia items named media, which is read and replaced as a whole.
 */
package com.chat.fozu.wehi.wehi_model.weh_user;

import java.util.List;

public class WhUserAlbum {
    private List<WehiUserMedia> media;


    public List<WehiUserMedia> getMedia() {
        return media;
    }
    public void setMedia(List<WehiUserMedia> media) {
        this.media = media;
    }
}

// Stand-in for the RTC video engine's VideoCanvas (RTC SDK 3.x names): the view a local or remote video is
// rendered into, its render mode and the user id (0 = local).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}

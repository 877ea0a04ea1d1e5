// Stand-in for the JiaoZi video player's Jzvd view (a renderer; obfuscated members): a FrameLayout that keeps
// its data source (d, set by L = setUp) and its play state; nothing is decoded or drawn. S() (startVideo)
// reports preparing and then playing on the main looper, or an error when there is no URL. The end of a video
// is reported through onStateAutoComplete() / onStateError(), which a media engine (or a test) calls. F()
// (releaseAllVideos) resets the player that last started.
package cn.jzvd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f.a.t;

public class Jzvd extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    private static Jzvd current;
    private static int videoImageDisplayType;

    /** jzDataSource */
    public t d;
    public int state = STATE_NORMAL;
    public Class<?> mediaInterfaceClass;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** releaseAllVideos */
    public static void F() {
        Jzvd player = current;
        current = null;
        if (player != null) {
            player.reset();
        }
    }

    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    /** setUp(dataSource, screen, mediaInterfaceClass) */
    public void L(t dataSource, int screen, Class<?> mediaInterfaceClass) {
        this.d = dataSource;
        this.mediaInterfaceClass = mediaInterfaceClass;
        this.state = STATE_NORMAL;
    }

    /** startVideo */
    public void S() {
        if (current != null && current != this) {
            current.reset();
        }
        current = this;
        state = STATE_PREPARING;
        final t source = d;
        mainHandler.post(() -> {
            if (current != this || state != STATE_PREPARING) {
                return;
            }
            if (source == null || TextUtils.isEmpty(source.url)) {
                onStateError();
            } else {
                onStatePlaying();
            }
        });
    }

    /** The media engine reports playback running. */
    public void onStatePlaying() {
        state = STATE_PLAYING;
    }

    /** The media engine reports the end of the video; a looping source starts again. */
    public void onStateAutoComplete() {
        if (state != STATE_PLAYING) {
            return;
        }
        if (d != null && d.e) {
            onStatePlaying();
            return;
        }
        state = STATE_AUTO_COMPLETE;
        if (current == this) {
            current = null;
        }
    }

    /** The media engine reports a playback error. */
    public void onStateError() {
        state = STATE_ERROR;
        if (current == this) {
            current = null;
        }
    }

    /** Back to the idle state (releaseAllVideos). */
    public void reset() {
        state = STATE_NORMAL;
    }
}

// Stand-in for the maker's JiaoZi player view (JzStdAssert, a renderer): the Jzvd stand-in plus W() (mute) and
// a StateCallBack told of play state changes (started, completed, error) on the main looper.
package com.chat.ssr.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;

public class JzStdAssert extends Jzvd {
    private StateCallBack stateCallBack;
    public boolean muted;

    public JzStdAssert(Context context) {
        super(context);
    }

    public JzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallBack(StateCallBack callBack) {
        stateCallBack = callBack;
    }

    /** mute */
    public void W() {
        muted = true;
    }

    @Override
    public void onStatePlaying() {
        boolean wasPlaying = state == STATE_PLAYING;
        super.onStatePlaying();
        if (!wasPlaying && stateCallBack != null) {
            stateCallBack.onStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (state == STATE_AUTO_COMPLETE && stateCallBack != null) {
            stateCallBack.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onError();
        }
    }

    /**
     * Play state changes: playback started, reached its end, or failed.
     */
    public interface StateCallBack {
        void onStart();

        void onComplete();

        void onError();
    }
}

package app.chatkit.core.voice;

import android.net.Uri;

/**
 * What VoiceRecorder tells the screen, on the main thread.
 */
public interface RecordListener {
    /** The recorder runs. */
    void onStart();

    /** A recording begins: time to show its popup. */
    void onShow();

    /** The recording was dropped (cancelled, or too short). */
    void onCancel();

    /** The recording is over (sent or dropped): time to close the popup. */
    void onStop();

    /** Seconds left before the maximum length, in the last ten seconds. */
    void onProgress(int secondsLeft);

    /** The loudness since the last tick, 0..32767. */
    void onVolume(int volume);

    /** Paused: releasing now cancels. */
    void onPause();

    /** Recording again after a pause. */
    void onResume();

    /** Seconds recorded so far. */
    void onTick(int seconds);

    /** The recorded file and its length in seconds. */
    void onFinish(Uri uri, int seconds);
}

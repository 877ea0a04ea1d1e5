package app.popup;

import android.net.Uri;

/**
 * What AudioPlayer tells the row that started a playback. Lengths and positions are in
 * milliseconds.
 */
public interface PlayerCallback {
    boolean isPlaying();

    void onProgress(Uri uri, int length, int position);

    void onStart(Uri uri);

    void onStopped(Uri uri);

    void onCompleted(Uri uri);

    void onError();
}

/*
 * Keeps a single MediaPlayer for voice messages. play() stops any current playback, prepares the
 * new one asynchronously and routes start, completion and error to the caller's PlayerCallback.
 * The player, its uri and its callback are shared fields. release() clears them, and each listener
 * first checks that its MediaPlayer is still the current one, so late events from a replaced
 * player are dropped. Progress runs on the main-looper handler.
 */
package app.popup;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time. Starting another stops the one playing (its callback gets
 * onStopped); progress is reported every 200 ms while playing.
 */
public final class AudioPlayer {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri uri;
    private PlayerCallback callback;

    /**
     * Reposts itself every 200 ms only while the current player is playing. It ends on its own
     * once playback stops or release() clears the player, so a 10 s clip gets about 50 updates.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && callback != null && player.isPlaying()) {
                callback.onProgress(uri, player.getDuration(), player.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(Context context, Uri uri, PlayerCallback callback) {
        stop();
        this.uri = uri;
        this.callback = callback;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mp.setDataSource(context.getApplicationContext(), uri);
            mp.setOnPreparedListener(p -> {
                if (player != p) {
                    return;
                }
                p.start();
                callback.onStart(uri);
                handler.post(progress);
            });
            mp.setOnCompletionListener(p -> {
                if (player != p) {
                    return;
                }
                release();
                callback.onCompleted(uri);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (player == p) {
                    release();
                    callback.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            callback.onError();
        }
    }

    /** Stops the playback, if any, and tells its callback. */
    public void stop() {
        if (player == null) {
            return;
        }
        // Kept aside because release() clears the callback field before onStopped is sent.
        PlayerCallback stopped = callback;
        Uri stoppedUri = uri;
        release();
        if (stopped != null) {
            stopped.onStopped(stoppedUri);
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        MediaPlayer mp = player;
        player = null;
        callback = null;
        if (mp != null) {
            try {
                // stop() throws IllegalStateException on a player that is not yet prepared, as
                // when a new play() replaces one still preparing. mp.release() still runs.
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mp.release();
        }
    }
}

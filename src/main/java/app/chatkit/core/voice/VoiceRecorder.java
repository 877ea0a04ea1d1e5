/*
 * Drives one MediaRecorder through a start, an optional pause and resume, and an end that either
 * hands the file on or deletes it. A main-looper Runnable counts whole seconds, reports them with
 * the loudness, counts down the last ten seconds and stops at maxDuration. A non-null recorder
 * marks a recording in progress, and release clears it first so a late tick does nothing.
 */
package app.chatkit.core.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records one voice message at a time into the save path (AAC in an .m4a file). Starting while
 * paused resumes; a recording shorter than a second, or cancelled, is dropped; one reaching the
 * maximum length ends by itself. Call from the main thread.
 */
public final class VoiceRecorder {
    private static final int MIN_SECONDS = 1;
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * One recorder serves the whole process; the first caller's context is reduced to the
     * application context.
     */
    private static VoiceRecorder instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String savePath;
    private int maxDuration = 60;
    private RecordListener listener;

    private MediaRecorder recorder;
    /**
     * This stays open for the whole recording because the recorder writes through its file
     * descriptor; closeOutput closes it.
     */
    private RandomAccessFile output;
    private File file;
    private boolean paused;
    /**
     * The tick counts this rather than measuring time, so it only grows while not paused, and a
     * pause loses the part-second in progress.
     */
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null || paused) {
                return;
            }
            seconds++;
            if (listener != null) {
                listener.onTick(seconds);
                listener.onVolume(recorder.getMaxAmplitude());
                // With the default of 60, left is 10 at second 50 and reaches 0 at second 60, so
                // onProgress runs eleven times before the stop.
                int left = maxDuration - seconds;
                if (left <= COUNTDOWN_SECONDS) {
                    listener.onProgress(left);
                }
            }
            if (seconds >= maxDuration) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private VoiceRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder(context);
        }
        return instance;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** In seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // A start while recording is ignored, and a start while paused resumes and restarts the
        // one-second tick.
        if (recorder != null) {
            if (paused) {
                recorder.resume();
                paused = false;
                if (listener != null) listener.onResume();
                handler.postDelayed(tick, 1000);
            }
            return;
        }
        if (listener != null) listener.onShow();
        File dir = new File(savePath == null ? context.getCacheDir().getPath() : savePath);
        dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            output = new RandomAccessFile(file, "rw");
            // MediaRecorder needs this order: source, format, encoder, output, then prepare and
            // start.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(output.getFD());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            closeOutput();
            file.delete();
            if (listener != null) {
                listener.onCancel();
                listener.onStop();
            }
            return;
        }
        recorder = r;
        paused = false;
        seconds = 0;
        if (listener != null) {
            listener.onStart();
            // onTick(0) shows zero at once, and the first tick one second later reports 1.
            listener.onTick(0);
        }
        handler.postDelayed(tick, 1000);
    }

    public void pauseRecording() {
        if (recorder == null || paused) {
            return;
        }
        recorder.pause();
        paused = true;
        // Removing the tick freezes seconds, so the maximum length counts recorded time only.
        handler.removeCallbacks(tick);
        if (listener != null) listener.onPause();
    }

    /** Ends the recording: a long enough one is handed on with onFinish, a shorter one dropped. */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        boolean released = release();
        // A stop before the first tick leaves seconds at 0, below MIN_SECONDS, so about one second
        // is the shortest recording kept.
        if (!released || seconds < MIN_SECONDS) {
            drop();
            return;
        }
        if (listener != null) {
            // onStop comes before onFinish, so the popup closes before the file is passed on.
            listener.onStop();
            listener.onFinish(Uri.fromFile(file), seconds);
        }
    }

    public void cancelRecording() {
        if (recorder == null) {
            return;
        }
        release();
        drop();
    }

    /** false when the recorder had nothing to write. */
    private boolean release() {
        handler.removeCallbacks(tick);
        MediaRecorder r = recorder;
        recorder = null;
        paused = false;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
            // recorder is still released and the file closed.
            r.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        r.release();
        closeOutput();
        return ok;
    }

    private void drop() {
        file.delete();
        if (listener != null) {
            listener.onCancel();
            listener.onStop();
        }
    }

    private void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
                // nothing left to write
            }
            output = null;
        }
    }
}

/*
 * Loops one loaded sound without end through a SoundPool, at the music stream's current volume.
 * One shared instance comes from the nested holder on the first getInstance call. The constructor
 * builds the pool, loadSound must run before play, and after release, play, pause and release all
 * return at once.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class LoopSoundPlayer {

    public SoundPool soundPool;
    /**
     * Zero until loadSound runs; each new load replaces it.
     */
    public int soundId = 0;

    public static LoopSoundPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public LoopSoundPlayer() {
        initSoundPool();
    }

    public void release() {
        if (soundPool == null) {
            return;
        }
        // Pauses this pool's active streams before the sound is unloaded and the pool freed.
        this.soundPool.autoPause();
        this.soundPool.unload(soundId);
        this.soundPool.release();
        this.soundPool = null;
    }

    public void initSoundPool() {
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME) // 游戏音效用途
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 音源类型为音乐
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setAudioAttributes(audioAttrib).setMaxStreams(5); // 同时播放的流的最大值

        this.soundPool = builder.build();
    }

    public void loadSound(Context context, int soundRawId) {
        // SoundPool decodes asynchronously, so the returned id may not be playable at once.
        this.soundId = this.soundPool.load(context, soundRawId, 1);
    }

    public void play(Context context) {
        if (this.soundPool == null) {
            return;
        }
        // 获取系统音量
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ratio of current to maximum music volume, e.g. 6 of 15 gives 0.4, applied to both
        // channels.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A loop count of -1 repeats until the stream is paused or stopped; rate 1 is normal
        // speed.
        this.soundPool.play(this.soundId, volume, volume, 1, -1, 1);
    }

    public boolean isInitialized() {
        return this.soundPool != null;
    }

    public void pause() {
        if (this.soundPool == null) {
            return;
        }
        this.soundPool.autoPause();
    }

    public static class InstanceHolder {

        public static final LoopSoundPlayer INSTANCE = new LoopSoundPlayer();

        public static LoopSoundPlayer getInstance() {
            return INSTANCE;
        }
    }
}

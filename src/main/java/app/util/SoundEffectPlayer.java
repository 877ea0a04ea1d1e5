/*
 * Plays one loaded sound once per call through a SoundPool, at the music stream's volume relative
 * to its maximum. The shared instance lives in the nested holder, whose static field is set when
 * getInstance is first called. The constructor builds the pool, and loadSound stores the id that
 * play uses. After release, play and release return at once.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundEffectPlayer {

    public SoundPool soundPool;
    /**
     * Zero until loadSound runs; loading another sound replaces it, so only the latest sound is
     * played or unloaded.
     */
    public int soundId = 0;

    public static SoundEffectPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public SoundEffectPlayer() {
        initSoundPool();
    }

    public void initSoundPool() {
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME) // 游戏音效用途
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 音源类型为音乐
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        // When five streams are already playing, SoundPool stops one of them to make room for a
        // new one.
        builder.setAudioAttributes(audioAttrib).setMaxStreams(5); // 同时播放的流的最大值

        this.soundPool = builder.build();
    }

    public void loadSound(Context context, int soundRawId) {
        this.soundId = this.soundPool.load(context, soundRawId, 1);
    }

    public void play(Context context) {
        if (this.soundPool == null) {
            return;
        }
        // 获取系统音量
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A loop count of 0 plays the sound once; each call starts a new stream, so quick repeats
        // overlap up to the stream limit.
        this.soundPool.play(this.soundId, volume, volume, 1, 0, 1);
    }

    public void release() {
        if (soundPool == null) {
            return;
        }
        this.soundPool.autoPause();
        // Unloads only the sound whose id was stored last.
        this.soundPool.unload(soundId);
        this.soundPool.release();
        this.soundPool = null;
    }

    public boolean isInitialized() {
        return this.soundPool != null;
    }

    public static class InstanceHolder {

        public static final SoundEffectPlayer INSTANCE = new SoundEffectPlayer();

        public static SoundEffectPlayer getInstance() {
            return INSTANCE;
        }
    }
}

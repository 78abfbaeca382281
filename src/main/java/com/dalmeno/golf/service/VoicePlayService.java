/*
 * Plays short bundled sound effects on request through a started service. playVoice sends an
 * action code in an intent. onCreate builds a two-stream SoundPool and loads the shake sound once,
 * storing its pool ID under KEY_SHAKE_MUSIC. onStartCommand maps the action to that ID, and play()
 * sounds it at the music stream's current volume. onDestroy unloads each stored ID.
 */
package com.dalmeno.golf.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.dalmeno.golf.R;

/**
 * 语音播放服务
 */

public class VoicePlayService extends Service {

    /**
     * Default when the extra is missing; it falls to the switch default, so nothing plays.
     */
    private static final int ACTION_INVALID = -1;
    private static final int ACTION_PLAY_SHAKE_VOICE = 1; //摇音频
    private static final int KEY_SHAKE_MUSIC = 1;
    private SoundPool           soundPool;
    private SparseIntArray      soundIDCollections;

    /**
     * 播放摇音音频
     */
    public static void playShakeVoice(Context context) {
        playVoice(context, ACTION_PLAY_SHAKE_VOICE);
    }

    public static void playVoice(Context context, int action) {
        Intent intent = new Intent(context, VoicePlayService.class);
        intent.putExtra("action", action);
        context.startService(intent);
    }

    public VoicePlayService() {
        soundIDCollections = new SparseIntArray();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoundPool.Builder with AudioAttributes exists from Lollipop on; older releases use the
        // deprecated constructor tied to the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build();
        }
        else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        // The returned pool ID is what play() needs, so it is kept under KEY_SHAKE_MUSIC for
        // onStartCommand to look up.
        soundIDCollections.put(KEY_SHAKE_MUSIC, soundPool.load(getResources().openRawResourceFd(R.raw.shake_sound), 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; that case is skipped.
        if (intent != null) {
            int action = intent.getIntExtra("action", ACTION_INVALID);
            switch (action) {
                case ACTION_PLAY_SHAKE_VOICE: {
                    int soundID = soundIDCollections.get(KEY_SHAKE_MUSIC);
                    play(soundID);
                    break;
                }
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0, count = soundIDCollections.size(); i < count; i++) {
            soundPool.unload(soundIDCollections.valueAt(i));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    private void play(int soundID) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the user's music volume: level 5 of a maximum of 15 gives 0.33 for
        // both channels.
        float volumeRatio = audioCurrentVolume / audioMaxVolume;
        // Priority 0, no loop, normal playback rate.
        soundPool.play(soundID, volumeRatio, volumeRatio, 0, 0, 1);
    }
}

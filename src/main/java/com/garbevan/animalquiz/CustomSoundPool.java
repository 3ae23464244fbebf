/*
 * Holds one process-wide SoundPool and the sample ids of eight raw sound resources, so screens can
 * play short effects by resource id. InitSound must run first: it builds the pool and queues every
 * load. playSound maps a raw resource id to the slot that holds its loaded sample. cleanUpIfEnd
 * releases the pool and clears both static fields, and after that playSound returns without
 * playing until InitSound runs again.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class CustomSoundPool {

    static SoundPool soundPool;
    static int[] soundIds;

    public static void InitSound(Context context) {
        // SoundPool.Builder exists only from API 21, so older devices use the constructor; both
        // paths allow at most five streams at the same time.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        // Array slots must match the index that playSound picks for each resource. load is
        // asynchronous, so a sound played before its load finishes may not be heard.
        soundIds = new int[8];
        soundIds[0] = soundPool.load(context, R.raw.button_click, 1);
        soundIds[1] = soundPool.load(context, R.raw.carrotsound, 1);
        soundIds[2] = soundPool.load(context, R.raw.click1, 1);
        soundIds[3] = soundPool.load(context, R.raw.click2, 1);
        soundIds[4] = soundPool.load(context, R.raw.correct, 1);
        soundIds[5] = soundPool.load(context, R.raw.error, 1);
        soundIds[6] = soundPool.load(context, R.raw.income, 1);
        soundIds[7] = soundPool.load(context, R.raw.use_lifeline, 1);
    }

    static void playSound(int id) {
        if (soundPool == null) {
            return;
        }
        // A resource id that is not listed below keeps index 0 and plays the button click sound.
        int index = 0;
        switch(id) {
            case R.raw.button_click:
                index = 0;
                break;
            case R.raw.carrotsound:
                index = 1;
                break;
            case R.raw.click1:
                index = 2;
                break;
            case R.raw.click2:
                index = 3;
                break;
            case R.raw.correct:
                index = 4;
                break;
            case R.raw.error:
                index = 5;
                break;
            case R.raw.income:
                index = 6;
                break;
            case R.raw.use_lifeline:
                index = 7;
                break;
        }
        // Plays at left and right volume 1 and priority 1, with no loop and at normal rate.
        soundPool.play(soundIds[index], 1, 1, 1, 0, 1.0f);
    }

    public final void cleanUpIfEnd() {
        soundIds = null;
        soundPool.release();
        soundPool = null;
    }
}

package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The doorbell ring of an incoming call: raw/door1 played over and over until stopPlay.
 */
public class PlaySoundUtils {
    private static MediaPlayer mPlayer = null;

    public static synchronized void playSound(Context context) {
        stopPlay();
        try {
            mPlayer = MediaPlayer.create(context.getApplicationContext(), com.dalvevel.tony.smarthouse.R.raw.door1);
        } catch (RuntimeException e) {
            LogUtil.e("PlaySoundUtils", "create: " + e.getMessage());
        }
        // create answers null when the sound cannot be opened; the call then rings silently.
        if (mPlayer != null) {
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }

    public static synchronized void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.e("PlaySoundUtils", "stop: " + e.getMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}

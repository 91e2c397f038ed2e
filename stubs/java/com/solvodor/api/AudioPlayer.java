/*
 * Stand-in for com.solvodor.api.AudioPlayer, the vendor player's sound output (com.solvodor stays
 * out of the build): only the members Device calls; it tracks the sound and recording switches.
 */
package com.solvodor.api;

public class AudioPlayer {
    private boolean soundOn, audioRecord;

    public boolean isSoundOn() {
        return soundOn;
    }

    public void soundOn() {
        soundOn = true;
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    public void resumeAudioRecord() {
        audioRecord = true;
    }

    public void pauseAudioRecord() {
        audioRecord = false;
    }

    public void stop() {
        soundOn = false;
    }

    public void release() {
    }
}

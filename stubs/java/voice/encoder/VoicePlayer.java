/*
 * Stand-in for voice.encoder.VoicePlayer, the sound-wave library's player: nothing is played on a
 * speaker. play() hands the encoded data, once per repetition, to the simulated cameras within
 * hearing (tony.netsdk.netapi.soundWave) on a background thread until stop().
 */
package voice.encoder;

import tony.netsdk.netapi;

public class VoicePlayer {

    private volatile boolean stopped = true;
    private Thread thread;

    public VoicePlayer(int sampleRate) {
    }

    public void setFreqs(int[] freqs) {
    }

    /** Plays data times times, interval ms apart. */
    public synchronized void play(final byte[] data, final int times, final int interval) {
        stop();
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < times && !stopped; i++) {
                    netapi.soundWave(data);
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                stopped = true;
            }
        }, "VoicePlayer");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}

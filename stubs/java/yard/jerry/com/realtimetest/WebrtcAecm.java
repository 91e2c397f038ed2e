/*
 * Stand-in for yard.jerry.com.realtimetest.WebrtcAecm, the native WebRTC echo canceller: the near
 * (microphone) sound passes through unchanged and the far-end sound is ignored.
 */
package yard.jerry.com.realtimetest;

public class WebrtcAecm {

    public static int prepar() {
        return 0;
    }

    public static int BufferFarend(byte[] farend, int samples) {
        return 0;
    }

    public static int AecmProcess(byte[] nearNoisy, byte[] nearClean, byte[] out, short samples, short delayMs) {
        System.arraycopy(nearNoisy, 0, out, 0, Math.min(nearNoisy.length, out.length));
        return 0;
    }

    public static int FreeAecm() {
        return 0;
    }
}

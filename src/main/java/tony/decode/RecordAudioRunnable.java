/*
 * Captures microphone audio at 8000 Hz, mono, 16-bit on its own thread and sends it to a network
 * session. The constructor opens the recorder and publishes its session id to
 * CommonUtil.AudioSeesionId, which PlayAudioRunnable uses. Run turns on the platform echo canceler
 * and noise suppressor except on Samsung, then reads 640-byte blocks, applies optional gain,
 * passes each through WebrtcAecm.AecmProcess and sends the output with netapi.SendTalkData. Blocks
 * are sent only after setDevicehandle gives a positive handle. stopPlay waits until run has
 * stopped the recorder.
 */
package tony.decode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.OpenAutoStartUtil;

import java.util.ArrayList;

import tony.netsdk.netapi;

import yard.jerry.com.realtimetest.WebrtcAecm;

public class RecordAudioRunnable extends Thread{
    private final int cashLen = 0;
    byte[] inPCMBuf = new byte[640];
    /** True from creation, so a stopPlay that comes before run starts is not undone. */
    volatile boolean isRun = true;
    private AudioRecord m_AudioRecord = null;
    private long m_handleSession = 0;
    private float soundSize = 1.0f;
    AcousticEchoCanceler acousticEchoCanceler;
    int db = 10;
    /**
     * The gain 10^(db/20); with db 10 it is about 3.16.
     */
    private final double factor = Math.pow(10.0, db / 20.0);
    private final ArrayList<byte[]> mCacshList = new ArrayList<byte[]>();

    /**
     * Scales each 16-bit little-endian sample by stepSize, clamped to the short range. For
     * example, 20000 times 2.0 becomes 32767. Only bitWidth 16 is handled; other widths leave the
     * output untouched. The result is always 0, and run uses the same array for input and output.
     */
    public int amplifyPCMData(byte[] pData, int len, byte[] OutpData, int bitWidth, float stepSize) {
        if (16 == bitWidth) {
            for (int i = 0; i < len; i += 2) {
                short volum = getShort(pData, i);
                volum = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, volum * stepSize));
                OutpData[i] = (byte) (volum & 0xFF);
                OutpData[i + 1] = (byte) ((volum >> 8) & 0xFF);
            }
        }

        return 0;
    }
    /**
     * Masks the low byte so its sign does not spread into the high bits; bytes 0x34, 0x12 give
     * 0x1234.
     */
    private short getShort(byte[] argB, int offset) {
        return (short) (argB[offset] & 255 | (argB[offset + 1] << 8));
    }
    /**
     * Samsung devices, as OpenAutoStartUtil reports them, record from VOICE_RECOGNITION; others
     * use VOICE_COMMUNICATION.
     */
    public RecordAudioRunnable(){
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        if (OpenAutoStartUtil.getMobileType().equalsIgnoreCase("samsung"))
        {
            m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }else {
            m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        CommonUtil.AudioSeesionId = m_AudioRecord.getAudioSessionId();
    }

    public void setDevicehandle(long handle) {
        this.m_handleSession = handle;
    }

    /**
     * Values outside the open range 0 to 10 are ignored and the previous gain stays in place.
     */
    public void setSoundSize(float size) {
        if (size > 0 && size < 10) this.soundSize = size;
    }

    @Override
    public void run() {
        int result = -1;
        WebrtcAecm.prepar();

        // Platform effects are attached to the recorder's session only on devices whose brand does
        // not contain "samsung"; result becomes 0 only when the echo canceler is created.
        if (Build.BRAND.indexOf("samsung") < 0){
            if (AcousticEchoCanceler.isAvailable()) {
                if (m_AudioRecord != null && acousticEchoCanceler == null) {
                    // Audio Session
                    acousticEchoCanceler = AcousticEchoCanceler.create(m_AudioRecord.getAudioSessionId());
                    LogUtil.e(acousticEchoCanceler + "\t" + m_AudioRecord.getAudioSessionId());
                    if (acousticEchoCanceler == null) {
                        LogUtil.e("initAEC: ----->AcousticEchoCanceler create fail.");
                        result = -1;
                    } else {
                        acousticEchoCanceler.setEnabled(true);
                        result = 0;
                    }
                }
            }
            if (NoiseSuppressor.isAvailable()) {
                // 创建噪声抑制器
                final NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(m_AudioRecord.getAudioSessionId());
                if (noiseSuppressor.setEnabled(true) == NoiseSuppressor.SUCCESS) {
                    LogUtil.e("RecordAudioRunable", "噪声消除使能成功");
                }
            }
        }

        LogUtil.e("start Speak RecordAudio  recordState = " + m_AudioRecord.getState() + ",recordingState" + m_AudioRecord.getRecordingState());
        try {
            m_AudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // If recording cannot start, clearing the flag skips the loop but still runs the
            // cleanup below.
            isRun = false;
        }

        int nReadBytes;
        while (isRun) {
            LogUtil.e("nReadBytes Speak RecordAudio  recordState read");
            nReadBytes = m_AudioRecord.read(inPCMBuf, 0, 640);
            // Blocks are dropped until a positive session handle is set, and also when read
            // returns 0 or an error code.
            if (nReadBytes > 0 && m_handleSession > 0) {
                byte[] out640 = new byte[640];
                // Gain is skipped when soundSize is within 0.01 of 1.0.
                if (soundSize > 1.01f || soundSize < 0.99f) {
                    // scale the 16-bit little-endian samples
                    amplifyPCMData(inPCMBuf, inPCMBuf.length, inPCMBuf, 16, soundSize);
                }
                // Every branch runs the same processing and sends nReadBytes bytes of out640.
                if (result == 0) {
                    if (Build.BRAND.indexOf("samsung") >= 0) {
                        WebrtcAecm.AecmProcess(inPCMBuf, null, out640, (short) (160), (short) 100);
                        netapi.SendTalkData(m_handleSession, out640, nReadBytes);
                    }else {
                        WebrtcAecm.AecmProcess(inPCMBuf, null, out640, (short) (160), (short) 100);
                        netapi.SendTalkData(m_handleSession, out640, nReadBytes);
                    }
                } else {
                    WebrtcAecm.AecmProcess(inPCMBuf, null, out640, (short) (160), (short) 100);
                    netapi.SendTalkData(m_handleSession, out640, nReadBytes);
                }
            }
        }
        if (m_AudioRecord != null) {
            m_AudioRecord.stop();
            // Setting the recorder to null is the signal stopPlay waits for.
            m_AudioRecord = null;
        }
        WebrtcAecm.FreeAecm();
    }

    /**
     * Called from another thread: it clears the run flag and releases the echo canceler, then
     * blocks, polling every 200 ms, until run has stopped the recorder.
     */
    public void stopPlay() {
        isRun = false;
        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.setEnabled(false);
            acousticEchoCanceler.release();
            acousticEchoCanceler = null;
        }
        while (m_AudioRecord != null) {
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

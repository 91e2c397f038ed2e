/*
 * Plays a queue of incoming audio packets through an AudioTrack on its own thread. Producers push
 * packets with addData, and run pops them in order once more than two are buffered. Each packet is
 * either written straight to the track as 16-bit mono PCM, or first fed through a MediaCodec AAC
 * decoder once setAACMode has created one. The queue, the recording stream and the device flags
 * share this object's monitor. stopPlay only ends the loop; run then releases the track, the
 * decoders and the queue.
 */
package tony.decode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.decoder.util.DecodeAAC;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import yard.jerry.com.realtimetest.WebrtcAecm;

public class PlayAudioRunnable extends Thread {


    /**
     * Packet queue shared by producer threads and run, guarded by this object's monitor; run sets
     * it to null on exit, so later addData and clearData calls do nothing.
     */
    LinkedList<byte[]> listData = new LinkedList<>();
    /**
     * Reused scratch buffer holding one packet of at most 640 bytes for myDoAudioData.
     */
    byte[] pPCMAudio = new byte[640];//解码后的数据
    /**
     * While true, run waits for more than two queued packets and opens the track on the first
     * packet it takes; peper sets it back to true.
     */
    boolean bFirst = true;
    boolean isPlaying = true;
    boolean isPause = false;
    private File audioFile;
    private FileOutputStream audioStream;
    boolean recordStatus = false;
    private AudioTrack m_AudioTrack = null;
    private boolean m_bInitAudio = false;
    private String dirName = null;
    private final boolean mEqualizerEnable = false;
    private Equalizer mEqualizer;

    private final short mEqualizer0 = 0;
    private final short mEqualizer1 = 1;
    private final short mEqualizer2 = 2;
    private final short mEqualizer3 = 3;
    private final short mEqualizer4 = 4;
    private PlayAudioInterface pai = null;
    private MediaCodec mDecoder = null;
    private DecodeAAC mDecAAC = null;
    private boolean mMute = false;
    private final FileOutputStream fos = null;

    /**
     * Stores a copy of the first len bytes, so the caller may reuse its buffer right after the
     * call.
     */
    public void addData(byte[] data, int len) {
        synchronized (this) {
            if (listData != null) {
                byte[] copy = new byte[len];
                System.arraycopy(data, 0, copy, 0, len);
                listData.add(copy);
            }
        }
    }

    public int getDataSize() {
        int size = 0;
        if (listData != null) {
            size = listData.size();
        }
        return size;
    }

    public void setInterface(PlayAudioInterface pi) {
        pai = pi;
    }

    public void setMute(boolean aMute){
        mMute = aMute;
    }

    public void setBackupDirName(String aDir) {
        this.dirName = aDir;
    }

    /**
     * Opens or closes the PCM backup stream under the same monitor as the queue, so the stream
     * never changes while a packet is being queued.
     */
    public void setRecrodState(boolean isRecord) {
        LogUtil.e("setRecrodState synchronized start");
        synchronized (this) {
            LogUtil.e("setRecrodState synchronized end");
            if (isRecord) {
                try {
                    String audioDire = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
                    if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.Q) {
                        // From Android Q on, the file goes under the app's own external "Data"
                        // directory instead of the shared storage root.
                        audioDire = SmartApplication.getInstance().getExternalFilesDir("Data").getAbsolutePath() + "/" + dirName;
                    }
                    audioFile = new File(audioDire, ".record.pcm");
                    if (!audioFile.exists()) {
                        audioFile.getParentFile().mkdirs();
                        audioFile.createNewFile();
                    }
                    // Opening the stream truncates any earlier .record.pcm, so each recording
                    // starts with an empty file.
                    audioStream = new FileOutputStream(audioFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                if (audioStream != null) {
                    try {
                        audioStream.flush();
                        audioStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            recordStatus = isRecord;
        }
    }

    /**
     * Opens a mono 16-bit streaming track at sampleRate; nChannel and nSampleFormat are not read.
     * It returns true only on the call that creates the track; once m_bInitAudio is set, later
     * calls return false until deinitAudioDev runs.
     */
    public synchronized boolean initAudioDev(int sampleRate, int nChannel, int nSampleFormat) {
        boolean initOk = false;
        if (!m_bInitAudio) {
            int playBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int playChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

            int playAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

            if (playBufferSize != AudioTrack.ERROR_BAD_VALUE && playBufferSize != AudioTrack.ERROR) {
                try {
                    // A positive id is the capture session that the RecordAudioRunnable
                    // constructor stores, so playback joins the recorder's audio session.
                    if (CommonUtil.AudioSeesionId > 0) {
                        m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                sampleRate, playChannelConfig,
                                playAudioFormat, playBufferSize, AudioTrack.MODE_STREAM, CommonUtil.AudioSeesionId);
                    } else {
                        m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                sampleRate, playChannelConfig,
                                playAudioFormat, playBufferSize, AudioTrack.MODE_STREAM);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    initOk = false;
                    return initOk;
                }

                m_AudioTrack.play();
                m_bInitAudio = true;
                initOk = true;
            } else {
                return false;
            }
        }
        return initOk;
    }

    /**
     * Creates the helper decoder and a MediaCodec set for raw AAC LC, mono, 8000 Hz, with no ADTS
     * headers, so every queued packet must be one bare AAC frame. Each decoder is created only if
     * absent, so repeat calls keep the running one; once mDecoder exists, run decodes packets
     * instead of playing them as PCM.
     */
    public synchronized void setAACMode() {

        if (mDecAAC == null)
        {
            mDecAAC = new DecodeAAC();
            mDecAAC.init();
        }
        if (mDecoder == null) {
            try {
                mDecoder = MediaCodec.createDecoderByType("audio/mp4a-latm");

                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 1024);
                format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_MAX_BIT_RATE, 64000);
                format.setInteger(MediaFormat.KEY_IS_ADTS, 0);
                // AudioSpecificConfig of the stream above: AAC LC, 8000 Hz, one channel
                byte[] byteinfo = new byte[]{0x15, (byte) 0x88};

                ByteBuffer bb = ByteBuffer.wrap(byteinfo);
                format.setByteBuffer("csd-0", bb);

                mDecoder.configure(format, null, null, 0);
                LogUtil.e("22222 mediaFormat: " + format);
                mDecoder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the first 7 bytes of packet with a header whose length field is packetLen plus 7,
     * split into 2 bits in byte 3, 8 bits in byte 4 and 3 bits in byte 5. For packetLen 100 the
     * length is 107, so byte 3 is 0x40, byte 4 is 13 and byte 5 is (3 << 5) + 31 = 127.
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        packetLen += 7;
        LogUtil.e("pack packetLen: " + packetLen);
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) 0x6C;
        packet[3] = (byte) (0x40 + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0X1F);
        packet[6] = (byte) 0xFC;
        LogUtil.e("pack: " + (int) packet[4] + ", " + ((int) packet[5]));
    }

    public synchronized void deinitAudioDev() {
        if (m_bInitAudio) {
            if (m_AudioTrack != null) {
                m_AudioTrack.stop();
                m_AudioTrack.release();
                m_AudioTrack = null;
            }
            m_bInitAudio = false;
        }
    }

    /**
     * Resets the loop flags at the start of run, so the thread prebuffers and reopens the track.
     */
    private void peper() {
        synchronized (this) {
            isPlaying = true;
            bFirst = true;
            m_bInitAudio = false;
        }
    }

    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    /**
     * Loop order per pass: sleep 100 ms while paused, sleep 20 ms during prebuffering or when the
     * queue is empty, otherwise pop one packet and play or decode it.
     */
    @Override
    public void run() {
        peper();
        while (isPlaying) {
            if (isPause) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if (listData == null) {
                continue;
            }
            if (listData.size() <= 2 && bFirst) {
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            byte[] audioData = null;
            synchronized (this) {
                if (listData.size() > 0) {
                    audioData = listData.get(0);
                    listData.removeFirst();
                } else {
                    LogUtil.e("no audio data!!!!");
                }
            }
            if (audioData != null) {
                if (bFirst) {
                    bFirst = false;
                    LogUtil.e(this, "zg bFirst = " + bFirst);
                    // The track is opened only on the first packet taken, after prebuffering, at
                    // 8000 Hz to match the decoder format.
                    boolean ret = initAudioDev(8000, 2, 2);
                    if (ret) {
                        LogUtil.e(ret + "");
                        m_AudioTrack.play();
                    }
                }

                // Without a decoder the packet is taken as raw PCM, and the listener gets the same
                // bytes once they have been written to the track.
                if (mDecoder == null) {
                    LogUtil.e("");
                    myDoAudioData(0, 0, audioData, audioData.length);
                    if (pai != null) {
                        pai.playafter(audioData);
                    }
                } else {
                    try {
                        // Decode errors are caught so that one bad packet does not end the
                        // playback loop.
                        decode(audioData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                audioData = null;
            } else {
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleanup runs on this thread after stopPlay; the queue is set to null so producers stop
        // adding packets.
        isPlaying = false;
        deinitAudioDev();
        listData.clear();
        listData = null;
        pai = null;
        if (mDecAAC != null) {
            mDecAAC.uninit();
            mDecAAC = null;
        }
        if (mDecoder != null) {
            mDecoder.release();
            mDecoder = null;
        }
        // Closes any open backup file, using the same path as a normal setRecrodState(false) call.
        setRecrodState(false);
    }

    public void clearData() {
        synchronized (this) {
            if (listData != null) {
                listData.clear();
            }
        }
    }

    /**
     * Queues one AAC frame, then drains every output buffer that is ready. If no input buffer
     * frees up within 10 µs, the frame is dropped and not put back in the queue. Timestamps come
     * from System.nanoTime in microseconds.
     */
    private void decode(byte[] aacData) {
        MediaCodec decoder = mDecoder;
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
        int inputIndex = decoder.dequeueInputBuffer(10);
        if (inputIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputIndex];
            buffer.clear();
            buffer.put(aacData);
            decoder.queueInputBuffer(inputIndex, 0, aacData.length, System.nanoTime() / 1000, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10);
        // A negative index, such as a timeout or a format or buffer change notice, ends the drain;
        // later polls use a zero timeout, so the loop only collects output that is already
        // decoded.
        while (outputIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputIndex];
            outputBuffer.position(bufferInfo.offset);
            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
            byte[] data = new byte[bufferInfo.size];
            outputBuffer.get(data);
            // When muted, decoded data is discarded, but the output buffer is still released below
            // so the codec does not stall.
            if (!mMute) {
                Log.d("AudioDecoder", data.length + " bytes decoded, " + listData.size());
                myDoAudioData(0, 0, data, data.length);

            }
            decoder.releaseOutputBuffer(outputIndex, false);
            outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * Only clears the flag; the loop notices it on its next check and run does the teardown.
     */
    public void stopPlay() {
        synchronized (this) {
            isPlaying = false;
            LogUtil.e(this, "stopPlay Audio isPlaying = " + isPlaying);
        }
    }

    /**
     * Playback listener; in the shown code only playafter is called, with the raw packet in the
     * path without a decoder.
     */
    public interface PlayAudioInterface {
        void playBerfor(byte[] data);

        void playafter(byte[] data);
    }

    // Writes the PCM data to the track in 640-byte packets.
    private void myDoAudioData(long nFrameIndex, int nFlags, byte[] pData, int len) {
        int nIndex = 0;
        int nOffset = 0;

        // The packet count is len rounded up to multiples of 640; for len 1500 that is 3 packets
        // of 640, 640 and 220 bytes.
        while (nIndex < (len + 640 - 1) / 640) {
            int msize = 640;
            if (((len - nOffset)) < msize) {
                msize = (len - nOffset);
            }
            System.arraycopy(pData, nOffset, pPCMAudio, 0, msize);
            try {
                // Both branches come to the same test: the far-end buffer is fed only when either
                // decoder is missing, whatever the brand.
                if (Build.BRAND.indexOf("samsung") >= 0) {
                    if ((mDecoder == null) || (mDecAAC == null))
                    {
                        WebrtcAecm.BufferFarend(pPCMAudio, 160);
                    }
                }else if ((mDecoder == null) || (mDecAAC == null)){
                    WebrtcAecm.BufferFarend(pPCMAudio, 160);
                }

                System.currentTimeMillis();
                // Only msize bytes are written, so a short final packet does not replay leftover
                // bytes from an earlier packet.
                m_AudioTrack.write(pPCMAudio, 0, msize);
            } catch (Exception e) {
                LogUtil.e(this, "zg write failed");
            }
            nOffset += 640;
            nIndex++;
        }
    }
}

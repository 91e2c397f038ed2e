/*
 * Runs a thread that takes queued Frames from a VideoFIFO and plays them onto a Surface. Producers
 * call addData, and run calls decode while isRunning holds, so setRunning(true) must come before
 * start. decode rebuilds the decoder through release and prepare when size, codec or health
 * changes, and waits for a key frame after a numbering gap. It then feeds either the native
 * DecodeVideo or a MediaCodec rendering to the Surface. Frames a decoder accepts, and frames
 * skipped while waiting, also go to the DecodeVideoInterface callback tagged with mIndex.
 */
package tony.decode;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.decoder.util.DecH264;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import tony.data.Frame;
import tony.data.VideoFIFO;

public class DecodeVideoRunnable extends Thread {
    private static final String TAG = "DecodeVideoRunnable";

    /**
     * Static, so all instances share one counter for synthetic timestamps.
     */
    static int count;

    private final LinkedList<Frame> mlistData;

    private boolean initOk;
    private final VideoFIFO fifo = new VideoFIFO();

    private int mWidth;
    private int mHeight;

    private long firstPts;
    private long waitingTime;
    /**
     * Volatile so that setRunning(false) from another thread ends the loops in both decode and
     * run.
     */
    volatile boolean isRunning;

    private DecodeVideoInterface dvi;
    public void setDecodeVideoInterface(DecodeVideoInterface dvi){
        this.dvi = dvi;
    }

    public interface DecodeVideoInterface{
        void hardwareDecodeVideoData(Frame frame);
    }

    private int mIndex = -1;

    /**
     * Only prepare reads this, so a new Surface takes effect only when the decoder is next
     * rebuilt.
     */
    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
        Log.e(TAG, "this.mIndex: " + this.mIndex);
    }
    private Surface surface;


    private MediaCodec mCodec;

    private final boolean mSoftwareDecode = false;
    private int decHandle = -1;
    private int[] outParam = new int[4];
    int type = 0;

    /**
     * Uses the same lock decode holds while removing frames; a frame that arrives while the queue
     * is over its byte cap is dropped.
     */
    public synchronized void addData(byte[] buffer, int bufferLen, long pts, int frameRate, int keyFrameFlag, int frameNo, int frameSec, int width, int height,int mh265) {
        fifo.addLast(buffer, bufferLen, pts, frameRate, keyFrameFlag, frameNo, frameSec,width,height,mh265);
    }

    public int getDataSize(){
        return fifo.getSize();
    }

    public synchronized void clearData(){
        fifo.removeAll();
    }



    //解码当前帧序
    private int decFrameNo = -1;
    MediaCodec.BufferInfo mBufferInfo;
    /**
     * True while decoding must wait for a key frame; prepare sets it, and so does any gap in frame
     * numbers.
     */
    private boolean beFirst = true;

    /**
     * true: 回放模式
     * false: 默认实时预览模式
     */
    private boolean mPlaybackMode = false;
    /**
     * Target milliseconds per frame on the hardware path; 0 or less turns pacing off.
     */
    private int mFrameTime = 0;

    //播放计数
    private final int playCount = 0;

    public void setPlaybackMode() {
        mPlaybackMode = true;
    }

    public void setFrameTime(int frameTime) {
        mFrameTime = frameTime;
    }

    //调试开关
    private final boolean debug = false;

    public DecodeVideoRunnable(){
        mlistData = new LinkedList<Frame>();
    }

    private DecodeVideo mSwDecodeVideo = null;

    /**
     * Builds a decoder for mWidth, mHeight and mH265. A MediaCodec is tried unless the size is
     * exactly 640x360 or the software_decode preference is non-zero. If it is skipped, or if
     * configure or start throws, a native DecodeVideo drawing to the same Surface takes over.
     * Every path returns true.
     */
    public synchronized boolean prepare() {

        // A fresh decoder cannot use frames that depend on earlier ones, so decoding restarts at a
        // key frame.
        beFirst = true;

        mBufferInfo = new MediaCodec.BufferInfo();

        int softwareDecodePref = UserPreferenceUtils.read("software_decode", 0);

        String videoFormat = MediaFormat.MIMETYPE_VIDEO_AVC;
        if (mH265) {
            videoFormat = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }

        LogUtil.e(TAG, "mWidth: " + mWidth + ", mHeight: " + mHeight + ", videoFormat: " + videoFormat + ", mH265: " + mH265 + ", version: " + Build.VERSION.SDK_INT);

        boolean initHardWareOk = false;
        // 640x360 不使用硬件解码
        if (mWidth != 640 || mHeight != 360) {
            final MediaFormat format = MediaFormat.createVideoFormat(videoFormat, mWidth, mHeight);
            //选择软件解码(true)还是硬件解码(false)  0 = false
            if (softwareDecodePref == 0) {
                try {
                    mCodec = MediaCodec.createDecoderByType(videoFormat);
                    LogUtil.e(TAG, "crete mCodec h265: " + mH265);
                    LogUtil.e(TAG, "surface : " + surface);
                    // With the Surface given here, releasing an output buffer with true renders
                    // it.
                    mCodec.configure(format, surface, null, 0);
                    mCodec.start();
                    initHardWareOk = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "create mCodec error");
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "mCodec start error e = " + e.getCause() + ", " + e.getMessage());
                    release();
                }
            }
        }

        // Releasing first drops any half-built MediaCodec; decode then takes the software branch
        // whenever mSwDecodeVideo is set.
        if (!initHardWareOk) {
            release();
            mSwDecodeVideo = new DecodeVideo(mH265 ? DecodeVideo.VF_H265 : DecodeVideo.VF_H264);
            mSwDecodeVideo.setSurface(surface);
        }

        LogUtil.e(TAG, "initHardWareOk: " + initHardWareOk);
        return true;
    }

    //设置线程运行
    public void setRunning(boolean run) {
        isRunning = run;
    }

    public boolean getRunning() {
        return isRunning;
    }


    private boolean isPause = false;
    private boolean mH265;

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean getPauseStatus() {
        return isPause;
    }


    @Override
    public void run() {
        super.run();

        LogUtil.e(TAG, "run prepare: " + isRunning);
        // decode returns after a pause, an empty queue, a skipped frame or an exception, so this
        // loop calls it again until stopped.
        while (isRunning) {
            decode();
        }


        release();
    }

    /**
     * Wraps raw RGB_565 pixels, which need at least width*height*2 bytes (460,800 for 640x360),
     * and returns null if allocation fails.
     */
    public Bitmap getBitmapAr(byte[] setting, int width, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(setting);
            bitmap.copyPixelsFromBuffer(buffer);
            return bitmap;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    private void softwareDecode(Frame frame){
        // 软解码
        mSwDecodeVideo.decodeData(frame.getBuffer(), frame.getSize());

        if (dvi != null) {
            frame.index = mIndex;
            dvi.hardwareDecodeVideoData(frame);
        }
    }

    /**
     * Feeds one buffer to the started MediaCodec, waiting up to 10 ms for an input slot and using
     * pts 0, then drains every ready output buffer without rendering. If no slot frees up, the
     * data is dropped.
     */
    public void onFrame(byte[] buf, int offset, int length, int flag) {
        int inputBufferIndex;
        int outputBufferIndex;
        ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();
        //获取一个用于填充有效数据的buffer的索引
        inputBufferIndex = mCodec.dequeueInputBuffer(10000);
        LogUtil.e(TAG, "zg inputBufferIndex: "  + inputBufferIndex);
        if (inputBufferIndex >= 0){
            //获取一个用于填充数据的buffer地址
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            //将数据拷贝到该地址中
            inputBuffer.put(buf, offset, length);
            //传递数据给解码器
            mCodec.queueInputBuffer(inputBufferIndex, 0, length, 0, 0);
        }

        //尝试获取解码后的buffer
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        outputBufferIndex = mCodec.dequeueOutputBuffer(info, 0);
        //释放解码后的buffer，不渲染
        while (outputBufferIndex >= 0){
            LogUtil.e(TAG, "zg outputBufferIndex: "  + outputBufferIndex);
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            mCodec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mCodec.dequeueOutputBuffer(info,  0);
        }

        LogUtil.e(TAG, "zg over");
    }


    private File file;
    private FileOutputStream fos;
    /**
     * Pausing sleeps 100 ms and an empty queue 10 ms, then the method returns so that run rechecks
     * isRunning.
     */
    private void decode() {
        try {
            while (isRunning) {
                if (isPause) { // 暂停解码
                    Thread.sleep(100);
                    return;
                }

                if (fifo == null || fifo.getCount() == 0) {
                    Thread.sleep(10);
                    return;
                }

                Frame frame;
                // Uses the lock that addData and clearData hold.
                synchronized (DecodeVideoRunnable.this) {
                    frame = fifo.removeHead();
                    if (frame == null) {
                        return;
                    }
                }

                long queuePts;
                final long pts = frame.getPts();
                queuePts = pts;
                final byte[] buffer = frame.getBuffer();
                final int bufferLen = frame.getSize();

                if (fos != null) {
                    fos.write(frame.buffer);
                    fos.flush();
                }
                // A change of width or height re-creates the decoder: 1280x720 to 1280x960 does.
                // A lost decoder or a switch to or from H.265 does too.
                if (frame.getWidth() != mWidth
                        || frame.getHeight() != mHeight
                        || !initOk
                        || (frame.video_format == DecodeVideo.VF_H265) != mH265) {
                    // The old decoder goes first, and the new size and codec are recorded before
                    // prepare, which reads them.
                    release();
                    mWidth = frame.getWidth();
                    mHeight = frame.getHeight();

                    initOk = false;
                    mH265 = frame.video_format == DecodeVideo.VF_H265;

                    LogUtil.e(TAG, "value[" + frame.frame_type + ", !w=" + (frame.getWidth() != mWidth) + ", !h=" + (frame.getHeight() != mHeight) + ", initOk: " + initOk
                            + ", mH265: " + (frame.video_format == DecodeVideo.VF_H265 != mH265)+ "]: " + "");

                    for (int i = 0; i < 5; i++) {
                        boolean prepare = prepare();
                        if (prepare) {
                            initOk = true;
                            break;
                        }
                    }


                    LogUtil.e(TAG, "value[" + frame.frame_type + ", !w=" + (frame.getWidth() != mWidth) + ", !h=" + (frame.getHeight() != mHeight) + ", initOk: " + !initOk
                            + ", mH265: " + (frame.video_format == DecodeVideo.VF_H265 != mH265)+ "]: " + "");
                }


                //帧序不连续时，重新等待关键帧
                final int realFrameNo = decFrameNo + 1;
                // No reset when this number is exactly one past the last, or below 10 after one
                // above 10. With last 41, 42 continues while 44 or 41 resets; with last 300, 5
                // continues.
                boolean resetHeader = (realFrameNo == frame.frame_no && decFrameNo < frame.frame_no) || (frame.frame_no < 10 && decFrameNo > 10) ? false : true;
                // Recorded even for frames that are skipped below.
                decFrameNo = frame.frame_no;

                if (resetHeader) {
                    beFirst = true;
                }

                if (beFirst) {
                    // While waiting, non-key frames are not decoded, but the callback still gets
                    // them.
                    if (frame.frame_type != 1) { // 非关键帧不做解码
                        if (dvi != null) {
                            frame.index = mIndex;
                            dvi.hardwareDecodeVideoData(frame);
                        }
                        return;
                    }
                    beFirst = false;
                }

                // 0 硬件解码，1 软件解码
                if (null != mSwDecodeVideo) {
                    frame.index = mIndex;
                    softwareDecode(frame);
                } else {
                    // 设置硬件解码数据
                    ByteBuffer[] mInputBuffers = mCodec.getInputBuffers();
                    // Waits up to 20 ms for an input slot; if none comes, the frame is dropped
                    // without a callback.
                    int inputBufferId = mCodec.dequeueInputBuffer(20000);
                    long time = System.currentTimeMillis();
                    if (inputBufferId >= 0) {
                        ByteBuffer inputBuffer = mInputBuffers[inputBufferId];

                        inputBuffer.clear();
                        inputBuffer.rewind();
                        inputBuffer.put(buffer, 0, bufferLen);
                        // A pts of exactly 10 becomes a running count times 100: 100, then 200,
                        // and so on.
                        if (pts == 10L) {
                            queuePts = ++count * 100L;
                        }
                        mCodec.queueInputBuffer(inputBufferId, 0, bufferLen, queuePts, 0);


                        // 获取数据
                        int decodeOutputIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 20000);
                        if (dvi != null) {
                            frame.index = mIndex;
                            dvi.hardwareDecodeVideoData(frame);
                        }

                        if (decodeOutputIndex >= 0) {
                            mCodec.releaseOutputBuffer(decodeOutputIndex, true);
                        }

                    }

                    if (mFrameTime > 0) {
                        long elapsed = System.currentTimeMillis() - time;
                        // With mFrameTime 40 and 15 ms spent since the input wait, it sleeps 25
                        // ms.
                        if (mFrameTime - elapsed > 0) {
                            Thread.sleep(mFrameTime - elapsed);
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Any failure clears initOk, so the next frame goes through release and prepare again.
            initOk = false;
            LogUtil.e(TAG, "IllegalStateException e: " + e.getMessage());
        } catch (Exception e) {
            initOk = false;
            e.printStackTrace();
            LogUtil.e(TAG, "Exception e: " + e.getMessage());
        }
    }

    /**
     * Stops and frees the MediaCodec and any native H.264 handle, then the native DecodeVideo,
     * skipping what is absent. The finally block nulls mCodec even if stop or release throws.
     */
    private void release() {
        LogUtil.e(TAG, "mCodec release = " + (mCodec == null));
        if (null != mCodec) {
            try {
                mCodec.stop();
                mCodec.release();
                if (decHandle > 0) {
                    DecH264.UninitDecoder(decHandle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCodec = null;
                decHandle = 0;
                outParam = null;
            }
        }

        if (null != mSwDecodeVideo) {
            mSwDecodeVideo.unInit();
            mSwDecodeVideo = null;
        }

        LogUtil.e(TAG, "mCodec release = " + (mCodec == null));
    }


    byte[] sps = new byte[]{0x00, 0x00, 0x00, 0x01, 0x67, 0x64, 0x00, 0x28, (byte) 0xAC, 0x34, (byte) 0xC5, 0x01, (byte) 0xE0, 0x11, 0x1F, 0x78, 0x0B, 0x50,
            0x10, 0x10, 0x1F, 0x00, 0x00, 0x03, 0x03, (byte) 0xE9, 0x00, 0x00, (byte) 0xEA, 0x60, (byte) 0x94,};
    byte[] pps = new byte[]{0x00, 0x00, 0x00, 0x01, 0x68, (byte) 0xEE, 0x3C, (byte) 0x80};

    String basePath = null;

    private final File mFile = null;
    private final OutputStream mOs = null;

    private final File mFile1 = null;
    private final OutputStream mOs1 = null;
}

package tony.netsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvevel.tony.smarthouse.util.LogUtil;

import h264.com.VView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import tony.data.Frame;

public class Monitor extends SurfaceView implements SurfaceHolder.Callback, IAVListener {
    private SurfaceHolder surHolder = null;
    private boolean hasVideo;
    /**
     * Shared between the callback thread, which adds frames, and Worker, which removes them; every
     * access locks on the FIFO instance.
     */
    private FIFO fifo = new FIFO();
    /**
     * Non-null only between start() and stop(); stop() drops the reference, so a later start()
     * creates and starts a new thread.
     */
    private Worker mWorker;
    /*h264 param*/
    private int setWidth;
    private int setHeight;
    /**
     * Static, so these buffers are shared by every Monitor instance and replaced with new arrays
     * on each accepted packet.
     */
    private static byte[] videoHead;
    private static byte[] video;
    private boolean UseSPSandPPS;

    private Frame lastFrame = null;             // 最后一个I帧
    byte[] out_bmp565;
    int[] out_4para = new int[4];
    public Bitmap bmpLast = null;
    private FileOutputStream videoStream;

    private final String dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Onecam";    //存储路径文件夹
    /**
     * Opened without append on each setRecord(true), so a new recording overwrites the previous
     * file.
     */
    private final File videoFile=new File(dir,"record.h264");

    /**
     * Gate for VideoDataCB, set by start() and cleared by stop().
     */
    private boolean startPlay;
    Canvas canvas;
    private boolean startRecord;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        surHolder = getHolder();
        surHolder.addCallback(this);
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Number of frames waiting to be decoded; -1 marks a missing queue.
     */
    public int getCount() {
        if(fifo!=null){
            return fifo.getCount();
        }
        return -1;
    }

    private boolean flag;                       //录制时是否已取到I帧（取到后数据开始录入文件）
    public void setRecord(boolean record) {
        if(record){
            try {
                flag=false;
                if (!videoFile.exists()){
                    videoFile.getParentFile().mkdirs();
                    videoFile.createNewFile();
                }
                videoStream = new FileOutputStream(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
                record = false;
            }
        }else if(videoStream!=null){
            try {
                videoStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Assigned after the open or close above, so within this method a true value only follows
        // a successful open.
        startRecord =record;
    }

    /**
     * Sleeps 20 ms before reading the flag; VideoDataCB calls this once per packet while playing,
     * so each packet costs that delay on the callback thread.
     */
    public boolean getRecord(){
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return startRecord;
    }
    /**
     * Renders this view with View.draw onto a 1280x720 ARGB bitmap filled with yellow, then writes
     * it as a quality-100 JPEG.
     */
    public void saveScreenShot(){
        //新建图片
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        LogUtil.e("create bitmap");

        //新建画布
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.YELLOW);
        draw(canvas);

        surHolder.getSurface();
        LogUtil.e("new Canvas");

        LogUtil.e("draw Canvas");
        if (canvas!= null){
            String dirPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Onecam/";    //存储路径文件夹
            // Fixed file name, so each call replaces the previous screenshot.
            File file = new File(dirPath,"123.jpg");
            // A failed createNewFile is only printed; opening the FileOutputStream below then
            // reports the failure through its own catch.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e("new File");
            //以文件的形式保存到手机中
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                LogUtil.e("file not found excetpion");
            } catch (IOException e) {
                LogUtil.e("IO exception");
            }
        }else {
            LogUtil.e("canvas = null");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}

    @Override
    public void CallBack_Event(long loginId, long msgType) {
        LogUtil.e("Monitor type = " + msgType);
    }

    @Override
    public void VideoDataCB(long user, byte[] data) {
        if (startPlay) {
            if (data == null || data.length < 36) {
                return;
            }
            videoHead = new byte[36];
            System.arraycopy(data, 0, videoHead, 0, videoHead.length);
            NetStruct.sdk_video_head_t head = new NetStruct.sdk_video_head_t(videoHead);

            int videoLength = head.frame_size;
            // Rejects negative sizes and sizes larger than the bytes after the head. For a
            // 1036-byte packet, frame_size 1000 is accepted and 1001 is dropped.
            if (videoLength < 0 || videoLength > data.length - 36) {
                return;
            }
            video = new byte[videoLength];
            System.arraycopy(data, 36, video, 0, video.length);

            LogUtil.e("VideoDataCB  width = " + (int) head.width + "height = " + (int) head.height );
            // video is a fresh array for each packet, so the queued Frame is not overwritten by
            // the next one; addLast discards the frame when the queue is over its byte cap.
            if (fifo != null) {
                fifo.addLast(video, head.frame_size, head.pts, head.frame_rate, head.frame_type, head.frame_no, head.usec, head.width, head.height);
            }
            if (getRecord()) {
             if(flag||head.frame_type==NetStruct.SDK_VIDEO_FRAME_I) {
                 if (head.frame_type==NetStruct.SDK_VIDEO_FRAME_I) {
                     flag=true;
                 }
                try {
                    videoStream.write(video);
                } catch (IOException e) {
                    e.printStackTrace();}
                }
            }
        }
    }

    @Override
    public void AudioDataCB(long user, byte[] data, int datalen) {
    }

    @Override
    public void SearchDevice(byte[] devinfobuffer, int devcount) {
    }

    /**
     * Repeated calls while a worker exists only set startPlay again. The worker configures the
     * codec on its own thread using surHolder's surface at that moment.
     */
    public void start() {
        startPlay = true;
        if (mWorker == null) {
            mWorker = new Worker();
            mWorker.setRunning(true);
            mWorker.start();
        }

    }

    /**
     * Only signals the worker, which finishes its current decode pass, leaves its loop and
     * releases the codec itself. Queued frames stay in the FIFO for the next start.
     */
    public void stop() {
        startPlay = false;
        if (mWorker != null) {
            mWorker.setRunning(false);
            mWorker = null;
        }
    }

    public void getBitmap(String fileName, boolean lowQuality) {
        if (lastFrame != null) {
            // 将最后一个I帧解码为RGB565图片
            int length = lastFrame.width * lastFrame.height * 2;
            out_bmp565 = new byte[length];
            VView.DecoderNal(lastFrame.getBuffer(), lastFrame.getSize(), out_bmp565);
            bmpLast = Bitmap.createBitmap(lastFrame.width, lastFrame.height, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(out_bmp565, 0, length);
            buffer.rewind();
            bmpLast.copyPixelsFromBuffer(buffer);
            out_bmp565 = null;
            if (bmpLast == null) {
                LogUtil.e("bitmap is null");
                return;
            }
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Onecam/";
            // When storage is not mounted, the decoded bitmap stays in bmpLast and lastFrame is
            // kept.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(dirPath, fileName);
                FileOutputStream fos = null;
                try {
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    LogUtil.e("monitor file path= " + file.getAbsolutePath());
                    fos = new FileOutputStream(file);
                    // bmpLast now points at the watermarked copy, which is what the finally block
                    // recycles.
                    Bitmap bitmap = createWatermark(bmpLast, getMark());
                    bmpLast = bitmap;
                    if (lowQuality) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, fos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bmpLast != null && !bmpLast.isRecycled()) {
                            lastFrame = null;
                            bmpLast.recycle();
                            bmpLast = null;
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Queue of frames that also tracks total bytes and frame count; the counters change in the
     * same synchronized methods as the list, so they match its contents.
     */
    public class FIFO {
        int byteSize;
        int frameCount;
        LinkedList<Frame> listData;
        /**
         * Soft cap in bytes, checked before adding, so the total can exceed it by one frame. At
         * 4,095,000 bytes a 50,000-byte frame is still accepted, reaching 4,145,000; later frames
         * are dropped until removals bring the total to 4,096,000 or below.
         */
        public static final int MAXSIZE_CONTAIN = 4096000;

        public FIFO() {
            byteSize = 0;
            frameCount = 0;
            listData = new LinkedList<Frame>();
        }

        public synchronized int getSize() {
            return byteSize;
        }

        public synchronized int getCount() {
            return frameCount;
        }

        public synchronized boolean isEmpty() {
            return (listData.isEmpty());
        }

        /**
         * Over the cap, the frame is dropped without any log or counter change.
         */
        public synchronized void addLast(byte[] data, int size, long pts, int frame_rate, int frame_type, int frame_no, int usec, int width, int height) {
            if (byteSize > MAXSIZE_CONTAIN) {
                return;
            }

            byteSize += size;
            ++frameCount;

            byte[] tempData = new byte[size];
            System.arraycopy(data, 0, tempData, 0, tempData.length);
            listData.addLast(new Frame(data, size, pts, frame_rate, frame_type, frame_no, usec,width,height));
        }

        /**
         * Returns null on an empty queue; otherwise subtracts the removed frame's size from the
         * byte total.
         */
        public synchronized Frame removeHead() {
            if (isEmpty()) {
                return null;
            }
            Frame v = listData.removeFirst();
            byteSize -= v.getSize();
            --frameCount;

            return v;
        }

        public synchronized void removeAll() {
            if (!isEmpty()) {
                listData.clear();
            }

            byteSize = 0;
            frameCount = 0;
        }
    }

    /**
     * Decoder thread: sets up a 1280x720 AVC decoder that renders to the view's surface, drains
     * the FIFO until isRunning is cleared, paces output by queue depth, and releases the codec on
     * exit.
     */
    private class Worker extends Thread {
        /**
         * Volatile because stop() clears it from another thread.
         */
        volatile boolean isRunning;
        private MediaCodec mCodec;
        /**
         * Holds the pts of the previously queued frame; 0 means none seen yet.
         */
        private long firstPts;
        private boolean beFirst=true;
        private long waitingTime;
        private long currentTimeToPts;
        private long secondPts;
        private long startTime;
        private long nextTime;
        private int mWidth;
        private int mHeight;
        MediaCodec.BufferInfo mBufferInfo;
        private final boolean firstAddList = true;           //线程启动后开始播放开始标识
        private int playCount=0;                             //最近一次播放的帧序号

        private Worker() {
        }

        /**
         * If configure or start throws, release() sets mCodec to null, and the first decode call
         * then throws and ends the loop.
         */
        public boolean prepare() {
            mBufferInfo = new MediaCodec.BufferInfo();
            mWidth = 1280;
            mHeight = 720;

            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);

            if (UseSPSandPPS) {
                byte[] header_sps = new byte[]{};
                byte[] header_pps = new byte[]{};
                format.setByteBuffer("", ByteBuffer.wrap(header_sps));
                format.setByteBuffer("",ByteBuffer.wrap(header_pps));
            }

            try {
                mCodec = MediaCodec.createDecoderByType("video/avc");
                LogUtil.e("crete mCodec");
            } catch (IOException e) {
                e.printStackTrace();
            }
                       try {
                // Passing the surface lets the codec draw decoded frames itself;
                // releaseOutputBuffer with true in decode triggers each draw.
                mCodec.configure(format, surHolder.getSurface(), null, 0);
                mCodec.start();
                LogUtil.e("mCodec start");
            } catch (Exception e) {
                LogUtil.e(e.getCause() + e.getMessage());
                e.printStackTrace();
                release();
            }
            return true;
        }

        public void setRunning(boolean run) {
            isRunning = run;
        }

        @Override
        public void run() {
            super.run();
            if (!prepare()) {
                isRunning = false;
            }

            // decode returns whenever the queue is empty, so this loop polls the FIFO again with
            // no wait between passes.
            while (isRunning) {
                decode();
            }
            release();
        }

        /**
         * For each frame: resync check, I-frame capture for snapshots, blocking wait for an input
         * slot, copy and queue, one non-blocking output poll, a sleep chosen by queue depth, then
         * drawing of that output if one was ready.
         */
        private void decode() {
            try {

                Frame v;
                ByteBuffer[] inputBuffers = mCodec.getInputBuffers();

                while (isRunning) {
                    v = fifo.removeHead();

                    if (v == null) {
                        break;
                    }

                    // A gap, e.g. frame 41 after 39, forces a resync; playCount is updated first
                    // so the following frames compare against the newest number.
                    if(v.getFrame_no()!=playCount+1){
                        beFirst=true;
                    }
                    playCount=v.getFrame_no();

                    if(beFirst){
                        if (v.getFrame_type()!=NetStruct.SDK_VIDEO_FRAME_I){
                            break;
                        }
                        beFirst = false;
                    }

                    if(v.getFrame_type() == NetStruct.SDK_VIDEO_FRAME_I) {
                        lastFrame=v;
                    }

                    // A timeout of -1 blocks until an input buffer is free, so stop() takes effect
                    // only after this returns.
                    int inputBufferIndex = mCodec.dequeueInputBuffer(-1);
                    if (inputBufferIndex >= 0) {
                        if (firstPts == 0) {
                            firstPts = v.getPts();
                        }
                        // Gap in pts to the previous frame; used only in the log lines below.
                        waitingTime = v.getPts() - firstPts;
                        firstPts = v.getPts();
                        int size = v.getSize();
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        inputBuffer.rewind();
                        inputBuffer.put(v.getBuffer(), 0, size);
                        // Presentation time and flags are both 0, so the codec gets no timing and
                        // pacing comes only from the sleeps below.
                        mCodec.queueInputBuffer(inputBufferIndex, 0, size, 0, 0);
                        // Timeout 0 polls once; at most one output buffer is taken for each input
                        // frame.
                        int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
                        LogUtil.e("frame.getPts " + v.getPts() + "firstPts = " + firstPts + "waitTime = " + waitingTime + ",frame.getFrame_rate() = " + v.getFrame_rate() + "frame_no = " + v.getFrame_no() + "frame_sec = " + v.frame_sec);
                        LogUtil.e("waitingTime/1000 = " + waitingTime / 1000);
                        // Sleep shrinks as the queue grows so playback catches up. At frame_rate
                        // 25 (40 ms per frame), the counts 30+, 15, 8, 7, 6, 5, 4, 3, 2, 1 and 0
                        // sleep 5, 20, 30, 34, 36, 38, 40, 60, 80, 100 and 120 ms; a frame_rate of
                        // 0 uses fixed delays from 30 to 100 ms instead.
                        if (fifo.getCount() >= 30) {
                            Thread.sleep(5);
                            LogUtil.e("休眠时间 = " + 5 + "毫秒" + fifo.getCount());
                        } else if (fifo.getCount() >= 15) {
                            if (v.getFrame_rate() != 0) {
                                Thread.sleep((1000 / v.getFrame_rate()) - 20);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) - 20) + "," + fifo.getCount());
                            } else {
                                Thread.sleep(30);
                            }
                        } else if (fifo.getCount() >= 8) {
                            if (v.getFrame_rate() != 0) {
                                Thread.sleep((1000 / v.getFrame_rate()) - 10);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) - 10) + "," + fifo.getCount());
                            } else {
                                Thread.sleep(40);
                            }
                        } else if (fifo.getCount() >= 7) {
                            if (v.getFrame_rate() != 0) {
                                Thread.sleep((1000 / v.getFrame_rate()) - 6);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) - 6) + "," + fifo.getCount());
                            } else {
                                Thread.sleep(50);
                            }
                        } else if (fifo.getCount() >= 6) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(55);
                            }else {
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) - 4) + "," + fifo.getCount());
                                Thread.sleep((1000 / v.getFrame_rate()) - 4);
                            }
                        } else if (fifo.getCount() >= 5) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(60);
                            } else{
                                LogUtil.e("" +( (1000 / v.getFrame_rate()) - 2) + "," + fifo.getCount());
                                Thread.sleep((1000 / v.getFrame_rate()) - 2);}
                        } else if (fifo.getCount() >= 4) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(65);
                            } else {
                                Thread.sleep((1000 / v.getFrame_rate()));
                                LogUtil.e("" + (1000 / v.getFrame_rate()) + "," + fifo.getCount());
                            }
                        } else if (fifo.getCount() >= 3) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(70);
                            }else {
                                Thread.sleep((1000 / v.getFrame_rate()) + 20);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) + 20) + "," + fifo.getCount());
                            }
                        } else if (fifo.getCount() >= 2) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(75);
                            }else{
                                Thread.sleep((1000 / v.getFrame_rate()) + 40);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) + 40) + "," + fifo.getCount());
                            }
                        } else if (fifo.getCount() >= 1) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(80);
                            }else{
                                Thread.sleep((1000 / v.getFrame_rate()) + 60);
                                LogUtil.e("" + ((1000 / v.getFrame_rate()) + 60) + "," + fifo.getCount());
                            }
                        } else if (fifo.getCount() >= 0) {
                            if (v.getFrame_rate() == 0) {
                                Thread.sleep(100);
                            }else{
                                Thread.sleep((1000 / v.getFrame_rate()) + 80);
                                LogUtil.e("" + (1000 / v.getFrame_rate()) + "80," + fifo.getCount());
                            }
                        }

                        // Drawing happens after the sleep, so each frame appears at the end of its
                        // pacing delay; hasVideo records that a frame has reached the surface.
                        if (outputBufferIndex >= 0) {
                            mCodec.releaseOutputBuffer(outputBufferIndex, true);
                            hasVideo = true;
                        }
                    }

                    if (fifo.getCount() == 0) {
                        LogUtil.e("fifo.getCount ========================================================================= 0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
            }
        }

        /**
         * mCodec is set to null even when stop or release throws, so a second call does nothing.
         */
        private void release() {
            if (mCodec != null) {
                try {
                    mCodec.stop();
                    mCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mCodec = null;
                }
            }
        }
    }


    private String getMark() {        // 获取当前时间做为水印
        // Uses a 24-hour clock, formatted in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }


    /**
     * Copies src onto a new ARGB_8888 bitmap of the same size and draws mark in 40px black text
     * near the top right: x is the width minus 1.2 times the text width, and the baseline sits at
     * 8% of the height. For 1280x720 and 400px of text, x = 800 and y = 57.6.
     */
    private Bitmap createWatermark(Bitmap src, String mark) {      // 创建bitmap水印
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap watermarked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas cv = new Canvas(watermarked);
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(40);
            p.setAntiAlias(true);

            cv.drawBitmap(src, 0, 0, p);
            cv.drawText(mark, w - (p.measureText(mark) * 1.2f), h * 0.08f, p);
            cv.save();
            cv.restore();
            return watermarked;
    }
}

/*
 * Plays a live video stream on an OpenGL ES 2 surface. onReceiveVideoData packs each incoming
 * frame, with its length and a 16-byte info block, into a shared ring buffer while holding
 * mBufferLock. After play(), a decode thread reads those records back and parses the first usable
 * frame to get the picture size. It then sizes the Y/U/V planes and the decoder, and passes every
 * frame to the decoder, and also to the muxer while recording is on. A render thread, started by
 * the decode thread, copies decoded planes into those arrays and requests a redraw; stop() ends
 * both threads before it releases the buffer, planes and decoder.
 */
package com.solvodor.zrt.player.video.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.solvodor.player.api.Decoder;
import com.solvodor.player.api.DecoderPar;
import com.solvodor.util.SPSPaserUtil;
import com.solvodor.zrt.app.MyApplication;
import com.solvodor.zrt.constants.Constants;
import com.solvodor.zrt.mp4.MuxH264PCM;
import com.solvodor.zrt.player.utils.DrageGestureCB;
import com.solvodor.zrt.player.utils.GestureListener;
import com.solvodor.zrt.player.utils.PlayerLogUtils;
import com.solvodor.zrt.player.video.VideoPlayer;
import com.solvodor.zrt.utils.RingBuffer;
import com.solvodor.zrt.utils.YUV2RGB;
import com.tutk.IOTC.Packet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class YUVSurfaceView extends GLSurfaceView implements VideoPlayer {
	private static final String TAG = YUVSurfaceView.class.getSimpleName();
	private int FRAME_RATE = 15;
	/**
	 * Integer division gives 1000 / 15 = 66, so this holds 66.0 rather than 66.67.
	 */
	private double TIME_INTERNAL = (1000 / FRAME_RATE);

	private Decoder mDecoder;
	private GLFrameRenderer mRender;
	private RingBuffer mBuffer;
	/**
	 * Scratch record for onReceiveVideoData: 4-byte length, 16-byte info, then the payload; at
	 * 1280*720*3/2 = 1382400 bytes it caps a payload at 1382380.
	 */
	private byte[] mInfoBuf;

	private int srcWidth;
	private int srcHeight;
	private byte[] yData;
	private byte[] uData;
	private byte[] vData;

	private ReentrantLock mBufferLock;
	private boolean isPlay;

	private Thread mDecodeThread;

	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetectorCompat gest;
	/**
	 * Width and height steps per scale unit, reduced by their greatest common divisor in upData
	 * (for example 16 and 9 for 1280x720).
	 */
	private int changeWidth, changeHeight;

	private boolean isRecord = false;
	private String recordPath;

	public YUVSurfaceView(Context context) {
		super(context);
		mBufferLock = new ReentrantLock();
		// GLSurfaceView needs the client version set before setRenderer is called.
		setEGLContextClientVersion(2);

		mRender = new GLFrameRenderer(this);
		setRenderer(mRender);

		mDecoder = new Decoder();
		mBuffer = new RingBuffer(1024 * 1024 * 3);
		mInfoBuf = new byte[1280 * 720 * 3 / 2];

		mScaleGestureDetector = new ScaleGestureDetector(context, new GestureListener(this));

		DrageGestureCB cb = new DrageGestureCB(this);
		gest = new GestureDetectorCompat(getContext(), cb);
		gest.setOnDoubleTapListener(cb);

		// Must follow setRenderer; in this mode a frame is drawn only when requestRender is
		// called, which the render thread and the gesture handlers do.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event so drags, double taps and pinches all work; only the
		// scale detector's result is returned.
		gest.onTouchEvent(event);
		return mScaleGestureDetector.onTouchEvent(event);
	}

	public void onDoubleTap(int x, int y) {
		if (null != mRender) {
			mRender.changeMaxOrMin(x, y);
		}
		requestRender();
	}

	public void scaleView(int focusX, int focusY, float scale) {
		// A scale of 1.1 gives size 10, so a 16:9 stream grows by 160 by 90 pixels; 0.9 gives -10
		// and shrinks it by the same amount, keeping the aspect ratio.
		int size = (int) ((scale - 1) * 100);
		if (null != mRender) {
			mRender.changeDisplayWH(focusX, focusY, mRender.getDisplayW() + size * changeWidth, mRender.getDisplayH()
					+ size * changeHeight);
		}
		requestRender();
	}

	public void changeOffset(int offsetX, int offsety) {
		if (null != mRender) {
			mRender.changeOffset(offsetX, offsety);
		}
		requestRender();
	}

	public void onConfigChange(int i) {

	}

	/**
	 * Runs through play(), wrapped as the Runnable of a named Thread, so Thread.currentThread()
	 * inside run() is that outer thread, which stop() interrupts.
	 */
	private static class DecodeThread extends Thread {
		WeakReference<YUVSurfaceView> surfaceView;
		RenderThread renderThread;

		public DecodeThread(YUVSurfaceView surfaceView) {
			this.surfaceView = new WeakReference<YUVSurfaceView>(surfaceView);
		}

		public void run() {
			PlayerLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] start ");

			byte[] frame = new byte[1280 * 720 * 3 / 2];
			byte[] info = new byte[16];
			boolean firstPaser = true;
			MuxH264PCM muxer = null;
			boolean isSPS = false;

			while (null != surfaceView.get() && surfaceView.get().isPlay && !Thread.currentThread().isInterrupted()) {
				boolean lock = surfaceView.get().lockBuffer();
				if (lock) {
					if (surfaceView.get().mBuffer == null) {
						break;
					}
					int size = 0;
					// Copies the lock is held only for the copy, so that onReceiveVideoData is not
					// blocked while the frame is decoded.
					size = surfaceView.get().mBuffer.takeDataByParseSize(frame, info);
					surfaceView.get().unLockBuffer();

					if (size > 0) {
						if (surfaceView.get().isRecordVideo()) {
							if (muxer == null) {
								muxer = MuxH264PCM.getInstance(MyApplication.getInstance());
							}
							lock = surfaceView.get().lockBuffer();
							if (!lock) {
								break;
							}
							// Recording starts only once the info block marks a key frame, so the
							// muxed file does not open with frames that depend on earlier ones.
							if (!isSPS && null != surfaceView.get().mBuffer && surfaceView.get().mBuffer.isIFrame(info, 2)) {
								isSPS = true;
							}
							if (isSPS) {
								int ret = muxer.writeH264Data(frame, size);
								if (ret < 0) {
									PlayerLogUtils.e(TAG, "write h264 fail");
								}
							}
							surfaceView.get().unLockBuffer();
						} else {
							// When recording goes off, the muxer reference and key-frame flag are
							// reset so the next recording again waits for a key frame.
							if (muxer != null) {// stop record video
								muxer = null;
								isSPS = false;
							}
						}

						if (firstPaser) {
							int pos = getSPSPosition(frame, 0, size);
							int ppsPos = getPPSPosition(frame, pos, size);
							// Both finders return the index of the last pattern byte. For a
							// pattern at 0 and the next at 20, pos is 4 and ppsPos is 24, so
							// spsLen is 24 - 4 - 4 = 16 and covers bytes 4 to 19. A return of 0
							// means not found, because a match at index 0 already gives 4.
							int spsLen = ppsPos - pos - 4;
							if (pos <= 0 || ppsPos <= 0 || spsLen <= 0) {
								PlayerLogUtils.e(TAG, "sps not found, position :" + pos + " pps position :" + ppsPos);
								// Frames are skipped, not decoded, until one yields a usable size;
								// only then does the decoder get initialised.
								continue;
							}
							byte[] sps = new byte[spsLen];

							PlayerLogUtils.i(TAG, "sps position :" + pos + "sps len :" + spsLen);
							System.arraycopy(frame, pos, sps, 0, spsLen);
							int res[] = new int[2];
							SPSPaserUtil.sps_parser(sps, spsLen, res);
							PlayerLogUtils.i(TAG, "sps paser w :" + res[0] + " h :" + res[1]);
							if (res[0] < 0 || res[1] < 0
									|| ((long) res[0] + 1) * 16 * (((long) res[1] + 1) * 16) > Integer.MAX_VALUE) {
								PlayerLogUtils.e(TAG, "invalid sps dimension w :" + res[0] + " h :" + res[1]);
								continue;
							}
							// Parsed values count 16-pixel blocks less one, so 79 and 44 give
							// 1280x720.
							int srcWidth = (res[0] + 1) * 16;
							int srcHeight = (res[1] + 1) * 16;
							surfaceView.get().upData(srcWidth, srcHeight);

							// The render thread starts only after upData, so the plane arrays it
							// fills already exist.
							this.renderThread = new RenderThread(surfaceView.get(), surfaceView.get().mDecoder);
							renderThread.start();
							firstPaser = false;
						}

						boolean state = surfaceView.get().mDecoder.putData(frame, size, info[2]);
						// Retries every 10 ms until the decoder accepts the frame; if interrupted,
						// the frame is dropped and the outer loop ends.
						while (!state && !Thread.currentThread().isInterrupted()) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Thread.currentThread().interrupt();
							}
							state = surfaceView.get().mDecoder.putData(frame, size, info[2]);
						}
					} else {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
							Thread.currentThread().interrupt();
						}
					}
				} else {
					break;
				}
			}

			if (renderThread != null) {
				renderThread.interrupt();
				// The thread's own interrupt flag is cleared so join() can wait for the render
				// thread, and is set again afterwards for whoever stopped this thread.
				boolean interrupted = Thread.interrupted();
				try {
					renderThread.join();
				} catch (InterruptedException e) {
					interrupted = true;
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				this.renderThread = null;
			}
			PlayerLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] stop ");
		}

		private int getSPSPosition(byte[] data, int pos, int end) {
			byte[] sps = new byte[] { 0, 0, 0, 1, 103 };
			end = Math.min(end, data.length);
			while (pos >= 0 && pos + sps.length <= end) {
				boolean flag = true;
				for (int i = 0; i < sps.length; i++) {
					if (data[pos + i] != sps[i]) {
						flag = false;
						break;
					}
				}
				if (flag) {
					return (pos + sps.length - 1);
				}
				pos++;
			}
			return 0;
		}

		private int getPPSPosition(byte[] data, int pos, int end) {
			byte[] pps = new byte[] { 0, 0, 0, 1, 104 };
			end = Math.min(end, data.length);
			while (pos >= 0 && pos + pps.length <= end) {
				boolean flag = true;
				for (int i = 0; i < pps.length; i++) {
					if (data[pos + i] != pps[i]) {
						flag = false;
						break;
					}
				}
				if (flag) {
					return (pos + pps.length - 1);
				}
				pos++;
			}
			return 0;
		}
	}

	private static class RenderThread extends Thread {
		WeakReference<Decoder> decoder;
		WeakReference<YUVSurfaceView> surfaceView;

		long currentTime = 0;
		long startTime = 0;
		long index = 0;

		public RenderThread(YUVSurfaceView surfaceView, Decoder decoder) {
			this.surfaceView = new WeakReference<YUVSurfaceView>(surfaceView);
			this.decoder = new WeakReference<Decoder>(decoder);
		}

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted() && null != decoder.get() && null != surfaceView.get()) {
				// The decoder writes into the same arrays upData handed to the renderer, so
				// requestRender draws them directly.
				boolean state = decoder.get().getFrame(surfaceView.get().yData, surfaceView.get().uData, surfaceView.get().vData);
				if (state) {
					surfaceView.get().requestRender();
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
			}
		}

	}

	public void play() {
		// A second call while playing is ignored, so only one decode thread runs at a time.
		if (isPlay) {
			return;
		}
		isPlay = true;
		mDecodeThread = new Thread(new DecodeThread(this), "DecodeThread");
		mDecodeThread.start();
	}

	public void stop() {
		isPlay = false;
		// The decode thread is joined before anything is released; it in turn joins the render
		// thread, so neither one can touch the buffer or decoder afterwards.
		if (null != mDecodeThread) {
			mDecodeThread.interrupt();
			try {
				mDecodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDecodeThread = null;
		}
		if(isRecordVideo()){
			stopRecordVideo();
		}
		lockBuffer();
		if (mBuffer != null) {
			mBuffer.release();
		}
		mBuffer = null;
		mInfoBuf = null;

		yData = null;
		uData = null;
		vData = null;

		unLockBuffer();

		if (mDecoder != null) {
			mDecoder.release();
			mDecoder = null;
		}
		mRender = null;
		// With the lock cleared, lockBuffer returns false, so late calls to onReceiveVideoData or
		// a lingering decode loop drop out rather than block.
		mBufferLock = null;
	}

	public void onReceiveVideoData(byte[] data, int size, byte[] info) {
		boolean lock = lockBuffer();
		if (!lock) {
			return;
		}
		if (null != mBuffer && null != mInfoBuf && null != data && null != info
				&& size >= 0 && size <= data.length && size <= mInfoBuf.length - 20 && info.length >= 16) {
			System.arraycopy(Packet.intToByteArray_Little(size), 0, mInfoBuf, 0, 4);
			System.arraycopy(info, 0, mInfoBuf, 4, 16);
			System.arraycopy(data, 0, mInfoBuf, 20, size);
			mBuffer.putAll(mInfoBuf, size + 20);
		}
		unLockBuffer();
	}

	public boolean isRecordVideo() {
		return isRecord;
	}

	public boolean startRecordVideo(String path) {
		// Only sets the flag; the decode thread does the writing from its next key frame on.
		recordPath = path;
		isRecord = true;
		return true;
	}

	public boolean stopRecordVideo() {
		isRecord = false;
		MuxH264PCM muxer = MuxH264PCM.getInstance(MyApplication.getInstance());
		// The recorded data is muxed into recordPath when recording stops; true means startMux
		// returned 0.
		int res = muxer.startMux(recordPath);
		return res == 0;
	}

	public int takeSnapShot(String path) {
		if (yData == null || vData == null)
			return -1;

		if (vData == null || vData == null)
			return -1;

		// Returns -1 when no frame size has been parsed yet, and 1 once the PNG is written.
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		byte[] data = new byte[(int) (srcWidth * srcHeight * 1.5)];
		// The planes are joined as Y, then U, then V into one I420 buffer of width*height*1.5
		// bytes, the layout the converter takes.
		System.arraycopy(yData, 0, data, 0, yData.length);
		System.arraycopy(uData, 0, data, yData.length, uData.length);
		System.arraycopy(vData, 0, data, yData.length + uData.length, vData.length);

		int[] rgb = YUV2RGB.I420ToRGB(data, srcWidth, srcHeight);
		bitmap.setPixels(rgb, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return 1;
	}

	public int takeSnapShot(OutputStream fout) {
		if (yData == null || vData == null)
			return -1;

		if (vData == null || vData == null)
			return -1;

		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		byte[] data = new byte[(int) (srcWidth * srcHeight * 1.5)];
		System.arraycopy(yData, 0, data, 0, yData.length);
		System.arraycopy(uData, 0, data, yData.length, uData.length);
		System.arraycopy(vData, 0, data, yData.length + uData.length, vData.length);

		int[] rgb = YUV2RGB.I420ToRGB(data, srcWidth, srcHeight);
		bitmap.setPixels(rgb, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		// The caller's stream is closed here after the PNG is written.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		if (fout != null) {
			try {
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		return 1;
	}

	protected void upData(int width, int height) {
		PlayerLogUtils.i(TAG, "updata w:" + width + " h:" + height);
		srcWidth = width;
		srcHeight = height;
		DecoderPar par = new DecoderPar();
		par.width_pix = width;
		par.height_pix = height;
		par.codecFormat = DecoderPar.CodecFormat.H264;
		// The decoder is set to the parsed size before any frame is passed to it.
		mDecoder.initDecoder(par);

		int commonDivisor =	maxCommonDivisor(width, height);
		changeHeight = srcHeight / commonDivisor;
		changeWidth = srcWidth / commonDivisor;

		// I420 layout: a full-size luma plane and two chroma planes of a quarter each, for example
		// 921600 and 230400 bytes at 1280x720.
		yData = new byte[width * height];
		uData = new byte[yData.length / 4];
		vData = new byte[yData.length / 4];

		if (mRender != null) {
			mRender.setVideoDimension(width, height);
		}
		if (mRender != null) {
			mRender.setDataPoint(yData, uData, vData);
		}
	}

	protected boolean lockBuffer() {
		try {
			// Interruptible, so a stop request can end a thread that is waiting for the lock.
			mBufferLock.lockInterruptibly();
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	protected void unLockBuffer() {
		if (null != mBufferLock) {
			mBufferLock.unlock();
		}
	}

	/**
	 * @return 最大公约数
	 */
	public static int maxCommonDivisor(int m, int n) {
		// Euclid's method; for 1280 and 720 the calls run through 560, 160 and 80, and the result
		// is 80. n must not be 0, or the modulo throws.
		if (m < n) {// 保证m>n,若m<n,则进行数据交换
			int temp = m;
			m = n;
			n = temp;
		}
		return m % n == 0 ? n : maxCommonDivisor(n, m % n);
	}

	public View getShowView() {
		return this;
	}
}

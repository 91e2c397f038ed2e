/*
 * Wraps a peer-to-peer camera link built on the IOTCAPIs and AVAPIs native calls. init() opens an
 * IOTC session and an AV client channel, startStream() sends start commands and spawns the video
 * and audio receive threads, and stopStream() and deinitialize() undo that work. The shared
 * mStatus field moves INITIAL, CONNECTING, CONNECTED, STARTING, RUNNING and back again, and the
 * receive threads poll it and exit once it leaves RUNNING. The expected order is init, then
 * startStream, then stopStream or deinitialize; sendCmd, receiveCmd and sendAudioData return -1
 * until their AV index is non-negative.
 */
package com.solvodor.zrt.p2p.impl.tutk;

import com.solvodor.zrt.p2p.OnConnectedError;
import com.solvodor.zrt.p2p.OnReceiveAudioData;
import com.solvodor.zrt.p2p.OnReceiveVideoData;
import com.solvodor.zrt.p2p.P2P;
import com.solvodor.zrt.p2p.bean.PlayRecordReq;
import com.solvodor.zrt.p2p.bean.StreamCmdReq;
import com.solvodor.zrt.p2p.impl.P2PStatus;
import com.solvodor.zrt.p2p.impl.StreamMode;
import com.solvodor.zrt.p2p.utils.P2PLogUtils;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Timer;

public class P2PCamera implements P2P, Serializable {
	private static final String TAG = P2PCamera.class.getSimpleName();
	/**
	 * IO control type codes passed to avSendIOCtrl. The stream codes carry a StreamCmdReq body,
	 * and the record control code carries a PlayRecordReq body whose command is one of the
	 * AVIOCTRL_RECORD_PLAY values.
	 */
	public final static int IOTYPE_USER_IPCAM_START = 0x01FF;
	public final static int IOTYPE_USER_IPCAM_STOP =  0x02FF;
	public final static int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
	public final static int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;
	public final static int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
	public final static int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
	public final static int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 0x031A;       //句錄 播放控制採用IOCTL 控制
	public static final int AVIOCTRL_RECORD_PLAY_STOP                    = 0x0001;
	public static final int AVIOCTRL_RECORD_PLAY_START                   = 0x0010;
	/**
	 * Attempt limit shared by the connect loop and the avClientStart loop in init, and by the
	 * avServStart loop in startSendServer.
	 */
	private static final int RECONNECT_COUNT = 10;
	private static final int RECONNECT_DELAY_TIME_MS = 10;
	/**
	 * Timeout for the first connect attempt; init adds 1000 ms per attempt, so attempt 1 waits
	 * 3000 ms, attempt 2 waits 4000 ms and the tenth waits 12000 ms.
	 */
	private static final int CONNECT_TIME_OUT_MS = 3000;
	/**
	 * Sent with the same framing as real-stream commands, both when deinitialize leaves CONNECTED
	 * and when stopIpcamStream runs in NOSTREAM mode.
	 */
	private static final int MSG_TYPE_CLOSE_SESSION = 0x2000;
	private static final int VIDEO_CHANNEL_ID = 0;
	/**
	 * -1 means no open session; init sets it, and the CONNECTED case of deinitialize closes the
	 * session and resets it.
	 */
	private int mSessionId = -1;
	/**
	 * Index from avClientStart, used by sendCmd, receiveCmd and both receive threads; while it is
	 * -1, sendCmd and receiveCmd return -1.
	 */
	private int mAvIndex = -1;
	/**
	 * Talk-back server index set by startSendServer; sendAudioData returns -1 while it is
	 * negative.
	 */
	private int mAVIndexForSendAudio = -1;
	/**
	 * Replaced by a free session channel in startSendServer; stopSendServer exits the server on
	 * the same channel.
	 */
	private int mAudioChannelId = 1;
	private String mAcc = "admin";
	private String mPwd = "888888";
	private String mCameraId;
	private StreamMode mStreamMode;
	private long mRecordFileTime;
	/**
	 * Guards the deinitialize flag check in init and the whole of deinitialize. init holds the
	 * instance monitor for its full run but this lock only briefly, so deinitialize can still
	 * interrupt a thread blocked in the connect loop.
	 */
	private Serializable objLock = new Serializable() {
	};
	/**
	 * Thread currently inside init, null otherwise; deinitialize interrupts and joins it.
	 */
	private Thread mConnectThread;
	private Thread mAudioReceiveThread;
	private Thread mVideoReceiveThread;
	/**
	 * Held weakly, so get() can return null once the listener is collected, and each use checks
	 * for that.
	 */
	private WeakReference<OnConnectedError> mConnectListener;
	private P2PStatus mStatus = P2PStatus.INITIAL;
	/**
	 * Only ever set to true, so after teardown init returns false for this instance from then on.
	 */
	private boolean deinitialize;
	
	/**
	 * Record-playback instance; playback starts at recordFileTime when startStream runs.
	 */
	public P2PCamera(String cameraId, long recordFileTime) {
		mCameraId = cameraId;
		mRecordFileTime = recordFileTime;
		mStreamMode = StreamMode.RECORDSTREAM;
	}

	/**
	 * The record file time stays 0 here until changeStreamMode sets it.
	 */
	public P2PCamera(String cameraId, StreamMode mode) {
		mCameraId = cameraId;
		mStreamMode = mode;
	}

	@Override
	public boolean init(OnReceiveAudioData audioListener,
			OnReceiveVideoData videoListener) {
		synchronized (this) {
			synchronized (objLock) {
				P2PLogUtils.i(TAG, "OnReceiveAudioData : " + audioListener +
						" OnReceiveVideoData : " + videoListener);
				P2PLogUtils.i(TAG, "["+Thread.currentThread().getName()+"] start connect");
				// Checked under objLock so that a deinitialize that already ran stops a new
				// connect before any session opens.
				if (deinitialize)
					return false;
			}
			// Published so deinitialize can interrupt this thread; it is cleared near the end.
			mConnectThread = Thread.currentThread();
			// The connect phase runs only from INITIAL. A second init on CONNECTED skips to the AV
			// start, and on RUNNING it does no work and returns true.
			if (mStatus == P2PStatus.INITIAL) {
				mStatus = P2PStatus.CONNECTING;
				int i = 0;
				int timeOutMs = CONNECT_TIME_OUT_MS;
				while (i++ < RECONNECT_COUNT &&
						!Thread.currentThread().isInterrupted()) {
					mSessionId = IOTCAPIs.IOTC_Get_SessionID();
					if (mSessionId >= 0) {
						// StopConnectTimerTask is scheduled with the session id to run after
						// timeOutMs while the blocking connect call runs; cancel stops it if the
						// call returns first.
						Timer timer = new Timer();
						timer.schedule(new StopConnectTimerTask(mSessionId), timeOutMs);
						timeOutMs += 1000;
						// The allocated id is kept because mSessionId is overwritten by the
						// connect result, and a failed attempt must still close sid.
						int sid = mSessionId;
						mSessionId = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCameraId, sid);
						timer.cancel();
						P2PLogUtils.i(TAG, "IOTC_Connect_ByUID_Parallel : " + mSessionId);
						if (mSessionId >= 0) {
							break;
						} else {
							IOTCAPIs.IOTC_Session_Close(sid);
							safeSleep(RECONNECT_DELAY_TIME_MS);
						}
					}
				}
				// A failed connect goes back to INITIAL, so a later init retries from the
				// beginning.
				if (mSessionId >= 0) {
					mStatus = P2PStatus.CONNECTED;
				} else {
					mStatus = P2PStatus.INITIAL;
				}
			}
			if (mStatus == P2PStatus.CONNECTED) {
				mStatus = P2PStatus.STARTING;
				int i = 0;
				int[] servType = new int[1]; 
				// Attempts follow each other with no delay between them, and an interrupt from
				// deinitialize ends the loop early.
				while (i++ < RECONNECT_COUNT &&
						!Thread.currentThread().isInterrupted()) {
					mAvIndex = AVAPIs.avClientStart(mSessionId, mAcc, mPwd, 10, servType, VIDEO_CHANNEL_ID);
					P2PLogUtils.i(TAG, "AVAPIs.avClientStart : " + mAvIndex);
					if (mAvIndex >= 0) {
						St_SInfo info = new St_SInfo();
						String[] strMode = new String[]{"P2P mode","Relay mode","Lan mode"};
						// Session details are only logged; a failed check still counts as a
						// successful start.
						if (IOTCAPIs.IOTC_Session_Check(mSessionId, info) == 0) {
							P2PLogUtils.i(TAG,"   -> IP:Port=["+byteToString(info.RemoteIP)+":"+info.RemotePort+"]");
							// Mode indexes strMode, so values outside 0..2 are not logged.
							if (info.Mode>=0 && info.Mode<=2) {
								P2PLogUtils.i(TAG,"   -> Mode=["+strMode[info.Mode]+"]");
							}

							P2PLogUtils.i(TAG,"   -> NatType=["+(int) info.NatType+"]");
							P2PLogUtils.i(TAG,"   -> Version=["+info.IOTCVersion+"]");
						}
						break;
					}
				}
				// On failure the state returns to CONNECTED, which keeps the session open for a
				// retry or for deinitialize to close.
				if (mAvIndex >= 0) {
					mStatus = P2PStatus.RUNNING;
				} else {
					mStatus = P2PStatus.CONNECTED;
				}
			}
			mConnectThread = null;
			P2PLogUtils.i(TAG, "["+Thread.currentThread().getName()+"] end connect sid :"+mSessionId +" avindex :" +mAvIndex);
			return mStatus == P2PStatus.RUNNING;
		}
	}

	@Override
	public void setOnConnectedErrorListener(OnConnectedError onConnectedError) {
		mConnectListener = new WeakReference<OnConnectedError>(onConnectedError);
	}

	@Override
	public int sendAudioData(byte[] audioBuffer, int bufSize, byte[] frameInfo,
			int frameInfoSize) {
		if (mAVIndexForSendAudio >= 0) {
			return AVAPIs.avSendAudioData(mAVIndexForSendAudio, audioBuffer, bufSize, frameInfo, frameInfoSize);
		}
		return -1;
	}

	@Override
	public int sendCmd(int type, byte[] content, int size) {
		P2PLogUtils.i(TAG, "sendCmd : " + type + "content :" + Arrays.toString(content));
		if (mAvIndex >= 0) {
			return AVAPIs.avSendIOCtrl(mAvIndex, type, content, size);
		}
		return -1;
	}

	@Override
	public int receiveCmd(int cmd, byte[] outBuffer) {
		int[] ioType = new int[1];
		int recv = -1;
		if (mAvIndex >= 0) {
			// Reads one control reply. The length is returned only when the reply type equals cmd;
			// a reply of any other type is dropped and gives -1.
			recv = AVAPIs.avRecvIOCtrl(mAvIndex, ioType, outBuffer, outBuffer.length, 9000);
		}
		P2PLogUtils.i(TAG, "receive cmd :" + ioType[0] + "need cmd :" + cmd + " avRecvIOCtrl :"+ recv + " return :"+ (ioType[0] == cmd ? recv : -1));
		return ioType[0] == cmd ? recv : -1;
	}

	/**
	 * Tears down one state per pass and recurses until it reaches INITIAL or CONNECTED. RUNNING
	 * steps down to CONNECTED, and CONNECTING and STARTING wait for the connect thread to finish.
	 * Sets deinitialize first, so a later init() returns false at once.
	 */
	@Override
	public boolean deinitialize() {
		synchronized (objLock) {
			deinitialize = true;
			switch (mStatus) {
			case INITIAL:
				return true;
			case CONNECTING:
			case STARTING:
				P2PLogUtils.i(TAG, "deinitialize CONNECTING");
				// The interrupt ends init's loops between attempts, and IOTC_Connect_Stop_BySID
				// aborts a connect that is blocking. join waits for init to settle the state, and
				// the recursive call then tears down whatever state init left.
				if (mConnectThread != null) {
					mConnectThread.interrupt();
					IOTCAPIs.IOTC_Connect_Stop_BySID(mSessionId);
					try {
						mConnectThread.join();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return false;
					}
					mConnectThread = null;
				}
				return deinitialize();
			case CONNECTED:
				P2PLogUtils.i(TAG, "deinitialize CONNECTED");
				// If sending the close-session command blocks, the daemon timer stops the AV
				// client after 15000 ms. Otherwise the timer is cancelled and the task is run
				// inline, so the stop happens on this path either way.
				Timer timer = new Timer(true);
				StopAVClientTimerTask task = new StopAVClientTimerTask(mSessionId, mAvIndex, VIDEO_CHANNEL_ID);
				timer.schedule(task, 15000);
				checkResult(sendRealStreamCmd(MSG_TYPE_CLOSE_SESSION, VIDEO_CHANNEL_ID), "MSG_TYPE_CLOSE_SESSION");
				if (!task.executed) {
					timer.cancel();
					task.run();
				}
				mAvIndex = -1;
				IOTCAPIs.IOTC_Session_Close(mSessionId);
				mSessionId = -1;
				return true;
			// Besides the interrupts, setting the state to CONNECTED also ends both receive loops,
			// which poll getStatus.
			case RUNNING:
				P2PLogUtils.i(TAG, "deinitialize RUNNING");
				if (mAudioReceiveThread != null) {
					mAudioReceiveThread.interrupt();
					mAudioReceiveThread = null;
				}
				if (mVideoReceiveThread != null) {
					mVideoReceiveThread.interrupt();
					mVideoReceiveThread = null;
				}
				if (mConnectListener != null) {
					mConnectListener.clear();
				}
				stopIpcamStream();
				stopSendServer();
				mStatus = P2PStatus.CONNECTED;
				return deinitialize();
			default:
				break;
			}
			return false;
		}
	}

	private boolean startIpcamStream(int avIndex, boolean needAudio) {
		int cmdRet = -1;
		// REALSTREAM clears buffered video, then starts video, and starts audio only when
		// needAudio is set. RECORDSTREAM starts playback at mRecordFileTime. Any other mode leaves
		// cmdRet at -1 and returns false.
		if (mStreamMode == StreamMode.REALSTREAM) {
			AVAPIs.avClientCleanVideoBuf(avIndex);
			cmdRet = sendRealStreamCmd(IOTYPE_USER_IPCAM_START, VIDEO_CHANNEL_ID);
			if (!checkResult(cmdRet, "IOTYPE_USER_IPCAM_START")) {
				return false;
			}
			if (needAudio) {
				cmdRet = sendRealStreamCmd(IOTYPE_USER_IPCAM_AUDIOSTART, VIDEO_CHANNEL_ID);
				if (!checkResult(cmdRet, "IOTYPE_USER_IPCAM_AUDIOSTART")) {
					return false;
				}
			}
		}else if(mStreamMode == StreamMode.RECORDSTREAM){
			cmdRet = sendRecordStreamCmd(AVIOCTRL_RECORD_PLAY_START,VIDEO_CHANNEL_ID, 0, mRecordFileTime);
			if (!checkResult(cmdRet, "AVIOCTRL_RECORD_PLAY_START")) {
				return false;
			}
		}
		return cmdRet >= 0;
	}

	/**
	 * Real-stream stop order is audio, then speaker, then video; the first failed command skips
	 * the rest.
	 */
	private boolean stopIpcamStream() {
		int cmdRet = -1;
		if (mStreamMode == StreamMode.REALSTREAM) {
			cmdRet = sendRealStreamCmd(IOTYPE_USER_IPCAM_AUDIOSTOP, VIDEO_CHANNEL_ID);
			if (!checkResult(cmdRet, "IOTYPE_USER_IPCAM_AUDIOSTOP")) {
				return false;
			}
						
			cmdRet = sendRealStreamCmd(IOTYPE_USER_IPCAM_SPEAKERSTOP, VIDEO_CHANNEL_ID);
			if (!checkResult(cmdRet, "IOTYPE_USER_IPCAM_SPEAKERSTOP")) {
				return false;
			}
			
			cmdRet = sendRealStreamCmd(IOTYPE_USER_IPCAM_STOP, VIDEO_CHANNEL_ID);
			if (!checkResult(cmdRet, "IOTYPE_USER_IPCAM_STOP")) {
				return false;
			}
		}else if(mStreamMode == StreamMode.RECORDSTREAM){
			cmdRet = sendRecordStreamCmd(AVIOCTRL_RECORD_PLAY_STOP,VIDEO_CHANNEL_ID, 0, mRecordFileTime);
			if (!checkResult(cmdRet, "AVIOCTRL_RECORD_PLAY_STOP")) {
				return false;
			}
		}else if (mStreamMode == StreamMode.NOSTREAM) {
			cmdRet = sendRealStreamCmd(MSG_TYPE_CLOSE_SESSION, VIDEO_CHANNEL_ID);
			if (!checkResult(cmdRet, "MSG_TYPE_CLOSE_SESSION")) {
				return false;
			}
		}
		return cmdRet >= 0;
	}

	/**
	 * Asks the camera to start its speaker on a newly allocated free channel, then opens an AV
	 * server there for sendAudioData. Thread.interrupted() clears the thread's interrupt flag as
	 * it checks it.
	 */
	public void startSendServer(){
		mAudioChannelId = IOTCAPIs.IOTC_Session_Get_Free_Channel(mSessionId);
		P2PLogUtils.i(TAG, "audio channel id:"+ mAudioChannelId);
		if (!checkResult(sendRealStreamCmd(IOTYPE_USER_IPCAM_SPEAKERSTART, mAudioChannelId), "IOTYPE_USER_IPCAM_SPEAKERSTART")) {
			return;
		}
		int i = 0;
		while (i++ < RECONNECT_COUNT &&
				!Thread.interrupted()) {
			mAVIndexForSendAudio = AVAPIs.avServStart(mSessionId, null, null,
					60, 0, mAudioChannelId);
			if (checkResult(mAVIndexForSendAudio, "avServStart")) {
				break;
			}
		}
	}

	public void stopSendServer() {
		// The server is stopped and the channel exited only when startSendServer succeeded, and
		// the index reset makes a repeat call do nothing.
		if (mAVIndexForSendAudio >= 0) {
			AVAPIs.avServStop(mAVIndexForSendAudio);
			AVAPIs.avServExit(mSessionId, mAudioChannelId);
			mAVIndexForSendAudio = -1;
		}
	}

	/**
	 * The body packs channel, command, position and file time into PlayRecordReq, always sent
	 * under the record play-control type.
	 */
	private int sendRecordStreamCmd(int cmdID, int channel, int position, long recordFileTime) {
		byte[] data = PlayRecordReq.parseContent(channel, cmdID, position, recordFileTime);
		return sendCmd(IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, data, data.length);
	}
	
	/**
	 * The format id doubles as the channel: most callers pass VIDEO_CHANNEL_ID, and
	 * startSendServer passes the audio channel.
	 */
	private int sendRealStreamCmd(int iocmd, int formatID) {
		byte[] req = StreamCmdReq.parseContent(formatID);
		return sendCmd(iocmd, req, req.length);
	}

	/**
	 * Maps any negative native result to false and logs success or failure under the given name.
	 */
	private boolean checkResult(int cmdRet, String name) {
		if (cmdRet < 0) {
			P2PLogUtils.e(TAG, name + " : failed");
			return false;
		} else {
			P2PLogUtils.i(TAG, name + " : success");
			return true;
		}
	}

	public P2PStatus getStatus() {
		return mStatus;
	}

	/**
	 * Decodes the first len bytes as UTF-8 and returns an empty string if decoding throws.
	 */
	public static String byteToString(byte[] str, int len) {
		String ret = "";
		try {
			ret = new String(str, 0, len, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Decodes the whole array, including any trailing zero bytes.
	 */
	public static String byteToString(byte[] str) {
		String ret = "";
		try {
			ret = new String(str, 0, str.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Restores the interrupt flag so that loops checking isInterrupted still see it and exit.
	 */
	private static void safeSleep(int delayTimeMs) {
		try {
			Thread.sleep(delayTimeMs);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * stopIpcamStream reads the current mode, so changing it while streaming sends the new mode's
	 * stop commands.
	 */
	public void changeStreamMode(StreamMode streamMode,long recordFileTime) {
		mRecordFileTime = recordFileTime;
		mStreamMode = streamMode;
	}

	@Override
	public int startStream(OnReceiveAudioData audioListener,
	        OnReceiveVideoData videoListener, 
	        boolean needAudio) {
		// Threads capture mAvIndex now. If init did not reach RUNNING, the start command fails and
		// the listener receives -1.
		if (startIpcamStream(mAvIndex, needAudio)) {
			mVideoReceiveThread = new Thread(new VideoThread(mAvIndex,
					videoListener, this, mConnectListener != null ? mConnectListener.get() : null), "VideoReceiveThread");
			mVideoReceiveThread.start();
			if (needAudio) {
				mAudioReceiveThread = new Thread(new AudioThread(mAvIndex,
						audioListener, this, mConnectListener != null ? mConnectListener.get() : null), "AudioReceiveThread");
				mAudioReceiveThread.start();
				// The talk-back server opens only for live streams that also request audio.
				if (mStreamMode == StreamMode.REALSTREAM) {
					startSendServer();
				}
			}
			return 0;
		} else {
			if (mConnectListener != null && mConnectListener.get() != null) {
				mConnectListener.get().onConnectedError(-1, "startIpcamStream error");
			}
			return -1;
		}
	}

	/**
	 * Unlike deinitialize, the session and the RUNNING state stay as they are. The listener
	 * reference is dropped entirely, so setOnConnectedErrorListener must be called again before
	 * the next startStream.
	 */
	@Override
	public void stopStream() {
		if (mAudioReceiveThread != null) {
			mAudioReceiveThread.interrupt();
			mAudioReceiveThread = null;
		}
		if (mVideoReceiveThread != null) {
			mVideoReceiveThread.interrupt();
			mVideoReceiveThread = null;
		}
		if (mConnectListener != null) {
			mConnectListener.clear();
			mConnectListener = null;
		}
		stopIpcamStream();
		stopSendServer();
	}
	
	/**
	 * Polls avRecvAudioData into one 800-byte buffer that is reused on every call, so a listener
	 * must copy any data it keeps.
	 */
	public static class AudioThread implements Runnable {
		private static final int MAX_BUFFER_SIZE = 800;
		private static final int MAX_FRAME_INFO_SIZE = 16;
		int avIndex;
		OnReceiveAudioData mListener;
		WeakReference<OnConnectedError> mConnectListener;
		P2PCamera mP2P;
		public AudioThread(int avIndex, OnReceiveAudioData audioListener,
		        P2PCamera p2pCamera, OnConnectedError connectedError) {
			this.avIndex = avIndex;
			mListener = audioListener;
			mP2P = p2pCamera;
			mConnectListener = new WeakReference<OnConnectedError>(connectedError);
		}

		@Override
		public void run() {
			P2PLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] start");
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			byte[] frameInfo = new byte[MAX_FRAME_INFO_SIZE];
			int[] frameNumber = new int[1];
			while (mP2P.getStatus() == P2PStatus.RUNNING &&
					!Thread.currentThread().isInterrupted()) {
				int ret = AVAPIs.avRecvAudioData(avIndex, buffer,
						MAX_BUFFER_SIZE, frameInfo, MAX_FRAME_INFO_SIZE,
						frameNumber);
				// A return of 0 or any other negative value waits 100 ms and retries. The three
				// listed codes report -2 to the listener and end the loop.
				if (ret > 0 && mListener != null) {
					mListener.onReceiveAudioData(buffer, ret, frameInfo);
				} else {
					// error codes that end the receive loop
					if (ret == -20016
							|| ret == -23
							|| ret == -20015) {
						if (mConnectListener.get() != null) {
							mConnectListener.get().onConnectedError(-2, "REMOTE_TIMEOUT");
						}
						break;
					}
					safeSleep(100);
				}
			}
			P2PLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] stop");
		}
	}

	/**
	 * Works like AudioThread but reads whole frames, and it reports the raw error code instead of
	 * -2.
	 */
	public static class VideoThread implements Runnable {
		public static final int FRAME_INFO_SIZE = 16;
		public static final int MAX_BUF_SIZE = 921600;
		int avIndex;
		OnReceiveVideoData mListener;
		P2PCamera mP2P;
		WeakReference<OnConnectedError> mConnectListener;
		public VideoThread(int avIndex, OnReceiveVideoData videoListener, P2PCamera p2pCamera, OnConnectedError connectedError) {
			this.avIndex = avIndex;
			mListener = videoListener;
			mP2P = p2pCamera;
			mConnectListener = new WeakReference<OnConnectedError>(connectedError);
		}

		@Override
		public void run() {
			P2PLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] start");
			int[] frmNo = new int[1];
			int[] outBufSize = new int[1];
			int[] outFrmSize = new int[1];
			int[] outFrmInfoSize = new int[1];
			byte[] buffer = new byte[MAX_BUF_SIZE];
			byte[] frameInfo = new byte[FRAME_INFO_SIZE];
			while (mP2P.getStatus() == P2PStatus.RUNNING &&
					!Thread.currentThread().isInterrupted()) {
				int ret = AVAPIs.avRecvFrameData2(avIndex, buffer,MAX_BUF_SIZE, outBufSize, outFrmSize, frameInfo, FRAME_INFO_SIZE, outFrmInfoSize, frmNo);
				// Only the first ret bytes of the reused buffer are valid for this frame.
				if (ret > 0 && mListener != null) {
					mListener.onReceiveVideoData(buffer, ret, frameInfo);
				} else {
					// error codes that end the receive loop
					if (ret == -20016
							|| ret == -23
							|| ret == -20015) {
						if (mConnectListener.get() != null) {
							mConnectListener.get().onConnectedError(ret, "REMOTE_TIMEOUT");
						}
						break;
					}
					safeSleep(50); // recv again quickly
				}
			}
			P2PLogUtils.i(TAG, "[" + Thread.currentThread().getName() + "] stop");
		}
	}

}

/*
 * Runs one camera session over the Viewer streamer connection. The constructors pick the device id
 * and stream mode. init brings up the base viewer, connects the streamer, blocks until
 * rvsSessionConnected signals success, then sends the start commands for the chosen mode. Commands
 * leave through sendCmd as JSON; replies come back through onReceiveCustomData into a map keyed by
 * request id, where receiveCmd waits for them. mStatus moves through INITIAL, CONNECTING,
 * CONNECTED, STARTING and RUNNING, and deinitialize walks it back one state per recursive call.
 */
package com.solvodor.zrt.p2p.impl.zhongyun;

import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.CustomDataRecvCallback;
import com.solvodor.zrt.p2p.OnConnectedError;
import com.solvodor.zrt.p2p.OnReceiveAudioData;
import com.solvodor.zrt.p2p.OnReceiveVideoData;
import com.solvodor.zrt.p2p.bean.PlayRecordReq;
import com.solvodor.zrt.p2p.bean.StreamCmdReq;
import com.solvodor.zrt.p2p.impl.P2PStatus;
import com.solvodor.zrt.p2p.impl.StreamMode;
import com.solvodor.zrt.p2p.impl.zhongyun.callback.RvsSessionStateListener;
import com.solvodor.zrt.p2p.utils.P2PLogUtils;
import com.solvodor.zrt.p2p.utils.Packet;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewerCamera extends BaseViewer implements RvsSessionStateListener,
												   CustomDataRecvCallback{

	// step - 1. prepare
	private static final String TAG = ViewerCamera.class.getSimpleName();
	
	/**
	 * Parsed from contactId; if parsing throws, the error is printed and mCid stays 0. Every
	 * session and custom-data callback is filtered against it.
	 */
	private long mCid;

	/**
	 * Start time sent with record play start and stop; only the record constructor sets it.
	 */
	private long mRecordFileTime;

	
	
	private Command mCommand;
	private String user = "admin";
	private String pass = "888888";
	
	/**
	 * Written by rvsSessionConnected on a callback thread and read by the thread blocked in init,
	 * hence volatile. sendCmd and receiveCmd return -1 while it is false.
	 */
	private volatile boolean mConnectedResult = false;
	
	
	private StreamMode mStreamMode;
	
	private P2PStatus mStatus = P2PStatus.INITIAL;
	
	/**
	 * Monitor that init waits on and rvsSessionConnected notifies.
	 */
	private Object connectLock = new Object();
	
	/**
	 * The thread inside init's connect phase, kept so deinitialize can interrupt and join it; init
	 * clears it when that phase ends.
	 */
	private volatile Thread mConnectThread;

	/**
	 * The two-argument constructor runs first, then these credentials replace the field defaults.
	 */
	public ViewerCamera(String contactId, StreamMode mode, String user, String pass) {
		this(contactId, mode);
		this.user = user;
		this.pass = pass;
	}

	/**
	 * Record playback: the mode is forced to RECORDSTREAM.
	 */
	public ViewerCamera(String contactId, long mRecordFileTime) {
		try{
			mCid = Long.valueOf(contactId);
		}catch(Throwable e){e.printStackTrace();}
		this.map = new HashMap<String, byte[]>();
		this.mRecordFileTime = mRecordFileTime;
		this.mStreamMode = StreamMode.RECORDSTREAM;
	}

	public ViewerCamera(String contactId, StreamMode mode) {
		try{
			mCid = Long.valueOf(contactId);
		}catch(Throwable e){e.printStackTrace();}
		this.map = new HashMap<String, byte[]>();
		this.mStreamMode = mode;
	}
	
	// step - 2. init
	@Override
	public boolean init(OnReceiveAudioData onReceiveAudio,
			OnReceiveVideoData onReceiveVideo) {

		// deinitialize is not synchronized, so it can interrupt the thread that holds this lock
		// here.
		synchronized(this){
			if(mStatus == P2PStatus.INITIAL){
				this.mConnectThread = Thread.currentThread();
				mStatus = P2PStatus.CONNECTING ;
				if(!super.init(onReceiveAudio, onReceiveVideo)){
					// Rolling back to INITIAL lets a later init retry the base setup.
					mStatus = P2PStatus.INITIAL;
					mConnectThread = null;
					return false;
				}
				mStatus = P2PStatus.CONNECTED;
			}
			
			
			// Also reached directly when an earlier failed init left status at CONNECTED, so a
			// retry skips the base setup.
			if(mStatus == P2PStatus.CONNECTED){
				if(viewerHelper != null)
					viewerHelper.addRvsSessionStateListener(mCid, this);
				
				this.mConnectThread = Thread.currentThread();
				mStatus = P2PStatus.STARTING;
				int retry = 0;
				// retry++ < 3 allows at most three attempts. Each attempt whose connectStreamer
				// returns true waits up to 20000 ms. A false return goes straight to the next
				// attempt without waiting.
				while(!mConnectedResult && retry++ < 3){
					
					if (Viewer.getViewer().connectStreamer(mCid, user, pass)) {
						P2PLogUtils.i(TAG, "start connectStreamer");
						synchronized(connectLock){
							// Rechecked under the lock so a notify sent before the wait begins is
							// not lost; the callback sets the flag before it takes the lock.
							if(!mConnectedResult){
								try {
									connectLock.wait(20000);
								} catch (InterruptedException e) {
									// The streamer is dropped and the interrupt flag restored.
									// Status returns to CONNECTED so the recursion in deinitialize
									// can finish the teardown.
									e.printStackTrace();
									Viewer.getViewer().disconnectStreamer(mCid);
									Thread.currentThread().interrupt();
									mStatus = P2PStatus.CONNECTED;
									this.mConnectThread = null;
									return false;
								}
							}
						}
						if(!mConnectedResult){
							P2PLogUtils.e(TAG, "connect timeout ... will restart");
							// Disconnecting first lets the next connectStreamer start from a fresh
							// session.
							Viewer.getViewer().disconnectStreamer(mCid);
						}
					}
					
				}
				if (!mConnectedResult) {
					P2PLogUtils.i(TAG, "connectStreamer fail");
					mStatus = P2PStatus.CONNECTED;
					this.mConnectThread = null;
					return false;
				}
				mStatus = P2PStatus.RUNNING;
				
				P2PLogUtils.i(TAG, "connectStreamer success");
			}
			
			
			mCommand = Viewer.getViewer().getCommand();
			// Routes incoming custom data to onReceiveCustomData, which fills the reply map.
			mCommand.setCustomDataRecvCallback(this);
			this.mConnectThread = null;
			
			// NOSTREAM sends no start command; the result is only whether status reached RUNNING.
			if(mStreamMode != StreamMode.NOSTREAM){
				if(!startIpcamStream()){
					return false;
				}
				if(mStatus != P2PStatus.RUNNING){
					return false;
				}
			}else{
				return mStatus == P2PStatus.RUNNING;
			}
			
			return true;
		}
	}
	
	/**
	 * Request ids for live-stream control. sendCmd sends each one as requestid plus 1000.
	 */
	public static final int IOTYPE_USER_IPCAM_START = 0x1ff, IOTYPE_USER_IPCAM_STOP = 0x2ff,
    IOTYPE_USER_IPCAM_AUDIOSTART = 0x300,
    IOTYPE_USER_IPCAM_AUDIOSTOP = 0x301, IOTYPE_USER_IPCAM_SPEAKERSTART = 0x350, IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x351,

    IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 0x31a ;

	/**
	 * Sub-commands placed inside the record play-control payload.
	 */
	public static final int AVIOCTRL_RECORD_PLAY_START = 0x10, AVIOCTRL_RECORD_PLAY_STOP = 0x01;
	
	private static final int VIDEO_CHANNEL_ID = 0;
	
	private int sendRecordStreamCmd(int command, int channelIndex,  int position, long time){
		byte[] buff = PlayRecordReq.parseContent(channelIndex, command, position, time);
        return sendCmd(IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, buff, buff.length);
	}
	
	private int sendRealStreamCmd(int request, int video_channle_id){
		byte[] buffer = StreamCmdReq.parseContent(video_channle_id);
        return sendCmd(request, buffer, buffer.length);
	}
	
	/**
	 * REALSTREAM sends video start, then audio start, and stops at the first failure. RECORDSTREAM
	 * sends one play start at position 0. Any other mode leaves res at -1, so the result is false.
	 */
	private boolean startIpcamStream() {
        int res = -1 ;
		if(mStreamMode == StreamMode.REALSTREAM){
			res = sendRealStreamCmd(IOTYPE_USER_IPCAM_START, VIDEO_CHANNEL_ID);
			boolean checkReult = checkResult(res, "IOTYPE_USER_IPCAM_START");
			if(!checkReult)return false;
			
			res = sendRealStreamCmd(IOTYPE_USER_IPCAM_AUDIOSTART, VIDEO_CHANNEL_ID);
			checkReult = checkResult(res, "IOTYPE_USER_IPCAM_AUDIOSTART");
			if(!checkReult)return false;
			
		}else if(mStreamMode == StreamMode.RECORDSTREAM){
			res = sendRecordStreamCmd(AVIOCTRL_RECORD_PLAY_START, VIDEO_CHANNEL_ID, 0, mRecordFileTime);
			boolean checkReult = checkResult(res, "AVIOCTRL_RECORD_PLAY_START");
			if(!checkReult)return false;
		}
        return res >= 0 ;
    }
	
	private boolean checkResult(int result,String data){
		if(result < 0){
			P2PLogUtils.e(TAG, data + " : failed");
			return false;
		}
		P2PLogUtils.i(TAG, data + " : success");
		return true;
	}
	
	/**
	 * REALSTREAM sends audio stop, speaker stop, then video stop. RECORDSTREAM sends play stop,
	 * and NOSTREAM sends the close-session message. The first failure ends the sequence.
	 */
	private boolean stopIpcamStream() {
		int res = -1;
		if(mStreamMode == StreamMode.REALSTREAM){
			res = sendRealStreamCmd(IOTYPE_USER_IPCAM_AUDIOSTOP, VIDEO_CHANNEL_ID);
			boolean checkReult = checkResult(res, "IOTYPE_USER_IPCAM_AUDIOSTOP");
			if(!checkReult)return false;
			
			res = sendRealStreamCmd(IOTYPE_USER_IPCAM_SPEAKERSTOP, VIDEO_CHANNEL_ID);
			checkReult = checkResult(res, "IOTYPE_USER_IPCAM_SPEAKERSTOP");
			if(!checkReult)return false;
			
			res = sendRealStreamCmd(IOTYPE_USER_IPCAM_STOP, VIDEO_CHANNEL_ID);
			checkReult = checkResult(res, "IOTYPE_USER_IPCAM_STOP");
			if(!checkReult)return false;
		}else if(mStreamMode == StreamMode.RECORDSTREAM){
			res = sendRecordStreamCmd(AVIOCTRL_RECORD_PLAY_STOP, VIDEO_CHANNEL_ID, 0, mRecordFileTime);
			boolean checkReult = checkResult(res, "AVIOCTRL_RECORD_PLAY_STOP");
			if(!checkReult)return false;	
		}else if(mStreamMode == StreamMode.NOSTREAM){
			res = sendRealStreamCmd(MSG_TYPE_CLOSE_SESSION, VIDEO_CHANNEL_ID);
			boolean checkReult = checkResult(res, "MSG_TYPE_CLOSE_SESSION");
			if(!checkReult)return false;	
		}
		
		return res >= 0 ;
	}

	/**
	 * Sends nothing and returns 0.
	 */
	@Override
	public int sendAudioData(byte[] audioData, int audioDataLen,
			byte[] speexData, int speedDataLen) {
		return 0;
	}

	
	@Override
	public int startStream(OnReceiveAudioData onReceiveAudio,
			OnReceiveVideoData onReceiveVideo, boolean isRecord) {
		return 0;
	}
	
	@Override
	public void stopStream() {
	}
	
	// step - 3. deinitialize

	@Override
	public boolean deinitialize() {

		// Each case moves status one step toward INITIAL and recurses. For example, from RUNNING
		// it stops the stream and disconnects, then sets CONNECTED, then INITIAL, then cleans up
		// and returns true.
		P2PLogUtils.i(TAG, mStatus.name());
		switch (mStatus) {
		case INITIAL:
			// A live connection flag in INITIAL means a session still exists, so it is handled as
			// RUNNING first.
			if(mConnectedResult){
				mStatus = P2PStatus.RUNNING;
				return this.deinitialize();
			}
			
			if(viewerHelper != null)
				viewerHelper.removeRvsSessionStateListener(mCid);
			if(map != null)
				map.clear();
			// onReceiveCustomData checks for null and drops replies once this is cleared.
			map = null;
			mCommand = null;
			return true;

		case CONNECTING:
		case STARTING:
			P2PLogUtils.i(TAG, mStatus.name());
			// Copied to a local because the connect thread sets the field to null.
			Thread connectThread = this.mConnectThread;
			if (connectThread != null) {
				// The interrupt wakes init from connectLock.wait. join then blocks until that
				// thread terminates, and the recursion handles whatever status it left.
				connectThread.interrupt();

				try {
					connectThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return false;
				}

			}
			return this.deinitialize();
		// CONNECTED holds no streamer session, so it only needs the INITIAL cleanup.
		case CONNECTED:
			mStatus = P2PStatus.INITIAL;
			return this.deinitialize();
		case RUNNING:
			if(mConnectedResult){
				this.stopIpcamStream();
				Viewer.getViewer().disconnectStreamer(mCid);
			}
			mConnectedResult = false;
			mStatus = P2PStatus.CONNECTED;
			return this.deinitialize();
		}
		mCommand = null ;
		return true;
	}

	@Override
	public void setOnConnectedErrorListener(OnConnectedError onConnectedError) {
		// ignore
	}

	private static final int MSG_TYPE_CLOSE_SESSION = 0x2000;
	
	private HashMap<String, byte[]> map ;
	
	/**
	 * A count below content.length trims the payload; with 8 bytes and count 4 only the first four
	 * are sent. A count above the length returns -1. requestid is cmd_id + 1000, so 0x1ff (511)
	 * goes out as 1511. Each byte is sent as 0..255 through & 0xff, so byte -1 becomes 255. The
	 * method returns 0 when sendCustomData reports success and -1 otherwise.
	 */
	@Override
	public int sendCmd(int cmd_id, byte[] content, int count) {
		if(!mConnectedResult){
			P2PLogUtils.e(TAG, "no connection exist,cannot send command");
			return -1 ;
		}
		P2PLogUtils.i(TAG, "send command :" + cmd_id + " content :" + Arrays.toString(content));
		if(count < content.length){
			byte[] temp = new byte[count];
			System.arraycopy(content, 0, temp, 0, count);
			content = temp ;
		}else if(count > content.length){
			return -1 ;
		}
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("msgname", "null");
			jo.put("requestid", cmd_id + 1000);
			JSONArray array = new JSONArray();
			for(byte b : content){
				array.put(b & 0xff);
			}
			jo.put("content", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		P2PLogUtils.i(TAG, "send :" + jo.toString());
		
		return mCommand.sendCustomData(mCid, jo.toString().getBytes()) ? 0 : -1;
	}

	/**
	 * Waits up to 20000 ms for a reply stored under the string form of cmd_id. The outer check
	 * skips the lock when the reply is already there. A reply is removed when read, so each one is
	 * consumed once.
	 */
	@Override
	public int receiveCmd(int cmd_id, byte[] content) {
		if(!mConnectedResult){
			P2PLogUtils.e(TAG, "no connection exist,cannot receive command");
			return -1 ;
		}
		
		if(!map.containsKey(cmd_id + "")){
			synchronized(map){
				if(!map.containsKey(cmd_id + "")){
					try {
						P2PLogUtils.i(TAG, "receiver is wait ... until timeout or receive a new command");
						map.wait(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return -1 ;
					}
				}
			}
		}
		
		byte[] buffer ;
		synchronized(map){
		if(map.containsKey(cmd_id + "")){
			buffer = map.get(cmd_id + "");
			map.remove(cmd_id + "");
		}else{
			P2PLogUtils.i(TAG, "receiver command fail ");
			return -1 ;
		}
		}
		// At most content.length bytes are copied, but the full reply length is returned. A return
		// value above content.length means the reply was cut short.
		System.arraycopy(buffer, 0, content, 0, buffer.length > content.length ? content.length : buffer.length);
		return buffer.length;
	}

	@Override
	public void rvsSessionConnected(long cid) {
		P2PLogUtils.i(TAG, "rvsSessionConnected : " + cid);
		if(cid != mCid){
			return ;
		}
		this.mConnectedResult = true;
		P2PLogUtils.i(TAG, "mConnectedResult :" + mConnectedResult);
		synchronized(connectLock){
			connectLock.notifyAll();
		}
	}

	/**
	 * This and the following session callbacks only log; they change neither mConnectedResult nor
	 * mStatus.
	 */
	@Override
	public void rvsSessionDisconnected(long cid) {
		P2PLogUtils.i(TAG, "rvsSessionDisconnected : " + cid);
		
	}

	@Override
	public void rvsSessionInvalid(long cid) {
		P2PLogUtils.i(TAG, "rvsSessionInvalid : " + cid);
	}

	@Override
	public void rvsSessionErr(long cid) {
		P2PLogUtils.i(TAG, "USRNAME_PWD_ERR");
	}

	@Override
	public void rvsSessionOnLine(long cid) {
		P2PLogUtils.i(TAG, "rvsSessionOnLine");
	}

	@Override
	public void rvsSessionOffLine(long cid) {
		P2PLogUtils.i(TAG, "rvsSessionOffLine");
	}

	/**
	 * Payloads shorter than 4 bytes are dropped. For example, leading bytes encoding 1511 give
	 * cmd_type 511, so the rest is stored under "511" for receiveCmd(0x1ff, ...). A newer reply
	 * with the same id replaces an unread one.
	 */
	@Override
	public void onReceiveCustomData(long cid, byte[] content) {
		if(cid != mCid ){
			return ;
		}
		
		P2PLogUtils.i(TAG, "receive a command , remotecid:" + cid + " content :" + Arrays.toString(content));
		
		if(content == null || content.length < 4){
			P2PLogUtils.e(TAG, "receive command too short, ignored");
			return ;
		}
		
		P2PLogUtils.i(TAG, "receive:" + (content.length - 4));
		
		// first 4 bytes hold the request id (little endian, offset by 1000)
		byte[] b = new byte[content.length - 4];
		int cmd_type = Packet.byteArrayToInt_Little(content, 0) - 1000;
		System.arraycopy(content, 4, b, 0, b.length);
		
		// Read once into a local because deinitialize may null the field at the same time.
		HashMap<String, byte[]> replies = map;
		if(replies == null){
			return ;
		}
		synchronized(replies){
		replies.put(cmd_type + "", b);
		replies.notifyAll();
		}
	}

	@Override
	public void onCustomCommandListener(long cid, int type, String data) {
		
	}
	
}

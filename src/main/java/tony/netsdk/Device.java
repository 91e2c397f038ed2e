/*
 * Wraps one device session in the native netapi library. creatDev creates and starts an instance,
 * and its handle, m_handleSession, is what the stream, talk, audio, playback and parameter calls
 * act on until destroyDev releases it; -1 means no session. The object registers itself as the
 * library callback and forwards each native callback to the static listener lists in Common, so
 * listeners see every device and must tell them apart by user or login id. hasMap and the talk
 * recorder are static, so they are shared by all Device objects.
 */
package tony.netsdk;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.Equalizer;
import android.text.TextUtils;

import com.solvodor.api.AudioPlayer;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import tony.decode.RecordAudioRunnable;

public class Device implements NetCallback {
	public static final int CAMERA_OFFLINE = 0,CAMERA_ONLINE=1,CAMERA_ERROR=2;
	public static final int STREAM_MAIN_TYPE = 0;//主码流
	public static final int STREAM_SUB_TYPE = 1;//次码流
	public static final int AUDIO_PLAY_RATE =8000   ;//定义播放麦克风声音的采样率
	public static final int AUDIO_SAMPLE_RATE = 8000;//定义采集麦克风的采样率
	public static final int AUDIO_PCM_SIZE = 320;
	private static final boolean m_bInitAudio = false;
	private final AudioTrack m_AudioTrack = null;
	private final AudioRecord m_AudioRecord = null;
	private final byte[] videoHead = new byte[40];
	private final byte[] video = new byte[530000];
	private final boolean test = true;
	private AudioPlayer audioPlayer;
	private FileOutputStream audioStream;
	private String dir;
	private File audioFile;

	private static RecordAudioRunnable recordAudioRunnable;
	private long m_handleSession = -1;//创建Instance返回的句柄,用于控制设备
	/**
	 * Static, so setHasMap on one Device changes the value seen by all, and constructing a Device
	 * with a uid resets it to false for everyone.
	 */
	private static boolean hasMap = false;
	private long mFunctionMark;
	private String mNickName;
	int m_status = Device.CAMERA_OFFLINE;
	private Equalizer mEqualizer;
	public Device() {

	}
	
	private String mDevUID = ""; // 设备的UID
	private String mPassword = "";
	public Device(String uid) {
		
		mDevUID = uid;
		hasMap = false;
	}
	public void setHasMap(boolean b) {
		hasMap = b;
	}
    public boolean getHasMap() {
		return hasMap;
	}

    public void setFunctionMark(long mark){
		mFunctionMark = mark;
    }

	public long getFunctionMark(){
		return mFunctionMark;
	}
	public void setNickName(String name){
		mNickName = name;
	}

	public String getNickName(){
		return mNickName;
	}
	public void setData(String uid) {
		
		mDevUID = uid;
	}
    
	public String getDeviceUid() {// 数据库的联合主键
		
		return mDevUID;
	}

	/**
	 * Splits value into four bytes, lowest first; for 0x01020304 the result is {0x04, 0x03, 0x02,
	 * 0x01}.
	 */
	public static final byte[] intToByteArray_Little(int value) {
		return new byte[] {
				(byte) value, (byte) (value >>> 8), 
				(byte) (value >>> 16), (byte) (value >>> 24) 
		};
	}

	/**
	 * Starts a LAN search with this object as the search callback; when the search call returns -1
	 * the search is torn down at once, otherwise it is torn down in CallBack_SearchDevice when a
	 * result arrives.
	 */
	public int searchDevice() {
		netapi.SearchDeviceInit();
		netapi.SetSearchCallBack(this);
		int ret = netapi.SearchDevice();
		if (ret == -1) {
			netapi.SearchDeviceUninit();
		}
		
		return ret;
	}

	public void CallBack_YuvData(byte[] data, int width, int height) {
		
	}

	/**
	 * The parsed struct only feeds the log; listeners get the raw bytes, and the search is
	 * uninitialised after each result has been dispatched.
	 */
	public void CallBack_SearchDevice(byte[] data, int size) {
	    LogUtil.e("result: " + size + ", data.length: " + data.length);
	    
    	NetStruct.sdk_search_info_t info = new NetStruct.sdk_search_info_t(data);
    	
    	LogUtil.e("zg uid: " + new String(info.uid) + ", sub_id: " + new String(info.sub_uid) + ", device_type: " + info.device_type);

		synchronized (Common.m_listener) {
			try {
				for (int i = 0; i < Common.m_listener.size(); i++) 
				{
					Common.m_listener.get(i).SearchDevice(data, size);
				}				
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		netapi.SearchDeviceUninit();
	}

	@Override
	public void callBackAudioData(long userData, byte[] data, int size) {
		synchronized (Common.m_listener) {
			try {
				for (int i = 0; i < Common.m_listener.size(); i++) 
				{
					Common.m_listener.get(i).AudioDataCB(userData, data, size);
				}				
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	}

	public int getCameraStatus() {
		return m_status;
	}
	public void setCameraStatus(int status) {
		m_status = status;
	}
	
	/**
	 * Ignores null and listeners already present (contains compares with equals); the lock is on
	 * this Device, not on the shared list.
	 */
	public void regAVListener(IAVListener listener) {

		synchronized (this) {
			synchronized (this) {
					try {
						if (listener != null && !Common.m_listener.contains(listener)) {
						LogUtil.e("regAvListener add listener" + listener);
							Common.m_listener.add(listener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	/**
	 * Removes only the first entry that is the same object (==), so an equal but distinct listener
	 * stays in place; an unregistered listener changes nothing.
	 */
	public synchronized void unregAVListener(IAVListener listener) {

		try {
			LogUtil.e("1111 unregAVListener remove = " + listener + ", Common.m_listener.size:" + Common.m_listener.size());
			if (listener != null && !Common.m_listener.isEmpty()) {
				for (int i = 0; i < Common.m_listener.size(); i++) {
					if (Common.m_listener.get(i) == listener) {
						Common.m_listener.remove(i);
					LogUtil.e("unregAVListener remove = " + listener + ", Common.m_listener.size:" + Common.m_listener.size());
						break;
					}
				}
			}
			LogUtil.e("22222 unregAVListener remove = " + listener + ", Common.m_listener.size:" + Common.m_listener.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将设备事件转发给所有已注册的监听器
	public synchronized void CallBack_Event(long userId, long msgType) {
		if (Common.m_listener == null || Common.m_listener.size() == 0) {
			return;
		}
		// An exception from any listener ends the loop, so later listeners miss this event; only
		// its cause and message are logged.
		try {
			for (int i = 0; i < Common.m_listener.size(); i++) {
				IAVListener avListener = Common.m_listener.get(i);
				LogUtil.e("CallBack_Event start curListener = " + (avListener == null) + ", curListener: " + avListener);
				avListener.CallBack_Event(userId, msgType);
				LogUtil.e("CallBack_Event end curListener = " + (avListener == null) + ", curListener: " + avListener);
			}
		} catch (Exception e) {
			LogUtil.e("e = " + e.getCause() + "," + e.getMessage());
		}
	}

	public boolean isCreate() {
		return m_handleSession >= 0;
	}
	
	public long getCameraHandle() {
		return m_handleSession;
	}
	
	/**
	 * Returns -5000 without touching the library when no uid is set. A live session is destroyed
	 * first, so a repeated call replaces the old instance. A failed create (-1) triggers one
	 * library re-initialisation and a single retry. A negative Start result destroys the instance
	 * and is returned; on success the password is kept for reConnect and 0 is returned.
	 */
	public long creatDev(String pwd) {
        LogUtil.e("currentMills createDev= "+ System.currentTimeMillis()+ m_handleSession+",uid = "+mDevUID);
		if (TextUtils.isEmpty(mDevUID)) {
			return -5000;
		}
		if( m_handleSession >=0){
			LogUtil.e("m_handlession = "+m_handleSession);
			netapi.DestroyInstance(m_handleSession);
			m_handleSession = -1;
		}
		m_handleSession = netapi.CreateInstance("admin", pwd, null, 0, mDevUID,1);
		if( m_handleSession == -1 ){
			LogUtil.e("UnInitLib and InitLib!!!! unknow");
			netapi.UnInitLib();
			int ret = netapi.InitLib("EEGDFHBAKJINGIJEFOHLFGEBGJNOHNNDHDFNBCDNAHJFLJKNDMAIDOPOGDKNILLABINOKIDKPGNJBKCKIC");
			if( ret == 0 ){
				m_handleSession = netapi.CreateInstance("admin", pwd, null, 0, mDevUID,1);
			}
		}
		LogUtil.e("createInstance m_handleSession = "+m_handleSession);
		
		int result = netapi.Start(m_handleSession);
		if (result < 0) {
			netapi.DestroyInstance(m_handleSession );
			m_handleSession = -1;
			LogUtil.e(this, "destroyInstance");
			return result;
		}
		netapi.SetCallBack(this);
		LogUtil.e( "setCallback");

        mPassword = pwd;
		return 0;
	}

	/**
	 * Marks the camera offline even when there is no session, then destroys the instance only if
	 * the handle is live.
	 */
	public void destroyDev() {
		LogUtil.e("destroyDev");
		m_status = Device.CAMERA_OFFLINE;
		if (m_handleSession >= 0) {
			LogUtil.e("111 mHandlerSession = " + m_handleSession);
			netapi.DestroyInstance(m_handleSession);
			m_handleSession = -1;
			LogUtil.e("222 mHandlerSession = " + m_handleSession);
		}
	}
	/**
	 * Type 0 (main) calls StartStream with (1, 0) and type 1 (sub) with (0, 1); any other type
	 * returns -1 without a native call.
	 */
	public int startVideo(int type)
	{	
		if( type != STREAM_MAIN_TYPE && type != STREAM_SUB_TYPE ){
			return -1;
		}			
		LogUtil.e("startVideo test m_handleSession = "+m_handleSession);
		int ret = 0;
		if (type == STREAM_MAIN_TYPE) { //主码流
			ret = netapi.StartStream(m_handleSession, 1, 0);
		} else {//次码流
			ret = netapi.StartStream(m_handleSession, 0, 1);

		}
		return ret;
	}
	
	public int stopVideo() 
	{
		return netapi.StopStream(m_handleSession);	
	}
	
	public void setRecord(boolean Record) {
		
	}
	
	public boolean getRecord() {
		return false;
	}
	
	/**
	 * Forwards only the id and frame to each AV listener; CameraIndex and Size are not passed on.
	 * Locking this Device serialises callbacks per device only, and a throwing listener stops
	 * delivery to the rest.
	 */
	public synchronized void CallBack_VideoData(long UserID, byte[] videoData, int CameraIndex, int Size) {
		try {
			for (int i = 0; i < Common.m_listener.size(); i++) 
			{
				Common.m_listener.get(i).VideoDataCB(UserID, videoData);
			}				
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	public synchronized void CallBack_PlaybackData(long UserID, byte[] videoData, int CameraIndex, int size) {
		try {
			for (int i = 0; i < Common.m_listener.size(); i++)
			{
				Common.m_listener.get(i).PlaybackDataCB(UserID, videoData, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void CallBack_DownloadFileData(long UserID, byte[] data, int size) {
		LogUtil.e("data: " + data.length);
		try {
			for (int i = 0; i < Common.m_listener.size(); i++)
			{
				Common.m_listener.get(i).DwonloadFileDataCB(UserID, data, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
////////////////////////Param_Callback//////////////////
	public synchronized void regParamListener(ParamListener listener) {
		// Same rules as regAVListener: null and duplicates are skipped, and new listeners go to
		// the end, so callbacks reach them in registration order.
		if (listener != null && !Common.m_paramlistener.contains(listener)) {
			Common.m_paramlistener.addLast(listener);

		}
	}
	
	public synchronized void unregParamListener(ParamListener listener) {
		if (listener != null && !Common.m_paramlistener.isEmpty()) {
			for (int i = 0; i < Common.m_paramlistener.size(); i++) {
				if (Common.m_paramlistener.get(i) == listener) {
					Common.m_paramlistener.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Relays every get-parameter reply unchanged to each parameter listener.
	 */
	synchronized public void CallBack_GetParam(long userId, int msgType,
			int paramID, byte[] data, int len, int result) {

		try {
			for (int i = 0; i < Common.m_paramlistener.size(); i++) {

				Common.m_paramlistener.get(i).getParamCB(userId, msgType,
						paramID, data, len, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void CallBack_SetParam(long userId, int msgType,
			int paramID, int result) {
		LogUtil.e("CallBack_SetParam <><><><>!!!!!Msgtype:"+(msgType));
		System.out.println("CallBack_SetParam <><><><>!!!!!result:"+(result));

		try {
			for (int i = 0; i < Common.m_paramlistener.size(); i++) {

				Common.m_paramlistener.get(i).setParamCB(userId, msgType,
						paramID, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only the message types listed in the switch, printing success when result is 0 and
	 * failure otherwise; every other type returns silently. Unlike the four-argument overload,
	 * nothing reaches the listeners.
	 */
	public void CallBack_SetParam(int msgType, byte[] data, int size, int result) {

		LogUtil.d("CallBack_SetParam <><><><>!!!!!Msgtype:"+(msgType));
		LogUtil.d("CallBack_SetParam <><><><>!!!!!size:"+(size));

		switch(msgType)
		{
			case NetStruct.SDK_PARAM_USER_MODIFY:
				break;
			case 4097:
			case 4098:
			case 4099:
			case 4100:
			case 4101:
			case 4102:
				break;

			case 4110:
			case 4111:
			case 4112:
				break;
			default:
				return;
		}
		if(result ==0)
		{
			System.out.println("修改密码成功！！！");
		}else{
			System.out.println("修改密码失败！！！");
		}
		

	}

	/**
	 * recordAudioRunnable is static. Each call stops and replaces it, and stopTalk on any Device
	 * stops the current one.
	 */
	public void startTalk() {
		// The StartTalk return value is only logged; the recorder is started whatever it is.
		int ret = netapi.StartTalk(m_handleSession);
		if (audioPlayer != null&& !audioPlayer.isAudioRecord()) {
			audioPlayer.resumeAudioRecord();
			LogUtil.e("isAudioRecord resumeAudioRecord");
		}
		LogUtil.e("add ThreadPool execute");
		// The field is static, so the previous capture, whether started by this or another Device,
		// is stopped before the new one replaces it.
		if (recordAudioRunnable != null) {
			recordAudioRunnable.stopPlay();
		}
		recordAudioRunnable = new RecordAudioRunnable();
		recordAudioRunnable.setDevicehandle(m_handleSession);
		recordAudioRunnable.setSoundSize(1.0f);
		recordAudioRunnable.start();
		LogUtil.e("netapi.StartTalk ret: " + ret);
	}

	/**
	 * Same sequence as startTalk(), with the recorder's sound size taken from the argument instead
	 * of 1.0.
	 */
	public void startTalk(float soundSize) {
		int ret = netapi.StartTalk(m_handleSession);
		if (audioPlayer != null&& !audioPlayer.isAudioRecord()) {
			audioPlayer.resumeAudioRecord();
			LogUtil.e("isAudioRecord resumeAudioRecord");
		}
		LogUtil.e("add ThreadPool execute");
		if (recordAudioRunnable != null) {
			recordAudioRunnable.stopPlay();
		}
		recordAudioRunnable = new RecordAudioRunnable();
		recordAudioRunnable.setDevicehandle(m_handleSession);
		recordAudioRunnable.setSoundSize(soundSize);
		recordAudioRunnable.start();
		LogUtil.e("netapi.StartTalk ret: " + ret);
	}

	/**
	 * Pauses local recording, stops and clears the shared recorder, which may have been started by
	 * another Device, then stops the native talk; the StopTalk result is only logged.
	 */
	public void stopTalk() {
		if (audioPlayer != null && audioPlayer.isAudioRecord()) {
			audioPlayer.pauseAudioRecord();
		}
		if (recordAudioRunnable!=null){
			recordAudioRunnable.stopPlay();
			recordAudioRunnable = null;
		}
		LogUtil.e("netapi.StopTalk ret: "+netapi.StopTalk(m_handleSession));
	}

	/**
	 * Passes recordId rather than the session handle to the library; the handle appears only in
	 * the log line.
	 */
	public  int SearchRecordFile(long recordId, int recordTime, int startTime, int endTime, int recordType, int accType, int startTimeHour, int startTimeMinute, int startTimeSecond, int sartTimeYear, int startTimeMonth, int startTimeDay, int hasCallViewCount) {
		System.out.println("SearchRecordFile!!!!!!!!!!! " + m_handleSession);
		return netapi.SearchRecordFile(recordId,recordTime, startTime, endTime, recordType, accType,startTimeHour,startTimeMinute,startTimeSecond,sartTimeYear,startTimeMonth,startTimeDay,hasCallViewCount);
	}

	public int StopDownloadFile(long recordId){
		return netapi.StopDownloadFile(recordId);
	}


	/**
	 * Routes downloaded data to the parameter listeners, locking the shared list itself rather
	 * than this Device.
	 */
	public void callBackDownloadData(long userId, byte[] data, int size) {
		LogUtil.d("UserId:"+userId+", size:"+size);
		synchronized (Common.m_paramlistener) {
			try {
				for (int i = 0; i < Common.m_paramlistener.size(); i++) {

					Common.m_paramlistener.get(i).downloadDataCB(userId, data, size);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks a session id from 0 to 999: nextInt()%1000 lies in -999..999 and a negative is
	 * negated, so -123456 gives -456 and then 456. The id is serialised into the start request and
	 * sent through GetParam, whose result is dropped; the id is returned so the caller can match
	 * later playback data.
	 */
	public int startPlayback(){
		Random generator = new Random(System.currentTimeMillis());
		int session = generator.nextInt()%1000;
		if(session < 0)
		{
			session = -session;
		}
		NetStruct.sdk_fss_start_play_request_t request = new NetStruct.sdk_fss_start_play_request_t();
		request.session_id = session;
		byte[] requestData = new byte[NetStruct.sdk_fss_start_play_request_t.structSize()];
		request.copt_data_to_array(requestData);
		netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_START, 0, requestData, NetStruct.sdk_fss_start_play_request_t.structSize());
		return session;
	}

	/**
	 * Stop, pause, resume and the speed query send their command through GetParam with no payload
	 * and return the library's result directly.
	 */
	public int stopPlayback(){
		return netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_STOP, 0, null, 0);
	}

	public int pausePlayback(){
		return netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_PAUSE, 0, null, 0);
	}

	public int resumePlayback(){
		return netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_RESUME, 0, null, 0);

	}
	public int getPlaySpeed() {
		return netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_SPEED_GET, 0, null, 0);
	}
	/**
	 * Serialises the speed into the struct's byte layout before sending it with the set-speed
	 * command.
	 */
	public int setPlaySpeed(int speed) {
		NetStruct.sdk_fss_speed_t request = new NetStruct.sdk_fss_speed_t();
		request.speed = speed;
		byte[] data = new byte[NetStruct.sdk_fss_speed_t.structSize()];
		request.copt_data_to_array(data);
		return netapi.GetParam(getCameraHandle(), NetStruct.SDK_CMD_FSS_PLAY_SPEED_SET, 0, data, NetStruct.sdk_fss_speed_t.structSize());

	}

	private static boolean bFirst = false;
	/**
	 * Turns the player's sound on if a player exists and is muted, sets the shared bFirst flag,
	 * then starts native audio with 0 as the second argument.
	 */
	public int startAudio(){
		if (audioPlayer != null && !audioPlayer.isSoundOn()) {
			audioPlayer.soundOn();
		}
		bFirst = true;
		return netapi.StartAudio(m_handleSession, 0);
	}

	/**
	 * Stops the native audio first, then stops, releases and drops the player, so a later
	 * startAudio finds no player to switch on.
	 */
	public int stopAudio(){
		int ret = netapi.StopAudio(m_handleSession);
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
		return ret;
	}

	/**
	 * Rebuilds the session with the password saved by the last successful creatDev; before any
	 * success that is the initial value of mPassword.
	 */
	public void reConnect() {
		destroyDev();
		creatDev(mPassword);
	}
}

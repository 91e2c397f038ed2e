package com.taltavik.rvs.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.internal.AvsLog;
import com.taltavik.rvs.jni.NativeAuth;
import com.taltavik.rvs.jni.NativeBase;
import com.taltavik.rvs.jni.NativeDeviceInfo;
import com.taltavik.rvs.viewer.bean.DemoCameraInfo;
import com.taltavik.rvs.viewer.callback.CustomCommandListener;
import com.taltavik.rvs.viewer.callback.DemoCameraListCallback;
import com.taltavik.rvs.viewer.callback.LanSearchCallback;
import com.taltavik.rvs.viewer.callback.StreamerLocationListener;
import com.taltavik.rvs.viewer.callback.StreamerStateListener;
import com.taltavik.rvs.viewer.callback.ViewerCallback;
import com.taltavik.rvs.viewer.constant.AuthorProgress;
import com.taltavik.rvs.viewer.constant.LoginError;
import com.taltavik.rvs.viewer.constant.LoginState;
import com.taltavik.rvs.viewer.constant.RvsPerrConnType;
import com.taltavik.rvs.viewer.constant.RvsSessionState;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;
import com.taltavik.rvs.viewer.util.AppUtil;
import com.taltavik.rvs.viewer.util.NetUtil;
import com.taltavik.rvs.viewer.util.SymbolPersistTool;

/**
 * <p>
 * RVS Viewer SDK entrance class
 * <p>
 * Holds the Command, Media and StreamerInfoMgr instances and handles login,
 * streamer connection and native message callbacks.
 * <H2>Class call method And procedure</H2>
 * <H3>1: {@link #init(Context, String, String, String)}</H3>
 * <H3>2: {@link #setLoginInfo(String, String, String, String)}</H3>
 * <H3>3: {@link #login()}</H3>
 * <H3>4: {@link #connectStreamer(long, String, String)}</H3>
 * <H3>5: {@link #logout()}</H3>
 * <H3>6: {@link #destroy()}</H3>
 */

public final class Viewer implements CbpSysCb {
	private static final String TAG = "Viewer";
	private static final String VERSION = "4.1.03";

	private static Viewer instance = null;
	private boolean wrongPackage = false;
	private Context appContext;
	private String appVersion;
	private boolean isInit = false;
	private boolean registRecerver;
	private boolean isDual;

	private DemoCameraListCallback demoCameraListCallback;
	private StreamerLocationListener streamerLocationListener;
	private StreamerStateListener streamerStateListener;
	private ViewerCallback viewerCallback;

	private NativeBase nativeBase;
	private NativeAuth nativeAuth;
	private NativeDeviceInfo nativeDevice;

	private StreamerInfoMgr streamerInfoMgr;
	private Command command;
	private Media media;

	/**
	 * Internal id 2 carries the reply to the location request that getStreamerLocation sends as id
	 * 1. That call must set streamerLocationListener before the reply arrives.
	 */
	private CustomCommandListener internalCommandLister = new CustomCommandListener() {

		@Override
		public void onCustomCommandListener(long remoteCID, int internalID,
				String internalData) {
			// 2: streamer location reply
			if (2 == internalID) {
				InternalCommand.StreamerLocationCommand.StreamerLocation streamerLocation = InternalCommand.StreamerLocationCommand.Get
						.getLocation(internalData);
				streamerLocationListener.onGetStreamerLocation(
						streamerLocation.latitude, streamerLocation.longitude);
			}
		}
	};

	/**
	 * On every connectivity change, the current local IP is re-read and passed to the native
	 * layer.
	 */
	private BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AvsLog.i(Viewer.class,
					"connectionChangeReceiver : onReceive()",
					"network changed...");
			setLocalIp(context);
		}
	};

	/** Only constructor method, creates the native and helper instances */
	private Viewer() {
		nativeBase = new NativeBase();
		nativeAuth = new NativeAuth();
		nativeDevice = NativeDeviceInfo.getInstance();
		command = new Command();
		media = new Media();
		streamerInfoMgr = new StreamerInfoMgr();

		// The internal command listener is attached at construction, so location replies are
		// routed before init().
		command.setInternalCommandListener(internalCommandLister);
	}

	/**
	 * get Viewer instance.
	 * 
	 * @return Viewer instance
	 */
	public static Viewer getViewer() {
		// Lazily created and not synchronized, so the first call should come from a single thread.
		if (null == instance) {
			instance = new Viewer();
		}
		return instance;
	}

	/**
	 * get command instance.
	 * 
	 * @return Command instance
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * get media instance.
	 * 
	 * @return Media instance;
	 */
	public Media getMedia() {
		return media;
	}

	/**
	 * get streamerInfoMgr instance.
	 * 
	 * @return StreamerInfoMgr instance;
	 */
	public StreamerInfoMgr getStreamerInfoMgr() {
		return streamerInfoMgr;
	}

	/**
	 * Initial system data
	 * 
	 * @param context
	 *            The application context of current application.
	 * @param appKey
	 *            your AppKey
	 * @param secret
	 *            AppKey corresponded secret
	 * @param path
	 *            path passed to SymbolPersistTool
	 * @return true: successfully finish initial session, If failed, re-initial
	 *         sdk again
	 */
	public boolean init(Context context, String appKey, String secret,
			String path) {
		return this.init(context, null, appKey, secret, path);
	}

	/**
	 * Initial system data with the viewer program version.
	 * 
	 * @param context
	 *            current program mContext
	 * @param version
	 *            your own viewer program version, reported after login
	 * @param appKey
	 *            your AppKey
	 * @param secret
	 *            AppKey corresponded secret
	 * @param path
	 *            path passed to SymbolPersistTool
	 * @return true: successfully finish initial process, If failed, re-initial
	 *         sdk again
	 */

	public boolean init(Context context, String version, String appKey,
			String secret, String path) {
		appContext = context;
		appVersion = version;

		// Must run before setLoginInfo, which reads the persisted symbol through
		// SymbolPersistTool.
		SymbolPersistTool.init(context, path);

		AvsLog.i(Viewer.class,
				"init()", "sdk sysInit, SDK version = " + VERSION);
		// Any non-zero result is a failure. In that case the network receiver is not registered
		// and init() may be called again.
		if (nativeBase.sysInit(context, appKey, secret) != 0) {
			return false;
		}
		// The flag stops repeated init() calls from registering the receiver twice. destroy()
		// clears it. Registering on the application context ties the registration to the
		// application rather than to the passed context.
		if (!registRecerver) {
			appContext
					.getApplicationContext()
					.registerReceiver(
							connectionChangeReceiver,
							new IntentFilter(
									"android.net.conn.CONNECTIVITY_CHANGE"));
			registRecerver = true;
		}
		AvsLog.i(Viewer.class, "init()", "sdk init success");
		return true;
	}

	/**
	 * Unregisters the network receiver and releases command, media and native
	 * resources.
	 */
	public void destroy() {
		if (registRecerver) {
			try {
				// Android's unregisterReceiver throws if the receiver is not registered. The
				// failure is only logged, and the flag is cleared either way.
				appContext.getApplicationContext().unregisterReceiver(
						connectionChangeReceiver);
			} catch (Exception e) {
				AvsLog.e(Viewer.class,
						"destroy()", "unregisterReceiver fail");
			}
			registRecerver = false;
		}

		// Teardown follows setLoginInfo: helpers first, then the three callback pids, then the
		// message loop, and the native system last. media.destroy gets the same isDual flag that
		// media.init received.
		command.destroy();
		media.destroy(isDual);
		nativeAuth.destroy();

		CbpSys.unregisterCallBack(0, this);
		CbpSys.unregisterCallBack(15, this);
		CbpSys.unregisterCallBack(32, this);

		CbpSys.destroyMsgLoop();
		nativeBase.sysDestroy();
		// Clearing isInit lets a later setLoginInfo run again.
		isInit = false;
	}

	/**
	 * call this method to build related local object information.<br>
	 * init() is excuted before this method.
	 * 
	 * @param username
	 *            the avs user's name
	 * @param password
	 *            the avs user's password.
	 * @param upush
	 *            push installation id
	 * @param appId
	 *            push application id.
	 */
	public void setLoginInfo(String username, String password, String upush,
			String appId) {
		setLoginInfo(username, password, upush, appId, false);
	}

	/**
	 * call this method to build related local object information.<br>
	 * init() is excuted before this method.
	 * 
	 * @param username
	 *            the avs user's name
	 * @param password
	 *            the avs user's password.
	 * @param upush
	 *            push installation id
	 * @param appId
	 *            push application id.
	 * @param isTwoWayVideo
	 */

	public void setLoginInfo(String username, String password, String upush,
			String appId, boolean isTwoWayVideo) {
		// setLoginInfo runs once per init/destroy cycle. Later calls, even with different
		// credentials, are ignored until destroy().
		if (isInit) {
			return;
		}
		isDual = isTwoWayVideo;
		// This is the symbol saved from login message 2 in handleLoginMsg, passed back to the
		// native auth here.
		String symbol = SymbolPersistTool.getAvsSymbol();
		// 999 marks a wrong package; reported on login()
		if (999 == nativeAuth
				.setAuthInfo(username == null ? "" : username, password,
						upush == null ? "" : upush, appId == null ? ""
								: appId, symbol)) {
			wrongPackage = true;
		}

		// The message loop is started before the helpers init and before the callbacks are
		// registered for pids 0, 15 and 32, which destroy() unregisters.
		CbpSys.initMsgLoop();
		nativeAuth.init();
		command.init();
		media.init(isTwoWayVideo);
		streamerInfoMgr.init();

		CbpSys.registerCallBack(0, this);
		CbpSys.registerCallBack(15, this);
		CbpSys.registerCallBack(32, this);

		// This can already report LOCAL_IP_ERR through viewerCallback if one is set.
		setLocalIp(appContext);

		// set os_version, language
		nativeDevice.setLanguage(AppUtil.getDefaultRvsLanguage());
		nativeDevice.setOsVersion("Android-" + android.os.Build.VERSION.RELEASE);
		isInit = true;
	}
	/**
	 * Get Rvs SDK current Version
	 * 
	 * @return SDK current version
	 */
	public String getRvsVersion() {
		// The native version is appended directly to VERSION, with no separator.
		return VERSION + nativeBase.getSDKVersion();
	}

	public long getCID() {
		// Returns 0 when the native cid is null or contains non-digit characters.
		if (nativeDevice.getCid() != null && TextUtils.isDigitsOnly(nativeDevice.getCid())) {
			return Long.valueOf(nativeDevice.getCid());
		}
		return 0;
	}

	/**
	 * set ViewerCallback
	 * @param callback
	 */
	public void setCallBack(ViewerCallback callback) {
		this.viewerCallback = callback;
	}

	public void setPushToken(String token) {
		nativeDevice.setPushToken(token);
	}

	public void setStreamerStateListener(StreamerStateListener listener) {
		this.streamerStateListener = listener;
	}

	public void login() {
		// The wrong-package result is reported through the callback, but nativeAuth.start() still
		// runs afterwards.
		if(wrongPackage){
			if(viewerCallback != null){
				viewerCallback.onLoginResult(LoginState.valueOfInt(3), 0, LoginError.valueOfInt(999));
			}
		}
		nativeAuth.start();
	}

	public void logout() {
		nativeAuth.stop();
	}

	/**
	 * connect a streamer to Viewer
	 * 
	 * @param cid Streamer Cid
	 * @param name streamer user name
	 * @param pwd streamer user password
	 * @return true: success connected false: not connected
	 * */
	public boolean connectStreamer(long cid, String name, String pwd) {
		int ret = nativeAuth.setAvsCid(cid, name, pwd);
		// A native result of 0 means success, and any other value means failure.
		return 0 == ret;
	}

	/**
	 * disconnect a streamer from Viewer
	 * @param cid Streamer Cid
	 * @return true: success disconnected false: disconneced error
	 */
	public boolean disconnectStreamer(long cid) {
		int ret = nativeAuth.delAvsCid(cid);
		return 0 == ret;
	}

	/**
	 * Search in same Lan segment for streamer. To stop searching, call
	 * {@link #stopLanSearchStreamer()}.
	 * 
	 * @param callback
	 *            callback interface {@link LanSearchCallback}
	 */
	public void lanSearchStreamer(LanSearchCallback callback) {
		nativeAuth.setLanSearchResultCallback(callback);
		nativeAuth.startLansearch();
	}

	/***
	 * stopLanSearchStreamer</br> stop LAN streamer SEARCH
	 */
	public void stopLanSearchStreamer() {
		nativeAuth.stopLansearch();
	}

	/***
	 * checkSameLanNetwork function
	 * </p>
	 * 
	 * @param cid
	 *            streamer cid
	 * @return true: streamer is in the same Lan network.
	 *         </p> false: otherwise.
	 */

	public boolean checkSameLanNetwork(long cid) {
		return nativeAuth.checkSameLanNetWork(cid);
	}

	/**
	 * get streamer map location.
	 * 
	 * @param cid
	 *            stream cid
	 * @param listener
	 *            interface {@link StreamerLocationListener}
	 * @return true: request sent.</br> false:
	 *         send data process fails.Please try again later
	 * */
	public boolean getStreamerLocation(long cid, StreamerLocationListener listener) {
		// The listener is stored before sending so the id 2 reply can reach it. A later call
		// replaces it for any reply still pending.
		this.streamerLocationListener = listener;
		String request = "GET_STREAMER_LOCATION";
		// Internal command id 1. The reply comes back as internal id 2 to internalCommandLister.
		return command.sendInternalCommand(cid, 1, 0, request.getBytes(), null);
	}

	/**
	 * activate streamer to use cloud function
	 * 
	 * @param cid
	 *            streamer cid
	 * @return true: success activate. false: can't activate.
	 */
	public boolean activateCloudService(long cid) {
		return 0 == nativeAuth.setCloudBegin(cid);
	}

	/**
	 * set the listener that receives the demo camera list
	 * 
	 * @param listener  camera list listener
	 */

	public void setDemoCameraListListener(DemoCameraListCallback listener) {
		demoCameraListCallback = listener;
	}

	/**
	 * get rvs per connect type </br>
	 * available in com.taltavik.rvs.viewer.constant.RvsPerrConnType
	 * </p>
	 * 
	 * @return
	 *         com.taltavik.rvs.viewer.constant.RvsPerrConnType
	 * */
	public RvsPerrConnType getRvsPerrConnType(long remoteCID) {
		return RvsPerrConnType.valueOfInt(nativeAuth.getPerrConnType(remoteCID));
	}

	/***
	 * enable log print
	 * </p>
	 * will open native Rvs log output. Add class log output in same time.
	 * </p>
	 * 
	 * @param isEnable
	 *            true or false.
	 * */
	public void setDebugEnable(boolean isEnable) {
		nativeBase.enableDebug(isEnable);
		AvsLog.enableLog(isEnable);
	}

	public void closeLog(){
		nativeBase.closeLog();
	}

	@Override
	public int onRecvMsg(CbpMessage msg) {
		// source pid: 0 base, 15 login, 32 cbrr
		switch (msg.getSrcPid()) {
			case 0:
				handleBaseMsg(msg);
				break;
			case 15:
				handleLoginMsg(msg);
				break;
			case 32:
				handleCbrrMsg(msg);
				break;
			default:
				break;
		}
		// Always returns 0, whichever pid or message arrived.
		return 0;
	}

	private void handleBaseMsg(CbpMessage msg) {
		switch (msg.getMsgID()) {
			case 6:
				if(viewerCallback != null){
					// String slot 6 holds the new CID. Long.valueOf throws if it is not numeric.
					viewerCallback.onUpdateCID(Long.valueOf(msg.getStr(6)));
				}
				break;
			default:
				break;
		}
	}

	private void handleLoginMsg(CbpMessage msg) {
		switch (msg.getMsgID()) {
			case 0:
				// loginCallback
				if (viewerCallback != null) {
					LoginState loginState = LoginState.valueOfInt(msg.getUI(0, 0));
					if (loginState == LoginState.CONNECTED) {
						// The app version passed to init() is reported only once the login state
						// is CONNECTED.
						if(appVersion != null) {
							nativeDevice.setVersion(appVersion);
						}
					}

					int progress = msg.getUI(1, 0);
					int error = msg.getUI(2, 0);

					viewerCallback.onLoginResult(loginState, progress,
							LoginError.valueOfInt(error));
					AvsLog.i(Viewer.class,
							"handleLoginMsg()", "LoginState = " + loginState.toString()
									+ "AuthorProgress = " + AuthorProgress.valueOfInt(progress).toString()
									+ "LoginError = " + LoginError.valueOfInt(error));
				}
				break;
			case 2:
				String symbol = msg.getStr(0);
				// Persisted here so setLoginInfo can pass it to setAuthInfo on a later run.
				SymbolPersistTool.saveAvsSymbol(symbol);
				break;
			case 3:
				if (streamerStateListener != null) {
					long cid = msg.getXXLSIZE(0, 0L);
					int msgData = msg.getUI(1, 0);
					streamerStateListener.onStreamerConfigState(cid, StreamerConfigState.valueOfInt(msgData));
				}
				break;
			case 4:
				// Skipped entirely unless at least one listener is set. Each listener is still
				// checked on its own below.
				if (streamerStateListener != null || viewerCallback != null) {
					long cid = msg.getXXLSIZE(0, 0L);
					int msgData = msg.getUI(1, 0);
					// CANUSE is reported as presence 1 and session state 2. Any other presence
					// value is passed through unchanged, with session state 3.
					if (msgData == StreamerPresenceState.CANUSE.intValue()) {
						if (streamerStateListener != null) {
							streamerStateListener.onStreamerPresenceState(cid, StreamerPresenceState
									.valueOfInt(1));
						}
						if (viewerCallback != null) {
							viewerCallback.onSessionStateChange(msg.getXXLSIZE(0, 0L),
									RvsSessionState.vauleOfInt(2));
						}
					} else {
						if (streamerStateListener != null) {
							streamerStateListener.onStreamerPresenceState(cid, StreamerPresenceState.valueOfInt(msgData));
						}
						if (viewerCallback != null) {
							viewerCallback.onSessionStateChange(msg.getXXLSIZE(0, 0L),
									RvsSessionState.vauleOfInt(3));
						}
					}
				}
				break;
			default:
				break;
		}
	}

	private void handleCbrrMsg(CbpMessage msg) {
		if (msg.getMsgID() == 2) {
			if (demoCameraListCallback != null) {
				// Slot 10 holds the camera count and handle 8 the native list. Both are passed
				// back to native to build the array.
				int size = msg.getUI(10, 0);
				long dema_streamer = msg.getHandle(8);
				DemoCameraInfo[] array = nativeAuth.getDemoCamerainfo(dema_streamer, size);
				demoCameraListCallback.cameraList(array);
			}
		}
	}

	/**
	 * call the interface to set local computer Ip address
	 */
	public void setLocalIp(Context context) {
		String localIp = NetUtil.getLocalIp();
		nativeAuth.setLoacalIp(localIp);
		if ("0.0.0.0".equals(localIp) && viewerCallback != null) {
			viewerCallback.onLoginResult(LoginState.DISCONNECT, 0, LoginError.LOCAL_IP_ERR);
		}
	}

	/**
	 * set Lan connect system
	 *
	 * @param enable ture : open this mode.
	 */
	public void setLanEnable(boolean enable) {
		if(enable) {
			// 1 turns LAN mode on and 0 turns it off.
			nativeAuth.setNetWorkStatus(1);
		}else{
			nativeAuth.setNetWorkStatus(0);
		}
	}

	/**
	 * user use function to set local ip address.
	 *
	 * @param localIp local pc Ip
	 */
	public void setLocalIp(String localIp) {
		// Same as setLocalIp(Context), but uses the caller's address instead of reading it from
		// NetUtil.
		nativeAuth.setLoacalIp(localIp);
		if ("0.0.0.0".equals(localIp) && viewerCallback != null) {
			viewerCallback.onLoginResult(LoginState.DISCONNECT, 0, LoginError.LOCAL_IP_ERR);
		}
	}

	public boolean isTwoWayVideo() {
		return isDual;
	}
}

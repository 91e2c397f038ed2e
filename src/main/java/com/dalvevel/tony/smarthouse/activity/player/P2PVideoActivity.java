package com.dalvevel.tony.smarthouse.activity.player;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.activity.DeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.NewQuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.ZLHTCloudRecordNewActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLocalPlaybackActivity;
import com.dalvevel.tony.smarthouse.adapter.PreviewMenuAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.constants.UrlConstants;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.entity.PreviewMenu;
import com.dalvevel.tony.smarthouse.fragment.IStatusListener;
import com.dalvevel.tony.smarthouse.fragment.RecordFragment;
import com.dalvevel.tony.smarthouse.fragment.SpeakFragment;
import com.dalvevel.tony.smarthouse.gl.TestGLSurfaceView;
import com.dalvevel.tony.smarthouse.gl.TestRenderer;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.google.gson.Gson;
import com.record.video.MP4Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tony.data.Frame;
import tony.decode.DecodeVideoRunnable;
import tony.decode.PlayAudioRunnable;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Live view of one camera, opened from the camera list, a push message or an accepted doorbell
 * call with the extras they send: device_id, device_passwd, manage_type, device_type,
 * device_funmark, device_alias, device_mac, isApMode, Cloud_vip, Check_pwd_enable and
 * default_open_sound (turn the sound on once connected). The camera's Device stays in
 * m_curCamera while the screen is open, so the screens opened from here (settings, SD card)
 * reuse its connection; a caller that already connected it (the doorbell call) puts it there
 * before starting this screen. Video goes Device -> VideoDataCB -> DecodeVideoRunnable -> the
 * surface of the TestGLSurfaceView, sound AudioDataCB -> PlayAudioRunnable. Under the video the
 * menu (PreviewMenuAdapter) holds the entries the camera's function bits allow: SD-card playback,
 * cloud recordings, PTZ and the camera switches (night vision, PIR alarm, alarm sound, white
 * light); RecordFragment (record, snapshot, night vision, SOS) and SpeakFragment (talk, listen,
 * hang up) call back here. Leaving answers the caller with device_id and nick_name; a transfer or
 * removal in the settings answers RESULT_OK with the settings' device_id, so the list drops it.
 */
public class P2PVideoActivity extends BaseActivity implements IAVListener, ParamListener, HttpResponceCallback,
        DecodeVideoRunnable.DecodeVideoInterface, PlayAudioRunnable.PlayAudioInterface,
        TestRenderer.ScreenCaptureListener, View.OnClickListener, PreviewMenuAdapter.PreviewMenuInterface {
    private static final String TAG = "P2PVideoActivity";
    private static final int REQUEST_SETTINGS = 102;
    /** The direction of sdk_ptz_control_t. */
    public static final int PTZ_UP = 0, PTZ_DOWN = 1, PTZ_LEFT = 2, PTZ_RIGHT = 3;

    public static Device m_curCamera = null;
    public static String deviceId = null;
    /**
     * Set while a permission request made from this screen (talk, storage) is waiting for the
     * user's answer.
     */
    public static boolean permissionStatus = false;
    /**
     * 1 when the camera asks for its access password; the security settings keep it current.
     */
    public static int mCheckPwdEnable = 0;

    String nickName = null;
    String deviceMac = null;
    long supportFunMark = 0;
    /**
     * When a menu button was last pressed; 0 lets the next press through at once.
     */
    long mLastPressMenuTime = 0;
    private String devicePasswd = null;
    private boolean defaultOpenSound = false;

    private TestGLSurfaceView mMonitorView = null;
    private TextView mStatusTv = null;
    private TextView mResolutionTv = null;
    private Surface mSurface = null;
    private DecodeVideoRunnable mDecodeVideoRunnable = null;
    private PlayAudioRunnable mPlayAudioRunnable = null;
    private MP4Record mp4Record = null;
    private SpeakFragment mSpeakFragment = null;
    private RecordFragment mRecordFragment = null;
    private final ArrayList<IStatusListener> mStatusListeners = new ArrayList<>();

    private volatile boolean mConnected = false;
    private boolean mRecvVideo = false;
    private boolean mReconnected = false;
    private int mStreamType = Device.STREAM_MAIN_TYPE;
    private int mSosStatus = 0;
    private final byte[] videoHead = new byte[36];

    private PreviewMenuAdapter mMenuAdapter = null;
    private View mMenuRv = null;
    private View mPtzRl = null;
    /** The camera switches as it last answered (8201 PIR, 8209 night vision, 0x1040 white light). */
    private NetStruct.sdk_mcu_param_t mMcu = new NetStruct.sdk_mcu_param_t();
    private int mNightMode = 0;
    private int mWhiteLight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_video);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        devicePasswd = intent.getStringExtra("device_passwd");
        supportFunMark = intent.getLongExtra("device_funmark", 0);
        nickName = intent.getStringExtra("device_alias");
        deviceMac = intent.getStringExtra("device_mac");
        mCheckPwdEnable = intent.getIntExtra("Check_pwd_enable", 0);
        defaultOpenSound = intent.getBooleanExtra("default_open_sound", false);
        LogUtil.e(TAG, "deviceId: " + deviceId + ", funMark: " + supportFunMark);

        ((TextView) findViewById(R.id.name_textview)).setText(nickName);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.set_iv).setOnClickListener(this);
        mStatusTv = findViewById(R.id.status_tv);
        mStatusTv.setText(R.string.is_connecting);
        mResolutionTv = findViewById(R.id.resolution_tv);
        mResolutionTv.setText(R.string.hd_txt);
        mResolutionTv.setOnClickListener(this);
        initMenu();

        mMonitorView = findViewById(R.id.monitor_view);
        SurfaceTexture surfaceTexture = mMonitorView.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // The first picture on screen takes the waiting text away.
                if (!mRecvVideo) {
                    mRecvVideo = true;
                    mStatusTv.setVisibility(View.GONE);
                }
                mMonitorView.requestRender();
            }
        });
        mSurface = new Surface(surfaceTexture);
        mMonitorView.setBePlaying(true);
        mMonitorView.setOnCaptureListener(this);

        mDecodeVideoRunnable = new DecodeVideoRunnable();
        mDecodeVideoRunnable.setDecodeVideoInterface(this);
        mDecodeVideoRunnable.setSurface(mSurface);
        mDecodeVideoRunnable.setRunning(true);
        mDecodeVideoRunnable.start();

        // The toggles show what the camera does now, so nothing recorded from an earlier visit
        // stays switched on.
        CameraDevice row = DBManager.getInstance(this).queryDevice(deviceId);
        if (row != null) {
            row.setStartTalk(false);
            row.setIsRecording(false);
            row.setHasVoice(false);
            DBManager.getInstance(this).updateDevice(row);
        }
        mRecordFragment = new RecordFragment();
        mSpeakFragment = new SpeakFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.record_fl, mRecordFragment)
                .replace(R.id.speak_fl, mSpeakFragment)
                .commitNow();

        if (m_curCamera == null || !deviceId.equals(m_curCamera.getDeviceUid())) {
            m_curCamera = new Device(deviceId);
        }
        m_curCamera.setFunctionMark(supportFunMark);
        m_curCamera.setNickName(nickName);
        m_curCamera.regAVListener(this);
        m_curCamera.regParamListener(this);
        if (m_curCamera.getCameraStatus() == Device.CAMERA_ONLINE && m_curCamera.isCreate()) {
            onConnected();
        } else {
            wakeupDevice();
            m_curCamera.creatDev(devicePasswd);
        }
    }

    private void initMenu() {
        mMenuAdapter = new PreviewMenuAdapter(this);
        mMenuAdapter.setData(previewMenus());
        mMenuAdapter.setInterface(this);
        RecyclerView menuRv = findViewById(R.id.preview_meun_rv);
        menuRv.setLayoutManager(new GridLayoutManager(this, 4));
        menuRv.setAdapter(mMenuAdapter);
        mMenuRv = menuRv;
        mPtzRl = findViewById(R.id.ptz_rl);
        findViewById(R.id.ptz_return_iv).setOnClickListener(this);
        // A press turns the camera towards the pressed side of the pad until it is let go.
        findViewById(R.id.ptz_control_iv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dx = event.getX() - v.getWidth() / 2f;
                float dy = event.getY() - v.getHeight() / 2f;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendPtz(NetStruct.SDK_CMD_PTZ_CONTROL, Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? PTZ_LEFT : PTZ_RIGHT) : (dy < 0 ? PTZ_UP : PTZ_DOWN));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendPtz(NetStruct.SDK_CMD_PTZ_STOP, 0);
                }
                return true;
            }
        });
    }

    /** The menu entries that the camera's function bits allow. */
    private ArrayList<PreviewMenu> previewMenus() {
        int deviceType = getIntent().getIntExtra("device_type", 0);
        ArrayList<PreviewMenu> menus = new ArrayList<>();
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_SD_RECORD_MARK)) {
            menus.add(menu(R.string.playback, PreviewMenu.PM_PLAYBACK));
        }
        // As the list shows its cloud button: for the owner of a cloud camera, not in hotspot mode.
        if (Utils.supportCloud(this) && Utils.supportCloud(deviceType, supportFunMark)
                && getIntent().getIntExtra("manage_type", 0) == 0 && !getIntent().getBooleanExtra("isApMode", false)) {
            menus.add(menu(R.string.cloud_storage, PreviewMenu.PM_CLOUD));
        }
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_PTZ_MARK)) {
            menus.add(menu(R.string.ptz, PreviewMenu.PM_PTZ));
        }
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_ALL_COLOR_NIGHT)) {
            menus.add(menu(R.string.night_see, PreviewMenu.PM_NIGHITSEE));
        }
        menus.add(menu(R.string.pir_alarm, PreviewMenu.PM_PIR_ALARM));
        if (isSupportSOS()) {
            menus.add(menu(R.string.alarm_sound, PreviewMenu.PM_ALARM_SOUND));
        }
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_SUPPORT_WHITE_LIGHT_SWITCH)) {
            menus.add(menu(R.string.lighting, PreviewMenu.PM_WHITE_LIGHT));
        }
        return menus;
    }

    private static PreviewMenu menu(int textId, int type) {
        return new PreviewMenu(R.drawable.round_gray, R.drawable.round_green, textId, type);
    }

    /** Shows each switch entry as the camera holds it. */
    private void updateMenu() {
        for (PreviewMenu menu : mMenuAdapter.getData()) {
            if (menu.getMenuType() == PreviewMenu.PM_NIGHITSEE) {
                menu.setSelect(mNightMode == 1);
            } else if (menu.getMenuType() == PreviewMenu.PM_PIR_ALARM) {
                menu.setSelect(mMcu.pir_enable != 0);
            } else if (menu.getMenuType() == PreviewMenu.PM_ALARM_SOUND) {
                menu.setSelect(mSosStatus == 1);
            } else if (menu.getMenuType() == PreviewMenu.PM_WHITE_LIGHT) {
                menu.setSelect(mWhiteLight == 1);
            }
        }
        mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int index) {
        long now = System.currentTimeMillis();
        if (now - mLastPressMenuTime < 1000) {
            return;
        }
        mLastPressMenuTime = now;
        PreviewMenu menu = mMenuAdapter.getData().get(index);
        switch (menu.getMenuType()) {
            case PreviewMenu.PM_PLAYBACK:
                openPlayback();
                return;
            case PreviewMenu.PM_CLOUD: {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                CloudPermissionCallBack callBack = new CloudPermissionCallBack(this, permissions);
                // As the list's cloud button: storage is asked for only below Q.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PermissionUtils.checkMorePermissions(this, permissions, callBack);
                } else {
                    callBack.onHasPermission();
                }
                return;
            }
            case PreviewMenu.PM_PTZ:
                mMenuRv.setVisibility(View.GONE);
                mPtzRl.setVisibility(View.VISIBLE);
                return;
        }
        if (!mConnected) {
            return;
        }
        long handle = m_curCamera.getCameraHandle();
        if (menu.getMenuType() == PreviewMenu.PM_NIGHITSEE) {
            NetStruct.sdk_night_vision_mode_t night = new NetStruct.sdk_night_vision_mode_t();
            night.mode = mNightMode = mNightMode == 1 ? 0 : 1;
            byte[] data = new byte[NetStruct.sdk_night_vision_mode_t.structSize()];
            night.copt_data_to_array(data);
            netapi.SetParam(handle, NetStruct.SDK_PARAM_NIGHT_VISION_MODE, 1, data, data.length);
        } else if (menu.getMenuType() == PreviewMenu.PM_PIR_ALARM) {
            mMcu.pir_enable = (byte) (mMcu.pir_enable == 0 ? 1 : 0);
            byte[] data = new byte[NetStruct.sdk_mcu_param_t.structSize()];
            mMcu.copt_data_to_arry(data);
            netapi.SetParam(handle, NetStruct.SDK_PARAM_MCU, 1, data, data.length);
        } else if (menu.getMenuType() == PreviewMenu.PM_ALARM_SOUND) {
            setDeviceSOS(mSosStatus == 0);
            notifyStatusListeners();
        } else if (menu.getMenuType() == PreviewMenu.PM_WHITE_LIGHT) {
            NetStruct.sdk_white_light_ctrl_t light = new NetStruct.sdk_white_light_ctrl_t();
            light.light_status = mWhiteLight = mWhiteLight == 1 ? 0 : 1;
            byte[] data = new byte[NetStruct.sdk_white_light_ctrl_t.structSize()];
            light.copt_data_to_array(data);
            netapi.SetParam(handle, NetStruct.SDK_CMD_WHITE_LIGNT_CTRL, 0, data, data.length);
        }
        updateMenu();
    }

    private void sendPtz(int command, int direction) {
        if (!mConnected) {
            return;
        }
        NetStruct.sdk_ptz_control_t ptz = new NetStruct.sdk_ptz_control_t();
        ptz.direction = direction;
        byte[] data = new byte[NetStruct.sdk_ptz_control_t.structSize()];
        ptz.copt_data_to_array(data);
        netapi.SetParam(m_curCamera.getCameraHandle(), command, 0, data, data.length);
    }

    /**
     * The camera's SD-card recordings over this screen's connection (FromView 1): the list of the
     * new protocol, of type 3xxxx cameras, or the older one.
     */
    private void openPlayback() {
        Class<?> screen;
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUCNTION_SUPPORT_NEW_PROTOCOL)) {
            screen = NewLocalPlaybackActivity.class;
        } else if (getIntent().getIntExtra("device_type", 0) / 10000 == 3) {
            screen = NewQuerySDcardActivity.class;
        } else {
            screen = QuerySDcardActivity.class;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtras(getIntent());
        intent.putExtra("FromView", 1);
        startActivity(intent);
    }

    /**
     * A sleeping battery camera answers only after the cloud has woken it.
     */
    private void wakeupDevice() {
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_V2_WAKEUP_SERVER)) {
            RequestApiDataUtils.getInstance().wakeupV2Device(deviceId, CommonReturnBean.class, this);
        } else {
            RequestApiDataUtils.getInstance().wakeupDevice(Utils.getServerUrl(), Utils.getToken(), deviceId, CommonReturnBean.class, this);
        }
    }

    /**
     * Runs on the SDK's thread (or in onCreate for a camera that is already connected).
     */
    protected void onConnected() {
        mConnected = true;
        m_curCamera.setCameraStatus(Device.CAMERA_ONLINE);
        m_curCamera.startVideo(mStreamType);
        long handle = m_curCamera.getCameraHandle();
        if (isSupportSOS()) {
            netapi.GetParam(handle, NetStruct.SDK_CMD_ALARM_SOS, 0, null, 0);
        }
        netapi.GetParam(handle, NetStruct.SDK_PARAM_MCU, 0, null, 0);
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_ALL_COLOR_NIGHT)) {
            netapi.GetParam(handle, NetStruct.SDK_PARAM_NIGHT_VISION_MODE, 0, null, 0);
        }
        if (Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_SUPPORT_WHITE_LIGHT_SWITCH)) {
            netapi.GetParam(handle, NetStruct.SDK_CMD_WHITE_LIGNT_CTRL, 0, null, 0);
        }
        // Posted to the view, so it waits for the fragments' views when called from onCreate.
        mStatusTv.post(new Runnable() {
            @Override
            public void run() {
                mRecordFragment.setConnect(true);
                mSpeakFragment.setConnect(true);
                // The sound is turned on first: it writes the camera's row, which the listeners'
                // refresh then reads on a pool thread.
                if (defaultOpenSound) {
                    defaultOpenSound = false;
                    mSpeakFragment.openSound();
                }
                notifyStatusListeners();
            }
        });
    }

    private void showStatus(final int textId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText(textId);
            }
        });
    }

    public void regStatusListener(IStatusListener listener) {
        synchronized (mStatusListeners) {
            if (!mStatusListeners.contains(listener)) {
                mStatusListeners.add(listener);
            }
        }
    }

    public void unRegStatusListener(IStatusListener listener) {
        synchronized (mStatusListeners) {
            mStatusListeners.remove(listener);
        }
    }

    private void notifyStatusListeners() {
        synchronized (mStatusListeners) {
            for (IStatusListener listener : mStatusListeners) {
                listener.updateFuncFg();
                listener.updateSpeakFg();
            }
        }
    }

    public boolean isSupportSOS() {
        return Utils.checkBitData(supportFunMark, ListDeviceStatus.FUNCTION_SOS_MARK);
    }

    public boolean getIsDeviceConnected() {
        return mConnected;
    }

    public int getSosStatus() {
        return mSosStatus;
    }

    public void setDeviceSOS(boolean on) {
        NetStruct.sdk_alarm_sos_t sos = new NetStruct.sdk_alarm_sos_t();
        sos.status = (byte) (on ? 1 : 0);
        byte[] data = new byte[NetStruct.sdk_alarm_sos_t.structSize()];
        sos.copt_data_to_array(data);
        mSosStatus = sos.status;
        netapi.SetParam(m_curCamera.getCameraHandle(), NetStruct.SDK_CMD_ALARM_SOS, 0, data, data.length);
    }

    public void startIrCut() {
        setIrCut(1);
    }

    public void stopIrCut() {
        setIrCut(2);
    }

    private void setIrCut(int mode) {
        NetStruct.sdk_ircut_t ircut = new NetStruct.sdk_ircut_t();
        ircut.ircut = (byte) mode;
        byte[] data = new byte[NetStruct.sdk_ircut_t.structSize()];
        ircut.copt_data_to_arry(data);
        netapi.SetParam(m_curCamera.getCameraHandle(), NetStruct.SDK_PARAM_IRCUT, 0, data, data.length);
    }

    /**
     * Recording on the camera's SD card (1 starts, 0 stops).
     */
    public void startDeviceRecord() {
        netapi.SetParam(m_curCamera.getCameraHandle(), NetStruct.SDK_CMD_RECORD_CTRL, 0, Device.intToByteArray_Little(1), 4);
    }

    public void stopDeviceRecord() {
        netapi.SetParam(m_curCamera.getCameraHandle(), NetStruct.SDK_CMD_RECORD_CTRL, 0, Device.intToByteArray_Little(0), 4);
    }

    public void startTalk() {
        if (Build.BRAND.indexOf("samsung") >= 0) {
            m_curCamera.startTalk(1.3f);
        } else {
            m_curCamera.startTalk();
        }
    }

    public void stopTalk() {
        m_curCamera.stopTalk();
    }

    public void startAudio() {
        synchronized (this) {
            if (mPlayAudioRunnable == null) {
                mPlayAudioRunnable = new PlayAudioRunnable();
                mPlayAudioRunnable.setBackupDirName(com.comm.ConstantInfo.STORAGE_NAME + "/Record");
                mPlayAudioRunnable.setInterface(this);
                mPlayAudioRunnable.start();
            }
        }
        m_curCamera.startAudio();
    }

    public void stopAudio() {
        m_curCamera.stopAudio();
        synchronized (this) {
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.stopPlay();
                mPlayAudioRunnable = null;
            }
        }
    }

    /**
     * Records the video (and the sound while it is on) to Record/<device id>/<time>_record.mp4
     * of the album folders.
     */
    public void startRecord() {
        synchronized (this) {
            if (mp4Record != null) {
                return;
            }
            File dir = new File(CommonUtil.getRecordPath(), deviceId);
            dir.mkdirs();
            String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_record.mp4";
            mp4Record = new MP4Record();
            mp4Record.createRecordFile(new File(dir, name).getAbsolutePath(), false);
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.setRecrodState(true);
            }
        }
    }

    public void stopRecord() {
        synchronized (this) {
            if (mp4Record == null) {
                return;
            }
            mp4Record.closeRecord(true, this);
            PhotoAlumHelper.getInstance().insertFile(new File(mp4Record.getFilePath()));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mp4Record.getFilePath()))));
            mp4Record.unInit();
            mp4Record = null;
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.setRecrodState(false);
            }
        }
        ToastUtils.getInstance().showToast(this, R.string.record_success_saved_is_sdcard, 5 * 1000);
    }

    /**
     * The picture shown next is saved as a JPEG at path (smaller when thumb is set).
     */
    public void catchPicStoreSd(String path, boolean thumb) {
        mMonitorView.capture(path, thumb);
    }

    @Override
    public void onCapture(Bitmap bitmap, String savePath, boolean thumb) {
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, thumb ? 25 : 100, fos);
        } catch (IOException e) {
            LogUtil.e(TAG, "onCapture: " + e.getMessage());
            return;
        } finally {
            bitmap.recycle();
        }
        PhotoAlumHelper.getInstance().insertFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public void showRequestStoragePermissionDialog() {
        DialogUtils.getInstance().showDialog(this, getString(R.string.need_storage_save_media_file), null);
    }

    /** The camera's settings, opened from the live view (FromView 1) with the extras it was started with. */
    protected void openSettings() {
        Intent intent = new Intent(this, DeviceSettingsActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("device_server", RequestApiDataUtils.getServer());
        intent.putExtra("FromView", 1);
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera was transferred or removed in the settings: the list drops it at once.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK && data != null && data.getStringExtra("device_id") != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.set_iv:
                openSettings();
                break;
            case R.id.ptz_return_iv:
                mPtzRl.setVisibility(View.GONE);
                mMenuRv.setVisibility(View.VISIBLE);
                break;
            case R.id.resolution_tv:
                // Main stream (HD) and sub stream (SD) take turns.
                mStreamType = mStreamType == Device.STREAM_MAIN_TYPE ? Device.STREAM_SUB_TYPE : Device.STREAM_MAIN_TYPE;
                mResolutionTv.setText(mStreamType == Device.STREAM_MAIN_TYPE ? R.string.hd_txt : R.string.sd_txt);
                if (mConnected) {
                    m_curCamera.stopVideo();
                    m_curCamera.startVideo(mStreamType);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("device_id", deviceId);
        data.putExtra("nick_name", nickName);
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopRecord();
        if (mPlayAudioRunnable != null) {
            stopAudio();
        }
        mDecodeVideoRunnable.setRunning(false);
        if (m_curCamera != null) {
            m_curCamera.unregAVListener(this);
            m_curCamera.unregParamListener(this);
            // The microphone is let go even when the talk button was left on.
            m_curCamera.stopTalk();
            m_curCamera.destroyDev();
            m_curCamera = null;
        }
        mSurface.release();
        mMonitorView.stopRendering();
        super.onDestroy();
    }

    @Override
    public void CallBack_Event(long handle, long type) {
        if (m_curCamera == null || m_curCamera.getCameraHandle() != handle) {
            return;
        }
        LogUtil.e(TAG, "CallBack_Event: " + type);
        if (type == 100) {
            onConnected();
        } else if (type == 1 || type == 2) {
            mConnected = false;
            showStatus(R.string.password_wrong);
        } else if (type == 9 || type == 10 || type == 11 || type == 101) {
            mConnected = false;
            // One more try, then the camera counts as offline.
            if (!mReconnected) {
                mReconnected = true;
                m_curCamera.reConnect();
            } else {
                showStatus(R.string.off_line);
            }
        }
    }

    @Override
    public void VideoDataCB(long handle, byte[] data) {
        if (m_curCamera == null || m_curCamera.getCameraHandle() != handle || data == null || data.length < 36) {
            return;
        }
        // A 36-byte sdk_video_head_t, then the frame; type 4 is sound.
        System.arraycopy(data, 0, videoHead, 0, 36);
        NetStruct.sdk_video_head_t head = new NetStruct.sdk_video_head_t(videoHead);
        if (head.frame_size < 0 || head.frame_size > data.length - 36) {
            return;
        }
        byte[] frame = new byte[head.frame_size];
        System.arraycopy(data, 36, frame, 0, head.frame_size);
        if (head.frame_type == NetStruct.SDK_AUDIO_FRAME_A) {
            synchronized (this) {
                if (mPlayAudioRunnable != null) {
                    mPlayAudioRunnable.addData(frame, frame.length);
                }
            }
        } else {
            mDecodeVideoRunnable.addData(frame, head.frame_size, head.pts, head.frame_rate, head.frame_type, head.frame_no,
                    head.usec, head.width, head.height, head.type);
        }
    }

    @Override
    public void AudioDataCB(long handle, byte[] data, int len) {
        synchronized (this) {
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.addData(data, len);
            }
        }
    }

    @Override
    public void SearchDevice(byte[] data, int size) {
    }

    /**
     * Every frame that reached the decoder.
     */
    @Override
    public void hardwareDecodeVideoData(Frame frame) {
        mMonitorView.setVideoSize(frame.width, frame.height);
        synchronized (this) {
            if (mp4Record != null) {
                mp4Record.writeVideo(frame.buffer, frame.width, frame.height, frame.frame_rate, frame.frame_type, frame.pts);
            }
        }
    }

    @Override
    public void playBerfor(byte[] raw) {
    }

    @Override
    public void playafter(byte[] raw) {
        synchronized (this) {
            if (mp4Record != null) {
                mp4Record.writeAudio(raw);
            }
        }
    }

    @Override
    public void getParamCB(long handle, int type, int subType, byte[] data, int len, int result) {
        if (m_curCamera == null || m_curCamera.getCameraHandle() != handle) {
            return;
        }
        if (data == null) {
            return;
        }
        if (type == NetStruct.SDK_CMD_ALARM_SOS && len >= NetStruct.sdk_alarm_sos_t.structSize()) {
            mSosStatus = new NetStruct.sdk_alarm_sos_t(data).status;
        } else if (type == NetStruct.SDK_PARAM_MCU && len >= NetStruct.sdk_mcu_param_t.structSize()) {
            mMcu = new NetStruct.sdk_mcu_param_t(data);
        } else if (type == NetStruct.SDK_PARAM_NIGHT_VISION_MODE && len >= 4) {
            mNightMode = new NetStruct.sdk_night_vision_mode_t(data).mode;
        } else if (type == NetStruct.SDK_CMD_WHITE_LIGNT_CTRL && len >= 4) {
            mWhiteLight = new NetStruct.sdk_white_light_ctrl_t(data).light_status;
        } else {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyStatusListeners();
                updateMenu();
            }
        });
    }

    @Override
    public void setParamCB(long handle, int type, int subType, int result) {
    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int len) {
    }

    @Override
    public void onResponceStart(String url) {
    }

    @Override
    public void onLoading(String url, long total, long current) {
    }

    /** The cloud entry's plan query (CloudPermissionCallBack): the cloud recordings, as the list opens them. */
    @Override
    public void onSuccess(String url, String json, Object bean) {
        if (url.contains(UrlConstants.KEY_GET_CLOUD_INFO) && bean instanceof QueryCloudInfo) {
            String cloudInfo = new Gson().toJson(bean);
            UserPreferenceUtils.save(deviceId + "_CloudInfo", cloudInfo);
            Intent intent = new Intent(this, ZLHTCloudRecordNewActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("Cloud_vip", getIntent().getIntExtra("Cloud_vip", 0));
            intent.putExtra("device_alias", nickName);
            intent.putExtra("CloudInfo", cloudInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String msg) {
    }
}

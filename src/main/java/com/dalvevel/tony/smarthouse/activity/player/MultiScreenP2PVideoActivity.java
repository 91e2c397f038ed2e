/*
 * Shows up to four camera streams in a two-by-two grid. Each stream has a Device session and its
 * own DecodeVideoRunnable, which renders onto the matching LiveView surface. onCreate lays out the
 * quadrants and calls initData, which builds the devices from CameraFragment.devicesList and
 * starts a thread that sends wake requests. The SDK callbacks (CallBack_Event, VideoDataCB,
 * AudioDataCB) route events and data to a slot by matching the camera handle to a list index.
 * Tapping a tile enlarges it and sets mCurIndex, which the record, snapshot, talk and audio
 * actions use to pick their device; tapping again or pressing back restores the grid. The
 * activity's own monitor guards the device list, the recorder and the audio player across SDK
 * threads, the wake thread and the UI thread.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.comm.ConstantInfo;
import com.hjq.newtoast.Toaster;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.gl.TestGLSurfaceView;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LiveView;
import com.record.video.MP4Record;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.ScreenUtils;

import tony.data.Frame;
import tony.decode.DecodeVideoRunnable;
import tony.decode.PlayAudioRunnable;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;

public class MultiScreenP2PVideoActivity extends AppCompatActivity
        implements IAVListener, ParamListener, HttpResponceCallback, DecodeVideoRunnable.DecodeVideoInterface,
        LiveView.LiveViewInterface, View.OnClickListener, PlayAudioRunnable.PlayAudioInterface {

    private static String TAG = MultiScreenP2PVideoActivity.class.getSimpleName();

    /**
     * onCreate first stores the power manager's screen state here and then overwrites it with the
     * keyguard's restricted-input state. Only that second value decides whether the window may
     * show over the lock screen.
     */
    private boolean isScreenOn = false;
    /**
     * Tiles in grid order: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. The same index
     * selects the device in mDeviceArray and the decoder in mDevcodeVideoRunable.
     */
    private ArrayList<LiveView> mLiveViewArray = null;

    /**
     * After initData this list holds exactly four entries, with null in every slot beyond the
     * cameras listed. Each loop over it must skip null entries. The destroy task in onBackPressed
     * clears it.
     */
    private ArrayList<Device> mDeviceArray = null;
    /**
     * Holds one decoder per tile, created in onCreate; decoder i draws onto LiveView i's surface
     * and reports frames back with index i.
     */
    private ArrayList<DecodeVideoRunnable> mDevcodeVideoRunable = null;
    /**
     * startAudio creates this player and stopAudio sets it back to null, so every feeder checks
     * for null before adding data.
     */
    private PlayAudioRunnable mPlayAudioRunnable = null;
    /**
     * The token read from preferences; it is sent with deviceUrl only on the older wake request
     * path.
     */
    private String deviceToken = null;
    private String deviceUrl = null;
    /**
     * Mirrors the last value passed to setRecord().
     */
    private boolean setRecord;
    private TestGLSurfaceView mTestGLSurfaceView = null;
    private Surface mSurface = null;
    private ImageView mBackIv = null;
    /**
     * Holds -1 while the grid is shown, otherwise the index of the full-screen tile. The record,
     * snapshot, talk and audio code indexes mDeviceArray with it, so those actions assume a tile
     * is enlarged.
     */
    private int mCurIndex = -1;
    private RelativeLayout mMainll = null;
    private LinearLayout mMenuLL = null;

    private ImageView mRecordIv = null;
    private ImageView mSnapIv = null;
    private ImageView mTalkIv = null;
    private ImageView mAudioIv = null;
    private ImageView mSmallScreenIv = null;

    /**
     * Set by onBackPressed so the wake thread stops before its next request.
     */
    private boolean isExit = false;

    /**
     * A single popup is shared by the talk and storage permission dialogs. It is built only on
     * first use, so its text stays whatever the first caller set.
     */
    private PopupWindow mShowRequestPermissionPw = null;
    private TextView mRequestContextTv = null;

    /**
     * Non-null exactly while an MP4 recording is open. The record button's selected state is
     * derived from this after each start or stop.
     */
    private MP4Record mp4Record = null;

    /**
     * Time of the last accepted tile tap, in milliseconds. The value 0 lets the next tap through
     * without the one-second debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Its tag holds the running counter of the recording timer, which the timer task reads and
     * increments.
     */
    private TextView mRecordTimeTv = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Folder under external storage that holds the hidden raw stream file opened by setRecord.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ ConstantInfo.STORAGE_NAME +"/Record";
    /**
     * Raw stream file; setRecord(true) reopens it with a plain FileOutputStream, so each recording
     * overwrites the previous contents.
     */
    private final File videoFile = new File(dir, ".record.h264");
    private FileOutputStream videoStream;
    private boolean flag = false;
    /**
     * Updated from the frame header's type field while a tile is full screen; true when that type
     * equals 1.
     */
    private boolean mH265 = false;
    /**
     * This path, the PCM and AAC paths and the two output streams below are read by encodeH265Mp4.
     */
    private String mH265Path = null;
    private String mPcmPath = null;
    private String mAacPath = null;
    private FileOutputStream mH26Out = null;
    private FileOutputStream mPcmOut = null;
    /**
     * When false, onCapture also registers the saved image with the gallery. onCapture resets it
     * to false after every capture.
     */
    private boolean mThumb = false;

    /**
     * Static flag that this activity sets to true whenever it launches a permission request or
     * permission dialog.
     */
    public static boolean permissionStatus = false;
    /**
     * The set that checkPermission tests one by one and then requests as a whole.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WAKE_LOCK
    };
    // 保存未授权的权限
    List<String> mPermissionList = new ArrayList<>();

    /**
     * 校验全部权限是否开启
     * @return true: 已开启   false: 没有全部开启
     */
    public boolean checkPermission(){
        // Cleared first so the list reflects only the permissions still missing on this call.
        mPermissionList.clear();
        //判断那些权限未授予
        for (int i = 0;i < permissions.length;i++){
            if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED){
                LogUtil.e("permissions[=" + i + "]:" + permissions[i]);
                mPermissionList.add(permissions[i]);
            }
        }
        LogUtil.e("zg mPermissionList.size() : " + mPermissionList.size());
        //判断是否为空
        if (mPermissionList.size() > 0){
            permissionStatus = true;
            //请求权限方法
            requestPermissions(permissions, 10005);//去请求权限
            return false;
        }
        //已经全部开户权限
        else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status and navigation bars and lays the content out behind them. The sticky
        // immersive flag lets a swipe reveal the bars briefly without clearing these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        isScreenOn = mPowerManager.isScreenOn();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // This overwrites the screen-on value read just above with whether the keyguard is
        // restricting input.
        isScreenOn = mKeyguardManager.inKeyguardRestrictedInputMode();
        System.out.println("isScreenOn: " + isScreenOn + ", mKeyguardManager.inKeyguardRestrictedInputMode()): " + mKeyguardManager.inKeyguardRestrictedInputMode());

        // While the keyguard is up, the window is allowed to show over the lock screen.
        if (isScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_multi_screen_p2p_video);

        LiveView mLiveView1 = findViewById(R.id.live_view_1);
        LiveView mLiveView2 = findViewById(R.id.live_view_2);
        LiveView mLiveView3 = findViewById(R.id.live_view_3);
        LiveView mLiveView4 = findViewById(R.id.live_view_4);

        mMainll = findViewById(R.id.main_ll);
        mMenuLL = findViewById(R.id.menu_ll);
        mRecordIv = findViewById(R.id.live_record_iv);
        mSnapIv = findViewById(R.id.live_snap_iv);
        mTalkIv = findViewById(R.id.live_talk_iv);
        mAudioIv = findViewById(R.id.live_audio_iv);
        mSmallScreenIv = findViewById(R.id.live_small_screen_iv);

        mRecordIv.setOnClickListener(this);
        mSnapIv.setOnClickListener(this);
        mTalkIv.setOnClickListener(this);
        mAudioIv.setOnClickListener(this);
        mSmallScreenIv.setOnClickListener(this);

        mMenuLL.setVisibility(View.GONE);

        mRecordTimeTv = findViewById(R.id.record_time_tv);
        mBackIv = findViewById(R.id.back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each tile takes half the screen width and height. On a 1080x1920 screen the tiles are
        // 540x960 at margins (0,0), (540,0), (0,960) and (540,960). ScreenUtils.getScreenSize is
        // used here as [width, height].
        RelativeLayout.LayoutParams mLiveView1LayoutParams = (RelativeLayout.LayoutParams) mLiveView1.getLayoutParams();
        mLiveView1LayoutParams.leftMargin = 0;
        mLiveView1LayoutParams.topMargin = 0;
        mLiveView1LayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView1LayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView1.setLayoutParams(mLiveView1LayoutParams);

        RelativeLayout.LayoutParams mLiveView2LayoutParams = (RelativeLayout.LayoutParams) mLiveView2.getLayoutParams();
        mLiveView2LayoutParams.leftMargin = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView2LayoutParams.topMargin = 0;
        mLiveView2LayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView2LayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView2.setLayoutParams(mLiveView2LayoutParams);

        RelativeLayout.LayoutParams mLiveView3LayoutParams = (RelativeLayout.LayoutParams) mLiveView3.getLayoutParams();
        mLiveView3LayoutParams.leftMargin = 0;
        mLiveView3LayoutParams.topMargin = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView3LayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView3LayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView3.setLayoutParams(mLiveView3LayoutParams);

        RelativeLayout.LayoutParams mLiveView4LayoutParams = (RelativeLayout.LayoutParams) mLiveView4.getLayoutParams();
        mLiveView4LayoutParams.leftMargin = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView4LayoutParams.topMargin = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView4LayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
        mLiveView4LayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
        mLiveView4.setLayoutParams(mLiveView4LayoutParams);

        // The order of adding fixes each tile's index, which must match the slot order that
        // initData uses for devices.
        mLiveViewArray = new ArrayList<>();
        mLiveViewArray.add(mLiveView1);
        mLiveViewArray.add(mLiveView2);
        mLiveViewArray.add(mLiveView3);
        mLiveViewArray.add(mLiveView4);

        // Must run before the loop below, which reads mDeviceArray.get(i) for i from 0 to 3 and
        // would fail on an empty list.
        initData();

        mDevcodeVideoRunable = new ArrayList<>();
        // Exactly four decoders are created, even when fewer devices exist, so decoder and tile
        // indexes always line up.
        for (int i = 0; i < 4; i++) {
            DecodeVideoRunnable decoder = new DecodeVideoRunnable();
            decoder.setIndex(i);
            decoder.setDecodeVideoInterface(this);
            LiveView mLiveView = mLiveViewArray.get(i);
            // The tag starts as the plain index; onLiveViewClick adds 10 to it while the tile is
            // full screen.
            mLiveView.setTag(i);
            // Only populated slots get status -1. Empty slots just receive a null device.
            if (mDeviceArray.get(i) != null) {
                mLiveView.updateStatus(-1);
            }
            mLiveView.updateDevice(mDeviceArray.get(i));
            mLiveView.setLiveViewInterface(this);
            // The decoder renders straight to this tile's surface, so the LiveView must have its
            // surface available by this point in onCreate.
            decoder.setSurface(mLiveView.getSurface());
            this.mDevcodeVideoRunable.add(decoder);
            // A new decoder reports that it is not running, so each one is started exactly once
            // here.
            if (!decoder.getRunning()) {
                decoder.setRunning(true);
                decoder.start();
            }
        }
        // Posts a toast with a one-space text through the back icon's handler 500 ms after
        // creation.
        mBackIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this, " ", 500);
            }
        }, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-initialises both toast libraries with the application context on every configuration
        // change that this activity handles itself.
        super.onConfigurationChanged(newConfig);
        LogUtil.e("ZG", "onConfigurationChanged");
        Toaster.init(SmartApplication.getInstance());
        com.hjq.toast.ToastUtils.init(SmartApplication.getInstance());
    }

    @Override
    protected void onDestroy() {
        // Only stops the decoder loops through their running flag. The devices themselves are
        // destroyed in onBackPressed.
        if (mDevcodeVideoRunable != null) {
            for (int i = 0; i < mDevcodeVideoRunable.size(); i++) {
                mDevcodeVideoRunable.get(i).setRunning(false);
            }
        }
        super.onDestroy();
    }

    /**
     * Synchronized, so the wake thread started at the end blocks on the same monitor until this
     * method has filled mDeviceArray and returned.
     */
    private synchronized void initData() {
        // area_type picks the cloud host for the older wake requests. Values 1, 0 and 99 each have
        // a host, and any other value falls back to the same host as 0.
        int area_type = UserPreferenceUtils.read("area_type", 0);
        this.deviceToken = UserPreferenceUtils.read("deviceToken", "");

        mDeviceArray = new ArrayList<>();
        if (1 == area_type) {
            deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
        } else if (0 == area_type) {
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        } else if (99 == area_type) {
            deviceUrl = "http://iot.test.vendor.example:8080/";
        } else {
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        }

        // Slots are filled from the first four entries of CameraFragment.devicesList. With two
        // cameras the list becomes [device, device, null, null]; a fifth camera and beyond are
        // ignored.
        for(int i = 0; i < 4; i++) {
            if (i < CameraFragment.devicesList.size()) {
                ListDeviceStatus listDeviceStatus = CameraFragment.devicesList.get(i);
                Device mDevice = new Device(listDeviceStatus.getDeviceId());
                // Both listeners are registered before creatDev, so callbacks raised while the
                // session is being created already reach this activity.
                mDevice.regAVListener(this);
                mDevice.regParamListener(this);
                mDevice.setFunctionMark(listDeviceStatus.getSupportFun());
                mDevice.creatDev(listDeviceStatus.getDevicePassword());
                mDevice.setNickName(listDeviceStatus.getNickName());
                mDeviceArray.add(mDevice);
            } else {
                mDeviceArray.add(null);
            }
            Log.e(TAG,
                  "mDeviceArray: " + mDeviceArray.get(i));
        }

        // wake every device three times, 200 ms apart
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the activity monitor for the whole loop keeps the destroy task in
                // onBackPressed from running mid-loop. With four devices the loop takes about 3 ×
                // 4 × 200 ms = 2.4 s, and SDK callbacks that synchronize on this activity wait
                // during that time.
                synchronized (MultiScreenP2PVideoActivity.this){
                    for (int j = 0; j < 3; ++j) {
                        for (int i = 0; i < mDeviceArray.size(); i++) {
                            Device mDevice = mDeviceArray.get(i);
                            if (null == mDevice) {
                                continue;
                            }
                            // Checked before each device, so a back press ends the loop within one
                            // 200 ms step.
                            if (MultiScreenP2PVideoActivity.this.isExit) {
                                return;
                            }
                            LogUtil.e(TAG, "device.uid: " + mDevice.getDeviceUid());
                            // A device whose function mark has the V2 wake-up bit gets the request
                            // that needs only its uid. The others use the older request, which
                            // also sends deviceUrl and the token. Replies go to the
                            // HttpResponceCallback methods below, whose bodies are empty.
                            if (Utils.checkBitData(mDevice.getFunctionMark(), ListDeviceStatus.FUNCTION_V2_WAKEUP_SERVER)) {
                                RequestApiDataUtils.getInstance().wakeupV2Device(mDevice.getDeviceUid(),
                                                                                 CommonReturnBean.class,
                                                                                 MultiScreenP2PVideoActivity.this);
                            } else {
                                RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, MultiScreenP2PVideoActivity.this.deviceToken,
                                                                               mDevice.getDeviceUid(),
                                                                               CommonReturnBean.class,
                                                                               MultiScreenP2PVideoActivity.this);
                            }

                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The first back press from full screen only collapses the tile. mLastClickTime is reset
        // so the one-second debounce cannot swallow this call.
        if (mCurIndex != -1) {
            mLastClickTime = 0;
            onLiveViewClick(mLiveViewArray.get(mCurIndex));
            return;
        }
        // Set first so the wake thread stops issuing requests.
        this.isExit = true;
        LogUtil.e(TAG, "onBackPressed 111111");
        // Listeners are removed on the UI thread right away, before the devices are destroyed in
        // the background.
        for(int i = 0; i < mDeviceArray.size(); i++){
            Device device = mDeviceArray.get(i);
            if (null != device) {
                device.unregParamListener(this);
                device.unregAVListener(this);
            }
        }
        LogUtil.e(TAG, "onBackPressed 2222222");
        // destroyDev runs on a pool thread so the UI is not held up. Because it takes the activity
        // monitor, it waits for any running wake loop or SDK callback to finish before it destroys
        // devices and clears the list.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onBackPressed 3333333");
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                synchronized (MultiScreenP2PVideoActivity.this) {
                    LogUtil.e(TAG, "onBackPressed aaaaaaaaaaa");
                    for(int i = 0; i < mDeviceArray.size(); i++) {
                        Device device = mDeviceArray.get(i);
                        LogUtil.e(TAG, "onBackPressed bbbbbbbbbbb");
                        if (null != device) {
                            LogUtil.e(TAG, "onBackPressed ccccccccc");
                            device.destroyDev();
                        }
                        LogUtil.e(TAG, "onBackPressed 444444");
                    }
                    LogUtil.e(TAG, "onBackPressed 5555555");
                    mDeviceArray.clear();
                }
            }
        });
        LogUtil.e(TAG, "onBackPressed 00000");
        // Finishes the activity while the destroy task may still be running.
        super.onBackPressed();
    }

    @Override
    public void CallBack_Event(long UserId, long Type) {
        LogUtil.e(TAG, "UserId: " + UserId + ", type: " + Type);
        synchronized (this) {
            // Every branch except type 0 stops at the first matching slot.
            if (Type == 100) {
                for (int i = 0; i < mDeviceArray.size(); i++) {
                    Device mDevice = mDeviceArray.get(i);
                    if (mDevice != null && mDevice.getCameraHandle() == UserId) {
                        mDevice.startVideo(Device.STREAM_SUB_TYPE);
                        mLiveViewArray.get(i).updateStatus(0);
                        break;
                    }
                }
            } else if (Type == 9 || Type == 10 || Type == 11 || Type == 101) {
                for (int i = 0; i < mDeviceArray.size(); i++) {
                    Device mDevice = mDeviceArray.get(i);
                    if (mDevice != null && mDevice.getCameraHandle() == UserId) {
                        // Each reconnect uses up one of the tile's retries. With a count of 3,
                        // three failures trigger a reconnect and the fourth marks the tile with
                        // -2.
                        if (mLiveViewArray.get(i).getReconnectCount() > 0) {
                            mDevice.reConnect();
                            mLiveViewArray.get(i).useReconnectCount();
                        } else {
                            mLiveViewArray.get(i).updateStatus(-2);
                        }
                        break;
                    }
                }
            } else if (Type == 1 || Type == 2) {
                for (int i = 0; i < mDeviceArray.size(); i++) {
                    Device mDevice = mDeviceArray.get(i);
                    if (mDevice != null && mDevice.getCameraHandle() == UserId) {
                        mLiveViewArray.get(i).updateStatus(-3);
                        break;
                    }
                }
            } else if (Type == 0) {
                for (int i = 0; i < mDeviceArray.size(); i++) {
                    Device mDevice = mDeviceArray.get(i);
                    if (mDevice != null && mDevice.getCameraHandle() == UserId) {
                        // Same choice between the V2 and the older wake request as in the wake
                        // thread. This branch has no break, so every slot with a matching handle
                        // gets a request.
                        if (Utils.checkBitData(mDevice.getFunctionMark(), ListDeviceStatus.FUNCTION_V2_WAKEUP_SERVER)) {
                            RequestApiDataUtils.getInstance().wakeupV2Device(mDevice.getDeviceUid(),
                                                                             CommonReturnBean.class,
                                                                             MultiScreenP2PVideoActivity.this);
                        } else {
                            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, deviceToken,
                                                                           mDevice.getDeviceUid(),
                                                                           CommonReturnBean.class,
                                                                           MultiScreenP2PVideoActivity.this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void SearchDevice(byte[] data, int len) {

    }

    @Override
    public void setParamCB(long handle, int type, int subType, int result) {

    }

    /**
     * A single header buffer is reused for every frame; VideoDataCB fills and reads it only while
     * holding the activity monitor.
     */
    private byte[] videoHead = new byte[36];

    @Override
    public void VideoDataCB(long UserId, byte[] data) {
        synchronized (this) {
            for (int i = 0; i < mDeviceArray.size(); i++) {
                Device mDevcie = mDeviceArray.get(i);
                if (mDevcie != null && mDevcie.getCameraHandle() == UserId) {
                    // 36-byte frame header followed by the payload
                    if (data == null || data.length < 36) {
                        break;
                    }
                    System.arraycopy(data, 0, videoHead, 0, 36);
                    NetStruct.sdk_video_head_t headtemp = new NetStruct.sdk_video_head_t(videoHead);
                    // Rejects frame sizes that are negative or larger than the bytes after the
                    // header. For a 1036-byte packet, frame_size may be 0 to 1000.
                    if (headtemp.frame_size < 0 || headtemp.frame_size > data.length - 36) {
                        break;
                    }
                    // Audio frames are dropped unless audio playback has been turned on with
                    // startAudio.
                    if (headtemp.frame_type == NetStruct.SDK_AUDIO_FRAME_A) {
                        byte[] audio_data = new byte[headtemp.frame_size];
                        System.arraycopy(data, 36, audio_data, 0, headtemp.frame_size);
                        if (mPlayAudioRunnable != null) {
                            mPlayAudioRunnable.addData(audio_data, audio_data.length);
                        }
                    } else {
                        byte[] video_data = new byte[headtemp.frame_size];
                        System.arraycopy(data, 36, video_data, 0, headtemp.frame_size);
                        DecodeVideoRunnable mRunnable = mDevcodeVideoRunable.get(i);
                        if (mRunnable != null) {
                            // mH265 is refreshed only while a tile is full screen, and then from
                            // every video frame of any slot that reaches this point.
                            if (mCurIndex != -1) {
                                mH265 = headtemp.type == 1 ? true : false;
                            }
                            // The decoder at the same index i as the device, so frames always land
                            // on that device's tile.
                            mRunnable.addData(video_data, headtemp.frame_size, headtemp.pts,
                                              headtemp.frame_rate, headtemp.frame_type, headtemp.frame_no,
                                              headtemp.usec, headtemp.width, headtemp.height, headtemp.type);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void AudioDataCB(long UserId, byte[] data, int len) {
        synchronized (this) {
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.addData(data, len);
            }
        }
    }

    @Override
    public void getParamCB(long handle, int type, int subType, byte[] data, int len, int result) {

    }

    @Override
    public void downloadDataCB(long UserId, byte[] data, int len) {

    }

    @Override
    public void onResponceStart(String type) {

    }

    @Override
    public void onLoading(String type, long count, long current) {

    }

    @Override
    public void onSuccess(String type, String result, Object object) {

    }

    @Override
    public void onFailure(String type, Throwable t, int errorNo, String strMsg) {

    }

    @Override
    public void hardwareDecodeVideoData(Frame frame) {
        synchronized (this) {
            if (mCurIndex != -1 && mCurIndex == frame.index) {
                mLiveViewArray.get(mCurIndex).setVideoSize(frame.width, frame.height);
                if (mp4Record != null) {
                    mp4Record.writeVideo(frame.buffer, frame.width, frame.height, frame.frame_rate, frame.frame_type, frame.pts);
                }
            }
        }
    }

    @Override
    public void onLiveViewClick(LiveView mLiveView) {
        LogUtil.e(TAG,
                  "onLiveViewClick: " + mLiveView.getTag());
        long currentTime = System.currentTimeMillis();
        // Taps less than one second apart are ignored. Taps at 5000 ms and 5800 ms: the second is
        // dropped. A tap at 6100 ms is accepted.
        if (mLastClickTime != 0 && currentTime - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = currentTime;

        // a tag of 10 or more marks the view currently shown full screen
        Integer index = (Integer) mLiveView.getTag();
        // Tile 2 has tag 2, so a first tap sets its tag to 12 and mCurIndex to 2. A second tap
        // turns 12 back into 2 and restores the quadrant.
        if (index < 10) {
            mLiveView.setTag(index + 10);
            mCurIndex = index;

            RelativeLayout.LayoutParams mLiveViewLayoutParams = (RelativeLayout.LayoutParams) mLiveView.getLayoutParams();
            mLiveViewLayoutParams.leftMargin = 0;
            mLiveViewLayoutParams.topMargin = 0;
            mLiveViewLayoutParams.width = ScreenUtils.getScreenSize(this)[0];
            mLiveViewLayoutParams.height = ScreenUtils.getScreenSize(this)[1];
            mLiveView.setLayoutParams(mLiveViewLayoutParams);
        } else if (index >= 10){
            index = index - 10;
            mLiveView.setTag(index);
            // Active audio, recording and talk are ended by replaying their button clicks. This
            // must happen before mCurIndex is reset, because those handlers look up the device
            // with mCurIndex.
            if (mAudioIv.isSelected()) {
                mAudioIv.callOnClick();
            }
            if (mRecordIv.isSelected()) {
                mRecordIv.callOnClick();
            }
            if (mTalkIv.isSelected()) {
                mTalkIv.callOnClick();
            }
            mCurIndex = -1;

            // Restores the quadrant margins and half sizes that onCreate set for this index.
            RelativeLayout.LayoutParams mLiveViewLayoutParams = (RelativeLayout.LayoutParams) mLiveView.getLayoutParams();
            if (index == 0) {
                mLiveViewLayoutParams.leftMargin = 0;
                mLiveViewLayoutParams.topMargin = 0;
                mLiveViewLayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
                mLiveView.setLayoutParams(mLiveViewLayoutParams);
            } else if (index == 1) {
                mLiveViewLayoutParams.leftMargin = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.topMargin = 0;
                mLiveViewLayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
            } else if (index == 2) {
                mLiveViewLayoutParams.leftMargin = 0;
                mLiveViewLayoutParams.topMargin = ScreenUtils.getScreenSize(this)[1] / 2;
                mLiveViewLayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
            } else if (index == 3) {
                mLiveViewLayoutParams.leftMargin = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.topMargin = ScreenUtils.getScreenSize(this)[1] / 2;
                mLiveViewLayoutParams.width = ScreenUtils.getScreenSize(this)[0] / 2;
                mLiveViewLayoutParams.height = ScreenUtils.getScreenSize(this)[1] / 2;
            }
            mLiveView.setLayoutParams(mLiveViewLayoutParams);
        }

        // While one tile is full screen all tiles are hidden; in grid mode all are shown. The
        // tapped tile is then made visible again below.
        for (int i = 0; i < mLiveViewArray.size(); i++) {
            LiveView mDeviceLiveView = mLiveViewArray.get(i);
            mDeviceLiveView.setVisibility(mCurIndex == -1 ? View.VISIBLE : View.GONE);
        }

        // The tapped tile is hidden, raised above its siblings and shown again, so it ends up
        // visible and on top in both modes.
        mLiveView.setVisibility(View.GONE);
        mLiveView.bringToFront();
        mLiveView.setVisibility(View.VISIBLE);

        // The back icon shows only in the grid, and the action menu only in full screen, raised
        // over the enlarged tile.
        mBackIv.bringToFront();
        if (mCurIndex != -1) {
            mBackIv.setVisibility(View.GONE);
            mMenuLL.bringToFront();
            mMenuLL.setVisibility(View.VISIBLE);
        } else {
            mBackIv.setVisibility(View.VISIBLE);
            mMenuLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCapture(Bitmap bitmap, String savePath, boolean thumb) {
            File file = new File(savePath);
            LogUtil.e(TAG, "onCapture path: " + savePath + ", file.exists(): " + file.exists());
            if(!file.exists()) {
                try {
                    file.getParentFile().mkdirs();
                    LogUtil.e(TAG, "onCapture path: " + savePath + ", getParentFile.getPath(): " + file.getParentFile().getPath());
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (thumb) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 25, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Skips gallery registration for thumbnails and for files named after the device
                // uid plus ".jpg". Timestamp-named snapshots pass the check and are scanned. This
                // reads mCurIndex, so it expects a tile to be full screen.
                if (!mThumb && mDeviceArray.get(mCurIndex) != null && !file.getName().endsWith(mDeviceArray.get(mCurIndex).getDeviceUid() + ".jpg")) {
                    PhotoAlumHelper.getInstance().insertFile(file);
                    Uri mUri = Uri.parse("file://" + savePath);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
                    sendBroadcast(scanIntent);
                }
                // Reset after every capture so only the one flagged capture skips gallery
                // registration.
                mThumb = false;
                // The bitmap is recycled and the stream closed only when the file could be opened.
                if (fos != null) {
                    bitmap.recycle();
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    @Override
    public void needWakeDevice(Device mDevice) {
        if (Utils.checkBitData(mDevice.getFunctionMark(), ListDeviceStatus.FUNCTION_V2_WAKEUP_SERVER)) {
            RequestApiDataUtils.getInstance().wakeupV2Device(mDevice.getDeviceUid(), CommonReturnBean.class, this);
        } else {
            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, deviceToken, mDevice.getDeviceUid(),
                                                           CommonReturnBean.class,
                                                           this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // From Android Q on, recording toggles without a storage check; below Q it goes
            // through the write-permission check first. In both paths the selected state is set
            // after start or stop from whether a recorder exists, so it marks "recording".
            case R.id.live_record_iv:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (mRecordIv.isSelected()) {
                        stopRecord();
                    } else {
                        startRecord();
                    }
                    mRecordIv.setSelected(mp4Record != null);
                    return;
                }
                // This local array shadows the permissions field. Only write access is checked
                // below, but the fallback requests ask for both read and write.
                final String permissions[] = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                PermissionUtils.checkMorePermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        if (mRecordIv.isSelected()) {
                            stopRecord();
                        } else {
                            startRecord();
                        }
                        mRecordIv.setSelected(mp4Record != null);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        permissionStatus = true;
                        PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                               permissions, 10022);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        permissionStatus = true;
                        showRequestStoragePermissionDialog();
                        // If judgePermission returns true for write access, the request is simply
                        // repeated under code 1022.
                        if (PermissionUtils.judgePermission(MultiScreenP2PVideoActivity.this, permissions[0])) {
                            PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this, permissions,
                                                                   1022);
                        } else {
                            // Before Android P, the "Storage_permission" preference allows exactly
                            // one direct request: it reads 0 the first time, the request goes out
                            // and 1 is saved. On later calls, if the system no longer shows a
                            // rationale, the user gets a toast and the app settings page.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && UserPreferenceUtils.read(
                                    "Storage_permission", 0) == 0) {
                                PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this, permission,
                                                                       10023);
                                UserPreferenceUtils.save("Storage_permission",
                                                         1);
                            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    MultiScreenP2PVideoActivity.this, permissions[0])) {
                                ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                                                   R.string.please_open_storage_permission,
                                                                   5 * 1000);
                                PermissionUtils.toAppSetting(MultiScreenP2PVideoActivity.this);
                            } else {
                                PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this, permissions,
                                                                       10023);
                            }
                        }
                    }
                });
                break;
            case R.id.live_snap_iv:
                // From Android Q on, the snapshot is taken without a storage check. Either way the
                // path is the snapshot folder, then the device uid, then a fourteen-digit
                // yyyyMMddHHmmss name with ".jpg".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // An empty slot has no device, so nothing is captured.
                    if (mDeviceArray.get(mCurIndex) == null) {
                        return;
                    }
                    Calendar mCalendar = new GregorianCalendar();
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String current_time = mSimpleDateFormat.format(mCalendar.getTime());

                    String file_path = CommonUtil.getSnapPath() + "/"
                                       + mDeviceArray.get(mCurIndex).getDeviceUid() + "/"
                                       + current_time + ".jpg";
                    LogUtil.e(TAG,
                              "filePath: " + file_path);

                    // Passes false so onCapture writes the full-quality JPEG.
                    mLiveViewArray.get(mCurIndex).capture(file_path, false);
                    ToastUtils.getInstance().showToast(this, R.string.catch_pic_success, 5 * 1000);
                    LogUtil.e("onHasPermission check catch pic");
                    return;
                }
                final String permissions_snap[] = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                PermissionUtils.checkMorePermissions(this,
                        permissions_snap,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                if (mDeviceArray.get(mCurIndex) == null) {
                                    return;
                                }

                                Calendar mCalendar = new GregorianCalendar();
                                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String current_time = mSimpleDateFormat.format(mCalendar.getTime());

                                String file_path = CommonUtil.getSnapPath() + "/"
                                        + mDeviceArray.get(mCurIndex).getDeviceUid() + "/"
                                        + current_time + ".jpg";

                                mLiveViewArray.get(mCurIndex).capture(file_path, false);
                                ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                                                   R.string.catch_pic_success,
                                                                   5 * 1000);
                                LogUtil.e("onHasPermission check catch pic");
                            }

                            // Unlike recording, a first refusal here sends the user straight to
                            // the app settings page with a toast.
                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {
                                ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                                                   R.string.please_open_storage_permission,
                                                                   5 * 1000);
                                PermissionUtils.toAppSetting(MultiScreenP2PVideoActivity.this);
                                LogUtil.e("onUserHasAlreadyTurnedDown");
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                // Same fallback ladder as recording, with every request made under
                                // code 10023 and the same "Storage_permission" preference.
                                permissionStatus = true;
                                showRequestStoragePermissionDialog();
                                if (PermissionUtils.judgePermission(MultiScreenP2PVideoActivity.this,
                                                                    permissions_snap[0])) {
                                    PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                                           permissions_snap,
                                                                           10023);
                                } else {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && UserPreferenceUtils.read(
                                            "Storage_permission",
                                            0) == 0) {
                                        PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                                               permission,
                                                                               10023);
                                        UserPreferenceUtils.save("Storage_permission",
                                                                 1);
                                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                            MultiScreenP2PVideoActivity.this, permissions_snap[0])) {
                                        ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                                                           R.string.please_open_storage_permission,
                                                                           5 * 1000);
                                        PermissionUtils.toAppSetting(MultiScreenP2PVideoActivity.this);
                                    } else {
                                        PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                                               permissions_snap,
                                                                               10023);
                                    }
                                }
                            }
                        });
                break;
            case R.id.live_talk_iv:
                // Talk needs microphone permission on every Android version. The button's selected
                // state is flipped after each start or stop.
                final String[] permissions_audio = new String[]{
                        Manifest.permission.RECORD_AUDIO
                };
                PermissionUtils.checkMorePermissions(this, permissions_audio,
                                                     new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                if (mTalkIv.isSelected()) {
                    stopTalk();
                } else {
                    startTalk();
                }
                mTalkIv.setSelected(!mTalkIv.isSelected());
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                permissionStatus = true;
                // From Android Q on, a refused microphone permission leads to the app settings
                // page instead of a new request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                            R.string.please_open_mic_permission, 5 * 1000);
                    PermissionUtils.toAppSetting(MultiScreenP2PVideoActivity.this);
                    return;
                }
                PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                       permissions_audio, 10021);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                permissionStatus = true;
                showRequestTalkPermissionDialog();
                // On Q and later the rationale dialog is shown and the request is repeated at
                // once. Older versions go through the one-time "Record_audio_permission" ladder
                // below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                            permissions_audio, 10021);
                    return;
                }
                if (PermissionUtils.judgePermission(MultiScreenP2PVideoActivity.this,
                                                    permissions_audio[0])) {
                    PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this, permissions_audio,
                                                           10021);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && UserPreferenceUtils.read(
                            "Record_audio_permission",
                            0) == 0) {
                        PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this, permission,
                                                               10021);
                        UserPreferenceUtils.save("Record_audio_permission",
                                                 1);
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            MultiScreenP2PVideoActivity.this, permissions_audio[0])) {
                        ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                                           R.string.please_open_mic_permission,
                                                           5 * 1000);
                        PermissionUtils.toAppSetting(MultiScreenP2PVideoActivity.this);
                    } else {
                        PermissionUtils.requestMorePermissions(MultiScreenP2PVideoActivity.this,
                                                               permissions_audio,
                                                               10023);
                    }
                }
            }
        });
        break;
            case R.id.live_audio_iv:
                // Audio playback needs no permission and simply toggles with the button's selected
                // state.
                if (mAudioIv.isSelected()) {
                    stopAudio();
                } else {
                    startAudio();
                }
                mAudioIv.setSelected(!mAudioIv.isSelected());
                break;
            case R.id.live_small_screen_iv:
                // Reuses onBackPressed, which collapses the full-screen tile because mCurIndex is
                // not -1.
                onBackPressed();
                break;
        }
    }

    /**
     * Opens an MP4 file for the full-screen device, then switches on the raw stream, the timer and
     * audio recording. Before Android Q it first needs every permission from checkPermission, and
     * otherwise returns without recording.
     */
    public void startRecord() {
        synchronized (this) {
            if (mDeviceArray.get(mCurIndex) == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (!checkPermission()) {
                    return;
                }
            }

            // An existing recorder is kept, so a repeated call only restarts the raw stream and
            // the timer.
            if (mp4Record == null) {
                String path = Environment.getExternalStorageDirectory().getPath()
                              + "/" + ConstantInfo.STORAGE_NAME + "/Record/";
                // From Android Q on, recordings go under the app's own external files folder,
                // inside "Data", rather than the shared storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = getExternalFilesDir("Data").getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME + "/Record/";
                }

                String device_path = path + mDeviceArray.get(mCurIndex).getDeviceUid() + "/";

                String file_name = "";

                try {
                    File mFile = new File(device_path);
                    mFile.mkdirs();

                    Time t = new Time();
                    t.setToNow();
                    // Time.month counts from 0, hence the +1. The name is a fourteen-digit
                    // year-month-day-hour-minute-second stamp followed by "_record.mp4".
                    file_name = String.format("%04d%02d%02d%02d%02d%02d_record.mp4",
                                              t.year,
                                              t.month + 1,
                                              t.monthDay,
                                              t.hour,
                                              t.minute,
                                              t.second);

                    File file = new File(path, file_name);
                    if (file.exists()) {
                        file.delete();
                    }
                    mp4Record = new MP4Record();
                    // A negative result from createRecordFile means the file could not be opened.
                    // The recorder is discarded so the record button stays unselected.
                    if (mp4Record.createRecordFile(device_path +  file_name, false) < 0) {
                        mp4Record = null;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mp4Record = null;
                    return;
                }
                System.out.println("basePath: " + path + "/" + file_name);
            }

            // The raw stream, the on-screen timer and the audio player's record state are switched
            // on only once the MP4 file has been created above.
            setRecord(true);
            startRecordTimer();

            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.setRecrodState(true);
            }
        }
    }

    /**
     * Closes and registers the MP4 with the album, then tears down the recorder. The raw stream,
     * the timer and the audio record state are switched off even if no recorder was open. The
     * saved toast is shown in every case.
     */
    public void stopRecord() {
        synchronized (this) {
            if (mp4Record != null) {
                mp4Record.closeRecord(true, this);
                LogUtil.e("exists： " + new File(mp4Record.getFilePath()).exists() + "， " + mp4Record.getFilePath());
                PhotoAlumHelper.getInstance().insertFile(new File(mp4Record.getFilePath()));
                mp4Record.unInit();
                mp4Record = null;
            }

            setRecord(false);
            stopRecordTimer();
            if (mPlayAudioRunnable != null) {
                mPlayAudioRunnable.setRecrodState(false);
            }
        }
        ToastUtils.getInstance().showToast(MultiScreenP2PVideoActivity.this,
                                           R.string.record_success_saved_is_sdcard, 5 * 1000);
    }

    /**
     * true reopens the hidden raw stream file, creating its folder and the file if needed; false
     * closes the stream. Errors are only printed, and the flag is stored either way.
     */
    public void setRecord(boolean set_record) {
        if (set_record) {
            try {
                flag = false;
                if (!videoFile.exists()) {
                    videoFile.getParentFile().mkdirs();
                    videoFile.createNewFile();
                }
                videoStream = new FileOutputStream(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (videoStream != null) {
                try {
                    videoStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        setRecord = set_record;
    }

    /**
     * Starts two-way audio on the full-screen device. Brands whose name contains "samsung" use the
     * overload that takes 1.3f.
     */
    public void startTalk() {
        synchronized (this) {
            if (mDeviceArray.get(mCurIndex) == null) {
                return;
            }

            System.out.println("zg startTalk startTalk");
            if (Build.BRAND.indexOf("samsung") >= 0) {
                mDeviceArray.get(mCurIndex).startTalk(1.3f);
            } else {
                mDeviceArray.get(mCurIndex).startTalk();
            }
        }
    }

    public void stopTalk() {
        synchronized (this) {
            if (mDeviceArray.get(mCurIndex) == null) {
                return;
            }

            System.out.println("zg stopTalk stopTalk");
            mDeviceArray.get(mCurIndex).stopTalk();
        }
    }

    /**
     * Creates and starts the player once, then asks the full-screen device for audio. The device
     * call sits outside the lock.
     */
    public void startAudio() {
        LogUtil.e("startAudio synchronized start");
        synchronized (this) {
            LogUtil.e("startAudio synchronized end");
            if (mPlayAudioRunnable == null) {
                mPlayAudioRunnable = new PlayAudioRunnable();
                mPlayAudioRunnable.setBackupDirName(ConstantInfo.STORAGE_NAME + "/Record");
                mPlayAudioRunnable.setInterface(this);
                mPlayAudioRunnable.start();
            }
        }

        if (mDeviceArray.get(mCurIndex) != null) {
            mDeviceArray.get(mCurIndex).startAudio();
        }
    }

    /**
     * Stops device audio before the player. The inner block re-enters the same monitor, which Java
     * allows.
     */
    public void stopAudio() {
        synchronized (this) {
            if (mDeviceArray.get(mCurIndex) != null) {
                mDeviceArray.get(mCurIndex).stopAudio();
            }
            synchronized (this) {
                LogUtil.e("zg stopAudio");
                if (mPlayAudioRunnable != null) {
                    mPlayAudioRunnable.stopPlay();
                    mPlayAudioRunnable = null;
                }

            }
        }
    }

    /**
     * Shows the shared permission popup across the top of the screen. Its height is the measured
     * text height plus 50, converted from dp. The window is dimmed to 0.5 alpha, and the dismiss
     * listener restores 1.
     */
    public void showRequestTalkPermissionDialog() {
        ViewGroup contentView = findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        // Only the first call builds the popup and sets its text. Later calls redisplay it
        // unchanged.
        if (mShowRequestPermissionPw == null) {
            View popupView = View.inflate(this, R.layout.dialog_show_request_permission, null);
            mRequestContextTv = popupView.findViewById(R.id.request_permission_context_tv);
            mRequestContextTv.setText(R.string.need_microphone_collection_audio_send_audio_to_talk);
            float height = Utils.calculateStringHeight(mRequestContextTv.getText().toString(),
                                                       mRequestContextTv.getTextSize());
            Log.e("",
                  "context_tv.getTextSize(): " + mRequestContextTv.getTextSize() + ", height: " + height);
            int screen_width = getResources().getDisplayMetrics().widthPixels;
            mShowRequestPermissionPw = new PopupWindow(popupView,
                    screen_width,
                    DensityUtils.dp2px(this, height + 50));

            mShowRequestPermissionPw.setAnimationStyle(R.style.mypopwindow_anim_style);
            mShowRequestPermissionPw.setFocusable(true);
            mShowRequestPermissionPw.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x30000000);
            mShowRequestPermissionPw.setBackgroundDrawable(dw);
            backgroundAlpha(this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootView, Gravity.TOP, 0, 0);
            mShowRequestPermissionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(MultiScreenP2PVideoActivity.this, 1f);
                }
            });
        } else {
            backgroundAlpha(this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Same popup logic as the talk dialog, with the storage text. Whichever dialog runs first
     * fixes the text for both.
     */
    public void showRequestStoragePermissionDialog() {
        ViewGroup contentView = findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        if (mShowRequestPermissionPw == null) {
            View popupView = View.inflate(this, R.layout.dialog_show_request_permission, null);
            mRequestContextTv = popupView.findViewById(R.id.request_permission_context_tv);
            mRequestContextTv.setText(R.string.need_storage_save_media_file);
            float height = Utils.calculateStringHeight(mRequestContextTv.getText().toString(),
                                                       mRequestContextTv.getTextSize());
            Log.e("",
                  "context_tv.getTextSize(): " + mRequestContextTv.getTextSize() + ", height: " + height);
            int screen_width = getResources().getDisplayMetrics().widthPixels;
            mShowRequestPermissionPw = new PopupWindow(popupView,
                    screen_width,
                    DensityUtils.dp2px(this, height + 50));

            mShowRequestPermissionPw.setAnimationStyle(R.style.mypopwindow_anim_style);
            mShowRequestPermissionPw.setFocusable(true);
            mShowRequestPermissionPw.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x30000000);
            mShowRequestPermissionPw.setBackgroundDrawable(dw);
            backgroundAlpha(this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootView, Gravity.TOP, 0, 0);
            mShowRequestPermissionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(MultiScreenP2PVideoActivity.this, 1f);
                }
            });
        } else {
            backgroundAlpha(this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void playBerfor(byte[] raw) {

    }

    @Override
    public void playafter(byte[] raw) {
        if (mPlayAudioRunnable != null) {
            LogUtil.e("synchronized start");
            synchronized (this){
                LogUtil.e("synchronized end");
                if (mp4Record != null) {
                    mp4Record.writeAudio(raw);
                }
            }
        }
    }

    /**
     * Restarts the on-screen recording clock from 00:00. The TextView's tag is the counter and
     * every timer tick posts one update to the UI thread.
     */
    private void startRecordTimer() {
        stopRecordTimer();

        mRecordTimeTv.setTag(0);
        mRecordTimeTv.setText("00:00");
        mRecordTimeTv.setVisibility(View.VISIBLE);
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mRecordTimeTv.post(new Runnable() {
                    @Override
                    public void run() {
                        // The display treats the counter as milliseconds. A counter of 65000 gives
                        // min 1 and second 5, shown as "01:05"; 605000 gives "10:05".
                        Integer time = (Integer) mRecordTimeTv.getTag();
                        int min = time / 1000 / 60;
                        int second = time / 1000 % 60;

                        if (min < 10 && second < 10) {
                            mRecordTimeTv.setText("0" + min + ":0" + second);
                        } else if (min < 10 && second >= 10) {
                            mRecordTimeTv.setText("0" + min + ":" + second);
                        } else if (min >= 10 && second < 10) {
                            mRecordTimeTv.setText(min + ":0" + second);
                        } else if (min >= 10 && second >= 10) {
                            mRecordTimeTv.setText(min + ":" + second);
                        }
                        // The counter grows by one per posted update, and the task below is
                        // scheduled every 1 ms.
                        mRecordTimeTv.setTag(time + 1);
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 1L, 1L);

    }

    /**
     * Hides the clock and cancels both timer objects. It also works when none exist, since
     * startRecordTimer calls it before creating new ones.
     */
    private void stopRecordTimer() {
        mRecordTimeTv.setVisibility(View.GONE);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Closes any open PCM and H.265 output streams, then builds a muxing command from mH265Path
     * and, if present, mAacPath. The AAC path is derived only when the PCM file exists and is
     * non-empty.
     */
    public void encodeH265Mp4(String h265_file, String pcm_file){
        try {
            if (mPcmOut != null) {
                mPcmOut.close();
                mPcmOut = null;
            }

            if (mH26Out != null) {
                mH26Out.close();
                mH26Out = null;
            }

            File mPcmFile = new File(mPcmPath);
            if (mPcmFile.exists() && mPcmFile.length() > 0) {
                mAacPath = mPcmPath.replace(".pcm", ".aac");
            }

            // The output name swaps ".h265" for ".mp4", so "a.h265" becomes "a.mp4". Without an
            // AAC path the command copies only the video stream.
            String cmd = String.format("-i %s -i %s -c:v copy -c:a copy %s", mH265Path, mAacPath, h265_file.replace(".h265", ".mp4"));
            if (mAacPath == null) {
                cmd = String.format("-i %s -vcodec copy %s",mH265Path, h265_file.replace(".h265", ".mp4"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The media scan for the .mp4 path is sent in every case, including after an
            // exception.
            Uri mUri = Uri.parse("file://" + h265_file.replace(".h265", ".mp4"));
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
            sendBroadcast(scanIntent);
        }
    }
}

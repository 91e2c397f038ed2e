/*
 * Drives the settings screen for one camera. It shows the device's stored state from the local
 * database, talks to the device through a netsdk Device and netapi, and sends the user's choices
 * back to the device or to the cloud API. Reads go out as netapi.GetParam; replies arrive in
 * getParamCB, which caches each decoded NetStruct in a static field and posts view updates to the
 * UI thread. Child activities return through onActivityResult, which packs the chosen value and
 * calls netapi.SetParam; setParamCB then re-reads the value on success. Cloud requests report to
 * onSuccess and onFailure, which also run the wake-up retry loop, and firmware upgrade is a timed
 * state machine spread over handler messages, the 4101 replies and the helpers near the end.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.AreaLayoutActivity;
import com.dalvevel.tony.smarthouse.activity.settings.CameraLEDSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.CloudManagerActivity;
import com.dalvevel.tony.smarthouse.activity.settings.DeviceInfoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.IndicatorLightSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NewTimeZoneActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NightModeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.RecordStrategy;
import com.dalvevel.tony.smarthouse.activity.settings.RecordTimeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SecuritySettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SmartBodyDefiActivity;
import com.dalvevel.tony.smarthouse.activity.settings.StorageManageActivity;
import com.dalvevel.tony.smarthouse.activity.settings.TransferActivity;
import com.dalvevel.tony.smarthouse.activity.settings.UploadLogActivity;
import com.dalvevel.tony.smarthouse.activity.settings.VideoSettingsActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.InterruptMsgBean;
import com.dalvevel.tony.smarthouse.bean.NeedUpgradeBean;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.bean.UpgradeDataBean;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * 设备设置界面
 */
public class DeviceSettingsActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback, IAVListener, ParamListener {

    /**
     * Request codes for child activities opened with startActivityForResult; onActivityResult
     * switches on them. REQUEST_AREA_STATUS is public and is also passed to setResult in
     * onDestroy.
     */
    private static final int REQUEST_LED_POWER = 101;
    private static final int REQUEST_MCU_CODE = 102;
    private static final int REQUEST_MIRROR_REVERT = 103;
    public static final int REQUEST_AREA_STATUS = 104;
    private static final int REQUEST_BATTERY_STATUS = 105;
    private static final int REQUEST_TRANSFER_CODE = 106;
    private static final int REQUEST_INDICATOR_LIGHT = 107;
    private static final int REQUEST_USER_TEST = 108;
    private static final int REQUEST_RECORD_STRATEGY = 109;
    private static final int REQUEST_NIGHT_MODE = 110;
    private static final int REQUEST_CLOUD_MANAGER_MODE = 111;
    private static final int REQUEST_CUSTOM_DETECTION_MODE = 112;
    private static final int REQUEST_SECURITY_SETTINGS = 113;
    /**
     * Read from preferences in onCreate before initView, because the cloud requests issued during
     * initView and initData all pass it.
     */
    private String token; // 当前设备的token
    /**
     * What-codes for the two Handlers (handler and weakUpHandler), not request codes. The upgrade
     * flow re-posts several of them to itself as one-second watchdogs or delayed timeout markers.
     */
    private static final int REQUEST_DOWNLOAD = 1;
    private static final int CONNECT_DEVICE_MSG = 2;
    private static final int DOWNLOAD_PROGRESS = 3;
    private static final int UPGRADE_PROGRESS = 4;
    private static final int ONLINE_MSG = 5;
    private static final int REQUEST_DOWN_FILE = 6;
    private static final int REQUEST_UPGRADE_FILE = 7;
    private static final int REQUESt_GET_DOWNLOAD = 8;
    private RelativeLayout audioSettingLayout, nameLayout, videoSettingLayout, moveSettingLayout,
            deviceInfoLayout, doorUpdateLayout, areaLayout, storageManageLayout, reocrdTimeLayout, cloudManagerLayout;
    private LinearLayout LEDLayout, cameraLocLayout, videoAndAudioLayout, devicesInterruptTimeSettings;
    private Button removeBtn;
    private TextView deviceName, curretVersion, updateVersion, currentNetworkName,
            currentPower, currentDeviceLight, logUploadStatus, timeZoneTv, selectTime;
    private ImageView modeInterruptOpen, modeInterruptClose, updateDotsIv;
    private Intent intent;
    private String wifiName;
    private WifiManager wifiManager;
    /**
     * Set in initView to the phone's Wi-Fi SSID, or to the localized mobile-network label when the
     * phone is not on Wi-Fi.
     */
    private String wifiId = "";
    /**
     * String form of the device type, loaded from the database by runnable. The upgrade steps
     * parse it and divide by 10000, so until that load finishes it stays "0" and gives a quotient
     * of 0. The int deviceType field is a separate value taken from the intent or the server.
     */
    private String device_type = "0";
    private String device_server, device_username, device_passwd;
    private WifiInfo connectionInfo;
    private NetworkUtils netWorkUtils;
    private LinearLayout setting_led_layout;
    private RelativeLayout logUploadLayout, recordModeLayout, mNightModeLayout;
    private TextView mRecordModeTv = null;
    private TextView mNightModeTv = null;
    private TextView mCloudUploadStatusTv = null;
    LinearLayout ll_set_info = null;
    LinearLayout wait_dialog = null;

    private RelativeLayout modeInterruptLayout;
    private View lineView;
    private RelativeLayout userInfoLayout;
    /**
     * Tracks which of the two do-not-disturb icons is showing. The server config in onSuccess sets
     * it, and clicks on the row flip it locally.
     */
    private Boolean isModeInterruptOpen = true;
    private String deviceId, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        setStatusBar();
        setToolBar(0, R.string.settings, 1);
        // Every cloud call on this screen sends this token. The wake-up in initData and the
        // requests in initView use it before any user action.
        token = UserPreferenceUtils.read("deviceToken", "");
        // initView must run before initData. It finds the views that initData attaches listeners
        // to, and it reads the intent values, such as deviceId and fromView, that initData uses.
        initView();
        initData();
        LogUtil.e("start 22222: " + System.currentTimeMillis());
    }

    /**
     * Static and public, so other classes can read it. It turns true when a reused connection is
     * already up or when login event 100 arrives. The ONLINE_MSG retry loop and the upgrade click
     * both test it, and onCreate and onDestroy reset it to false.
     */
    public static boolean isOnline; // 设备是否在线
    private ImageView batteryLevelIv, wifiLevelIv; // 电池/Wi-Fi 信号强度
    private View infoView;
    /**
     * Filled from the query_upgrade_firmware reply together with descript and shown in the upgrade
     * confirm dialog; it is null until that reply arrives.
     */
    private String firmwareVerion; // 最新的固件版本
    private String descript; // 固件更新的描述信息
    private String deviceUrl;
    /**
     * Defaults to 1 when the intent omits it. Any value other than 0 blocks renaming and upgrade
     * in onClick and hides the common settings block in runnable.
     */
    private int manageType;
    private String password;
    /**
     * 0 means the screen reuses CameraFragment.longConnectDevice and loads the cloud config. Any
     * other value reuses P2PVideoActivity.m_curCamera and only queries firmware. onDestroy uses
     * the same split to decide which shared connection to release.
     */
    private int fromView;
    /**
     * In AP mode the rename listener is not attached and the security row stays hidden.
     */
    private boolean isApMode;
    private String appId;

    /*
     * 初始化布局
     */
    private void initView() {
        // The application context is used for the Wi-Fi service, so the manager does not hold a
        // reference to this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo();
        netWorkUtils = new NetworkUtils(this);
        // connectionInfo can be null here, and then wifiId becomes null rather than the empty
        // default.
        if (netWorkUtils.isWifiConnected()) {
            wifiId = connectionInfo != null ? connectionInfo.getSSID() : null;
        } else {
            wifiId = getResources().getString(R.string.mobile_network);
        }
        batteryLevelIv = findViewById(R.id.icon_battary);
        wifiLevelIv = findViewById(R.id.icon_wifi);
        infoView = findViewById(R.id.common_info_view);
        selectTime = findViewById(R.id.selectTime);
        appId = UserPreferenceUtils.read("access_token", "");
        ll_set_info = findViewById(R.id.ll_set_info);
        nameLayout = findViewById(R.id.devices_name_layout);
        deviceName = findViewById(R.id.device_name_tv);
        LEDLayout = findViewById(R.id.device_LED_layout);
        setting_led_layout = findViewById(R.id.setting_led_layout);
        videoAndAudioLayout = findViewById(R.id.setting_video_audio_layout);
        videoSettingLayout = findViewById(R.id.device_video_layout);
        audioSettingLayout = findViewById(R.id.device_audio_layout);
        reocrdTimeLayout = findViewById(R.id.record_time_layout);
        // 录制模式设置
        recordModeLayout = findViewById(R.id.record_mode_layout);
        mRecordModeTv = findViewById(R.id.record_mode_tv);
        // 夜视模式 黑白/彩色
        mNightModeLayout = findViewById(R.id.night_mode_layout);
        mNightModeTv = findViewById(R.id.night_mode_tv);
        storageManageLayout = findViewById(R.id.storage_manage_layout);
        cloudManagerLayout = findViewById(R.id.cloud_manager_layout);
        mCloudUploadStatusTv = findViewById(R.id.cloud_mode_tv);
        moveSettingLayout = findViewById(R.id.device_move_test_layout);
        deviceInfoLayout = findViewById(R.id.device_info_layout);
        logUploadLayout = findViewById(R.id.log_upload_layout);
        userInfoLayout = findViewById(R.id.user_info_layout);
        doorUpdateLayout = findViewById(R.id.device_system_update_layout);
        areaLayout = findViewById(R.id.device_area_layout);
        updateVersion = findViewById(R.id.update_device_version);
        updateDotsIv = findViewById(R.id.update_dots);
        cameraLocLayout = findViewById(R.id.device_location_layout);
        removeBtn = findViewById(R.id.setting_device_remove);
        lineView = findViewById(R.id.view);
        devicesInterruptTimeSettings = findViewById(R.id.devices_settings_interrupt_time);
        currentNetworkName = findViewById(R.id.devce_settings_network_name);
        currentPower = findViewById(R.id.device_current_battery_power);
        currentDeviceLight = findViewById(R.id.settings_device_camera_light);
        modeInterruptOpen = findViewById(R.id.mode_interrupt_btn_open);
        modeInterruptClose = findViewById(R.id.mode_interrupt_btn_off);
        timeZoneTv = findViewById(R.id.time_zone_tv);
        modeInterruptLayout = findViewById(R.id.mode_interrupt_layout);
        // The settings container stays disabled, and the wait overlay with its spinner stays up,
        // until the device answers the record-config request. The 8198 branch of getParamCB hides
        // the overlay and sets getParamState, which onClick checks before acting.
        ll_set_info.setEnabled(false);
        wait_dialog = findViewById(R.id.wait_dialog);
        wait_dialog.setVisibility(View.VISIBLE);
        liv = findViewById(R.id.avi);
        liv.show();
        // The upgrade overlay gets its text and a running frame animation but stays hidden. The
        // install step shows it for device types whose number divided by 10000 is 3 or at least 5.
        mWaitUpgradeRl = findViewById(R.id.upgrade_wait_rl);
        if (null != mWaitUpgradeRl) {
            ((TextView) mWaitUpgradeRl.findViewById(R.id.content_tv)).setText(R.string.update_tip);
            mWaitUpgradeRl.findViewById(R.id.loading_iv).setBackgroundResource(R.drawable.video_animation_loading);
            ((AnimationDrawable) mWaitUpgradeRl.findViewById(R.id.loading_iv).getBackground()).start();
            mWaitUpgradeRl.setVisibility(View.GONE);
        }

        // The security row is shown further down only outside AP mode and for one value of the
        // language_info resource.
        mSecurityLayout = findViewById(R.id.security_layout);

        intent = getIntent();
        logUploadStatus = findViewById(R.id.log_upload_status);
        deviceId = intent.getStringExtra("device_id");
        deviceUrl = intent.getStringExtra("device_server");
        // The intent supplies how the screen was opened and which device it handles. The server's
        // reply later replaces password and deviceType on path 0.
        manageType = intent.getIntExtra("manage_type", 1);
        fromView = intent.getIntExtra("FromView", 0);
        password = intent.getStringExtra("device_passwd");
        userName = UserPreferenceUtils.read("username", "");
        isApMode = intent.getBooleanExtra("isApMode", false);
        deviceType = intent.getIntExtra("device_type", 0);
        // Bit mask of device capabilities. Each optional row, and each optional GetParam in
        // getThreadParam and CallBack_Event, is gated by Utils.checkBitData on one bit of it. A
        // missing extra gives 0, which leaves those rows in their unsupported state.
        supportFunMark = intent.getLongExtra("device_funmark", 0);
        LogUtil.e("supportFunMark: " + supportFunMark + ", " + intent.getExtras());
        // With bit 23 set, the battery icon is rotated a quarter turn and the percentage text is
        // shown.
        if (Utils.checkBitData(supportFunMark, 23)) {
            batteryLevelIv.setRotation(90);
            currentPower.setVisibility(View.VISIBLE);
        }

        // For every user name except this literal, a loading dialog with a back-key handler is
        // created. Otherwise dialog stays null; every later dismiss of it is null-checked.
        if (! "13800000000".equals(userName)) {
            dialog = LoadingDialog.createDialog(this);
            // Back pressed while the loading dialog has focus finishes the screen with
            // RESULT_CANCELED and the device id. Returning false still lets the dialog handle the
            // key itself.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Intent intent = new Intent();
                        intent.putExtra("device_id", deviceId);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                    return false;
                }
            });
        }
        // The toolbar back arrow returns the same result as the hardware back key in onKeyDown:
        // RESULT_OK only after TransferActivity has reported success, otherwise RESULT_CANCELED.
        // The device id and current nickname go back either way.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("device_id", deviceId);
                intent.putExtra("nick_name", nickName);
                if (transferStatus) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        });

        // The indicator-light row stays only for the four listed type numbers or for devices with
        // bit 5, and then only when manageType is 0. The same condition decides whether 8207 is
        // requested.
        if (deviceType == 11001 || deviceType == 11003 || deviceType == 31000 || deviceType == 31001 ||
                Utils.checkBitData(supportFunMark, 5)) {
            if (manageType != 0) {
                setting_led_layout.setVisibility(View.GONE);
            }
        } else {
            setting_led_layout.setVisibility(View.GONE);
        }

        // Bit 4 controls the log-upload row; the same bit gates the 12288 request that fills
        // upload_log.
        if (Utils.checkBitData(supportFunMark, 4)) {
            logUploadLayout.setVisibility(View.VISIBLE);
        } else {
            logUploadLayout.setVisibility(View.GONE);
        }

        // 如果支持模式设置： 录制时间隐藏，录制模式显示
        if (Utils.checkBitData(supportFunMark, 9)) {
            reocrdTimeLayout.setVisibility(View.GONE);
            recordModeLayout.setVisibility(View.VISIBLE);
        } else {
            reocrdTimeLayout.setVisibility(View.VISIBLE);
            recordModeLayout.setVisibility(View.GONE);
        }

        // The night-mode row starts hidden and is shown when bit 13 or bit 22 is set. The same
        // pair of bits gates the 8209 request.
        mNightModeLayout.setVisibility(View.GONE);
        if (Utils.checkBitData(supportFunMark, 13) || Utils.checkBitData(supportFunMark, 22)) {
            mNightModeLayout.setVisibility(View.VISIBLE);
        }

        // Without bit 17 the cloud-storage row is hidden, and 12291 is never requested.
        if (! Utils.checkBitData(supportFunMark, 17)) {
            cloudManagerLayout.setVisibility(View.GONE);
        }

        // The security settings row needs both a non-AP connection and this value of the
        // language_info string resource.
        if (!isApMode && getString(R.string.language_info).equals("kr")) {
            mSecurityLayout.setVisibility(View.VISIBLE);
        }

        // Path 0 fetches the do-not-disturb config and the device record from the cloud. The
        // device-record reply later supplies the password and type and starts the ONLINE_MSG
        // connect loop. Other paths only query firmware, using the type number from the intent.
        if (0 == fromView) {
            // 获取免打扰信息
            RequestApiDataUtils.getInstance().getInterruptMsgConfig(deviceUrl, token, InterruptMsgBean.class, this);
            // 获取设备属性信息
            RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl, token, deviceId, UserDeviceInfo.class, this);
        } else {
            // Users that CheckDevelopUtils marks as developers query the sandbox environment and
            // everyone else queries production. The device-record reply and the 4098 branch apply
            // the same rule.
            String env = "production";
            if (CheckDevelopUtils.isDeveloper(userName)) {
                env = "sandbox";
            }

            RequestApiDataUtils.getInstance().queryUpgradeFirmware(deviceType + "", env, UpgradeDataBean.class, this);
        }

        // isOnline is static, so it is cleared here in case an earlier screen left it true.
        isExit = false;
        isOnline = false;
        // With a password, the screen either reuses the caller's live connection or opens its own.
        // A getCameraStatus of 1 is treated as connected: listeners are attached and parameters
        // requested at once through getThreadParam, since no login event follows for a connection
        // that already exists. Otherwise a new Device is created and creatDev is called; its login
        // is handled as event 100 in CallBack_Event.
        if (null != password) {
            if (fromView == 0) {
                // The shared long connection is reused only while its status is 1. onDestroy
                // checks that status again to decide whether to release or destroy.
                if (CameraFragment.longConnectDevice != null && CameraFragment.longConnectDevice.getCameraStatus() == 1) {
                    CameraFragment.longConnectDevice.regAVListener(this);
                    CameraFragment.longConnectDevice.regParamListener(this);
                    isOnline = true;
                    device = CameraFragment.longConnectDevice;
                    getThreadParam();
                } else {
                    // A Device created here is owned by this screen, and onDestroy destroys it
                    // unless a shared connection is found connected at that time.
                    device = new Device(deviceId);
                    // regeister sdk listener
                    device.regAVListener(this);
                    device.regParamListener(this);
                    device.creatDev(password);
                }

            } else {
                // Same reuse rule as path 0, applied to the player's current camera.
                if (P2PVideoActivity.m_curCamera != null && P2PVideoActivity.m_curCamera.getCameraStatus() == 1) {
                    P2PVideoActivity.m_curCamera.regAVListener(this);
                    P2PVideoActivity.m_curCamera.regParamListener(this);
                    isOnline = true;
                    device = P2PVideoActivity.m_curCamera;
                    getThreadParam();

                } else {
                    device = new Device(deviceId);
                    // regeister sdk listener
                    device.regAVListener(this);
                    device.regParamListener(this);
                    device.creatDev(password);
                }
            }

            // Utils.isAPMode is checked with the two literal names; either match hides audio, the
            // info block, upgrade and removal.
            if (Utils.isAPMode(this, "Onecam") || Utils.isAPMode(this, "HOW")) {
                audioSettingLayout.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                doorUpdateLayout.setVisibility(View.GONE);
                removeBtn.setVisibility(View.GONE);
            }

            // These two rows are then hidden on every password path, AP mode or not.
            audioSettingLayout.setVisibility(View.GONE);
            removeBtn.setVisibility(View.GONE);
        } else {
            // Without a password the Device is only constructed, not connected. On path 0 the
            // ONLINE_MSG loop calls creatDev once the device-record reply has set password.
            device = new Device(deviceId);
        }

        // The same isXingweilai check also skips the unformatted-card prompt in the 4118 branch of
        // getParamCB.
        if (Utils.isXingweilai(this)) {
            reocrdTimeLayout.setVisibility(View.GONE);
            moveSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取参数
     */
    private void getThreadParam() {
        // Sends the read requests on a plain background thread. Replies come back asynchronously
        // through getParamCB in whatever order the device answers. Time, motion/tamper, mirror,
        // device info, disk and status are always requested; the rest are gated by the same
        // capability bits that show the matching rows.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The handle is read once and used for every request in this batch.
                long cameraHandle = device.getCameraHandle();
                netapi.GetParam(cameraHandle, 8204, 0, null, 0);
                netapi.GetParam(cameraHandle, 8201, 0, null, 0);
                netapi.GetParam(cameraHandle, 8202, 0, null, 0);
                netapi.GetParam(cameraHandle, 4098, 0, null, 0);
                netapi.GetParam(cameraHandle, 4118, 0, null, 0);
                // Devices with bit 14 also report their time zone as an area name (8211). The 8211
                // branch maps that name to a display label through Utils.gNewZoneList.
                if (Utils.checkBitData(supportFunMark, 14)) {
                    netapi.GetParam(cameraHandle, 8211, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 4)) {
                    netapi.GetParam(cameraHandle, 12288, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 9)) {
                    netapi.GetParam(cameraHandle, 8208, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 13) || Utils.checkBitData(supportFunMark, 22)) {
                    netapi.GetParam(cameraHandle, 8209, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 17)) {
                    netapi.GetParam(cameraHandle, 12291, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 18)) {
                    netapi.GetParam(cameraHandle, 12292, 0, null, 0);
                }
                // Status (4099) is requested on every device; its reply fills battery, signal, USB
                // and SSID and updates the icons.
                netapi.GetParam(cameraHandle, 4099, 0, null, 0);
                LogUtil.e("supportFunMark: " + supportFunMark + ", " + Utils.checkBitData(supportFunMark, 21));
                if (Utils.checkBitData(supportFunMark, 21)) {
                    LogUtil.e("SDK_PARAM_RECORD_AUDIO_MSG SDK_PARAM_RECORD_AUDIO_MSG");
                    netapi.GetParam(cameraHandle, 12294, 0, null, 0);
                }
                if (Utils.checkBitData(supportFunMark, 26)) {
                    netapi.GetParam(cameraHandle, 4168, 0, null, 0);
                }

                // Only the device types that show the indicator-light row ask for 8207, so ledCtrl
                // stays null on the others and the row's click does nothing.
                if (deviceType == 11001 || deviceType == 11003 || deviceType == 31000 || deviceType == 31001 ||
                        Utils.checkBitData(supportFunMark, 5)) {
                    netapi.GetParam(cameraHandle, 8207, 0, null, 0);
                }

                // The record config is requested last. Its reply closes the loading dialog and
                // wait overlay and unlocks onClick.
                netapi.GetParam(cameraHandle, 8198, 0, null, 0);
            }
        }).start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Utils.zoneList and Utils.gNewZoneList are process-wide caches built on first use, so
        // later screens skip the resource and asset parsing. The 8204 and 8211 replies read them.
        if (null == Utils.zoneList) {
            Utils.zoneList = Arrays.asList(getResources().getStringArray(R.array.zoneList));
        }

        // The list is filled completely before any reply can read it only because this runs on the
        // UI thread and the 8211 lookup is posted there as well.
        if (null == Utils.gNewZoneList) {
            Utils.gNewZoneList = new ArrayList<>();
            // Names from R.array.time_zone are paired index by index with the area ids in
            // timezone.json, so that JSON array must be at least as long as the resource array.
            // Each area id then keys one object in timezone_infor.json holding the offsets and
            // daylight-saving fields.
            String[] zoneLists = getResources().getStringArray(R.array.time_zone);
            String jsonInfo = Utils.readAssetsRes(this, "timezone.json");
            String[] zoneAreas = new Gson().fromJson(jsonInfo, String[].class);
            LogUtil.e("temp: " + zoneAreas.length + ", zoneLists: " + zoneLists.length);
            String jsonInfoNew = Utils.readAssetsRes(this, "timezone_infor.json");
            for (int i = 0; i < zoneLists.length; i++) {
                NewTimeZoneInfo ntzi = new NewTimeZoneInfo();
                ntzi.tzName = zoneLists[i];
                ntzi.tzArea = zoneAreas[i];
                // 读取该时区的UTC偏移与夏令时信息
                try {
                    // The whole timezone_infor.json text is parsed again for each zone. A missing
                    // area or key throws JSONException, which is only printed. The entry is still
                    // added with its name and area but with the offsets left at their defaults.
                    JSONObject object = new JSONObject(jsonInfoNew).getJSONObject(ntzi.tzArea);
                    String utcOffset = object.getString("utc_offset");
                    String dstFrom = object.getString("dst_from");
                    long dstOffset = object.getLong("dst_offset");
                    boolean dst = object.getBoolean("dst");
                    String dstUntil = object.getString("dst_until");
                    long rawOffset = object.getLong("raw_offset");

                    ntzi.tzUtcOffset = utcOffset;
                    ntzi.tzDstFrom = dstFrom;
                    ntzi.tzDstOffset = dstOffset;
                    ntzi.tzDst = dst;
                    ntzi.tzDstUntil = dstUntil;
                    ntzi.tzRawOffset = rawOffset;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Entries keep the resource order, and the 8211 lookup takes the first entry whose
                // area matches.
                Utils.gNewZoneList.add(ntzi);
            }
        }

        // Renaming is not offered in AP mode, so the name row gets no listener there.
        if (!isApMode) {
            // 设备属性设置
            nameLayout.setOnClickListener(this);
        }

        // LED灯光设置
        LEDLayout.setOnClickListener(this);

        setting_led_layout.setOnClickListener(this);
        // 视音频设置
        videoAndAudioLayout.setOnClickListener(this);
        // 视频设置
        videoSettingLayout.setOnClickListener(this);
        // 音频设置
        audioSettingLayout.setOnClickListener(this);
        reocrdTimeLayout.setOnClickListener(this);
        storageManageLayout.setOnClickListener(this);

        // 行为设置
        moveSettingLayout.setOnClickListener(this);
        cameraLocLayout.setOnClickListener(this);
        // 设备信息
        deviceInfoLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        // 删除设备
        removeBtn.setOnClickListener(this);
        // 设置设备时区
        areaLayout.setOnClickListener(this);
        // 固件更新
        doorUpdateLayout.setOnClickListener(this);
        // 免打扰
        modeInterruptLayout.setOnClickListener(this);
        // 免打扰时间设置
        devicesInterruptTimeSettings.setOnClickListener(this);
        // 日志上传开关设置
        logUploadLayout.setOnClickListener(this);
        // 录制模式
        recordModeLayout.setOnClickListener(this);
        // 夜视模式 黑白/彩色
        mNightModeLayout.setOnClickListener(this);
        // 云存储管理配置
        cloudManagerLayout.setOnClickListener(this);
        /**
         * 安全设置
         */
        mSecurityLayout.setOnClickListener(this);

        // 设备灯光
        currentDeviceLight.setText("开");
        // Only a path-0 screen wakes the device at start. onResume repeats the wake-up on later
        // resumes for every path.
        if (fromView == 0) {
            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
        }

        // runnable reads the database row on a pool thread and posts the view updates. onDestroy
        // removes it from the pool if it has not started yet.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish, and super still runs afterwards, so default back
        // handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("device_id", deviceId);
            intent.putExtra("nick_name", nickName);
            if (transferStatus) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps a percentage to one of five icons. Negative values, which callers pass as -1 when USB
     * power is reported, give power5; 0 to 19 give power1, 20 to 50 power2, 51 to 75 power3, and
     * 76 to 100 power4. For example, 50 shows power2 and 51 shows power3. Values above 100 leave
     * the current icon unchanged.
     */
    private void setBattery(int battery) {
        if (battery < 0) {
            batteryLevelIv.setImageResource(R.drawable.setting_icon_power5);
        } else if (battery < 20) {
            this.batteryLevelIv.setImageResource(R.drawable.setting_icon_power1);
        } else if (battery <= 50) {
            this.batteryLevelIv.setImageResource(R.drawable.setting_icon_power2);
        } else if (battery <= 75) {
            this.batteryLevelIv.setImageResource(R.drawable.setting_icon_power3);
        } else if (battery <= 100) {
            this.batteryLevelIv.setImageResource(R.drawable.setting_icon_power4);
        }
    }

    /**
     * Picks a signal icon. 4G-capable types use four equal bands: 60 falls into 51 to 75 and shows
     * signal_3. Wi-Fi types map 0 to wifi0, then run the numbered icons downward from wifi4 for 1
     * to 20 to wifi1 for 81 to 100. Levels above 100 leave the icon as it is.
     */
    private void setWifiSignal(int level) {
        if (Utils.support4G(deviceType)) {
            if (level <= 25) {
                this.wifiLevelIv.setImageResource(R.drawable.signal_1);
            } else if (level <= 50) {
                this.wifiLevelIv.setImageResource(R.drawable.signal_2);
            } else if (level <= 75) {
                this.wifiLevelIv.setImageResource(R.drawable.signal_3);
            } else if (level <= 100) {
                this.wifiLevelIv.setImageResource(R.drawable.signal_4);
            }
        } else {
            if (level == 0) {
                this.wifiLevelIv.setImageResource(R.drawable.setting_icon_wifi0);
            } else if (level <= 20) {
                this.wifiLevelIv.setImageResource(R.drawable.setting_icon_wifi4);
            } else if (level <= 50) {
                this.wifiLevelIv.setImageResource(R.drawable.setting_icon_wifi3);
            } else if (level <= 80) {
                this.wifiLevelIv.setImageResource(R.drawable.setting_icon_wifi2);
            } else if (level <= 100) {
                this.wifiLevelIv.setImageResource(R.drawable.setting_icon_wifi1);
            }
        }
    }

    /**
     * Lets onResume skip its wake-up on the first resume after onCreate, where initData has
     * already woken a path-0 device.
     */
    private boolean bFirst = true;
    private final boolean opeartorStatus = false;
    /**
     * One retry budget of six, shared by failed wake-up and failed status requests in onFailure.
     * Unlike weakCount, it is not restored on resume.
     */
    private int netErrorCount = 6;
    private int deviceType; // 设备型号
    private long supportFunMark; // 设备支持的功能标识
    /**
     * Horizontal progress dialog created when the user confirms an upgrade. The DOWNLOAD_PROGRESS
     * and UPGRADE_PROGRESS handler branches use it for both download and install.
     */
    private ProgressDialog pb = null;

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners removed in onPause are attached again, so parameter replies reach this screen
        // again.
        if (null != device) {
            device.regAVListener(this);
            device.regParamListener(this);
        }

        // Later resumes restore the three-try wake budget and wake the device again.
        if (!bFirst) {
            weakCount = 3;
            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
        }

        bFirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, replies no longer reach this screen, so values changed by a child activity
        // are applied in onActivityResult and re-read through setParamCB after resume.
        if (null != device) {
            device.unregAVListener(this);
            device.unregParamListener(this);
        }
    }

    /*
     * 获取本地的时区信息
     */
    private String getTimeZone() {
        // Returns the short display name of the phone's default zone, ignoring daylight time.
        TimeZone tz = TimeZone.getDefault();

        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Reads the three characters just before the first colon as a signed hour count. For a label
     * such as "(GMT+08:00) Beijing" the first part is "(GMT+08", its last three characters are
     * "+08", and the result is 8. Minutes are dropped, so a +05:30 label gives 5. A label without
     * enough characters or digits there throws, and the area branch of onActivityResult catches
     * the exception.
     */
    private int getTime(String oldTime) {
        // 从时区字符串中解析出小时偏移
        String[] result = oldTime.split(":");
        result[0] = result[0].substring(result[0].length() - 3);
        int zoneHH = Integer.parseInt(result[0]);
        LogUtil.e("getTimeZone = " + zoneHH);

        return zoneHH;
    }

    // 时区
    private void setZone(int zoneHH) {
        // Sends only the tzone field of sdk_date_t, in seconds, on the 16-byte buffer filled by
        // copt_data_to_arry.
        byte[] param = new byte[16];

        NetStruct.sdk_date_t date = new NetStruct.sdk_date_t();
        // Hours become seconds: an offset of 8 gives 28800 and -5 gives -18000.
        date.tzone = zoneHH * 3600;
        date.copt_data_to_arry(param);
        if (null != device) {
            netapi.SetParam(device.getCameraHandle(), 8204,
                    1, param, NetStruct.sdk_date_t.structSize());
        }
    }

    /**
     * 设置摄像头系统时区
     *
     * @param value
     */
    private void setNewZone(String value) {
        // Sends the chosen area id as an sdk_timezone_area_cfg_t. On success setParamCB re-reads
        // 8211, and the 8211 branch relabels timeZoneTv from the device's answer.
        byte[] param = new byte[NetStruct.sdk_timezone_area_cfg_t.structSize()];
        NetStruct.sdk_timezone_area_cfg_t timezone_area_cfg = new NetStruct.sdk_timezone_area_cfg_t();
        // The id's default-charset bytes are copied into the fixed timezone_area array, so the id
        // must not be longer than that array; the remaining bytes stay as constructed.
        System.arraycopy(value.getBytes(), 0, timezone_area_cfg.timezone_area, 0, value.getBytes().length);
        timezone_area_cfg.copt_data_to_array(param);
        if (null != device) {
            LogUtil.e("requestCode newZone: " + value);
            int ret = netapi.SetParam(device.getCameraHandle(), 8211,
                    1, param, NetStruct.sdk_timezone_area_cfg_t.structSize());
            LogUtil.e("requestCode newZone: " + value + ", ret: " + ret);
        }
    }

    /**
     * nickName holds the name shown on screen and sent to the alias API. prevNickName keeps the
     * name from before the last edit, so restoreNickName can put it back when the request fails or
     * returns a non-zero code.
     */
    private String nickName = "";
    private String prevNickName = "";

    /*
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // Until getParamState is set, every click except device removal is ignored. The 8198 reply
        // sets it, and so does any path that hides the wait overlay. Most branches read cached
        // device structs or the camera handle.
        if (getParamState || v.getId() == R.id.setting_device_remove) {
            Intent intent;
            switch (v.getId()) {
                case R.id.cloud_manager_layout:
                    intent = new Intent(this, CloudManagerActivity.class);
                    intent.putExtra("device_id", deviceId);
                    // Without a cached cloud config no enable extra is sent, and the child falls
                    // back to its own default.
                    if (null != cloudUploadRecord) {
                        LogUtil.e("srl.enable: " + cloudUploadRecord.enable);
                        intent.putExtra("enable", cloudUploadRecord.enable);
                    }
                    startActivityForResult(intent, REQUEST_CLOUD_MANAGER_MODE);
                    break;
                case R.id.devices_name_layout:
                    // Only manageType 0 may rename; any other value returns without a dialog.
                    if (manageType != 0) {
                        LogUtil.e("managerType = " + manageType);
                        return;
                    }
                    // 弹出修改设备昵称对话框
                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialog1Style).create();
                    // The dialog is shown before its window content is replaced, because
                    // AlertDialog installs its own layout when first shown and would overwrite
                    // content set earlier.
                    dialog.show();
                    Window window = dialog.getWindow();
                    // 设置布局
                    View nicknameView = LayoutInflater.from(this).inflate(R.layout.dialog_set_nickname, null);
                    // The inflated layout supplies every view used below; the builder adds no
                    // title or buttons.
                    window.setContentView(nicknameView);

                    // 获取焦点控件
                    final EditText inputNickName = nicknameView.findViewById(R.id.nickname_et);
                    TextView ensure = nicknameView.findViewById(R.id.ensure);
                    TextView cancel = nicknameView.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // An empty entry is rejected only after the dialog has been dismissed,
                            // so the user has to open it again.
                            if (TextUtils.isEmpty(inputNickName.getText().toString())) {
                                ToastUtils.getInstance().showToast(getApplicationContext(),
                                        R.string.input_device_nick_name);
                                return;
                            }
                            // The old name is saved and the new one shown at once. onSuccess with
                            // ret_code 0 then stores it in the database, while a failure or any
                            // other code brings the saved name back.
                            prevNickName = nickName;
                            nickName = inputNickName.getText().toString();
                            deviceName.setText(inputNickName.getText().toString());
                            LogUtil.e("deviceId = " + deviceId + "token = " + token + "device_server" + device_server + "device_type = " + device_type);
                            RequestApiDataUtils.getInstance().setDeviceAlias(deviceUrl, token, deviceId,
                                    nickName, CommonReturnBean.class, DeviceSettingsActivity.this);
                        }
                    });

                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the text field in this dialog receive
                    // the soft keyboard, and ALWAYS_VISIBLE opens the keyboard with the dialog.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    break;
                case R.id.setting_led_layout:
                    // This needs the 8207 reply; before it arrives a tap does nothing. The byte
                    // flag goes to the child as a boolean, where any non-zero value means on.
                    if (ledCtrl != null) {
                        intent = new Intent(this, IndicatorLightSettingsActivity.class);
                        intent.putExtra("device_id", deviceId);
                        LogUtil.e("srl.enable: " + ledCtrl.enable);
                        intent.putExtra("enable", ledCtrl.enable == 0 ? false : true);
                        startActivityForResult(intent, REQUEST_INDICATOR_LIGHT);
                    }
                    break;
                case R.id.device_LED_layout:
                    // Opens the LED screen with a fixed full-power flag. The result comes back
                    // under REQUEST_LED_POWER, which onActivityResult has no branch for.
                    Intent it = new Intent(this, CameraLEDSettingsActivity.class);
                    it.putExtra("led_full_power_state", true);
                    startActivityForResult(it, REQUEST_LED_POWER);
                    break;
                case R.id.mode_interrupt_layout:
                    // This branch only flips the local views and the flag; it sends no request.
                    // The hour range is sent from the time dialog.
                    if (isModeInterruptOpen) {
                        lineView.setVisibility(View.GONE);
                        devicesInterruptTimeSettings.setVisibility(View.GONE);
                        modeInterruptOpen.setVisibility(View.GONE);
                        modeInterruptClose.setVisibility(View.VISIBLE);
                        isModeInterruptOpen = false;
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                        devicesInterruptTimeSettings.setVisibility(View.VISIBLE);
                        modeInterruptOpen.setVisibility(View.VISIBLE);
                        modeInterruptClose.setVisibility(View.GONE);
                        isModeInterruptOpen = true;
                    }
                    break;
                case R.id.record_time_layout:
                    Intent intentToRecord = new Intent(DeviceSettingsActivity.this, RecordTimeActivity.class);
                    intentToRecord.putExtra("device_id", deviceId);
                    // The child receives the raw camera handle as msg_handle, taken from device at
                    // the time of the click.
                    intentToRecord.putExtra("msg_handle", device.getCameraHandle());
                    DeviceSettingsActivity.this.startActivity(intentToRecord);
                    break;
                case R.id.record_mode_layout:
                    Intent recordIntent = new Intent(DeviceSettingsActivity.this, RecordStrategy.class);
                    recordIntent.putExtra("device_id", deviceId);
                    // A known strategy is passed as a boolean (mode 0 is false, anything else
                    // true); without one, false is sent. The audio flag is added only on bit-21
                    // devices, again false when no reply is cached.
                    if (null != record_strategy) {
                        LogUtil.e("srl.enable: " + record_strategy.mode);
                        recordIntent.putExtra("enable", (record_strategy.mode == 0 ? false : true));
                    } else {
                        recordIntent.putExtra("enable", false);
                    }
                    recordIntent.putExtra("device_funmark", supportFunMark);
                    if (Utils.checkBitData(supportFunMark, 21)) {
                        if (mRecordAudioParam != null) {
                            recordIntent.putExtra("audio_enable", (mRecordAudioParam.enable == 0 ? false : true) );
                        } else {
                            recordIntent.putExtra("audio_enable", false);
                        }
                    }
                    startActivityForResult(recordIntent, REQUEST_RECORD_STRATEGY);
                    break;
                case R.id.night_mode_layout:
                    intent = new Intent(this, NightModeActivity.class);
                    intent.putExtra("device_id", deviceId);
                    // The mode is passed as an int under "enable", with the capability mask, and
                    // only when a night-mode reply has been cached.
                    if (null != night_vision_mode) {
                        LogUtil.e("srl.enable: " + night_vision_mode.mode);
                        intent.putExtra("enable", night_vision_mode.mode);
                        intent.putExtra("device_funmark", supportFunMark);
                    }
                    startActivityForResult(intent, REQUEST_NIGHT_MODE);
                    break;
                case R.id.device_video_layout:
                    Intent videoIntent = new Intent(DeviceSettingsActivity.this, VideoSettingsActivity.class);
                    videoIntent.putExtra("device_id", deviceId);
                    startActivityForResult(videoIntent, REQUEST_MIRROR_REVERT);
                    break;
                case R.id.device_area_layout:
                    // Bit-14 devices pick an area-named zone in NewTimeZoneActivity; the others
                    // pick a fixed-offset label in AreaLayoutActivity. Both return under the same
                    // request code, and onActivityResult checks bit 14 again to decide whether to
                    // send the area id or the hour offset.
                    if (Utils.checkBitData(supportFunMark, 14)) {
                        intent = new Intent(DeviceSettingsActivity.this, NewTimeZoneActivity.class);
                        startActivityForResult(intent, REQUEST_AREA_STATUS);
                    } else {
                        intent = new Intent(DeviceSettingsActivity.this, AreaLayoutActivity.class);
                        startActivityForResult(intent, REQUEST_AREA_STATUS);
                    }
                    break;
                case R.id.device_audio_layout:
                    // TransferActivity reports RESULT_OK on success, which sets transferStatus for
                    // the result this screen returns.
                    Intent transferIntent = new Intent(DeviceSettingsActivity.this, TransferActivity.class);
                    transferIntent.putExtra("device_id", deviceId);
                    transferIntent.putExtra("device_server", deviceUrl);
                    startActivityForResult(transferIntent, REQUEST_TRANSFER_CODE);
                    break;
                case R.id.device_move_test_layout:
                    Intent motionIntent = new Intent(DeviceSettingsActivity.this, SmartBodyDefiActivity.class);
                    motionIntent.putExtra("device_id", deviceId);
                    motionIntent.putExtra("device_funmark", supportFunMark);
                    // The current record mode goes along only for bit-9 devices with a cached
                    // strategy. The weekly detection plan is added when 12292 has been answered.
                    if (Utils.checkBitData(supportFunMark, 9)) {
                        if (null != record_strategy) {
                            motionIntent.putExtra("record_mode", record_strategy.mode);
                        }
                    }

                    // The day values go over as stored. The matching request code for the result
                    // is REQUEST_MCU_CODE, not the custom-detection code.
                    if (null != detectionTimePlan) {
                        motionIntent.putExtra("sun", detectionTimePlan.sun);
                        motionIntent.putExtra("mon", detectionTimePlan.mon);
                        motionIntent.putExtra("tues", detectionTimePlan.tues);
                        motionIntent.putExtra("wed", detectionTimePlan.wed);
                        motionIntent.putExtra("thur", detectionTimePlan.thur);
                        motionIntent.putExtra("fri", detectionTimePlan.fri);
                        motionIntent.putExtra("sat", detectionTimePlan.sat);
                    }
                    startActivityForResult(motionIntent, REQUEST_MCU_CODE);
                    break;
                case R.id.device_info_layout:
                    Intent infoIntent = new Intent(DeviceSettingsActivity.this, DeviceInfoActivity.class);
                    infoIntent.putExtra("device_id", deviceId);
                    infoIntent.putExtra("device_infor", mProductName);
                    infoIntent.putExtra("device_type", device_type);
                    // trim also strips the NUL padding of the fixed byte arrays, since it removes
                    // every char up to U+0020. The version strings come from the cached 4098
                    // reply.
                    infoIntent.putExtra("softwear_version", new String(sdk_device_info_t.software_ver).trim());
                    infoIntent.putExtra("mcu_version", new String(sdk_device_info_t.mcu_ver).trim());
                    if (Utils.checkBitData(supportFunMark, 26)) {
                        // With bit 26 and a cached SIM reply, the card count is sent. A count of 1
                        // sends entry 0 under the "1" keys; a count of 2 sends entry 1 under the
                        // "2" keys.
                        if (null != mMobileNetworkSimInfo) {
                            infoIntent.putExtra("num", mMobileNetworkSimInfo.sim_card_nums);
                            if (mMobileNetworkSimInfo.sim_card_nums == 1) {
                                infoIntent.putExtra("iccid1", new String(mMobileNetworkSimInfo.sim_infors[0].iccid));
                                infoIntent.putExtra("imei1", new String(mMobileNetworkSimInfo.sim_infors[0].imei));
                                infoIntent.putExtra("meid1", new String(mMobileNetworkSimInfo.sim_infors[0].meid));
                            }

                            if (mMobileNetworkSimInfo.sim_card_nums == 2) {
                                infoIntent.putExtra("iccid2", new String(mMobileNetworkSimInfo.sim_infors[1].iccid));
                                infoIntent.putExtra("imei2", new String(mMobileNetworkSimInfo.sim_infors[1].imei));
                                infoIntent.putExtra("meid2", new String(mMobileNetworkSimInfo.sim_infors[1].meid));
                            }
                        }
                    }

                    startActivity(infoIntent);
                    break;
                // The user-info row falls through to the same upgrade handling as the
                // system-update row.
                case R.id.user_info_layout:
                case R.id.device_system_update_layout:
                    if (manageType != 0) {
                        return;
                    }
                    // An upgrade needs a live connection and the update dot. The dot is visible
                    // only when the last check_need_upgrade reply, or the database row read by
                    // runnable, said an upgrade exists.
                    if (isOnline) {
                        if (updateDotsIv.getVisibility() == View.VISIBLE) {
                            CameraDevice device = DBManager.getInstance(this).queryDevice(deviceId);
                            if (null != device) {
                                // A stored battery level from 1 to 15 blocks the upgrade with a
                                // low-battery toast; 0 and negative levels do not block it.
                                int batteryLevel = device.getBatteryLevel();
                                if (batteryLevel <= 15 && batteryLevel > 0) {
                                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.battery_level_low);
                                    return;
                                }
                            }
                            // Cancel asks the device to stop any upgrade; confirm starts the
                            // download phase.
                            DialogUtils.getInstance().showDialog(this, R.string.check_has_new_version,
                                    firmwareVerion, descript,
                                    new DialogUtils.CancelDialogCallback() {

                                        @Override
                                        public void exectCancel() {
                                            requestStopUpgrade();
                                        }
                                    }, new DialogUtils.DialogCallback() {

                                        @Override
                                        public void exectEvent() {
                                            // startTime anchors both the 120-second watchdog in
                                            // REQUEST_DOWN_FILE and the 240-second limit in
                                            // DOWNLOAD_PROGRESS. downloadRequest then asks the
                                            // device to fetch the image.
                                            isUpgrading = true;
                                            startTime = System.currentTimeMillis();
                                            downloadRequest();

                                            // The dialog can be cancelled with back, but not by
                                            // touching outside. Cancelling only closes it and
                                            // leaves the device-side upgrade and the watchdogs
                                            // running.
                                            pb = new ProgressDialog(DeviceSettingsActivity.this);// 创建进度条对话框
                                            // 设置式样为水平进度条
                                            pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            pb.setMessage(getResources().getString(R.string.update_version_loading));
                                            pb.setCancelable(true);
                                            pb.setCanceledOnTouchOutside(false);
                                            pb.show();
                                            pb.show();

                                            // First watchdog tick; REQUEST_DOWN_FILE re-posts
                                            // itself every second until downComplete.
                                            handler.sendEmptyMessageDelayed(REQUEST_DOWN_FILE, 1000);
                                        }
                                    });

                        } else {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.is_the_lastest_version);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.device_is_disconnected_can_not_update);
                    }

                    break;
                case R.id.setting_device_remove:
                    // Removal is reachable even before parameters load; show() asks for
                    // confirmation before calling the delete API.
                    show();
                    break;
                case R.id.devices_settings_interrupt_time:
                    // The current label text, such as "8:00 - 20:00", seeds the two hour pickers.
                    showSelectTimeDialog(selectTime.getText().toString());
                    break;
                case R.id.log_upload_layout:
                    intent = new Intent(this, UploadLogActivity.class);
                    intent.putExtra("enable", upload_log != null ? upload_log.enable : 0);
                    startActivityForResult(intent, REQUEST_USER_TEST);
                    break;
                case R.id.storage_manage_layout:
                    // hasSDCard is set by weakUpHandler message 569, posted from the disk reply;
                    // without it the storage screen is not opened.
                    if (!hasSDCard) {
                        Toast.makeText(this, R.string.sd_card_exist, Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent = new Intent(DeviceSettingsActivity.this, StorageManageActivity.class);
                    intent.putExtra("device_id", deviceId);
                    intent.putExtra("msg_handle", device.getCameraHandle());
                    startActivity(intent);
                    break;
                case R.id.security_layout:
                    intent = new Intent(this, SecuritySettingsActivity.class);
                    intent.putExtra("device_id", deviceId);
                    startActivityForResult(intent, REQUEST_SECURITY_SETTINGS);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param time 选取时间段
     */
    private void showSelectTimeDialog(String time) {
        // Dialog that picks only whole hours for the do-not-disturb window. Touching outside does
        // not close it, but back does.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.dialog_select_time);
        TimePicker startTime = window.findViewById(R.id.start_time);
        startTime.setIs24HourView(true);
        TimePicker endTime = window.findViewById(R.id.end_time);
        endTime.setIs24HourView(true);
        final TextView selectTime = window.findViewById(R.id.select_time);
        selectTime.setText(time);
        // The label is split on "-" and then on ":". "8:00 - 20:00" gives " 20:00" as the second
        // part and, after trimming, hours 8 and 20. A label without "-" or with a non-numeric hour
        // throws here.
        String[] allTime = time.split("-");
        String[] start = allTime[0].split(":");
        String[] end = allTime[1].split(":");
        // Only the hour is seeded; the minute fields keep their defaults and are hidden below.
        startTime.setCurrentHour(Integer.parseInt(start[0].trim()));
        endTime.setCurrentHour(Integer.parseInt(end[0].trim()));

        final TextView ensure = window.findViewById(R.id.ensure);

        //反射方式去掉ampm
        Field[] startTimeField = startTime.getClass().getDeclaredFields();
        // The minute and AM/PM spinners are found by private field name on the picker's concrete
        // class and hidden. When no field matches, nothing is hidden.
        for (Field f : startTimeField) {
            if ("mAmPmSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = f.get(startTime);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
            if ("mMinuteSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = f.get(startTime);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
        }
        // The end picker hides the same two spinners with one combined name test.
        Field[] endTimeField = endTime.getClass().getDeclaredFields();
        for (Field f : endTimeField) {
            if ("mMinuteSpinner".equals(f.getName()) || "mAmPmSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object obj = new Object();
                try {
                    obj = f.get(endTime);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) obj).setVisibility(View.GONE);
            }
        }

        // Confirming dismisses the dialog and the wait overlay and unlocks clicks. It then sends
        // the window with enable "1" as hour strings and relabels the row; hours 22 and 7 read
        // "22:00 - 7:00".
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Saving a time also lifts the loading gate, in the same way the 8198 reply does.
                if (null != wait_dialog && wait_dialog.getVisibility() == View.VISIBLE) {
                    wait_dialog.setVisibility(View.GONE);
                    getParamState = true;
                }

                LogUtil.e("startTime = " + startTime.getCurrentHour() + "endTime = " + endTime.getCurrentHour());
                // The pickers' current hours are sent, not the seeded ones, so unchanged pickers
                // resend the label's hours.
                RequestApiDataUtils.getInstance().setInterruptMsgConfig(deviceUrl, token,
                        "1", startTime.getCurrentHour().toString(),
                        endTime.getCurrentHour().toString(), CommonReturnBean.class, DeviceSettingsActivity.this);
                // The row keeps the same "H:00 - H:00" format that showSelectTimeDialog parses on
                // the next open.
                DeviceSettingsActivity.this.selectTime.setText(startTime.getCurrentHour().toString().concat(":00 - ").concat(endTime.getCurrentHour().toString()).concat(":00"));
            }
        });
    }

    /**
     * Gate for onClick. It is set when the wait overlay is hidden by the 8198 reply, the time
     * dialog, or the delete and bind result handlers.
     */
    private boolean getParamState = false;
    /**
     * type_name from the 4098 reply, passed to DeviceInfoActivity; empty until that reply arrives.
     */
    private String mProductName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode = " + requestCode + " resultCode = " + resultCode + data);
        // The database row is read first because the motion and mirror branches build their
        // structs from it rather than from the result intent. A missing row skips those two
        // branches.
        CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
        switch (requestCode) {
            case REQUEST_CLOUD_MANAGER_MODE:
                if (resultCode == RESULT_OK) {
                    int enable = data.getIntExtra("enable", 0);
                    LogUtil.e("enable: " + enable);
                    // If no reply has been cached, the struct is created fresh, so its other
                    // fields go out as constructed. setParamCB re-reads 12291 on success, which
                    // refreshes the label.
                    if (null == cloudUploadRecord) {
                        cloudUploadRecord = new NetStruct.sdk_upload_record_cfg_t();
                    }

                    cloudUploadRecord.enable = enable;
                    byte[] param = new byte[NetStruct.sdk_upload_record_cfg_t.structSize()];
                    cloudUploadRecord.copt_data_to_array(param);
                    LogUtil.e("enable: " + cloudUploadRecord.enable);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(),
                                12291, 1,
                                param, NetStruct.sdk_upload_record_cfg_t.structSize());
                    }
                }
                break;
            case REQUEST_AREA_STATUS:
                LogUtil.e("requestCode: " + resultCode);
                if (RESULT_OK == resultCode) {
                    LogUtil.e("requestCode: " + Utils.checkBitData(supportFunMark, 14));
                    if (Utils.checkBitData(supportFunMark, 14)) {
                        // Bit-14 devices receive the area id string; setNewZone sends it and
                        // setParamCB refreshes the label from the device.
                        String timeZone = data.getStringExtra("time_zone");
                        LogUtil.e("requestCode ntzi.tzArea:  timeZone " + timeZone);
                        setNewZone(timeZone);
                    } else {
                        try {
                            String area = data.getStringExtra("time_zone");
                            LogUtil.e("Request area status = " + area);
                            // The label is set before parsing. A label that getTime cannot parse
                            // is still shown but sends nothing, because the empty catch swallows
                            // the exception.
                            timeZoneTv.setText(area);
                            setZone(getTime(area));
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                break;
            case REQUEST_TRANSFER_CODE:
                if (RESULT_OK == resultCode) {
                    // Only success is recorded; a cancel leaves an earlier success in place.
                    transferStatus = true;
                }
                break;


            case REQUEST_MCU_CODE:
                // 移动侦测设置
                byte[] bytes = new byte[4];
                // The motion branch runs for any result code, cancel included, and rebuilds the
                // struct from the database values.
                if (null == cameraDevice) {
                    break;
                }
                // A fresh struct replaces the cached one, so only the pir and tamper fields read
                // below are set.
                mcu = new NetStruct.sdk_mcu_param_t();
                byte tamperStatus = cameraDevice.getTamperState();
                byte pirStatus = cameraDevice.getPirState();

                // Stored pir states 0 to 3 are copied as they are. Any other value leaves
                // pir_enable at the struct's initial value.
                if (pirStatus == 0) {
                    mcu.pir_enable = 0;
                } else if (pirStatus == 1) {
                    mcu.pir_enable = 1;
                } else if (pirStatus == 2) {
                    mcu.pir_enable = 2;
                } else if (pirStatus == 3) {
                    mcu.pir_enable = 3;
                }
                if (tamperStatus == 1) {
                    mcu.bro_enable = 1;
                } else {
                    mcu.bro_enable = 0;
                }

                LogUtil.e( " onActivityResult tamperState = " + tamperStatus + ",pirState = " + pirStatus);

                mcu.copt_data_to_arry(bytes);
                if (null != device) {
                    netapi.SetParam(device.getCameraHandle(), 8201, 1, bytes, 4);
                }
                break;
            case REQUEST_MIRROR_REVERT:
                // 摄像头翻转
                if (null == cameraDevice) {
                    break;
                }
                // Mirror also runs for any result code and reads the orientation from the database
                // row.
                int verticalRevert = cameraDevice.getVerticalRevert();
                int horizationalRevert = cameraDevice.getHorizationalRevert();
                byte[] mirror_bytes = new byte[4];
                mirror = new NetStruct.sdk_mirror_flip_t();
                // Mode is fixed at 0; mirror and flip are 1 only when the stored value is exactly
                // 1.
                mirror.mode = 0;
                if (horizationalRevert == 1) {
                    mirror.mirror = 1;
                } else {
                    mirror.mirror = 0;
                }
                if (verticalRevert == 1) {
                    mirror.flip = 1;
                } else {
                    mirror.flip = 0;
                }
                mirror.copt_data_to_arry(mirror_bytes);
                if (null != device) {
                    netapi.SetParam(device.getCameraHandle(), 8202, 1, mirror_bytes, 4);
                }
                break;
            case REQUEST_INDICATOR_LIGHT:
                if (resultCode == RESULT_OK) {
                    // A missing extra reads as off, and the flag is packed into a 4-byte struct.
                    boolean enable = data.getBooleanExtra("enable", false);
                    LogUtil.e("result: " + enable);
                    if (null == ledCtrl) {
                        ledCtrl = new NetStruct.sdk_ctrl_led_t();
                    }
                    ledCtrl.enable = enable ? (byte) 1 : (byte) 0;
                    byte[] param = new byte[4];
                    ledCtrl.copt_data_to_arry(param);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(), 8207, 1,
                                param, 4);
                    }
                }
                break;
            case REQUEST_USER_TEST:
                if (resultCode == RESULT_OK) {
                    // The child returns the enable value as an int and it is written unchanged.
                    // setParamCB re-reads 12288 on success.
                    int enable = data.getIntExtra("enable", 0);
                    LogUtil.e("enable: " + enable);
                    if (null == upload_log) {
                        upload_log = new NetStruct.sdk_upload_log_cfg_t();
                    }
                    upload_log.enable = enable;
                    byte[] param = new byte[NetStruct.sdk_upload_log_cfg_t.structSize()];
                    upload_log.copt_data_to_array(param);
                    LogUtil.e("enable: " + upload_log.enable);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(),
                                12288, 1, param,
                                NetStruct.sdk_upload_log_cfg_t.structSize());
                    }
                }
                break;
            case REQUEST_RECORD_STRATEGY:
                if (resultCode == RESULT_OK) {
                    // The strategy and, on bit-21 devices, the audio flag go out as two separate
                    // SetParam calls. Each is re-read by setParamCB when it succeeds.
                    boolean enable = data.getBooleanExtra("enable", false);
                    LogUtil.e("enable: " + enable);
                    if (null == record_strategy) {
                        record_strategy = new NetStruct.sdk_record_strategy_t();
                    }
                    record_strategy.mode = enable ? 1 : 0;
                    byte[] param = new byte[NetStruct.sdk_record_strategy_t.structSize()];
                    record_strategy.copt_data_to_array(param);
                    LogUtil.e("enable: " + record_strategy.mode);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(),
                                8208, 1, param,
                                NetStruct.sdk_record_strategy_t.structSize());
                    }
                    // The audio value is read from the same result intent, with false when the
                    // child did not include it.
                    if (Utils.checkBitData(supportFunMark, 21)) {
                        boolean audioState = data.getBooleanExtra("audio_enable", false);
                        int sdkAudioState = audioState ? 1 : 0;
                        byte[] audio = new byte[NetStruct.sdk_record_audio_param_cfg_t.structSize()];
                        if (mRecordAudioParam == null) {
                            mRecordAudioParam = new NetStruct.sdk_record_audio_param_cfg_t();
                        }
                        mRecordAudioParam.enable = sdkAudioState;
                        mRecordAudioParam.copt_data_to_array(audio);
                        if (null != device) {
                            netapi.SetParam(device.getCameraHandle(),
                                    12294, 1, audio,
                                    NetStruct.sdk_record_audio_param_cfg_t.structSize());
                        }
                    }
                }
                break;
            case REQUEST_NIGHT_MODE:
                if (resultCode == RESULT_OK) {
                    // The night mode comes back as an int and is written unchanged. The 8209 reply
                    // then shows 0 as black-and-white, 1 as color, and anything else as off.
                    int enable = data.getIntExtra("enable", 0);
                    LogUtil.e("enable: " + enable);
                    if (null == night_vision_mode) {
                        night_vision_mode = new NetStruct.sdk_night_vision_mode_t();
                    }
                    night_vision_mode.mode = enable;
                    byte[] param = new byte[NetStruct.sdk_night_vision_mode_t.structSize()];
                    night_vision_mode.copt_data_to_array(param);
                    LogUtil.e("enable: " + night_vision_mode.mode);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(),
                                8209, 1, param,
                                NetStruct.sdk_night_vision_mode_t.structSize());
                    }
                }
                break;
            case REQUEST_CUSTOM_DETECTION_MODE:
                if (resultCode == RESULT_OK) {
                    // Each weekday value is copied as returned, with 0 for a missing extra, and
                    // sent as one sdk_detection_time_plan_t.
                    int sun = data.getIntExtra("sun", 0);
                    int mon = data.getIntExtra("mon", 0);
                    int tues = data.getIntExtra("tues", 0);
                    int wed = data.getIntExtra("wed", 0);
                    int thur = data.getIntExtra("thur", 0);
                    int fri = data.getIntExtra("fri", 0);
                    int sat = data.getIntExtra("sat", 0);
                    if (null == detectionTimePlan) {
                        detectionTimePlan = new NetStruct.sdk_detection_time_plan_t();
                    }
                    detectionTimePlan.sun = sun;
                    detectionTimePlan.mon = mon;
                    detectionTimePlan.tues = tues;
                    detectionTimePlan.wed = wed;
                    detectionTimePlan.thur = thur;
                    detectionTimePlan.fri = fri;
                    detectionTimePlan.sat = sat;
                    byte[] param = new byte[NetStruct.sdk_detection_time_plan_t.structSize()];
                    detectionTimePlan.copt_data_to_array(param);
                    LogUtil.e("detection: " + detectionTimePlan.sun + ", " + detectionTimePlan.mon + ", " + detectionTimePlan.tues + ", " + detectionTimePlan.wed + ", " + detectionTimePlan.thur + ", " + detectionTimePlan.fri + ", " + detectionTimePlan.sat);
                    if (null != device) {
                        netapi.SetParam(device.getCameraHandle(),
                                12292, 1, param,
                                NetStruct.sdk_detection_time_plan_t.structSize());
                    }
                }
                break;
        }
    }

    /**
     * Set when TransferActivity returns RESULT_OK; it decides whether back and the toolbar arrow
     * finish with RESULT_OK.
     */
    private boolean transferStatus = false;
    /**
     * Wake-ups still allowed while get_status reports on_line_status 2; each later resume resets
     * it to 3.
     */
    private int weakCount = 3;

    /**
     * Format prompt for an unformatted card. Each new disk reply dismisses any earlier prompt
     * before showing another, so only one stays open.
     */
    private AlertDialog tipDialog = null;

    /**
     * Spinner inside wait_dialog, started in initView; only the overlay's visibility changes
     * afterwards.
     */
    private AVLoadingIndicatorView liv = null;
    /**
     * Upgrade overlay used instead of the progress dialog for device types whose number divided by
     * 10000 is 3 or at least 5.
     */
    private RelativeLayout mWaitUpgradeRl;
    private RelativeLayout mSecurityLayout;


    //成功获取回调
    @Override
    public void onSuccess(final String url, String json, Object object) {
        // The database update runs on a pool thread, and the toast is posted to the UI thread. A
        // non-zero ret_code puts the previous name back.
        if ("dm/device/set_device_alias".equals(url)) {
            // A reply that is not a CommonReturnBean is ignored and leaves the new name on screen.
            if (null != object && object instanceof CommonReturnBean) {
                if (((CommonReturnBean) object).getRet_code() == 0) {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            CameraDevice cameraDevice = DBManager.getInstance(DeviceSettingsActivity.this).queryDevice(deviceId);
                            if (null != cameraDevice) {
                                cameraDevice.setNickName(nickName);
                                DBManager.getInstance(DeviceSettingsActivity.this).updateDevice(cameraDevice);
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.input_device_modify_success);
                        }
                    });
                } else {
                    restoreNickName();
                }
            }
        } else if ("ota/query_upgrade_firmware?".equals(url)) {
            // Only a zero ret_code stores the version and description; otherwise the upgrade
            // dialog shows null values.
            if (null != object && object instanceof UpgradeDataBean) {
                UpgradeDataBean bean = (UpgradeDataBean) object;
                if (bean.getRet_code() == 0) {
                    firmwareVerion = bean.getResult().getFirmware_verion();
                    descript = bean.getResult().getDescript();
                    LogUtil.e("firmwareVersion = " + firmwareVerion + "," + descript);
                }
            }
        } else if ("dm/device_operation/get_status?".equals(url)) {
            // A status of 2 triggers another wake-up while weakCount lasts. Each successful
            // wake-up leads back here through callGetDeviceStatus, so with weakCount at 3 the
            // cycle repeats at most three more times.
            GetDeviceStatusBean bean = (GetDeviceStatusBean) object;
            if (bean.getRet_code() == 0) {
                int onLineStaus = bean.getResult().getOn_line_status();
                if (onLineStaus == 2) {
                    if (weakCount > 0) {
                        RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
                        weakCount--;
                    }
                }
            }
        } else if ("dm/push_msg/get_msg_close_config?".equals(url)) {
            // With enable 1 the row shows the window as whole hours: start 22 and end 7 give
            // "22:00 - 7:00". Any other value hides the time row and divider.
            final InterruptMsgBean bean = (InterruptMsgBean) object;
            if (bean.getRet_code() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int enable = bean.getResult().getEnable();
                        int startTime = bean.getResult().getStart_time();
                        int endTime = bean.getResult().getEnd_time();
                        if (1 == enable) {
                            lineView.setVisibility(View.VISIBLE);
                            devicesInterruptTimeSettings.setVisibility(View.VISIBLE);
                            modeInterruptOpen.setVisibility(View.VISIBLE);
                            modeInterruptClose.setVisibility(View.GONE);
                            isModeInterruptOpen = true;
                            selectTime.setText(startTime + ":00 - " + endTime + ":00");
                        } else {
                            lineView.setVisibility(View.GONE);
                            devicesInterruptTimeSettings.setVisibility(View.GONE);
                            modeInterruptOpen.setVisibility(View.GONE);
                            modeInterruptClose.setVisibility(View.VISIBLE);
                            isModeInterruptOpen = false;
                        }
                    }
                });
            }
        } else if ("dm/device_bind/del_device".equals(url)) {
            // Closes both loading views and unlocks clicks before acting on the code, so a failed
            // delete leaves the screen usable.
            if (null != object && object instanceof CommonReturnBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonReturnBean bean = (CommonReturnBean) object;
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (null != wait_dialog && wait_dialog.getVisibility() == View.VISIBLE) {
                            wait_dialog.setVisibility(View.GONE);
                            getParamState = true;
                        }
                        // 0 returns RESULT_OK with the device id so the caller can drop the
                        // device; other codes show a message.
                        switch (bean.getRet_code()) {
                            case 0:
                                Intent intent = new Intent();
                                intent.putExtra("device_id", deviceId);
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            // Code 130 shows the token-expired message, pops every other activity
                            // from ScreenManagerUtils's stack, and opens the login screen.
                            case 130:
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.token_is_outogdate_login_again);
                                Intent loginIntent = new Intent(DeviceSettingsActivity.this, NewLoginActivity.class);
                                ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                startActivity(loginIntent);
                                finish();
                                break;
                            default:
                                ToastUtils.getInstance().showToast(getApplicationContext(), bean.getErr_msg());
                                break;
                        }
                    }
                });

            }
        } else if ("ota/check_need_upgrade?".equals(url)) {
            // The result updates the dot and text on the UI thread and is stored in the database,
            // so runnable shows the same state the next time this screen opens.
            if (null != object && object instanceof NeedUpgradeBean) {
                final NeedUpgradeBean upgradeBean = (NeedUpgradeBean) object;
                if (upgradeBean.getRet_code() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int need_upgrade = upgradeBean.getResult().getNeed_upgrade();
                            if (need_upgrade == 1) {
                                updateDotsIv.setVisibility(View.VISIBLE);
                                updateVersion.setText(getResources().getString(R.string.have_update_version));
                            } else {
                                updateDotsIv.setVisibility(View.GONE);
                                updateVersion.setText(getResources().getString(R.string.the_latest_version));
                            }
                            // The database write runs on a pool thread, away from the UI runnable
                            // that scheduled it.
                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    CameraDevice cameraDevice = DBManager.getInstance(DeviceSettingsActivity.this).queryDevice(deviceId);
                                    if (null != cameraDevice) {
                                        cameraDevice.setNeedUpgrade(need_upgrade);
                                        DBManager.getInstance(DeviceSettingsActivity.this).updateDevice(cameraDevice);
                                    }
                                }
                            });

                        }
                    });

                }
            }
        } else if ("dm/device/get_device_infor?".equals(url)) {
            // The server's password and type replace the intent values. ONLINE_MSG then starts the
            // connect loop, requestTime anchors its 60-second limit, and the firmware query
            // follows with the server type.
            if (null != object && object instanceof UserDeviceInfo) {

                UserDeviceInfo userDeviceInfo = (UserDeviceInfo) object;
                password = userDeviceInfo.getResult().getDevice_passwd();
                deviceType = userDeviceInfo.getResult().getDevice_type();
                // The message runs on the main thread, where the loop creates the connection with
                // the password just stored.
                weakUpHandler.sendEmptyMessage(ONLINE_MSG);
                requestTime = System.currentTimeMillis();
                String env = "production";
                if (CheckDevelopUtils.isDeveloper(userName)) {
                    env = "sandbox";
                }
                LogUtil.e("deviceType: " + deviceType + ", string: " + userDeviceInfo.getResult().toString());
                RequestApiDataUtils.getInstance().queryUpgradeFirmware(deviceType + "", env, UpgradeDataBean.class, DeviceSettingsActivity.this);
            }
        } else if ("dm/device_operation/wakeup_device".equals(url)) {
            // A successful wake-up is followed by a delayed status check, which can trigger the
            // next wake-up.
            callGetDeviceStatus();
        } else if ("dm/device_operation/get_status?".equals(url)) {
            GetDeviceStatusBean bean = (GetDeviceStatusBean) object;
            if (bean.getRet_code() == 0) {
                int onLineStaus = bean.getResult().getOn_line_status();
                if (onLineStaus == 2) {
                    if (weakCount > 0) {
                        RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId, CommonReturnBean.class, this);
                        weakCount--;
                    }
                }
            }
        }
    }

    //失败访问
    @Override
    public void onFailure(final String url, Throwable throwable, final int errorNo, String strMsg) {
        // Every branch runs on the UI thread. For the listed bind and share URLs, both loading
        // views close and clicks are unlocked.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("dm/device_bind/add_device".equals(url) || "dm/bind_device/remove_device".equals(url) ||
                        "share/login".equals(url) || "share/share_device/main_user_delete_share_user".equals(url) ||
                        "share/share_device/share_device_del_share_user".equals(url)) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (null != wait_dialog && wait_dialog.getVisibility() == View.VISIBLE) {
                        wait_dialog.setVisibility(View.GONE);
                        getParamState = true;
                    }
                    // Error 200 shows the no-network toast, except when the phone is in either AP
                    // mode.
                    if (errorNo == 200 && !Utils.isAPMode(DeviceSettingsActivity.this, "Onecam") && !Utils.isAPMode(DeviceSettingsActivity.this, "HOW")) {
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                    }
                } else if ("dm/device_operation/wakeup_device".equals(url)) {
                    // Wake-up and status failures retry from netErrorCount, so both together retry
                    // at most six times.
                    if (netErrorCount > 0) {
                        RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, token, deviceId,
                                CommonReturnBean.class, DeviceSettingsActivity.this);
                        netErrorCount--;
                    }
                } else if ("dm/device_operation/get_status?".equals(url)) {
                    if (netErrorCount > 0) {
                        callGetDeviceStatus();
                        netErrorCount--;
                    }
                } else if ("dm/device/set_device_alias".equals(url)) {
                    // A failed rename puts back the name saved before the request.
                    restoreNickName();
                }
            }
        });

    }

    /**
     * Posts to the UI thread, so it may be called from any callback thread.
     */
    private void restoreNickName() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nickName = prevNickName;
                deviceName.setText(nickName);
            }
        });
    }

    @Override
    public void onLoading(String url, long length, long currLength) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    private void callGetDeviceStatus() {
        // Waits two seconds on a pool thread after a wake-up, then issues the status request from
        // the UI thread. An interrupt during the wait drops the request.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("getDeivceStatus 111");
                    Thread.sleep(2000);
                    LogUtil.e("getDeivceStatus 222");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RequestApiDataUtils.getInstance().getDeivceStatus(deviceUrl, token, deviceId,
                                    GetDeviceStatusBean.class, DeviceSettingsActivity.this);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isExit stops the delayed login thread and the ONLINE_MSG loop. The static structs used
        // by device info, status, upgrade, motion and mirror are cleared here; the other cached
        // configs stay until a later reply replaces them.
        synchronized (this) {
            isExit = true;
            isOnline = false;
            sdk_device_info_t = null;
            sdk_status_t = null;
            progress = null;
            upgrad = null;
            mcu = null;
            mirror = null;
            ircutParam = null;
            setResult(REQUEST_AREA_STATUS);
            LogUtil.e("onDestroy");
            LogUtil.e("formView: " + fromView);
            // 共用的长连接只注销监听，自己创建的连接需要销毁
            boolean sharedDevice = false;
            if (fromView == 0) {
                if (CameraFragment.longConnectDevice != null && CameraFragment.longConnectDevice.getCameraStatus() == 1) {
                    CameraFragment.longConnectDevice.unregParamListener(this);
                    CameraFragment.longConnectDevice.unregAVListener(this);
                    sharedDevice = true;
                }
            } else {
                LogUtil.e("P2PVideoActivity.m_curCamera: " + P2PVideoActivity.m_curCamera);
                if (P2PVideoActivity.m_curCamera != null) {
                    LogUtil.e("P2PVideoActivity.m_curCamera.getCameraStatus(): " + P2PVideoActivity.m_curCamera.getCameraStatus());
                    if (P2PVideoActivity.m_curCamera.getCameraStatus() == 1) {
                        P2PVideoActivity.m_curCamera.unregParamListener(this);
                        P2PVideoActivity.m_curCamera.unregAVListener(this);
                        sharedDevice = true;
                    }
                }
            }
            // A shared connection counts as shared only if it still reports status 1 now.
            // Otherwise device is treated as this screen's own, unregistered and destroyed.
            if (!sharedDevice && null != device) {
                device.unregAVListener(this);
                device.unregParamListener(this);
                device.destroyDev();
                LogUtil.e("device.destroyDev");
                device = null;
            }
            // Pending pool work and every handler message are dropped, so no watchdog or connect
            // retry fires after destruction.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(runnable);
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            if (null != weakUpHandler) {
                weakUpHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * isExit is set in onDestroy and read by the login thread and the connect loop; isUpgrading
     * lets back send a stop request.
     */
    private boolean isExit, isUpgrading, isMirrorRevert;
    /**
     * The connection in use: either a shared connection from another screen or one this screen
     * created.
     */
    public Device device; // 当前Device
    private LoadingDialog dialog;
    /**
     * Built during field initialization, so it is bound to the main thread's looper. It drives the
     * connect retry loop and records SD-card presence.
     */
    private final Handler weakUpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ONLINE_MSG:
                    if (!isExit) {
                        // The loop gives up 60 seconds after requestTime with a timeout toast.
                        // Before that, each tick while offline calls creatDev again and schedules
                        // the next tick five seconds later; with requestTime at 0, attempts run at
                        // about 0, 5, … 60 seconds.
                        if ((System.currentTimeMillis() - requestTime) > 60000) {
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.device_connect_out_of_time);
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else if (!isOnline) {
                            // The next tick is posted before connecting, so the loop keeps running
                            // while creatDev is in progress.
                            weakUpHandler.sendEmptyMessageDelayed(ONLINE_MSG, 5000);
                            device.regAVListener(DeviceSettingsActivity.this);
                            device.regParamListener(DeviceSettingsActivity.this);
                            device.creatDev(password);
                            LogUtil.e("createDev");
                        }
                    }

                    break;
                // Requests a fresh status reply, which refreshes battery and signal through the
                // 4099 branch.
                case 576:
                    if (device != null) {
                        netapi.GetParam(device.getCameraHandle(), 4099, 0, null, 0);
                    }
                    break;
                case 569:
                    // 设备有SD卡
                    hasSDCard = true;
                    break;
            }
        }
    };

    /**
     * startTime anchors the download phase; currentTime anchors the install phase after the user
     * confirms.
     */
    private long currentTime, startTime;
    private long requestTime;
    /**
     * These flags stop the REQUEST_UPGRADE_FILE and REQUEST_DOWN_FILE watchdogs. Success, failure
     * and timeout all set them.
     */
    private boolean upgradeComplete;
    private boolean downComplete;
    private boolean hasSDCard;
    /**
     * Unsigned 0 to 255 copies of the last status bytes, kept as fields so the posted UI runnable
     * can read them.
     */
    private int wifi, signal4GLevel, usb;
    private String ssid = "";
    private int battery;
    /**
     * Last progress reply for the download or install phase.
     */
    private static NetStruct.sdk_progress_t progress;

    /**
     * Upgrade state machine on the main thread. arg1 carries either a device result code or a
     * progress percent; -1 is the timeout marker posted by getDownloadProgress and
     * getUpgradeProgress.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int arg1 = msg.arg1;
            LogUtil.e("msg.what = " + msg.what + "msg.arg1 = " + msg.arg1);
            switch (msg.what) {
                case REQUEST_DOWNLOAD:
                    // Result 0 means the device accepted the download request and polling starts.
                    // -30 shows the recording-blocks-upgrade toast, and any other code fails the
                    // download. Both failures set downComplete to stop the watchdog.
                    if (arg1 == 0) {
                        getDownloadProgress();
                        LogUtil.e("getDownloadProgress");
                    } else if (arg1 == -30) {
                        if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                        }
                        isUpgrading = false;
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.recording_video_can_not_upgrade);
                        downComplete = true;
                    } else {
                        if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                        }
                        isUpgrading = false;
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_upgrade_data_failed);
                        downComplete = true;
                    }
                    break;
                case DOWNLOAD_PROGRESS:
                    // Applies only within 240 seconds of startTime. 0 to 99 moves the bar; 100 or
                    // more ends the download and asks whether to install. A negative value,
                    // including the -1 timeout marker, closes the dialog and stops the upgrade.
                    if (System.currentTimeMillis() - startTime < 240000) {
                        if (arg1 >= 0) {
                            if (arg1 < 100) {
                                pb.setProgress(arg1);
                            } else {
                                downComplete = true;
                                pb.setProgress(0);
                                if (pb != null && pb.isShowing()) {
                                    pb.dismiss();
                                }
                                // Cancel stops the upgrade on the device; confirm starts the
                                // install phase.
                                DialogUtils.getInstance().showDialog(DeviceSettingsActivity.this, new DialogUtils.CancelDialogCallback() {

                                    @Override
                                    public void exectCancel() {
                                        requestStopUpgrade();
                                    }
                                }, new DialogUtils.DialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                        // currentTime anchors the install timers, and
                                        // startDownload sends sub-request 2. The same progress
                                        // dialog is reused with a new message.
                                        isUpgrading = true;
                                        currentTime = System.currentTimeMillis();
                                        startDownload();
                                        pb.setMessage(getResources().getString(R.string.update_data_loading));
                                        pb.setCancelable(true);
                                        pb.setCanceledOnTouchOutside(false);
                                        // The type string divided by 10000 selects the path. 31000
                                        // gives 3: those types get no progress, the overlay is
                                        // shown, and a single UPGRADE_PROGRESS five minutes later
                                        // marks them done.
                                        if (Integer.parseInt(device_type) / 10000 == 3 || Integer.parseInt(device_type) / 10000 >= 5) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mWaitUpgradeRl.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            Message message = new Message();
                                            message.what = UPGRADE_PROGRESS;
                                            handler.sendMessageDelayed(message, 300000);
                                        } else {
                                            // Other types, such as 11001 (quotient 1), poll
                                            // install progress with the dialog and a one-second
                                            // watchdog.
                                            pb.show();
                                            getUpgradeProgress();
                                            handler.sendEmptyMessageDelayed(REQUEST_UPGRADE_FILE, 1000);
                                        }

                                    }
                                });
                            }
                        } else {
                            if (pb != null && pb.isShowing()) {
                                pb.dismiss();
                            }
                            downComplete = true;
                            requestStopUpgrade();
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_upgrade_data_failed);
                        }
                    } else {
                        if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_upgrade_file_out_of_time);
                            downComplete = true;
                            requestStopUpgrade();
                        }
                    }
                    break;
                case UPGRADE_PROGRESS:
                    // For overlay types, any UPGRADE_PROGRESS marks the upgrade finished. Other
                    // types have 120 seconds from currentTime; after that the upgrade is stopped
                    // as timed out.
                    if (Integer.parseInt(device_type) / 10000 == 3 || Integer.parseInt(device_type) / 10000 >= 5) {
                        updateDotsIv.setVisibility(View.INVISIBLE);
                        updateVersion.setText(getResources().getString(R.string.the_latest_version));
                        mWaitUpgradeRl.setVisibility(View.GONE);
                        upgradeComplete = true;
                    } else if (System.currentTimeMillis() - currentTime < 120000) {
                        // 0 to 98 moves the bar; at 99 or more the dialog closes and the device is
                        // reported upgraded and restarting.
                        if (arg1 >= 0 && arg1 < 99) {
                            pb.setProgress(arg1);
                        } else if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                            updateDotsIv.setVisibility(View.INVISIBLE);
                            updateVersion.setText(getResources().getString(R.string.the_latest_version));
                            upgradeComplete = true;
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.update_complete_restart);
                        }
                    } else {
                        if (pb != null && pb.isShowing()) {
                            isUpgrading = false;
                            pb.dismiss();
                            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.upgrade_out_of_time);
                            upgradeComplete = true;
                            requestStopUpgrade();
                        }
                    }
                    break;
                case REQUEST_DOWN_FILE:
                    // Re-posts itself each second until downComplete is set.
                    if (!downComplete) {
                        LogUtil.e("request down file send message");
                        handler.sendEmptyMessageDelayed(REQUEST_DOWN_FILE, 1000);
                    }
                    long currentTime1 = System.currentTimeMillis();
                    LogUtil.e("REQUEST_DOWN_FILE time = " + (currentTime1 - startTime) / 1000);
                    // 120 seconds after startTime the upgrade is stopped; this also sets
                    // downComplete, which ends the loop.
                    if (currentTime1 - startTime > 120000) {
                        isUpgrading = false;
                        if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                        }
                        requestStopUpgrade();
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.download_upgrade_file_out_of_time);
                        downComplete = true;
                    }
                    break;
                case REQUEST_UPGRADE_FILE:
                    // Same watchdog for the install phase, with a 60-second limit from
                    // currentTime.
                    if (!upgradeComplete) {
                        LogUtil.e("request upgrade file send message");
                        handler.sendEmptyMessageDelayed(REQUEST_UPGRADE_FILE, 1000);
                    }
                    long currentTime2 = System.currentTimeMillis();
                    LogUtil.e("REQUEST_UPGRADE_FILE time = " + (currentTime2 - currentTime) / 1000);
                    if (currentTime2 - currentTime > 60000) {
                        isUpgrading = false;
                        if (pb != null && pb.isShowing()) {
                            pb.dismiss();
                        }
                        requestStopUpgrade();
                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.upgrade_out_of_time);
                        upgradeComplete = true;
                    }
                    break;
                case REQUESt_GET_DOWNLOAD:
                    // The next poll, scheduled one second after a progress reply below 100.
                    getDownloadProgress();
                    break;
            }

        }
    };

    /**
     * 从数据库读取设备信息并刷新界面
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread: the database read happens there and view changes are posted
            // to the UI thread.
            final CameraDevice cameraDevice = DBManager.getInstance(DeviceSettingsActivity.this).queryDevice(deviceId);
            if (null != cameraDevice) {
                final int needUpgrade = cameraDevice.getNeedUpgrade();
                final int wifiSingalLevel = cameraDevice.getWifiSingalLevel();
                // These fields feed the later upgrade steps and log lines; device_type in
                // particular selects the install path.
                device_server = cameraDevice.getDeviceServer();
                device_type = cameraDevice.getDeviceType();
                device_username = cameraDevice.getDeviceUsername();
                device_passwd = cameraDevice.getDevicePassword();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the upgrade indicator saved from the last check_need_upgrade
                        // reply.
                        if (needUpgrade == 1) {
                            updateDotsIv.setVisibility(View.VISIBLE);
                            updateVersion.setText(getResources().getString(R.string.have_update_version));
                        } else {
                            updateDotsIv.setVisibility(View.GONE);
                            updateVersion.setText(getResources().getString(R.string.the_latest_version));
                        }
                        int batteryLevel = cameraDevice.getBatteryLevel();
                        // Math.abs shows a negative stored level as positive text, while the icon
                        // gets the signed value, or -1 when USB is connected.
                        currentPower.setText(Math.abs(batteryLevel) + "%");
                        if (cameraDevice.getUsbStatus() != 0) {
                            setBattery(-1);
                        } else {
                            setBattery(batteryLevel);
                        }
                        setWifiSignal(wifiSingalLevel);
                        currentNetworkName.setText(cameraDevice.getSsid());
                        String nick = cameraDevice.getNickName();
                        // Without a stored nickname a default label is shown, and that label
                        // becomes nickName.
                        deviceName.setText(TextUtils.isEmpty(nick) ? getResources().getString(R.string.battery_door) : nick);
                        nickName = deviceName.getText().toString();
                        // A default window is shown when no interrupt time is stored, giving
                        // showSelectTimeDialog a label it can parse.
                        if (TextUtils.isEmpty(cameraDevice.getInterruptTime())) {
                            selectTime.setText("8:00 - 20:00");
                        }
                    }
                });
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs even when no database row exists, so limited management types always
                    // lose these rows.
                    if (manageType != 0) {
                        findViewById(R.id.common_settings).setVisibility(View.GONE);
                        videoAndAudioLayout.setVisibility(View.GONE);
                        infoView.setVisibility(View.GONE);
                        doorUpdateLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Requests the date and time; the reply arrives in the 8204 branch of getParamCB.
     */
    public void getTimeParam(long hadle) {
        netapi.GetParam(hadle, 8204, 0, null, 0);
    }

    /**
     * Sends an sdk_date_t whose tzone is 8, with the other fields as constructed, on the handle
     * passed in.
     */
    public void setTimeParam(long handle) {
        byte[] param = new byte[16];

        NetStruct.sdk_date_t date = new NetStruct.sdk_date_t();
        date.tzone = 8;
        date.copt_data_to_arry(param);
        netapi.SetParam(handle, 8204, 1,
                param, NetStruct.sdk_date_t.structSize());
    }

    /**
     * Only event 100, handled as login success, is acted on. It marks the device online, which
     * ends the ONLINE_MSG loop, then waits one second on a new thread and requests the same
     * parameter set as getThreadParam unless the screen has exited meanwhile.
     */
    @Override
    public void CallBack_Event(final long handle, long event) {
        // 登录设备成功
        if (event == 100) {
            LogUtil.e("currentMills isOnline = " + System.currentTimeMillis() + event);
            isOnline = true;
            if (null != device) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The one-second wait runs off the callback thread, so the SDK's event
                            // delivery is not blocked.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The exit check guards against a screen destroyed during the wait.
                        if (!DeviceSettingsActivity.this.isExit) {
                            long cameraHandle = device.getCameraHandle();
                            netapi.GetParam(cameraHandle, 8204, 0, null, 0);
                            netapi.GetParam(cameraHandle, 8201, 0, null, 0);
                            netapi.GetParam(cameraHandle, 8202, 0, null, 0);
                            netapi.GetParam(cameraHandle, 4098, 0, null, 0);
                            if (deviceType == 11001 || deviceType == 11003 || deviceType == 31000 || deviceType == 31001 ||
                                    Utils.checkBitData(supportFunMark, 5)) {
                                netapi.GetParam(cameraHandle, 8207, 0, null, 0);
                            }
                            if (Utils.checkBitData(supportFunMark, 4)) {
                                netapi.GetParam(cameraHandle, 12288, 0, null, 0);
                            }
                            netapi.GetParam(cameraHandle, 4118, 0, null, 0);
                            if (Utils.checkBitData(supportFunMark, 9)) {
                                netapi.GetParam(cameraHandle, 8208, 0, null, 0);
                            }

                            if (Utils.checkBitData(supportFunMark, 14)) {
                                netapi.GetParam(cameraHandle, 8211, 0, null, 0);
                            }
                            if (Utils.checkBitData(supportFunMark, 13) || Utils.checkBitData(supportFunMark, 22)) {
                                netapi.GetParam(cameraHandle, 8209, 0, null, 0);
                            }
                            if (Utils.checkBitData(supportFunMark, 17)) {
                                netapi.GetParam(cameraHandle, 12291, 0, null, 0);
                            }
                            netapi.GetParam(cameraHandle, 4099, 0, null, 0);
                            if (Utils.checkBitData(supportFunMark, 18)) {
                                netapi.GetParam(cameraHandle, 12292, 0, null, 0);
                            }
                            if (Utils.checkBitData(supportFunMark, 21)) {
                                netapi.GetParam(cameraHandle, 12294, 0, null, 0);
                            }
                            if (Utils.checkBitData(supportFunMark, 26)) {
                                netapi.GetParam(cameraHandle, 4168, 0, null, 0);
                            }

                            netapi.GetParam(cameraHandle, 8198, 0, null, 0);
                        }
                    }
                }).start();
            } else {
                LogUtil.e("device is null");
            }
        }
    }

    /**
     * Cached replies are static, so they outlive this instance. Only some are cleared in
     * onDestroy; the rest stay visible to the next screen until a new reply arrives.
     */
    private static NetStruct.sdk_night_vision_mode_t night_vision_mode;
    private static NetStruct.sdk_mobile_network_sim_infor_t mMobileNetworkSimInfo;
    private static NetStruct.sdk_upload_record_cfg_t cloudUploadRecord;
    private static NetStruct.sdk_record_strategy_t record_strategy;
    private static NetStruct.sdk_record_audio_param_cfg_t mRecordAudioParam;
    private static NetStruct.sdk_device_info_t sdk_device_info_t;
    private static NetStruct.sdk_status_t sdk_status_t;
    private static NetStruct.sdk_detection_time_plan_t detectionTimePlan;
    private static NetStruct.sdk_mcu_param_t mcu;
    private static NetStruct.sdk_mirror_flip_t mirror;

    private static NetStruct.sdk_ctrl_led_t ledCtrl;
    private static NetStruct.sdk_upload_log_cfg_t upload_log;

    /**
     * Each reply is decoded by the NetStruct constructor that takes param. For most types len is a
     * sub-type and only 0 carries data; 4101 uses 0, 3 and 4 as phases. View changes are posted to
     * the UI thread, and database updates run directly on the calling thread.
     */
    @Override
    public void getParamCB(final long handle, int type, int len, byte[] param, int size, final int result) {
        LogUtil.e("DeviceSettingsActivity", "result = " + result + ", type = " + type + ", handle: " + handle);
        switch (type) {
            case 8201:
                // mcu信息，主要是移动侦测/防拆信息
                if (len == 0) {
                    // The motion and tamper values are stored in the database row and also saved
                    // to preferences as strings: pir as its number, tamper as "1" or "0".
                    mcu = new NetStruct.sdk_mcu_param_t(param);
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != cameraDevice) {
                        cameraDevice.setPirState(mcu.pir_enable);
                        cameraDevice.setTamperState(mcu.bro_enable);
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                    }
                    LogUtil.e("getParamCB mcu.pirEanable = " + mcu.pir_enable + "mcu.Tamper = " + mcu.bro_enable);
                    // Any non-zero pir value is saved as its own number, so modes 1 to 3 stay
                    // distinct.
                    if (mcu.pir_enable == 0) {
                        UserPreferenceUtils.save("pir_state", "0");
                        LogUtil.e("DeviceSettingActivity", "pir checked false");
                    } else {
                        UserPreferenceUtils.save("pir_state", mcu.pir_enable + "");
                        LogUtil.e("DeviceSettingActivity", "pir checked true");
                    }

                    if (1 == mcu.bro_enable) {
                        UserPreferenceUtils.save("tamper_state", "1");
                        LogUtil.e("DeviceSettingActivity", "防拆 checked true");
                    } else {
                        UserPreferenceUtils.save("tamper_state", "0");
                        LogUtil.e("DeviceSettingActivity", "防拆 checked false");
                    }
                }
                break;
            case 8202:
                // 画面镜像/翻转
                if (len == 0) {
                    // Mirror and flip are stored in the row and saved to preferences as "1" only
                    // when exactly 1.
                    mirror = new NetStruct.sdk_mirror_flip_t(param);
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != cameraDevice) {
                        cameraDevice.setHorizationalRevert(mirror.mirror);
                        cameraDevice.setVerticalRevert(mirror.flip);
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                    }
                    if (1 == mirror.mirror) {
                        UserPreferenceUtils.save("landscape_turn", "1");
                        LogUtil.e("DeviceSettingActivity", "水平翻转 checked");
                    } else {
                        UserPreferenceUtils.save("landscape_turn", "0");
                        LogUtil.e("DeviceSettingActivity", "水平翻转 checked false");
                    }

                    if (1 == mirror.flip) {
                        UserPreferenceUtils.save("portrait_turn", "1");
                        LogUtil.e("DeviceSettingActivity", "垂直翻转 checked ");
                    } else {
                        UserPreferenceUtils.save("portrait_turn", "0");
                        LogUtil.e("DeviceSettingActivity", "垂直翻转 checked false");
                    }
                }
                break;
            case 8211: {
                // 时区区域配置
                timezone_area_cfg = new NetStruct.sdk_timezone_area_cfg_t(param);
                // No len check here: the reply is decoded whatever sub-type arrives.
                LogUtil.e("requestCode timezone_area_cfg param: " + param);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("timezone_area_cfg.timezone_area : " + (new String(timezone_area_cfg.timezone_area).trim()));
                        // The area id is trimmed, NUL padding included, and looked up in
                        // gNewZoneList. The first entry with the same area sets the label, and no
                        // match leaves the label unchanged.
                        for (NewTimeZoneInfo ntzi : Utils.gNewZoneList) {
                            if ((new String(timezone_area_cfg.timezone_area).trim()).equals(ntzi.tzArea)) {
                                timeZoneTv.setText(ntzi.tzName);
                                break;
                            }
                        }
                    }
                });
                break;
            }
            case 12291:
                // 云存储上传配置
                cloudUploadRecord = new NetStruct.sdk_upload_record_cfg_t(param);
                // Only 1 shows "open"; every other value shows "close".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cloudUploadRecord.enable == 1) {
                            mCloudUploadStatusTv.setText(R.string.open);
                        } else {
                            mCloudUploadStatusTv.setText(R.string.close);
                        }
                    }
                });
                break;
            case 12294:
                // Only cached here; the record-mode click and result read it.
                mRecordAudioParam = new NetStruct.sdk_record_audio_param_cfg_t(param);
                LogUtil.e("mRecordAudioParam.enable:" + mRecordAudioParam.enable);
                break;
            case 8208:
                // Mode 0 is labelled event recording and any other value continuous recording.
                record_strategy = new NetStruct.sdk_record_strategy_t(param);
                LogUtil.e("record_strategy: " + record_strategy.mode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordModeTv.setText(record_strategy.mode == 0 ? getString(R.string.event_record) :
                                getString(R.string.continuous_record));
                    }
                });
                break;
            case 8209:
                night_vision_mode = new NetStruct.sdk_night_vision_mode_t(param);
                LogUtil.e("mode: " + night_vision_mode.mode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0 shows black-and-white, 1 color, and any other value the night-off
                        // label.
                        if (night_vision_mode.mode == 0) {
                            mNightModeTv.setText(R.string.Black_and_white_Mode);
                        } else if (night_vision_mode.mode == 1) {
                            mNightModeTv.setText(R.string.Color_Mode);
                        } else {
                            mNightModeTv.setText(R.string.night_close);
                        }
                    }
                });
                break;
            case 8198:
                // 录像配置，收到后关闭等待框并允许操作
                if (len == 0) {
                    // Besides storing the record schedule, this reply ends loading: it closes the
                    // loading dialog and the wait overlay and sets getParamState, which unlocks
                    // onClick.
                    NetStruct.sdk_record_cfg_t recordCfg = new NetStruct.sdk_record_cfg_t(param);
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != cameraDevice) {
                        cameraDevice.setRecordMode(recordCfg.mode);
                        cameraDevice.setRecordAllTime(recordCfg.all_times);
                        cameraDevice.setRecordAlarmTime(recordCfg.alarm_times);
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike other dismiss paths, the overlay is hidden without checking
                            // its visibility, so repeated replies keep the gate open.
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (null != wait_dialog) {
                                wait_dialog.setVisibility(View.GONE);
                                getParamState = true;
                            }
                        }
                    });
                    System.out.println("SDK_PARAM_RECORD >>>>SDK_PARAM_GET++++++++++++++mode:" + (int) recordCfg.mode);
                    System.out.println("SDK_PARAM_RECORD >>>>SDK_PARAM_GET++++++++++++++all_times:" + recordCfg.all_times);
                    System.out.println("SDK_PARAM_RECORD >>>>SDK_PARAM_GET++++++++++++++alarm_times:" + recordCfg.alarm_times);
                }
                break;
            case 8204:
                // 设备时间/时区
                LogUtil.e("SDK_PARAM_TIMEsubType = " + len + "size = " + size + ",param = " + param.length);
                if (len == 0){
                    LogUtil.e("tzone" + param.length);
                    NetStruct.sdk_date_t date = new NetStruct.sdk_date_t(param);
                    LogUtil.e("tzone" + date);
                    // Seconds become whole hours by integer division, which truncates toward zero:
                    // -18000 gives -5 and 19800 gives 5.
                    final int mHoursToGMT = date.tzone / 3600;//获取过来的date
                    LogUtil.e("tzone = " + date.tzone);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            String timeZone = "";
                            String hours = "" + mHoursToGMT;
                            // Single-digit negatives get a leading zero, so -5 becomes "-05". The
                            // first zone label containing that text wins, and no match leaves the
                            // label empty.
                            if (mHoursToGMT < 0 && mHoursToGMT > -10) {
                                hours = "-0" + hours.substring(1);
                            }
                            for (String zone : Utils.zoneList) {
                                if (zone.contains(hours)) {
                                    // A non-negative value skips labels that contain "-", so 5
                                    // cannot match a "-05" label; 8 takes the first label
                                    // containing "8" and no minus.
                                    if (hours.indexOf("-") < 0 && zone.indexOf("-") >= 0) {
                                        continue;
                                    }
                                    timeZone = zone;
                                    break;
                                }
                            }

                            timeZoneTv.setText(timeZone);
                        }
                    });

                    LogUtil.e("tzone = " + mHoursToGMT);
                }
                break;
            case 4098:
                // 设备信息
                if (len == 0) {
                    // Versions and serial number are stored trimmed. The stored software version
                    // then drives the OTA check, which only runs when the row exists.
                    sdk_device_info_t = new NetStruct.sdk_device_info_t(param);
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != cameraDevice) {
                        LogUtil.e("cameraDevice = " + cameraDevice.getDeviceId());
                        cameraDevice.setDeviceVersion((new String(sdk_device_info_t.software_ver).trim()));
                        cameraDevice.setHardWearVersion((new String(sdk_device_info_t.mcu_ver)).trim());
                        cameraDevice.setSerialNo((new String(sdk_device_info_t.serial_no)).trim());
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                        DBManager.getInstance(this).queryDevice(deviceId);
                        LogUtil.e("cameraDevice.getDeviceVersion = " + cameraDevice.getDeviceVersion());
                        final String deviceVersion = cameraDevice.getDeviceVersion();

                        String env = "production";
                        if (CheckDevelopUtils.isDeveloper(userName)) {
                            env = "sandbox";
                        }
                        final String finalEnv = env;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty version is sent as "0.0.1". The reply arrives in the
                                // check_need_upgrade branch of onSuccess.
                                RequestApiDataUtils.getInstance().checkForOTAupgrade(
                                        TextUtils.isEmpty(deviceVersion) ? "0.0.1" : deviceVersion, deviceType + "",
                                        finalEnv, NeedUpgradeBean.class, DeviceSettingsActivity.this);
                            }
                        });
                    }

                    // The product name is taken even when no database row exists.
                    mProductName = (new String(sdk_device_info_t.type_name).trim());
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_DEVICE_INFO serial_no:" + new String(sdk_device_info_t.serial_no));
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_DEVICE_INFO software_ver:" + new String(sdk_device_info_t.software_ver));
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_DEVICE_INFO hard_ver:" + new String(sdk_device_info_t.mcu_ver));
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_DEVICE_INFO type_name:" + new String(sdk_device_info_t.type_name));
                }
                break;
            case 4099:
                // 设备状态：电量、信号、USB、SSID
                if (len == 0) {
                    sdk_status_t = new NetStruct.sdk_status_t(param);
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != sdk_status_t) {
                        // & 0xff reads each status byte as unsigned, so a byte of -1 becomes 255.
                        battery = sdk_status_t.battery & 0xff;
                        wifi = sdk_status_t.wifiSignal & 0xff;
                        signal4GLevel = sdk_status_t.mobile_signal & 0xff;
                        usb = sdk_status_t.usb & 0xff;
                        ssid = (new String(sdk_status_t.ssid)).trim();
                        LogUtil.e("zg battery: " + sdk_status_t.battery + ", ssid: " + ssid);
                    }

                    if (null != cameraDevice) {
                        cameraDevice.setBatteryLevel(battery);
                        cameraDevice.setWifiSingalLevel(wifi);
                        cameraDevice.setUsbStatus(usb);
                        cameraDevice.setSsid(ssid);
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentPower.setText(battery + "%");
                            // 4G-capable types show a 4G label and the mobile signal; the others
                            // show the SSID and the Wi-Fi signal.
                            if (Utils.support4G(deviceType)) {
                                currentNetworkName.setText(R.string.network_4g);
                            } else {
                                currentNetworkName.setText(ssid);
                            }

                            // Any non-zero USB state shows the USB icon through setBattery(-1)
                            // instead of the level.
                            if (usb != 0) {
                                setBattery(-1);
                            } else {
                                setBattery(battery);
                            }
                            setWifiSignal(Utils.support4G(deviceType) ? signal4GLevel : wifi);
                        }
                    });

                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_STATUS battery:" + battery);
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_STATUS usb:" + usb);
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_STATUS wifiSignal:" + wifi);
                    LogUtil.e("DeviceSettingActivity", "SDK_CMD_STATUS ssid:" + ssid);
                }
                break;
            case 4118:
                // 存储卡信息
                if (len == 0) {
                    // Any result other than -17 or 239 counts as a card present and posts message
                    // 569. As a byte, 239 is also -17, which is the value the cast in the prompt
                    // check compares.
                    NetStruct.sdk_disk_t sdk_disk_t = new NetStruct.sdk_disk_t(param);
                    if (result != -17 && result != 239) {
                        weakUpHandler.sendEmptyMessage(569);
                    }

                    if (!Utils.isXingweilai(this)) {
                        // Outside isXingweilai, a card whose state byte is not -1 and whose total
                        // is 0 triggers a format prompt. This is also skipped when the result's
                        // low byte is -17.
                        if ((byte) (sdk_disk_t.disk_state & 0xff) != -1 && sdk_disk_t.total == 0 && (byte) (result & 0xff) != -17) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceSettingsActivity.this);
                                    builder.setTitle(R.string.remind);
                                    builder.setMessage(R.string.The_memory_is_not_formatted_Is_it_formatted);
                                    builder.setPositiveButton(R.string.format, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Format sends 4117 on the reply's handle, which may
                                            // differ from device's current handle.
                                            netapi.SetParam(handle, 4117, 1, null, 0);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, null);

                                    tipDialog = builder.create();
                                    tipDialog.setCanceledOnTouchOutside(false);
                                    tipDialog.show();
                                }
                            });
                        }
                    }

                    // The disk figures are stored unchanged for the storage screen, whatever the
                    // result code.
                    CameraDevice cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
                    if (null != cameraDevice) {
                        cameraDevice.setDiskTotal(sdk_disk_t.total);
                        cameraDevice.setDiskUseSpace(sdk_disk_t.use_space);
                        cameraDevice.setDiskFreeSpace(sdk_disk_t.free_space);
                        cameraDevice.setDiskState(sdk_disk_t.disk_state);
                        DBManager.getInstance(this).updateDevice(cameraDevice);
                    }
                    System.out.println("SDK_CMD_DISK_INFORM >>>>SDK_PARAM_GET++++++++++++++total:" + sdk_disk_t.total);
                    System.out.println("SDK_CMD_DISK_INFORM >>>>SDK_PARAM_GET++++++++++++++use_space:" + sdk_disk_t.use_space);
                    System.out.println("SDK_CMD_DISK_INFORM >>>>SDK_PARAM_GET++++++++++++++free_space:" + sdk_disk_t.free_space);
                    System.out.println("SDK_CMD_DISK_INFORM >>>>SDK_PARAM_GET++++++++++++++disk_state:" + sdk_disk_t.disk_state);
                }
                break;
            case 12288: {
                // 日志上传配置
                upload_log = new NetStruct.sdk_upload_log_cfg_t(param);
                // Only cached; the log-upload click and showUploadLog read it.
                break;
            }
            case 4101:
                // 固件升级：0 请求结果，3 下载进度，4 升级进度
                if (0 == len) {
                    // The result of the download request is handed to REQUEST_DOWNLOAD, which
                    // starts polling on 0.
                    LogUtil.e("DeviceSettingActivity", "SDK_UPGRAD_REQUEST result:" + result);
                    final Message message = new Message();
                    message.what = REQUEST_DOWNLOAD;
                    message.arg1 = result;
                    handler.sendMessage(message);

                }
                // Below 100, the next poll is scheduled one second later.
                if (3 == len) {
                    progress = new NetStruct.sdk_progress_t(param);
                    LogUtil.e("DeviceSettingActivity", "SDK_DOWNLOAD_PROGRESS progress:" + progress.progress);
                    if (progress.progress < 100) {
                        handler.sendEmptyMessageDelayed(REQUESt_GET_DOWNLOAD, 1000);
                    }
                    // The pending -1 timeout marker from getDownloadProgress is removed before the
                    // real percent is queued, so replies that keep coming never trip it. Each poll
                    // posts a fresh marker.
                    handler.removeMessages(DOWNLOAD_PROGRESS);
                    Message message = new Message();
                    message.what = DOWNLOAD_PROGRESS;
                    message.arg1 = progress.progress;
                    handler.sendMessage(message);
                }
                // Install progress: below 99, another request is sent at once, and it posts its
                // own 60-second marker.
                if (4 == len) {
                    progress = new NetStruct.sdk_progress_t(param);
                    Message message = new Message();
                    message.what = UPGRADE_PROGRESS;
                    message.arg1 = progress.progress;
                    if (progress.progress < 99) {
                        getUpgradeProgress();
                    }
                    handler.sendMessage(message);
                    LogUtil.e("DeviceSettingActivity", "SDK_UPGRAD_PROGRESS progress:" + progress.progress);
                }
                break;
            case 8207:
                // 指示灯开关
                ledCtrl = new NetStruct.sdk_ctrl_led_t(param);
                // Cached so the indicator-light click can open its screen; no label changes here.
                LogUtil.e("srl:" + ledCtrl.enable);
                break;
            case 12292:
                // 侦测时间计划
                LogUtil.e("param: " + param.length);
                // Cached for the motion-settings click, which forwards each day value.
                detectionTimePlan = new NetStruct.sdk_detection_time_plan_t(param);
                LogUtil.e("sun： " + detectionTimePlan.sun + ", " + detectionTimePlan.mon + ", " + detectionTimePlan.tues + ", " + detectionTimePlan.wed + ", " + detectionTimePlan.thur + ", " + detectionTimePlan.fri + ", " + detectionTimePlan.sat);
                break;
            case 4168:
                // 移动网络SIM卡信息
                if (len == 0) {
                    LogUtil.e("param: " + param.length);
                    mMobileNetworkSimInfo = new NetStruct.sdk_mobile_network_sim_infor_t(param);
                    // Loops over the reported card count; entries past the array length would
                    // throw.
                    for (int i = 0; i < mMobileNetworkSimInfo.sim_card_nums; i++) {
                        LogUtil.e("mMobileNetworkSimInfo iccid: " + new String(mMobileNetworkSimInfo.sim_infors[i].iccid));
                        LogUtil.e("mMobileNetworkSimInfo" + "imei: " + new String(mMobileNetworkSimInfo.sim_infors[i].imei));
                    }
                }
                break;
        }
    }

    /**
     * Completion of a SetParam. For 4101 sub-type 0 the result feeds REQUEST_DOWNLOAD, just as the
     * GetParam reply does.
     */
    @Override
    public void setParamCB(long handle, int type, int size, int result) {
        LogUtil.e( "handle: " + handle + ", type: " + type + ", subType: " + size + ", result: " + result);
        // For the six config types below, a result of 0 triggers a fresh GetParam, so getParamCB
        // refreshes the cached struct and the row label from the device's own value. Failures and
        // other types are only logged.
        if (type == 4101) {
            if (size == 0) {
                Message message = new Message();
                message.what = REQUEST_DOWNLOAD;
                message.arg1 = result;
                if (null != handler) {
                    handler.sendMessage(message);
                }
            }
        } else if (type == 12288) {
            if (result == 0) {
                netapi.GetParam(handle, 12288, 0, null, 0);
            }
        } else if (type == 8208) {
            if (result == 0) {
                netapi.GetParam(handle, 8208, 0, null, 0);
            }
        } else if (type == 8209) {
            if (result == 0) {
                netapi.GetParam(handle, 8209, 0, null, 0);
            }
        } else if (type == 8211) {
            if (result == 0) {
                netapi.GetParam(handle, 8211, 0, null, 0);
            }
        } else if (type == 12291) {
            if (result == 0) {
                netapi.GetParam(handle, 12291, 0, null, 0);
            }
        } else if (type == 12294) {
            if (result == 0) {
                netapi.GetParam(handle, 12294, 0, null, 0);
            }
        }
    }

    /**
     * Built by downloadRequest and cleared in onDestroy.
     */
    private static NetStruct.sdk_upgrad_info_t upgrad;

    /**
     * Sub-request 0 of 4101 carries an sdk_upgrad_info_t; the device answers with a result code
     * that is routed to REQUEST_DOWNLOAD.
     */
    public void downloadRequest() {
        byte[] param = new byte[144];

        upgrad = new NetStruct.sdk_upgrad_info_t();
        // Mode 1 for developer accounts and 0 for everyone else, the same split as the sandbox and
        // production environments.
        upgrad.mode = 0;
        if (CheckDevelopUtils.isDeveloper(userName)) {
            upgrad.mode = 1;
        }
        upgrad.copt_data_to_arry(param);
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 4101, 0, param, upgrad.structSize());
            LogUtil.e("downloadRequest sdk_cmd_upgrad");
        }
    }

    /**
     * Each poll first posts a -1 DOWNLOAD_PROGRESS marker two minutes ahead, then sends
     * sub-request 3. A progress reply removes the marker.
     */
    public void getDownloadProgress() {
        Message message = new Message();
        message.what = DOWNLOAD_PROGRESS;
        message.arg1 = -1;
        handler.sendMessageDelayed(message, 120000);
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 4101, 3, null, 0);
            LogUtil.e("sdk_cmd_upgrade");
        }

    }

    /**
     * Sub-request 2, sent only after the user confirms installing a completed download.
     */
    public void startDownload() {
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 4101, 2, null, 0);
            LogUtil.e("sdk_cmd_upgrade start download");
        }
    }

    /**
     * Posts a -1 UPGRADE_PROGRESS marker one minute ahead, then asks for install progress with
     * sub-request 4.
     */
    public void getUpgradeProgress() {
        Message message = new Message();
        message.what = UPGRADE_PROGRESS;
        message.arg1 = -1;
        handler.sendMessageDelayed(message, 60000);
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 4101, 4, null, 0);
        }
    }

    /**
     * Sub-request 5. It is sent on cancel, on timeouts and download failures, and on back during
     * an upgrade, and does nothing without a device.
     */
    public void requestStopUpgrade() {
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 4101, 5, null, 0);
        }
    }

    /**
     * Written by the 8211 reply and read by the runnable that reply posts.
     */
    private static NetStruct.sdk_timezone_area_cfg_t timezone_area_cfg;

    private static NetStruct.sdk_ircut_t ircutParam;

    /**
     * Sets ircut to 1 and sends 8203; device must be non-null when this is called.
     */
    public void set_ir_cut_cmd() {
        byte[] param = new byte[4];
        ircutParam = new NetStruct.sdk_ircut_t();
        ircutParam.ircut = 1;
        ircutParam.copt_data_to_arry(param);
        netapi.SetParam(device.getCameraHandle(), 8203, 1, param,
                NetStruct.sdk_ircut_t.structSize());
    }

    /**
     * Requests the IR-cut value; getParamCB has no branch for 8203, so the reply is only logged.
     */
    public void get_ir_cut_cmd() {
        if (null != device) {
            netapi.GetParam(device.getCameraHandle(), 8203, 0, null, 0);
        }
    }

    /**
     * Video, audio, search and download data callbacks are required by IAVListener and ignored
     * here.
     */
    @Override
    public void VideoDataCB(long handle, byte[] data) {

    }

    @Override
    public void AudioDataCB(long handle, byte[] data, int size) {
    }

    @Override
    public void SearchDevice(byte[] data, int len) {

    }

    @Override
    public void downloadDataCB(long handle, byte[] data, int size) {

    }

    /**
     * Joins each char's binary code, without leading zeros, each followed by a space: "A" gives
     * "1000001 ".
     */
    public String toBinary(String str) {
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]) + " ";
        }
        return result;
    }

    /**
     * Gives two upper-case hex digits per byte of the default-charset encoding, separated by
     * spaces, with the trailing space trimmed: "AB" gives "41 42".
     */
    public String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xf0 before the shift keeps negative bytes in the range 0 to 15; 0xE4
            // gives index 14.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }


    /**
     * Back during an upgrade also asks the device to stop it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isUpgrading) {
            requestStopUpgrade();
        }
    }

    /**
     * Bottom-aligned confirm sheet for deleting the device. Confirm calls the delete API, and the
     * del_device branch of onSuccess handles the reply.
     */
    public void show() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        TextView tipTv = view.findViewById(R.id.btn_tip);
        tipTv.setText(getResources().getString(R.string.sure_to_delete_the_device));
        TextView exitTv = view.findViewById(R.id.btn_exit);
        exitTv.setText(getResources().getString(R.string.ensure));
        Button cancloBtn = view.findViewById(R.id.btn_cancel);
        cancloBtn.setText(getResources().getString(R.string.cancel));
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                RequestApiDataUtils.getInstance().getDelDevice(deviceUrl, token, deviceId, CommonReturnBean.class, DeviceSettingsActivity.this);
            }
        });

        cancloBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // 获得窗体对象
        Window window = dialog.getWindow();
        // Without a window the sheet is never shown.
        if (null == window) {
            return;
        }
        // 设置显示的位置
        window.setGravity(Gravity.BOTTOM);
        // 获取窗口对象的参数
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置dialog距离底部的距离
        wl.y = 20;
        // 将属性设置给窗体
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Confirm sheet for switching log upload. Its text follows the current enable value, and a
     * missing config reads as off.
     */
    public void showUploadLog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        TextView tipTv = view.findViewById(R.id.btn_tip);
        TextView exitTv = view.findViewById(R.id.btn_exit);
        // Only exactly 1 counts as enabled; any other value offers to turn upload on.
        if (null != upload_log && upload_log.enable == 1) {
            tipTv.setText(getResources().getString(R.string.sure_close_device_upload_logs));
            exitTv.setText(getResources().getString(R.string.close));
        } else {
            tipTv.setText(getResources().getString(R.string.sure_open_device_upload_logs));
            exitTv.setText(getResources().getString(R.string.open));
        }
        Button cancloBtn = view.findViewById(R.id.btn_cancel);
        cancloBtn.setText(getResources().getString(R.string.cancel));
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Flips enable between 1 and 0 and writes it, so upload_log and device must be set
                // by the time confirm is tapped. setParamCB re-reads 12288 on success.
                upload_log.enable = (0x1 == upload_log.enable) ? 0 : 1;
                byte[] param = new byte[NetStruct.sdk_upload_log_cfg_t.structSize()];
                upload_log.copt_data_to_array(param);
                netapi.SetParam(device.getCameraHandle(),
                        12288, 1, param,
                        NetStruct.sdk_upload_log_cfg_t.structSize());
            }
        });

        cancloBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // 获得窗体对象
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        // 设置显示的位置
        window.setGravity(Gravity.BOTTOM);
        // 获取窗口对象的参数
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置dialog距离底部的距离
        wl.y = 20;
        // 将属性设置给窗体
        window.setAttributes(wl);
        dialog.show();
    }
}

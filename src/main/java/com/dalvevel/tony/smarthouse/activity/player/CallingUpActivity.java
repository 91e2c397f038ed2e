/*
 * Shows the incoming-call screen for a device. It rings, looks up the device name, fetches the
 * device password from the server for the account's region and opens a device connection in the
 * background. A handler polls once a second and hangs up after twenty seconds without an answer.
 * Declining opens RadioPageActivity. Answering stores the connection in the static
 * P2PVideoActivity.m_curCamera and opens P2PVideoActivity with the device details. The timeout,
 * pause and destroy paths destroy the connection only while m_curCamera is null, so a connection
 * that was handed over stays open when this screen closes.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PlaySoundUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;

public class CallingUpActivity extends BaseActivity implements HttpResponceCallback, IAVListener {

    private ImageView callOffIv, callOnIv;
    private String deviceId;
    private CameraDevice cameraDevice;
    private RelativeLayout topLayout;
    private TextView tv;
    private Intent intent;
    private long ringStartTime;
    private Handler handler;
    private String nickName;
    private boolean isScreenOn = false;
    private String deviceToken;
    private String deviceUrl;
    private String password;
    private Device device;
    private long funMark;
    private int manageType;
    private String deviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        isScreenOn = pm.isScreenOn();
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard result replaces the power-manager result, so the lock-screen and
        // wake-screen flags are added only when the keyguard is restricting input.
        isScreenOn = km.inKeyguardRestrictedInputMode();
        if (isScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        setContentView(R.layout.calling_up_activity);
        intent = getIntent();
        callOffIv = findViewById(R.id.call_offf_iv);
        callOnIv = findViewById(R.id.call_on_iv);
        tv = findViewById(R.id.device_call_in);
        topLayout = findViewById(R.id.home_title_layout);
        topLayout.setVisibility(View.GONE);
        // Missing numeric extras default to 0. The function mark, manage type and MAC taken here
        // are later passed on when the call is answered.
        deviceId = intent.getStringExtra("device_id");
        funMark = intent.getLongExtra("device_funmark", 0);
        manageType = intent.getIntExtra("manage_type", 0);
        deviceMac = intent.getStringExtra("device_mac");
        PlaySoundUtils.playSound(this);
        // When the device is not in the local database, it gets a generic name from resources, and
        // the answer path falls back to intent extras for its type and manage type.
        cameraDevice = DBManager.getInstance(this).queryDevice(deviceId);
        if (cameraDevice == null) {
            nickName = getResources().getString(R.string.battery_door);
        } else {
            nickName = cameraDevice.getNickName();
        }
        deviceToken = UserPreferenceUtils.read("deviceToken", "");
        // Pick the server for the account's region
        int area = UserPreferenceUtils.read("area_type", 0);
        // Areas 1 and 99 each get their own host. Area 0 and any other value share the same host.
        if (1 == area) {
            deviceUrl = "http://iot.usa.cloud.example:8080/";
        } else if (0 == area) {
            deviceUrl = "http://iot.cn.cloud.example:8080/";
        } else if (99 == area) {
            deviceUrl = "http://iot.test.example:8080/";
        } else {
            deviceUrl = "http://iot.cn.cloud.example:8080/";
        }
        if (cameraDevice != null) {
            LogUtil.e("password: " + cameraDevice.getDevicePassword() + ", ManageType: " + cameraDevice.getManageType());
        }
        // The reply comes back to this activity through onSuccess or onFailure. Only a successful
        // reply creates the device connection.
        RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl, deviceToken, deviceId, UserDeviceInfo.class, this);
        tv.setText(nickName + " " + getResources().getString(R.string.call_in));
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 re-posts itself every second until more than 20000 ms have passed. For
                // example, a check at 20000 ms posts again, and the next check at about 21000 ms
                // hangs up.
                if (msg.what == 1) {
                    // Hang up automatically after 20 seconds without an answer
                    if ((System.currentTimeMillis() - ringStartTime) > 1000 * 20) {
                        PlaySoundUtils.stopPlay();
                        handler.removeCallbacksAndMessages(null);
                        if (device != null)
                            device.unregAVListener(CallingUpActivity.this);
                        // The connection is destroyed here only while nothing has been handed to
                        // P2PVideoActivity.
                        if (P2PVideoActivity.m_curCamera == null && device != null) {
                            device.destroyDev();
                            device = null;
                        }
                        finish();
                    } else
                        handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        // sendEmptyMessage only queues the message on the main looper, so the first check runs
        // after onCreate returns, when ringStartTime is already set.
        handler.sendEmptyMessage(1);
        ringStartTime = System.currentTimeMillis();
        callOffIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySoundUtils.stopPlay();
                // Clearing every pending message stops the timeout loop, so it cannot call finish
                // or touch the device after the screen has moved on.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(CallingUpActivity.this, RadioPageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        callOnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySoundUtils.stopPlay();
                handler.removeCallbacksAndMessages(null);
                // device is still null if the info request has not succeeded yet. In that case
                // P2PVideoActivity gets no connection, and the password comes from this intent's
                // device_passwd extra.
                P2PVideoActivity.m_curCamera = device;
                Intent intent = new Intent(CallingUpActivity.this, P2PVideoActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("manage_type", cameraDevice != null ? cameraDevice.getManageType() : manageType);
                intent.putExtra("device_type", cameraDevice != null ? Integer.parseInt(cameraDevice.getDeviceType()) : getIntent().getIntExtra("device_type", 0));
                intent.putExtra("device_passwd", password != null ? password : getIntent().getStringExtra("device_passwd"));
                intent.putExtra("default_open_sound", true);
                intent.putExtra("device_funmark",funMark);
                intent.putExtra("device_alias",nickName);
                intent.putExtra("device_mac",deviceMac);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onLoading(String url, long downloadSize, long totalSize) {

    }

    @Override
    public void onSuccess(String url, String tag, Object t) {
        // Only the device-info request is handled. The isFinishing check stops a late reply from
        // opening a connection for a screen that is already closing.
        if ("dm/device/get_device_infor?".equals(url)) {
            if (isFinishing()) {
                return;
            }
            UserDeviceInfo appUserDeviceInfo = (UserDeviceInfo) t;
            password = appUserDeviceInfo.getResult().getDevice_passwd();
            LogUtil.e("CallingUpActivity password: " + password);
            // The listener is registered before creatDev, so CallBack_Event can receive events
            // raised while the connection is being set up.
            device = new Device(deviceId);
            device.regAVListener(this);
            device.creatDev(password);
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
        // A failed lookup leaves device and password null, so answering passes the intent's
        // password extra instead.
        if ("dm/device/get_device_infor?".equals(url)) {
            LogUtil.e("CallingUpActivity get device info failed: " + strMsg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is dropped on every pause. The connection itself is destroyed only if it
        // has not been handed over through m_curCamera.
        if (null != device) {
            device.unregAVListener(this);
        }
        if (P2PVideoActivity.m_curCamera == null && device != null) {
            device.destroyDev();
            device = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the ring here as well covers finishes that do not go through the buttons or the
        // timeout.
        PlaySoundUtils.stopPlay();
        if (null != device) {
            device.unregAVListener(this);
            if (P2PVideoActivity.m_curCamera == null) {
                device.destroyDev();
                device = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves exactly like declining: it stops the ring, cancels the timeout and
            // opens RadioPageActivity.
            callOffIv.callOnClick();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void CallBack_Event(long handle, long eventmsg) {
        // Event code 100 sets the camera status to online. Other event codes are ignored.
        if (eventmsg == 100) {
            device.setCameraStatus(Device.CAMERA_ONLINE);
        }
    }

    /**
     * This screen shows no picture, so search, video and audio callbacks do nothing.
     */
    @Override
    public void SearchDevice(byte[] data, int len) {

    }

    @Override
    public void VideoDataCB(long timestamp, byte[] data) {

    }

    @Override
    public void AudioDataCB(long timestamp, byte[] data, int len) {

    }
}

/*
 * Guides the user through pairing a camera. A checkbox gates the connect button, and next() checks
 * Wi-Fi, location permissions and GPS before handing off to ConnWifiActivity or
 * APConnectGuideActivity; whatever result those children return is passed straight back as this
 * activity's own result. When wifiPage is set, onStart checks that the phone is on a camera
 * hotspot and starts a thread that calls the SDK's searchDevice repeatedly while counting down a
 * budget. The first SearchDevice callback stops that loop, works out the uid and password and
 * opens a Device connection. That connection's outcome arrives in CallBack_Event, which saves the
 * camera on success. The worker thread, the SDK callbacks and the UI thread share threadStatus,
 * count, exitStatus and both Device fields as plain fields, and all background view changes are
 * posted through runOnUiThread.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.lang.reflect.Method;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;

public class ConnGuideActivity extends BaseActivity implements IAVListener {
    private AnimationDrawable animationDrawable;
    private CheckBox box;
    private Button button;
    private Intent intent;
    private ImageView resetIv;
    private TextView hearVoiceTv;
    private TextView guide_ap_conn_ev;
    private TextView guide_conn_tip_tv = null;

    /**
     * Flow selector read from the "opeatorType" extra: 0 runs the Wi-Fi path in next(), and any
     * other value opens APConnectGuideActivity.
     */
    private int type = 0;
    /**
     * SDK handle created by the search thread in onStart and used to run searchDevice. Its
     * listener is removed once a search result arrives, and onDestroy destroys it.
     */
    private Device device = null;
    /**
     * Connection to the found camera, created in SearchDevice. The bound-by-another-phone event
     * destroys it and sets it to null; otherwise onDestroy tears it down.
     */
    private Device conDevice = null;

    /**
     * Identity of the found camera, filled in by SearchDevice and written to SharedPreferences and
     * the database when the online event arrives. deviceType stays -1 until a search result is
     * read.
     */
    private String deviceUid = null;
    private String devicePwd = null;
    private int deviceType = -1;
    /**
     * Private preferences file mapping a Wi-Fi SSID to a "uid_pwd_type" string for the camera last
     * brought online on that network.
     */
    SharedPreferences sp = null;
    // 查找设备线程状态
    private boolean threadStatus = false;

    private LinearLayout wait_dialog = null;

    /**
     * While false, the back key is swallowed with a searching toast. The idle-reset paths in the
     * callbacks and the search thread set it back to true.
     */
    private boolean exitStatus = true;
    /**
     * Search budget in half-second ticks, decremented once per 500 ms sleep in the search thread.
     * Starting from 60, that gives about 30 seconds of looping before the not-found toast.
     */
    private int count = 60;
    /**
     * Marks that the user was sent to the system Wi-Fi settings. The next onStart consumes it and
     * either starts searching or reopens the settings.
     */
    private boolean wifiPage = false;


    /**
     * initView must run before initData because initData attaches listeners to the views it looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conn_guide);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setStatusBar();
        setToolBar(0, R.string.guide_camera_connect, 1);

        initView();
        initData();
        // sp is read in SearchDevice and CallBack_Event, which are reached only after a search
        // begins in onStart. onStart runs after onCreate returns, so assigning it last is enough.
        sp = getApplication().getSharedPreferences("Wifi_Device", Context.MODE_PRIVATE);
    }

    private void initView() {
        box = findViewById(R.id.set_devices_box);
        button = findViewById(R.id.conn_guide_btn);
        hearVoiceTv = findViewById(R.id.not_heard_voice_tv);
        guide_ap_conn_ev = findViewById(R.id.guide_ap_conn_ev);
        resetIv = findViewById(R.id.reset_iv);
        // The reset animation is set as the background so it can be cast to AnimationDrawable.
        // initData starts it and onDestroy stops it.
        resetIv.setBackgroundResource(R.drawable.reset_anim);
        animationDrawable = (AnimationDrawable) resetIv.getBackground();

        wait_dialog = findViewById(R.id.wait_dialog);
        wait_dialog.setVisibility(View.GONE);

        guide_conn_tip_tv = findViewById(R.id.guide_conn_tip_tv);
        String val = getString(R.string.guide_connect_tip) + " " +  getString(R.string.guide_connect_tip_1);
        SpannableString str = new SpannableString(val);
        // Only the second tip is coloured red, because the span starts at the first string's
        // length. With a 10-character first tip it covers position 10 to the end, that is the
        // joining space and the second tip. SPAN_INCLUSIVE_EXCLUSIVE also colours text inserted at
        // the span's start.
        str.setSpan(new ForegroundColorSpan(Color.parseColor ("#FF0000")), getText(R.string.guide_connect_tip).length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        guide_conn_tip_tv.setText(str);
    }

    private void initData() {
        // Guarded so an animation that is already running is not restarted.
        if(animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        intent = getIntent();

        box.setText(R.string.wait_point_out_voice);
        // Ticking the box enables the connect button and unticking disables it, so the user has to
        // confirm the prompt voice before continuing.
        box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                button.setEnabled(isChecked);

            }
        });

        // Opens the help page in its "reset" mode for users who did not hear the prompt.
        hearVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConnGuideActivity.this, NotHeardActivity.class);
                intent.putExtra("message_type", "reset");
                startActivity(intent);
            }
        });

        // A missing extra defaults to 0, which selects the Wi-Fi path in next().
        type = getIntent().getIntExtra("opeatorType", 0);

        guide_ap_conn_ev.setVisibility(View.GONE);

        // The toolbar's back image ends the flow with RESULT_CANCELED for the caller.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Compares dotted numeric versions segment by segment. It returns -1 when version1 is newer, 1
     * when version2 is newer, 0 when they are equal and -2 when either string is not digits
     * separated by dots. For example, "9.0" against "10" returns 1 at the first segment because 9
     * < 10, and "8.0" against "8.1.0" returns 1 at the second. Callers test compareVersions(x,
     * systemVersion) >= 0 to mean the system version is at least x.
     */
    public static int compareVersions(String version1, String version2) {
        version1 = version1.trim();
        version2 = version2.trim();
        if (version1.matches("[0-9]+(\\.[0-9]+)*") && version2.matches("[0-9]+(\\.[0-9]+)*")) {
            String[] arr1 = version1.split("\\.");
            String[] arr2 = version2.split("\\.");
            int len1 = arr1.length;
            int len2 = arr2.length;
            int len = len1 > len2 ? len1 : len2;
            boolean state = false;
            for (int index = 0; index < len; index++) {
                if ((index < len1) && (index < len2)) {
                    int num1 = Integer.parseInt(arr1[index]);
                    int num2 = Integer.parseInt(arr2[index]);
                    if (num1 > num2) {
                        return -1;
                    } else if (num1 < num2) {
                        return 1;
                    }
                } else if (len1 > len2) {
                    int num = 0;
                    for (int i = index; i < len1; i++) {
                        num = Integer.parseInt(arr1[i]);
                        if (num > 0) {
                            state = true;
                        }
                    }

                    if (state) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else if (len1 < len2) {
                    int num = 0;
                    for (int i = index; i < len2; i++) {
                        num = Integer.parseInt(arr2[i]);
                        if (num > 0) {
                            state = true;
                        }
                    }

                    if (state) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }

            return 0;
        } else {
            // A version with any non-digit text yields -2, which the callers' >= 0 tests treat as
            // below the threshold.
            return -2;
        }
    }

    /**
     * Looks up AppOpsManager.checkOp(int, int, String) by reflection and calls it with the calling
     * uid and the context's package name. Returns -1 when the lookup or the call throws.
     */
    private int checkOp(Context context, int op) {
        int ret=-1;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            Method m        = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            ret = (int)m.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Only the GPS provider is checked, so network-only location counts as off.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Same reflective checkOp, but found with getDeclaredMethod on the runtime class. If that
     * throws, it falls back to AppOpsManagerCompat.noteOp with the given op name and the app's own
     * uid, so a value is still returned.
     */
    public static int checkOp(Context context, int op, String permission) {
        AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        Class appOpsManagerClass = appOpsManager.getClass();
        try {
            Method checkOp = appOpsManagerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return (int)checkOp.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppOpsManagerCompat.noteOp(context, permission, context.getApplicationInfo().uid, context.getPackageName());
    }

    /**
     * Picks a permission set by system version: three permissions on 9.0 and up, two on 8.0 and
     * up, and only Wi-Fi state below that. It returns true only when every one is granted. At the
     * first missing one it requests the whole set with request code 0 and returns false. The
     * answer reaches only onRequestPermissionsResult, which logs it, so the user must tap again to
     * continue.
     */
    private boolean checkPermission() {
        String[] mPermissionsLow = {"android.permission.ACCESS_WIFI_STATE"};
        String[] mPermissionsHigh8 = {"android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_COARSE_LOCATION"};
        String[] mPermissionsHigh9 = {"android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" };

        String systemVersion = Utils.getSystemVersion();
        // The app-op value and the rationale flag are only logged; neither changes the result.
        LogUtil.e("checkret: " + checkOp(this, 1, "android:fine_location") + ", ret1: "
                + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION));

        // A system version of "9" compares as 0 and takes this branch. A non-numeric version gives
        // -2 in both tests and falls through to the Wi-Fi-only set.
        if (compareVersions("9.0", systemVersion) >= 0) {
            for (int i = 0; i < mPermissionsHigh9.length; i++) {
                int result = ActivityCompat.checkSelfPermission(this, mPermissionsHigh9[i]);
                LogUtil.e("result: " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ConnGuideActivity.this,
                            mPermissionsHigh9, 0);
                    return false;
                }
            }
        } else if (compareVersions("8.0", systemVersion) >= 0) {
            for (int i = 0; i < mPermissionsHigh8.length; i++) {
                int result = ActivityCompat.checkSelfPermission(this, mPermissionsHigh8[i]);
                LogUtil.e("result: " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ConnGuideActivity.this,
                            mPermissionsHigh8, 0);
                    return false;
                }
            }
        } else {
            int result = ActivityCompat.checkSelfPermission(this, mPermissionsLow[0]);
            LogUtil.e("result: " + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ConnGuideActivity.this,
                        mPermissionsLow, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Handler for the connect button. Type 0 needs an active Wi-Fi connection. Below Android Q,
     * with checkPermission passing, it goes straight to the GPS gate; otherwise location
     * permission is settled first through PermissionUtils callbacks. Each child activity is
     * started with request code 0, which CallBack_Event's finishActivity(0) depends on.
     */
    public void next(View view) {
        if (type == 0) {
            if (new NetworkUtils(this).isWifiConnected()) {
                LogUtil.e(this, "wifi is Connected");
                // Short-circuiting means checkPermission runs only below Q. When it returns false
                // it has already sent its own request, and the else branch then runs the
                // PermissionUtils check as well.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkPermission()) {
                    // With GPS off on 8.0 and later, the dialog offers three choices: dismiss,
                    // open location settings, or open ConnWifiActivity with "manually" set to 1.
                    // setCancelable(false) forces one of them. The return keeps the normal
                    // ConnWifiActivity launch below from also firing.
                    if (compareVersions("8.0", Utils.getSystemVersion()) >= 0 && !checkGpsIsOpen()) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.remind)
                                .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent connectWifi = new Intent(getApplicationContext(), ConnWifiActivity.class);
                                        connectWifi.putExtra("manually", 1);
                                        startActivityForResult(connectWifi, 0);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        return;
                    }
                    // Reached when GPS is on or the system is below 8.0; the Wi-Fi page opens
                    // without the manual flag.
                    startActivityForResult(new Intent(this, ConnWifiActivity.class), 0);
                } else {
                    // Reached on Q and later, or below Q after checkPermission returned false.
                    // perms feeds only the log line.
                    String[] perms = {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                    LogUtil.e("ACCESS_COARSE_LOCATION: " + PermissionUtils.judgePermission(this, perms[0]) +
                            ", " + PermissionUtils.judgePermission(this, perms[1]));

                    // checkMorePermissions reports through one of three callbacks. Only
                    // onHasPermission continues to the Wi-Fi page; the other two either re-request
                    // with code 10001 or send the user to the app settings.
                    PermissionUtils.checkMorePermissions(this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }
                            , new PermissionUtils.PermissionCheckCallBack() {
                                @Override
                                public void onHasPermission() {
                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onHasPermission");
                                    // Same GPS gate as the branch above, written with
                                    // ConnGuideActivity.this because this code runs inside the
                                    // callback object.
                                    if (compareVersions("8.0", Utils.getSystemVersion()) >= 0 && !checkGpsIsOpen()) {
                                        new AlertDialog.Builder(ConnGuideActivity.this)
                                                .setTitle(R.string.remind)
                                                .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivity(intent);
                                                    }
                                                })
                                                .setNegativeButton(R.string.No_fill_in_manually, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent connectWifi = new Intent(getApplicationContext(), ConnWifiActivity.class);
                                                        connectWifi.putExtra("manually", 1);
                                                        startActivityForResult(connectWifi, 0);
                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                        return;
                                    }
                                    Intent connectWifi = new Intent(ConnGuideActivity.this, ConnWifiActivity.class);
                                    startActivityForResult(connectWifi, 0);
                                }

                                @Override
                                public void onUserHasAlreadyTurnedDown(String... permissions) {
                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDown");
                                    // On Q and later a refusal shows a toast and opens the app's
                                    // settings page instead of asking again.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        ToastUtils.getInstance().showToast(ConnGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                        PermissionUtils.toAppSetting(ConnGuideActivity.this);
                                        return;
                                    }
                                    PermissionUtils.requestMorePermissions(
                                            ConnGuideActivity.this, permissions, 10001);
                                }

                                @Override
                                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {
                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDownAndDontAsk");
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // The "Location_permission" flag allows one more system
                                        // request after a permanent refusal. Once it is saved as
                                        // 1, later taps go to the app settings instead.
                                        if (UserPreferenceUtils.read("Location_permission", 0) == 0) {
                                            PermissionUtils.requestMorePermissions(
                                                    ConnGuideActivity.this, permissions, 10001);
                                            UserPreferenceUtils.save("Location_permission", 1);
                                            return;
                                        }
                                        ToastUtils.getInstance().showToast(ConnGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                        PermissionUtils.toAppSetting(ConnGuideActivity.this);
                                        return;
                                    }
                                    // Below Q the checks run in order. If judgePermission is true
                                    // for both permissions, it asks again. Before P, the one-time
                                    // flag allows a single retry. If the system no longer shows a
                                    // rationale for coarse location, only the app settings can
                                    // grant it. Otherwise it asks again.
                                    if (PermissionUtils.judgePermission(ConnGuideActivity.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                            && PermissionUtils.judgePermission(ConnGuideActivity.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        PermissionUtils.requestMorePermissions(
                                                ConnGuideActivity.this, permissions, 10001);
                                    } else if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P && UserPreferenceUtils.read(
                                            "Location_permission", 0) == 0) {
                                        PermissionUtils.requestMorePermissions(
                                                ConnGuideActivity.this, permissions, 10001);
                                        UserPreferenceUtils.save("Location_permission", 1);
                                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(ConnGuideActivity.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                        ToastUtils.getInstance().showToast(ConnGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                        PermissionUtils.toAppSetting(ConnGuideActivity.this);
                                        return;
                                    } else {
                                        PermissionUtils.requestMorePermissions(
                                                ConnGuideActivity.this, permissions, 10001);
                                    }
                                }
                            }
                    );
                    // The request outcome arrives through the callbacks, so nothing else runs
                    // here.
                    return;
                }
            } else {
                // Without Wi-Fi nothing is opened; only the toast is shown.
                ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected, 5000);
            }
        } else {
            // A non-zero type skips the Wi-Fi and permission checks entirely.
            startActivityForResult(new Intent(this, APConnectGuideActivity.class), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the default back handling from starting,
            // so back does not close the page during a search.
            if (!exitStatus) {
                ToastUtils.getInstance().showToast(this, R.string.Searching);
                return false;
            }
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                // Set before super runs, so a normal back press hands RESULT_CANCELED to the
                // caller.
                setResult(RESULT_CANCELED);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing threadStatus ends the search loop at its next check.
        threadStatus = false;
        // Device teardown runs on a pool thread. Each handle has its listener removed before
        // destroyDev and is then nulled, and the null checks skip a handle that CallBack_Event
        // already destroyed.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (conDevice != null) {
                    conDevice.unregAVListener(ConnGuideActivity.this);
                    conDevice.destroyDev();
                    conDevice = null;
                }
                if (device != null) {
                    device.unregAVListener(ConnGuideActivity.this);
                    device.destroyDev();
                    device = null;
                }
            }
        });

        if(animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    // connection events reported by the camera SDK
    @Override
    public void CallBack_Event(long session, long Event) {
        // Receives events from either Device while this activity is registered as its listener.
        // Events other than online, bound and timeout are only logged.
        LogUtil.e("aaaa CallBack_Event type: " + Event);
        final WifiManager wifimanager;
        wifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        LogUtil.e(" curWifi: " + wifiinfo.getSSID());

        // The camera is recorded under the current SSID as uid_pwd_type. Both this write and the
        // read in SearchDevice use getSSID unchanged, so their keys match.
        if (Event == 0x00000064) {  // device online
            SharedPreferences.Editor editor = sp.edit();
            WifiManager wifiManager;
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            editor.putString(wifiInfo.getSSID(), deviceUid + "_" + devicePwd + "_" + deviceType);
            LogUtil.e(wifiInfo.getSSID() + "::::" + " " + deviceUid
                    + "_" + devicePwd + "_" + deviceType);
            editor.commit();
            // stop search device thread
            threadStatus = false;
            // Only the listener is removed here; conDevice stays alive until onDestroy.
            conDevice.unregAVListener(ConnGuideActivity.this);
            // The device list is emptied before the insert, so afterwards the database holds only
            // this camera, named with the Camera string and marked online.
            DBManager.getInstance(ConnGuideActivity.this).deleteAllList();
            CameraDevice cameraDevice = new CameraDevice();
            cameraDevice.setDeviceId(deviceUid);
            cameraDevice.setDevicePassword(devicePwd);
            cameraDevice.setDeviceType(deviceType + "");
            cameraDevice.setNickName(getString(R.string.Camera));
            cameraDevice.setOnLineStatus(1);
            DBManager.getInstance(ConnGuideActivity.this).insertDevice(cameraDevice);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wait_dialog.setVisibility(View.GONE);
                    button.setEnabled(true);
                    // finishActivity(0) closes any child still open from request code 0, such as
                    // the Wi-Fi page, before this activity finishes itself.
                    finishActivity(0);
                    finish();
                }
            });
            exitStatus = true;
        } else if (Event == 0x0000000B) {  // device already bound by another phone
            // stop search device thread
            threadStatus = false;
            // destroy the connecting device
            conDevice.unregAVListener(ConnGuideActivity.this);
            // conDevice is destroyed and nulled here, so the teardown in onDestroy skips it.
            conDevice.destroyDev();
            conDevice = null;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.The_device_has_been_bound_by_another_phone);
                    DBManager.getInstance(ConnGuideActivity.this).deleteAllList();

                    SharedPreferences.Editor modifyEditor = sp.edit();
                    WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                    // Removing the SSID entry means a later search on this network that reports a
                    // masked password finds nothing and shows the bound toast.
                    modifyEditor.remove(wifiinfo.getSSID());
                    modifyEditor.commit();

                    wait_dialog.setVisibility(View.GONE);
                    headImageView.setVisibility(View.VISIBLE);
                    button.setEnabled(true);
                    exitStatus = true;
                }
            });
        } else if (Event == 0x0000000A) {  // connection timeout
            // stop search device thread
            threadStatus = false;

            // Only the search flag and the UI are reset; conDevice stays open until onDestroy.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.connect_timeout);
                    wait_dialog.setVisibility(View.GONE);
                    headImageView.setVisibility(View.VISIBLE);
                    button.setEnabled(true);
                    exitStatus = true;
                }
            });
        }
    }

    /**
     * Video frames are not used during pairing.
     */
    @Override
    public void VideoDataCB(long session, byte[] data) {

    }

    /**
     * Audio frames are not used during pairing.
     */
    @Override
    public void AudioDataCB(long session, byte[] data, int length) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check lives in onStart because that is where the activity resumes after the system
        // Wi-Fi settings page.
        if (wifiPage) {
            wifiPage = false;
            final WifiManager wifiManager;
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // && binds tighter than ||, so each brand check pairs with its own SSID test. For
            // Utils.isOnecam or Utils.isReco the SSID must contain "Onecam_" or "IPCam-"; for
            // Utils.isXingweilai it must contain "HOW". If none matches, the Wi-Fi settings open
            // again and wifiPage stays true so the next return repeats this check.
            if (Utils.isOnecam(ConnGuideActivity.this) && (wifiInfo.getSSID().indexOf("Onecam_") < 0 && wifiInfo.getSSID().indexOf("IPCam-") < 0)
                    || (Utils.isXingweilai(ConnGuideActivity.this) && wifiInfo.getSSID().indexOf("HOW") < 0)
                    || (Utils.isReco(ConnGuideActivity.this) && (wifiInfo.getSSID().indexOf("Onecam_") < 0 && wifiInfo.getSSID().indexOf("IPCam-") < 0)) ) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                wifiPage = true;
                return;
            }

            // Must be true before the thread starts, because the loop exits as soon as it reads
            // false.
            threadStatus = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isFound = false;
                    // if SearchDevice not return, while is always start
                    WifiManager wifiManager;
                    wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    // Created on the worker thread and registered so that searchDevice results
                    // come back to SearchDevice in this activity.
                    device = new Device();
                    device.regAVListener(ConnGuideActivity.this);
                    while (threadStatus) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        boolean isSleep = false;
                        // Same SSID test as in onStart but in positive form: while on a camera
                        // hotspot, searchDevice is called once per pass.
                        if ((Utils.isOnecam(ConnGuideActivity.this) && (wifiInfo.getSSID().indexOf("Onecam_") >= 0 || wifiInfo.getSSID().indexOf("IPCam-") >= 0))
                                || (Utils.isXingweilai(ConnGuideActivity.this) && wifiInfo.getSSID().indexOf("HOW") >= 0)
                                || (Utils.isReco(ConnGuideActivity.this) && (wifiInfo.getSSID().indexOf("Onecam_") >= 0 || wifiInfo.getSSID().indexOf("IPCam-") >= 0))) {
                            device.searchDevice();
                            // Ends with the not-found UI when the budget is already at zero as a
                            // searching pass begins.
                            if (count == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(getApplicationContext(), R.string.not_found_device_search_again);
                                        // allow user to kill the activity
                                        exitStatus = true;
                                        headImageView.setVisibility(View.VISIBLE);
                                        button.setEnabled(true);
                                        wait_dialog.setVisibility(View.GONE);
                                    }
                                });
                                return;
                            }
                            // Records that a hotspot was seen, so losing it later opens the Wi-Fi
                            // settings prompt.
                            isFound = true;
                            isSleep = true;
                        } else if (isFound) {
                            // the camera's wifi was lost, let the user reconnect to it
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                    wifiPage = true;
                                }
                            });
                            // Reset so the settings page opens only once per loss of the hotspot.
                            isFound = false;
                        }

                        // A pass that searched sleeps 4 × 500 ms and costs 4 ticks; any other pass
                        // costs 1. From 60, fifteen searching passes reach 0, about 30 seconds.
                        if (isSleep) {
                            for (int i = 0; i < 4; i++) {
                                try {
                                    count--;
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    // An interrupt cuts this pass's wait short, so fewer ticks are
                                    // charged.
                                    e.printStackTrace();
                                    break;
                                }
                            }

                        } else {
                            try {
                                count--;
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The test is <= rather than == because mixed passes can step over 0. For
                        // example, one idle pass takes 60 to 59, then searching passes give 55, 51
                        // … 3, -1. Reaching it breaks the loop and returns the UI to idle.
                        if (count <= 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.getInstance().showToast(getApplicationContext(), R.string.not_found_device_search_again);
                                    // allow user to kill the activity
                                    exitStatus = true;
                                    headImageView.setVisibility(View.VISIBLE);
                                    button.setEnabled(true);
                                    wait_dialog.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    }
                }
            });

            thread.start();
        }
    }

    @Override
    public void SearchDevice(byte[] DevInfo, int Counts) {
        // Only the first result is handled. Clearing threadStatus both stops the search loop and
        // makes later callbacks do nothing.
        if (threadStatus) {
            // stop search device thread
            threadStatus = false;
            // stop search device sdk
            device.unregAVListener(ConnGuideActivity.this);
            // Parses the raw search record; Counts is not read.
            NetStruct.sdk_search_info_t info = new NetStruct.sdk_search_info_t(DevInfo);
            WifiManager modifyWifimanager;

            String deviceInfo = "";
            modifyWifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiinfo = modifyWifimanager.getConnectionInfo();
            sp.edit();
            // Reads what CallBack_Event stored for the current SSID, or "" when nothing was saved.
            deviceInfo = sp.getString(wifiinfo.getSSID(), "");
            LogUtil.e("zg : " + wifiinfo.getSSID() + ": " + deviceInfo);
            // String.trim drops leading and trailing characters up to U+0020, which covers NUL
            // bytes as well as spaces.
            deviceUid = new String(info.uid).trim();
            devicePwd = new String(info.sub_uid).trim();
            deviceType = info.device_type;
            // A "*" in sub_uid means it is masked, so the password stored for this SSID by the
            // online event is used instead. The stored form is uid_pwd_type, so "ABC_pw1_3" splits
            // to ["ABC", "pw1", "3"] and gives "pw1". With no entry, getString returns "", a toast
            // is shown and the page goes back to idle.
            if (devicePwd.indexOf("*") >= 0) {
                if(deviceInfo.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(ConnGuideActivity.this, R.string.The_device_has_been_bound_by_another_phone);
                            exitStatus = true;
                            headImageView.setVisibility(View.VISIBLE);
                            button.setEnabled(true);
                            wait_dialog.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                String[] deviceInfoParts = deviceInfo.split("_");
                // An entry with no underscore leaves the masked value in devicePwd, and creatDev
                // is tried with it.
                if (deviceInfoParts.length >= 2) {
                    devicePwd = deviceInfoParts[1];
                }
            }

            // Events for this attempt arrive in CallBack_Event. A negative creatDev result is
            // reported by a toast and the page goes back to idle.
            conDevice = new Device(deviceUid);
            conDevice.regAVListener(ConnGuideActivity.this);
            // Only a negative return is acted on here; a successful start reports its outcome
            // later as events.
            long ret = conDevice.creatDev(devicePwd);
            LogUtil.e("devicePwd: " + devicePwd + ", deviceType: " + deviceType + ", deviceUid: " + deviceUid);
            if (ret < 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(ConnGuideActivity.this, R.string.Device_failure);
                        exitStatus = true;
                        headImageView.setVisibility(View.VISIBLE);
                        button.setEnabled(true);
                        wait_dialog.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result, whatever its request code, is passed on unchanged and this activity
        // finishes. Returning from ConnWifiActivity or APConnectGuideActivity therefore also
        // closes this guide.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes, 0 and 10001, end up here and are only logged; the arrays print as
        // object references, not their contents.
        LogUtil.e("onRequestPermissionsResult requestCode: " + requestCode + ", permissions: " + permissions +
                ",grantResults: " + grantResults);
    }

}

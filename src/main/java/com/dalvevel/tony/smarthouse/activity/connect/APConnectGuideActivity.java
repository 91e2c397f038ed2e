/*
 * Walks the user through joining a camera's own Wi-Fi hotspot, finding the camera on it and
 * binding it to the phone. A button click checks Wi-Fi and location permissions and the location
 * setting, then opens the system Wi-Fi settings. On return, onActivityResult checks the joined
 * SSID and starts a one-second timer that sends UDP searches through the device object. The
 * SearchDevice callback works out the camera's id and password and opens a connection on
 * conDevice, and CallBack_Event turns connection events either into a saved SSID entry plus a
 * database record or back into the idle page. The flags exitStatus and wifiPage and the timer
 * fields are shared by the UI thread, the timer thread and the listener callbacks.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;

/**
 * Registered as the IAVListener of both Device objects, so search replies and connection events
 * for either one arrive through SearchDevice and CallBack_Event.
 */
public class APConnectGuideActivity extends BaseActivity implements IAVListener {

    private Device device = null;//搜索UDP协议使用的device
    private Device conDevice = null;//连接使用的device

    /**
     * deviceUid, devicePwd, deviceType and deviceFunMark are filled by SearchDevice from the
     * search reply. When the connection succeeds they are joined as uid_pwd_type_mark into the
     * SharedPreferences entry; the mark is not part of the database record.
     */
    private String deviceUid = null;
    private String devicePwd = null;
    private int deviceType = -1;
    private int deviceFunMark = 0;
    private boolean threadStatus = false;
    private LinearLayout wait_dialog = null;
    /**
     * Set to false while a search or connection is running. In that state the back key is
     * swallowed and CallBack_Event acts on events, and each path that ends the attempt sets it
     * back to true.
     */
    private boolean exitStatus = true;//默认退出时不是连接的时候
    /**
     * Remaining timer ticks of a search run. onActivityResult resets it to 30, each tick lowers it
     * by one, and stopTimer sets it to 0.
     */
    private int count = 30;
    /**
     * Set just before the Wi-Fi settings page opens, or in onCreate before onActivityResult is
     * called directly, so that the next onActivityResult inspects the joined network. It is
     * cleared on entry there, so one return is handled once.
     */
    private boolean wifiPage = false;
    /**
     * Store named Wifi_Device that maps a hotspot SSID to uid_pwd_type_mark text. SearchDevice
     * reads it when the camera reports a masked password.
     */
    private SharedPreferences sp = null;
    private Button connectBtn = null;
    private WifiManager wm = null;
    /**
     * Top popup explaining why location access is needed. It is dismissed and nulled in
     * onActivityResult and onRequestPermissionsResult, so the next request builds a new one.
     */
    PopupWindow mShowRequestPermissionPw;
    //是否开始搜索,如果开始连接就停止搜索
    private boolean searchDevice = false;
    /**
     * mSearchTimer and mTimerTask are created by startTimer and are cancelled and nulled by
     * stopTimer.
     */
    private Timer mSearchTimer = null;
    /**
     * Value of count when the last search was sent; a new search goes out whenever count has
     * dropped by 10 since then.
     */
    private int mLastSearchTime = 0;
    private TimerTask mTimerTask = null;
    /**
     * Builds the page, creates both Device objects and marks MainActivity.APPage. When the intent
     * carries a type extra of 1, the page skips the button and goes straight to the waiting state.
     * It then calls onActivityResult itself, with wifiPage set, as if the user had just come back
     * from the Wi-Fi settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏，表头
        setContentView(R.layout.activity_apconnect_guide);
        setStatusBar();
        setToolBar(0, R.string.guide_camera_connect, 1);

        // initData must run before initView's click handler and before the direct onActivityResult
        // call below, since both use wm, sp and the Device objects.
        initData();
        //初始化view
        initView();

        //打开这个page就开始要进行wifi搜索了
        MainActivity.APPage = true;
        //判断是手动选择ap模式还是网络匹配状态下自动连接
        if (getIntent().getExtras() != null){
            if (getIntent().getExtras().getString("type").equals("1")){
                wait_dialog.setVisibility(View.VISIBLE);
                headImageView.setVisibility(View.GONE);
                exitStatus = false;
                connectBtn.setEnabled(false);
                wifiPage = true;
                // onActivityResult ignores the request and result codes; only wifiPage decides
                // whether the network check and the search start.
                onActivityResult(0, 0, null);
            }
        }
    }

    /**
     * Both Device objects share this activity as listener. CallBack_Event tells them apart by
     * comparing the channel with conDevice's camera handle.
     */
    private void initData(){
        wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        sp = getApplication().getSharedPreferences("Wifi_Device", MODE_PRIVATE);
        device = new Device();
        device.regAVListener(this);
        conDevice = new Device();
        conDevice.regAVListener(this);
    }

    /**
     * Reports whether the GPS location provider is enabled; the click handler uses this to send
     * the user to the location settings first.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Binds the connect button. With permissions granted, a click either asks the user to switch
     * on location (when the version comparison against 8.0 holds and GPS is off), or closes any
     * open connection, shows the waiting view and opens the Wi-Fi settings. Without permissions,
     * checkPermission has already issued a request, and the location permissions are examined
     * again to choose between another request, the explanation popup and the app settings page.
     */
    private void initView(){
        connectBtn = findViewById(R.id.apconn_guide_btn);
        findViewById(R.id.apconnect_iv).setBackgroundResource(R.drawable.new_search_icon_ap);

        wait_dialog = findViewById(R.id.wait_dialog);
        wait_dialog.setVisibility(View.GONE);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()){
                    if (ConnGuideActivity.compareVersions("8.0", Utils.getSystemVersion()) >= 0 && !checkGpsIsOpen()){
                        new AlertDialog.Builder(APConnectGuideActivity.this)
                                .setTitle(getResources().getString(R.string.remind))
                                .setMessage(getString(R.string.Is_the_wifi_name_automatically_obtained))
                                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.Yes_go_to_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转gps设置页
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }else {
                        // wifiPage must be set before the settings page opens so that
                        // onActivityResult runs the SSID check when the user comes back.
                        wifiPage = true;

                        LogUtil.e("wifiPage: " + wifiPage);
                        wm.getConnectionInfo();
                        // A handle above zero means a connection from an earlier attempt is still
                        // open. It is destroyed so SearchDevice can create a new one on the same
                        // object.
                        if(conDevice.getCameraHandle() > 0)
                            conDevice.destroyDev();
                        wait_dialog.setVisibility(View.VISIBLE);
                        headImageView.setVisibility(View.GONE);
                        // From here until a result or a timeout, the back key is blocked and the
                        // button stays disabled.
                        exitStatus = false;
                        connectBtn.setEnabled(false);

                        toWifiSetPage();
                    }
                    return;
                }

                String[] permssions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                LogUtil.e("ACCESS_COARSE_LOCATION: "+PermissionUtils.judgePermission(APConnectGuideActivity.this, permssions[0]) + ", " +
                        PermissionUtils.judgePermission(APConnectGuideActivity.this, permssions[1]));

                // The callbacks decide what to do with location permissions still missing after
                // checkPermission, by refusal kind and API level; onHasPermission does nothing.
                PermissionUtils.checkMorePermissions(APConnectGuideActivity.this, permssions, new PermissionUtils.PermissionCheckCallBack() {

                    @Override
                    public void onHasPermission() {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        // A plain earlier refusal is requested again with code 1000 only on API 29
                        // and above; on lower levels this callback does nothing more.
                        if (Build.VERSION.SDK_INT>= 29){
                            PermissionUtils.requestMorePermissions(APConnectGuideActivity.this, permission,
                                    1000);
                        }
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        // Shows the explanation popup first. On API 29 and above the time is
                        // recorded, so onRequestPermissionsResult can spot a result that arrives
                        // within a second and send the user to the app settings.
                        showRequestLocationPermissionDialog();
                        if (Build.VERSION.SDK_INT>= 29){
                            requesetPermissionTime = System.currentTimeMillis();
                            ToastUtils.getInstance().showToast(APConnectGuideActivity.this,
                                    R.string.Is_the_wifi_name_automatically_permission, 5000);
                        }else if (Build.VERSION.SDK_INT>= 28){
                            if (ActivityCompat.shouldShowRequestPermissionRationale(APConnectGuideActivity.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                PermissionUtils.requestMorePermissions(APConnectGuideActivity.this, permission,
                                        1000);
                            }else {
                                ToastUtils.getInstance().showToast(APConnectGuideActivity.this,
                                        R.string.Is_the_wifi_name_automatically_permission, 5000);
                                PermissionUtils.toAppSetting(APConnectGuideActivity.this);
                            }
                        }else {
                            // Below API 28, the first do-not-ask refusal gets one more request
                            // (code 10001) and the Location_permission preference is set to 1.
                            // Later taps then go through the rationale check and may end on the
                            // app settings page.
                            if (UserPreferenceUtils.read("Location_permission", 0) == 0){
                                PermissionUtils.requestMorePermissions(APConnectGuideActivity.this, permission,
                                        10001);
                                UserPreferenceUtils.save("Location_permission", 1);
                            }else {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(APConnectGuideActivity.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    PermissionUtils.requestMorePermissions(APConnectGuideActivity.this, permission,
                                            1000);
                                }else {
                                    ToastUtils.getInstance().showToast(APConnectGuideActivity.this,
                                            R.string.Is_the_wifi_name_automatically_permission, 5000);
                                    PermissionUtils.toAppSetting(APConnectGuideActivity.this);
                                }
                            }
                        }

                    }

                });
            }
        });
    }
    /**
     * Picks one of three permission sets by comparing the system version with 9.0 and 8.0: three
     * permissions, two, or Wi-Fi state alone. At the first permission not granted it requests the
     * whole set with code 0 and returns false, so the answer comes back through
     * onRequestPermissionsResult. True means every permission of the chosen set is held.
     */
    private boolean checkPermission(){
        String[] permissions_8 = new String[]{Manifest.permission.ACCESS_WIFI_STATE};
        String[] permissions_9 = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        String[] permissions_11 = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        String sysVersion = Utils.getSystemVersion();
        getPackageManager();
        getPackageName();
        int result;
        if (ConnGuideActivity.compareVersions("9.0", sysVersion) >= 0){
            for (int i = 0; i < permissions_11.length; i++) {
                result = ActivityCompat.checkSelfPermission(APConnectGuideActivity.this, permissions_11[i]);
                LogUtil.e("result: "+result);
                if (result != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(APConnectGuideActivity.this, permissions_11, 0);
                    return false;
                }
            }
        }else if (ConnGuideActivity.compareVersions("8.0", sysVersion) >= 0){
            for (int i = 0; i < permissions_9.length; i++) {
                result = ActivityCompat.checkSelfPermission(APConnectGuideActivity.this, permissions_9[i]);
                LogUtil.e("result: "+result);
                if (result != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(APConnectGuideActivity.this, permissions_9, 0);
                    return false;
                }
            }
        }else {
            result = ActivityCompat.checkSelfPermission(APConnectGuideActivity.this, permissions_8[0]);
            LogUtil.e("result: "+result);
            if (result != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(APConnectGuideActivity.this, permissions_8, 0);
                return false;
            }
        }
        return true;
    }
    /**
     * Opens the system Wi-Fi settings with request code 0. The work goes to the thread pool and
     * then back to the UI thread, so the page is started on the UI thread whichever thread calls
     * this. The user's return lands in onActivityResult.
     */
    public void toWifiSetPage() {
        searchDevice = false;

        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, 0);
                    }
                });
            }
        });
    }
    /**
     * While an attempt is running (exitStatus false), back is consumed and a Searching toast is
     * shown. Otherwise APPage is cleared before the normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(!exitStatus){
                ToastUtils.getInstance().showToast(this, R.string.Searching);
                return false;
            }
            else
            {
                MainActivity.APPage = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Stops the search timer. Then, on a pool thread, it unregisters this activity from both
     * Device objects before destroying them, so no further callbacks reach it, and nulls the
     * fields afterwards.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        threadStatus = false;
        stopTimer();
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                if(conDevice != null){
                    conDevice.unregAVListener(APConnectGuideActivity.this);
                    conDevice.destroyDev();
                    conDevice = null;
                }
                if(device != null){
                    device.unregAVListener(APConnectGuideActivity.this);
                    device.destroyDev();
                    device = null;
                }
            }
        });
    }
    @Override
    public void AudioDataCB(long arg0, byte[] arg1, int arg2) {

    }
    @Override
    public void VideoDataCB(long arg0, byte[] arg1) {

    }
    /**
     * Acts only while an attempt is running and only for events on conDevice's channel, so events
     * from the search device or after a reset are ignored. Event 100 ends the page with success,
     * events 11 and 10 return the page to idle with a toast, and any other value is only logged.
     */
    @Override
    public void CallBack_Event(long nChannelNO, long nEvent) {
        LogUtil.e("aaaa CallBack_Event type: " + nEvent);
        if(!exitStatus && nChannelNO == conDevice.getCameraHandle()){
            if (nEvent == 100) {
                //binder success
                SharedPreferences.Editor editor=sp.edit();
                WifiInfo wi = wm.getConnectionInfo();
                // The value is uid_pwd_type_mark keyed by the current SSID. For example, uid ABC,
                // password 1234, type 2 and mark 5 give ABC_1234_2_5, which SearchDevice later
                // splits on underscores to recover the password for a masked reply.
                editor.putString(wi.getSSID(), deviceUid+"_"+devicePwd+"_"+deviceType+"_"+deviceFunMark);
                LogUtil.e(wi.getSSID() + ":::: " + deviceUid+"_"+devicePwd+"_"+deviceType+"_"+deviceFunMark);
                editor.commit();
                threadStatus = false;
                // deleteAllList runs before the insert, so the new camera is written after the
                // stored list has been cleared.
                DBManager.getInstance(this).deleteAllList();
                CameraDevice cameraDevice = new CameraDevice();
                cameraDevice.setDeviceId(deviceUid);
                cameraDevice.setDevicePassword(devicePwd);
                cameraDevice.setDeviceType(deviceType+"");
                cameraDevice.setNickName(getString(R.string.Camera));
                cameraDevice.setOnLineStatus(1);
                DBManager.getInstance(this).insertDevice(cameraDevice);
                LogUtil.e("aaaaaaaaaaaaaaa");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("bbbbbbbbbbbbbbbb");
                        MainActivity.APPage = false;
                        wait_dialog.setVisibility(View.GONE);
                        connectBtn.setEnabled(true);
                        if(conDevice != null)
                            conDevice.unregAVListener(APConnectGuideActivity.this);
                        if(device != null)
                            device.unregAVListener(APConnectGuideActivity.this);
                        conDevice.unregAVListener(APConnectGuideActivity.this);
                        // RESULT_OK tells the caller a camera was bound; APPage is cleared before
                        // the page finishes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                // Set on the callback's own thread right after posting, so events that arrive
                // before the posted code runs are already ignored.
                exitStatus = true;
            } else if (nEvent == 11) {
                LogUtil.e("0000 param call!!!!");
                threadStatus = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("2222 param call!!!!");
                        ToastUtils.getInstance().showToast(APConnectGuideActivity.this, R.string.The_device_has_been_bound_by_another_phone);
                        // Event 11 clears the device list and removes the SSID entry. A later
                        // masked reply on this hotspot then fails in SearchDevice instead of
                        // reusing the old password.
                        DBManager.getInstance(APConnectGuideActivity.this).deleteAllList();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove(wm.getConnectionInfo().getSSID());
                        editor.commit();
                        wait_dialog.setVisibility(View.GONE);
                        headImageView.setVisibility(View.VISIBLE);
                        connectBtn.setEnabled(true);
                        exitStatus = true;
                    }
                });
                LogUtil.e("1111 param call!!!!");
            } else if (nEvent == 10) {
                threadStatus = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Event 10 only resets the page; the saved SSID entry and the database are
                        // left as they are.
                        ToastUtils.getInstance().showToast(APConnectGuideActivity.this, R.string.connect_timeout);
                        wait_dialog.setVisibility(View.GONE);
                        headImageView.setVisibility(View.VISIBLE);
                        connectBtn.setEnabled(true);
                        exitStatus = true;
                    }
                });
            }
        }
    }
    @Override
    protected void onStart(){
        super.onStart();
        LogUtil.e("aaa wifiPage: " + wifiPage);
    }
    /**
     * Handles a search reply. The timer stops, the bytes are parsed into a search info struct, and
     * the camera's uid, password, type and capability are kept in fields. A password containing *
     * is replaced by the one saved for the current SSID, and with none saved the page resets with
     * the bound-by-another-phone toast. Otherwise a connection is opened on conDevice, and its
     * outcome arrives in CallBack_Event.
     */
    @Override
    public void SearchDevice(byte[] bydata, int len) {
        LogUtil.e("SearchDevice threadStatus: "+threadStatus+", result: "+len+", searchDevice: "+searchDevice);

        // Stopping first also sets count to 0, so no further searches and no timeout toast follow
        // this reply.
        stopTimer();

        NetStruct.sdk_search_info_t search_Info = new NetStruct.sdk_search_info_t(bydata);
        WifiInfo wi = wm.getConnectionInfo();
        sp.edit();
        String deviceInfo = sp.getString(wi.getSSID().trim(), "");    //预先存储SSID对应的网络参数
        LogUtil.e("zg : " + wi.getSSID().trim() + ": " + deviceInfo);
        deviceUid = new String(search_Info.uid).trim();

        devicePwd = new String(search_Info.sub_uid).trim();
        deviceType = search_Info.device_type;
        deviceFunMark = search_Info.capability;

        // A * in the reported password marks it as masked; the real one can only come from an
        // earlier successful bind on this SSID.
        if(devicePwd.indexOf("*") >= 0)
        {
            if(deviceInfo.isEmpty()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(APConnectGuideActivity.this, R.string.The_device_has_been_bound_by_another_phone);
                        wait_dialog.setVisibility(View.GONE);
                        headImageView.setVisibility(View.VISIBLE);
                        connectBtn.setEnabled(true);
                        exitStatus = true;
                    }
                });
                return;
            }
            // For ABC_1234_2_5 the parts are ABC, 1234, 2 and 5, and the password becomes 1234.
            // With fewer than two parts, the masked value is kept.
            String[] deviceInfoParts = deviceInfo.split("_");

            if(deviceInfoParts.length >= 2){
                devicePwd = deviceInfoParts[1];
            }
        }
        conDevice.setData(deviceUid); //设置设备序列号
        // A negative result means the connection device could not be created. A toast is shown
        // and the page goes back to idle.
        long d = conDevice.creatDev(devicePwd);
        LogUtil.e("devicePwd: "+devicePwd+", deviceType: "+deviceType+", deviceUid: "+deviceUid);
        if (d < 0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast(APConnectGuideActivity.this, R.string.Device_failure);
                    wait_dialog.setVisibility(View.GONE);
                    headImageView.setVisibility(View.VISIBLE);
                    connectBtn.setEnabled(true);
                    exitStatus = true;
                }
            });
        }
    }
    /**
     * Bottom-anchored dialog shown when the joined SSID does not pass the hotspot name check.
     * Confirm finishes with RESULT_OK and clears APPage. Cancel closes any open connection, sets
     * wifiPage and reopens the Wi-Fi settings, so the next return is checked again.
     */
    public void show() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit,null);
        TextView btn_tip = view.findViewById(R.id.btn_tip);
        btn_tip.setText(getResources().getString(R.string.Device_hotspot_is_not_connected_whether_to_exit_the_search));
        TextView btn_exit = view.findViewById(R.id.btn_exit);
        btn_exit.setText(getResources().getString(R.string.ensure));
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(getResources().getString(R.string.cancel));
        btn_exit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                dialog.dismiss();
                LogUtil.e("abcdefgh");
                setResult(RESULT_OK, new Intent());
                finish();
                MainActivity.APPage = false;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                dialog.dismiss();
                wifiPage = true;
                if(conDevice.getCameraHandle() > 0)
                    conDevice.destroyDev();
                toWifiSetPage();
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window localWindow = dialog.getWindow();
        // Without a window the method returns before show, so no dialog appears.
        if (localWindow == null)
        {
            return;
        }
        localWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // y is an offset from the gravity edge, so the dialog sits 20 pixels above the bottom.
        localLayoutParams.y = 20;
        localWindow.setAttributes(localLayoutParams);
        dialog.show();
    }

    /**
     * Handles every return from the Wi-Fi settings whatever the codes, plus the direct call from
     * onCreate. Only with wifiPage set does it read the current SSID. When the build's checks
     * require a hotspot name prefix and the SSID lacks it, the exit dialog is shown; otherwise a
     * search run starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode: "+requestCode+", resultCode: "+resultCode);
        // Returning from any launched page removes the location popup and nulls it, so the next
        // request builds a fresh one.
        if (mShowRequestPermissionPw != null){
            if (mShowRequestPermissionPw.isShowing()) {
                mShowRequestPermissionPw.dismiss();
                mShowRequestPermissionPw = null;
            }
        }
        if(wifiPage){
            wifiPage = false;
            WifiInfo wi = wm.getConnectionInfo();
            LogUtil.e("wi: "+wi.getSSID());
            //先判断要连接的wifi名称
            LogUtil.e("test:"+(Utils.isXingweilai(APConnectGuideActivity.this) && wi.getSSID().indexOf("HOW") < 0));
            if((Utils.isOnecam(APConnectGuideActivity.this) && wi.getSSID().indexOf("IPCam-") < 0 && wi.getSSID().indexOf("Onecam_") < 0)
                    || (Utils.isReco(APConnectGuideActivity.this) && wi.getSSID().indexOf("Onecam_") < 0 && wi.getSSID().indexOf("IPCam-") < 0)
                    || (Utils.isXingweilai(APConnectGuideActivity.this) && wi.getSSID().indexOf("HOW") < 0)) {
                LogUtil.e("isOnecam");
                show();
            } else {
                //search udp
                count = 30;
                // With count 30 and mLastSearchTime 40, the first tick sends a search at once (40
                // - 30 = 10). Later searches go out at count 20, 10 and 0, and the tick that takes
                // count to -1 ends the run, about 30 seconds after the start.
                mLastSearchTime = 40;
                startTimer();
            }
        }
    }

    /**
     * Reuses the timer and task when they exist, and schedules the task to run at once and then
     * every 1000 ms on the timer's thread. Each tick checks the current SSID. On a camera hotspot
     * it may send a search and counts down toward a timeout; off it, the connection is closed and
     * the user is sent back to the Wi-Fi settings.
     */
    private void startTimer(){
        if (mSearchTimer == null){
            mSearchTimer = new Timer();
        }
        if (mTimerTask == null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    WifiInfo wi = wm.getConnectionInfo();
                    if((Utils.isOnecam(APConnectGuideActivity.this) &&
                            (wi.getSSID().indexOf("Onecam_") >= 0 || wi.getSSID().indexOf("IPCam-") >= 0)) ||
                            (Utils.isXingweilai(APConnectGuideActivity.this) && wi.getSSID().indexOf("HOW") >= 0) ||
                            (Utils.isReco(APConnectGuideActivity.this) && (wi.getSSID().indexOf("Onecam_") >= 0 || wi.getSSID().indexOf("IPCam-") >= 0))){
                        LogUtil.e("count: "+count);
                        // Searches are spaced ten ticks apart, and mLastSearchTime keeps the count
                        // of the last one.
                        if (mLastSearchTime - count>=10 ){
                            LogUtil.e("search ing");
                            device.searchDevice();
                            mLastSearchTime = count;
                        }
                        boolean timedOut;
                        // The decrement and the timeout check share the activity's monitor with
                        // stopTimer. The mTimerTask == this test keeps a task that has been
                        // replaced or stopped from stopping a newer run.
                        synchronized (APConnectGuideActivity.this) {
                            count--;
                            timedOut = count < 0 && mTimerTask == this;
                            if (timedOut)
                                stopTimer();
                        }
                        if (timedOut){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.getInstance().showToast(APConnectGuideActivity.this, R.string.not_found_device_search_again);
                                    exitStatus = true;
                                    headImageView.setVisibility(View.VISIBLE);
                                    connectBtn.setEnabled(true);
                                    wait_dialog.setVisibility(View.GONE);
                                }
                            });
                        }
                    }else {
                        // The phone has left the camera hotspot, so an open connection is
                        // destroyed and the page returns to the waiting state with the Wi-Fi
                        // settings reopened. wifiPage makes the next return run the check again.
                        if(conDevice.getCameraHandle() > 0)
                            conDevice.destroyDev();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wifiPage = true;
                                wait_dialog.setVisibility(View.VISIBLE);
                                headImageView.setVisibility(View.GONE);
                                connectBtn.setEnabled(false);
                                stopTimer();
                                toWifiSetPage();
                            }
                        });
                    }

                }
            };
        }
        if (mSearchTimer != null && mTimerTask!= null){
            mSearchTimer.schedule(mTimerTask, 0, 1000);//1s search
        }
    }

    /**
     * Synchronized on the activity, like the tick's countdown block. Both objects are nulled
     * because a cancelled Timer or TimerTask cannot be scheduled again, so the next startTimer
     * builds fresh ones.
     */
    private synchronized void stopTimer(){
        if (mSearchTimer != null){
            mSearchTimer.cancel();
            mSearchTimer = null;
        }
        if (mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }

        count = 0;
    }

    /**
     * Time of the last do-not-ask refusal on API 29 and above; it stays 0 until then.
     */
    private long requesetPermissionTime = 0;
    /**
     * Dismisses the location popup, then sends the user to the app settings if the result arrives
     * within 1000 ms of the recorded refusal time. For a time recorded at T, a result at T + 400
     * qualifies and one at T + 1500 does not. If every result is granted and coarse location is
     * held, the connect click is replayed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mShowRequestPermissionPw != null){
            if (mShowRequestPermissionPw.isShowing()) {
                mShowRequestPermissionPw.dismiss();
                mShowRequestPermissionPw = null;
            }
        }
        if (requesetPermissionTime + 1000 >= System.currentTimeMillis()){
            ToastUtils.getInstance().showToast(APConnectGuideActivity.this,
                    R.string.Is_the_wifi_name_automatically_permission, 5000);
            PermissionUtils.toAppSetting(APConnectGuideActivity.this);
        }
        // An empty result array counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted && PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
            // Once every requested permission is granted, the click is replayed so the flow
            // continues without a second tap.
            connectBtn.callOnClick();
        }
    }

    TextView mRequestContextTv;
    /**
     * Shows a full-width popup at the top of the content view explaining why location is needed,
     * sized from the measured text height plus 50 dp, and dims the window to half alpha;
     * dismissing it restores full alpha. An existing popup is shown again instead of being
     * rebuilt.
     */
    public void showRequestLocationPermissionDialog(){

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View parent = viewGroup.getChildAt(0);
        if (mShowRequestPermissionPw == null) {
            View view = View.inflate(this, R.layout.dialog_show_request_permission, null);
            mRequestContextTv = view.findViewById(R.id.request_permission_context_tv);
            mRequestContextTv.setText(R.string.need_location_permission_get_wifi_info_connect_device);
            float height = Utils.calculateStringHeight(mRequestContextTv.getText().toString(), mRequestContextTv.getTextSize());
            Log.e("", "context_tv.getTextSize(): " + mRequestContextTv.getTextSize() + ", height: " + height);
            int with = getResources().getDisplayMetrics().widthPixels;
            // height + 50 goes through dp2px, so the popup's height and its margin scale with
            // screen density.
            mShowRequestPermissionPw = new PopupWindow(view, with, DensityUtils.dp2px(this, height + 50));
            mShowRequestPermissionPw.setAnimationStyle(R.style.mypopwindow_anim_style);
            mShowRequestPermissionPw.setFocusable(true);
            mShowRequestPermissionPw.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x30000000);
            mShowRequestPermissionPw.setBackgroundDrawable(dw);
            backgroundAlpha(APConnectGuideActivity.this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(parent, Gravity.TOP, 0, 0);
            mShowRequestPermissionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(APConnectGuideActivity.this, 1.0f);
                }
            });
        } else {
            backgroundAlpha(APConnectGuideActivity.this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(parent, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Sets the whole window's alpha to bgAlpha and adds FLAG_DIM_BEHIND; 0.5 is used while the
     * popup shows and 1.0 when it closes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

package com.dalvevel.tony.smarthouse.tabview;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.google.zxing.activity.CaptureActivity;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.activity.connect.ConnGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.BindDeviceListBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tony.netsdk.Common;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback,
        IAVListener,
        ParamListener, NewItemListAdapter.NewItemListener,NewItemListV3Adapter.NewItemListener{


    private final Handler mNetHandler;


    private boolean getListStatus;
    private int getParamCount;




    private boolean isExist;
    String userName;
    private String deviceToken;

    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    public static boolean isFirst = false;
    String deviceUrl;
    RadioPageActivity activity;
    private Map<String, Integer> map;
    private RefreshHandler handler;
    private boolean mLastAPMode = false;


    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;

    private ImageView addDeviceIv;

    private boolean flag;


    public static Device longConnectDevice = null;

    public static boolean inBackground = false;


    @Override
    public void onStart() {
        super.onStart();

        isExist = false;
        final String currentToken = UserPreferenceUtils.read("deviceToken", "");
        LogUtil.e("CameraFragment", "currentToken = " + currentToken + "deviceToken = " + deviceToken);
        if (!currentToken.equals(deviceToken)) {
            synchronized (devicesList) {
                getListStatus = false;
                devicesList.clear();
            }
            //清空数据库
            DBManager.getInstance(activity).deleteAllList();
            deviceToken = currentToken;
            userName = UserPreferenceUtils.read("username", "");
        }
        if ("update".equals(UserPreferenceUtils.read("updateDeviceList", ""))) {
            int areaType = UserPreferenceUtils.read("area_type", 0);
            if (1 == areaType) {
                deviceUrl = "http://iot-us.example:8080/";
            } else if (areaType == 0) {
                deviceUrl = "http://iot-cn.example:8080/";
            } else if (99 == areaType) {
                deviceUrl = "http://iot-test.example:8080/";
            } else {
                deviceUrl = "http://iot-cn.example:8080/";
            }
            LogUtil.e("CameraFragment", "deviceToken = " + deviceToken);
            RequestApiDataUtils.getInstance().getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
            if (Utils.supportCloud(activity)) {
                UserPreferenceUtils.read("cloud_openId", "");
                UserPreferenceUtils.read("cloud_token", "");
                IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);

            }
            UserPreferenceUtils.save("updateDeviceList", "");
        }

        SharedPreferences sp = SmartApplication.getInstance().getSharedPreferences("Wifi_Device", Context.MODE_PRIVATE);
        WifiManager wim = (WifiManager) (activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wi = wim.getConnectionInfo();

        LogUtil.e("CameraFragment", "Oncam" + wi.getSSID().indexOf("Onecam_")+"， wi.getSSID()： "+wi.getSSID());
        if ((Utils.isOnecam(activity) && (wi.getSSID().indexOf("Onecam_") >= 0 || wi.getSSID().indexOf("IPCam-") >= 0)) || (Utils.isXingweilai(activity) && wi.getSSID().indexOf("HOW") >= 0) || (Utils.isReco(activity) && (wi.getSSID().indexOf("Onecam_") >= 0 || wi.getSSID().indexOf("IPCam-") >= 0))) {
            mLastAPMode = true;
            String deviceUid = null;
            String devicePwd = null;
            int deviceType = -1;
            long supportFun = 0;

            DBManager.getInstance(activity).deleteAllList();
            String temp = sp.getString(wi.getSSID(), "");
            if (temp != null) {
                String[] parms = temp.split("_");
                if (parms.length >= 2) {
                    deviceUid = parms[0];
                    devicePwd = parms[1];
                    if (parms.length == 3) {
                        deviceType = Integer.parseInt(parms[2]);
                    } else if (parms.length == 4) {
                        deviceType = Integer.parseInt(parms[2]);
                        supportFun = Long.parseLong(parms[3]);
                    }
                }
            }
            if (deviceUid != null) {
                CameraDevice cameraDevice = new CameraDevice();

                cameraDevice.setDeviceId(deviceUid);
                cameraDevice.setDevicePassword(devicePwd);
                cameraDevice.setOnLineStatus(1);
                cameraDevice.setDeviceType(deviceType + "");
                if (deviceType != -1) {
                    if (deviceType == 10001) {
                        cameraDevice.setNickName(getString(R.string.Camera));
                    } else {
                        cameraDevice.setNickName(getString(R.string.Camera));
                    }
                } else {
                    cameraDevice.setNickName(getString(R.string.Camera));
                }
                DBManager.getInstance(activity).insertDevice(cameraDevice);
            }
            synchronized (devicesList) {
                getListStatus = false;
                devicesList.clear();
                List<CameraDevice> cameraDevices = DBManager.getInstance(activity).queryAllList();
                for (CameraDevice device : cameraDevices) {
                    map.put(device.getDeviceId(), 1);
                    ListDeviceStatus status = new ListDeviceStatus(device.getDeviceId(), -1, device.getCaptureUrl(), device.getNeedUpgrade(), device.getBatteryLevel(), device.getNickName(), device.getDeviceServer(), device.getManageType());
                    status.setDevicePassword(device.getDevicePassword());

                    if (device.getDevicePassword() != null)
                        status.setStatus(1);
                    status.setDeviceType(Integer.parseInt(device.getDeviceType()));
                    status.setApMode(true);
                    status.setWifiLevel(101);
                    status.setBatteryLevel(101);
                    status.setSupportFun(supportFun);
                    devicesList.add(status);
                }
                getListStatus = true;
                if (mNewItemListAdapter != null) {
                    mNewItemListAdapter.setData(devicesList);
                    mNewItemListAdapter.notifyDataSetChanged();
                }
                if (mNewItemListV3Adapter != null) {
                    mNewItemListV3Adapter.setData(devicesList);
                    mNewItemListV3Adapter.notifyDataSetChanged();
                }
                devicesList.size();
            }

            if (deviceUid != null) {
                boolean isInitCreate = true;
                getParamCount = 0;
                if (longConnectDevice != null) {
                    if (longConnectDevice.getDeviceUid().equals(deviceUid)) {
                        isInitCreate = false;
                        if (longConnectDevice.getCameraStatus() != 1) {
                            longConnectDevice.creatDev(devicePwd);
                        } else {
                            if (!Utils.isXingweilai(activity)) {
                                netapi.GetParam(longConnectDevice.getCameraHandle(), 0x2009, 0, null, 0);
                                netapi.GetParam(longConnectDevice.getCameraHandle(), 0x2006, 0, null, 0);
                            }
                        }
                    } else {
                        //destory cameraList device and creat new
                        longConnectDevice.unregAVListener(this);
                        longConnectDevice.unregParamListener(this);
                        longConnectDevice.destroyDev();
                        longConnectDevice = null;
                    }
                }
                LogUtil.e("CameraFragment", "isInitCreate:" + isInitCreate + ", deviceUid: " + deviceUid + ", devicePwd: " + devicePwd);
                if (isInitCreate) {
                    longConnectDevice = new Device(deviceUid);
                    longConnectDevice.regAVListener(this);
                    longConnectDevice.regParamListener(this);
                    longConnectDevice.creatDev(devicePwd);
                }
            } else if (longConnectDevice != null) {
                longConnectDevice.unregParamListener(this);
                longConnectDevice.unregAVListener(this);
                longConnectDevice.destroyDev();
                longConnectDevice = null;
            }
        } else {
            if (mLastAPMode) {
                isFirst = true;
                mLastAPMode = false;
            }
            if ("update".equals(UserPreferenceUtils.read("updateDeviceList", ""))) {
                int areaType = UserPreferenceUtils.read("area_type", 0);
                if (1 == areaType) {
                    deviceUrl = "http://iot-us.example:8080/";
                } else if (areaType == 0) {
                    deviceUrl = "http://iot-cn.example:8080/";
                } else if (99 == areaType) {
                    deviceUrl = "http://iot-test.example:8080/";
                } else {
                    deviceUrl = "http://iot-cn.example:8080/";
                }
                LogUtil.e("CameraFragment", "deviceToken = " + deviceToken);
                RequestApiDataUtils.getInstance().getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
                UserPreferenceUtils.save("updateDeviceList", "");
            }
            if (longConnectDevice != null) {
                longConnectDevice.unregParamListener(this);
                longConnectDevice.unregAVListener(this);
                longConnectDevice.destroyDev();
                longConnectDevice = null;
            }

            LogUtil.e("CameraFragment", "onStart isFirst = " + isFirst);
            if (isFirst) {
                RequestApiDataUtils.getInstance().getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
                RequestApiDataUtils.getInstance().setTimeZone(deviceUrl, deviceToken, getTimeZone(), CommonReturnBean.class, this);
                if (Utils.supportCloud(activity)) {
                    IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
                }
                handler.removeMessages(21);
                handler.removeMessages(19);
                handler.sendEmptyMessage(21);
                handler.sendEmptyMessageDelayed(19, 4000);
                LogUtil.e("CameraFragment", "sendMessage 0x13");
                isFirst = false;
            } else {
                handler.removeMessages(19);
                handler.sendEmptyMessageDelayed(19, 2000);
                LogUtil.e("CameraFragment", "sendMessage 0x13");
            }

            if (isFirst) {
                isFirst = false;
                RequestApiDataUtils.getInstance().setTimeZone(deviceUrl, deviceToken, getTimeZone(), CommonReturnBean.class, this);
                if (Utils.supportCloud(activity)) {
                    IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
                }
                handler.removeMessages(21);
                handler.sendEmptyMessage(21);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setFlag(false);
        LogUtil.e("CameraFragment", "onPause = " + getFlag());
        if (mNetHandler != null) {
            mNetHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeMessages(17);
            handler.removeMessages(18);
            handler.removeMessages(19);
            handler.removeMessages(20);
            handler.removeMessages(21);
            handler.removeMessages(22);
            handler.removeMessages(23);
            handler.removeCallbacksAndMessages(null);
        }

        if (!isAppForeground(getContext().getApplicationInfo().packageName)) {
            inBackground = true;
        }
    }

    /**
     * 判断app是否处于前台
     *
     * @param packageName 应用包名
     * @return 处于前台为true，否则为false
     */
    private boolean isAppForeground(String packageName) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1).size() < 1) {
            return false;
        }
        String topActivityClassName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(topActivityClassName) && topActivityClassName.equals(packageName)) {
            return true;
        }
        return false;
    }

    private boolean getFlag() {
        return flag;
    }

    private void setFlag(boolean flag) {
        this.flag = flag;
    }


    private void init() {
        deviceUrl = activity.getDeviceServer();
        deviceToken = activity.getDeviceToken();
        LogUtil.e("CameraFragment", "CameraFragment deviceToken =========================== " + deviceToken);

        addDeviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RadioPageActivity homeActivity = (RadioPageActivity) getActivity();
                homeActivity.showPopWindow();

            }

        });


    }

    private void showPopWindow() {

        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = parent.getChildAt(0);
        View contentView = View.inflate(getContext(), R.layout.dialog_add_device, null);

        TextView hand_add_tv = contentView.findViewById(R.id.hand_add_tv);

        TextView lan_add_tv = contentView.findViewById(R.id.lan_add_tv);
        TextView scan_add_tv = contentView.findViewById(R.id.scan_add_tv);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        final PopupWindow popupWindow = new PopupWindow(contentView, w, DensityUtils.dp2px(getContext(), 142.0F));
        //设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        if (Utils.isAnba(getActivity())) {
            lan_add_tv.setVisibility(View.GONE);
        }
        if (Common.getTourist()) {
            scan_add_tv.setVisibility(View.GONE);
        }

        hand_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NewAddDeviceGuideActivity.class);

                startActivityForResult(intent, 0x68);
                popupWindow.dismiss();
            }
        });
        lan_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ConnGuideActivity.class);
                intent.putExtra("opeatorType", 1);
                if (longConnectDevice != null) {
                    longConnectDevice.unregAVListener(CameraFragment.this);
                    longConnectDevice.unregParamListener(CameraFragment.this);
                    longConnectDevice.destroyDev();
                    longConnectDevice = null;
                }
                startActivityForResult(intent, 0x67);
                popupWindow.dismiss();
            }
        });
        scan_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.checkMorePermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        LogUtil.e("CameraFragment", "cameraFragment onUserHasAlreadyTurnedDown onUserHasAlreadyTurnedDown onUserHasAlreadyTurnedDown");
                        if (Build.VERSION.SDK_INT >= 29) {
                            ToastUtils.getInstance().showToast(getActivity(), R.string.please_open_camera_permission);
                            PermissionUtils.toAppSetting(getActivity());
                            return;
                        }
                        String[] requestArray = new String[]{Manifest.permission.CAMERA};
                        PermissionUtils.requestMorePermissions(getActivity(), requestArray, 10020);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        LogUtil.e("CameraFragment", "cameraFragment onUserHasAlreadyTurnedDownAndDontAsk onUserHasAlreadyTurnedDownAndDontAsk onUserHasAlreadyTurnedDownAndDontAsk： " + PermissionUtils.judgePermission(getActivity(), Manifest.permission.CAMERA));

                        if (Build.VERSION.SDK_INT >= 29) {
                            String[] requestArray = new String[]{Manifest.permission.CAMERA};
                            PermissionUtils.requestMorePermissions(getActivity(), requestArray, 10020);
                            return;
                        }

                        if (PermissionUtils.judgePermission(getActivity(), Manifest.permission.CAMERA)) {
                            String[] requestArray = new String[]{Manifest.permission.CAMERA};
                            PermissionUtils.requestMorePermissions(getActivity(), requestArray, 10020);
                        } else if (Build.VERSION.SDK_INT < 28 && UserPreferenceUtils.read("Camera_permission", 0) == 0) {
                            //没有申请过，第一次为0
                            PermissionUtils.requestMorePermissions(getActivity(), permission, 10020);
                            UserPreferenceUtils.save("Camera_permission", 1);
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                                //只是拒绝过
                                //再次请求权限
                                String[] requestArray = new String[]{Manifest.permission.CAMERA};
                                PermissionUtils.requestMorePermissions(getActivity(), requestArray, 10020);
                            } else {
                                //拒绝之后还勾选不再提醒

                                ToastUtils.getInstance().showToast(getActivity(), R.string.please_open_camera_permission);
                                PermissionUtils.toAppSetting(getActivity());
                            }
                        }
                    }
                });

            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        backgroundAlpha(activity, 0.5F);

        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });

    }

    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

}

package com.dalvevel.tony.smarthouse.tabview;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.BindDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.BindDeviceListBean;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.NeedUpgradeBean;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener,
        NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    public static Device longConnectDevice = null;
    RadioPageActivity activity;
    private String deviceToken;
    String deviceUrl;
    private RefreshHandler handler;
    String userName;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    private List<BindDeviceInfo.ResultBean.DevicesBean> devices = null;
    public String INTENT_EXTRA_KEY_QR_SCAN;
    private AlertDialog dialog;
    private String clickDeviceId;
    private String deviceShaowMac;
    private boolean updateCloudInfoToServer;
    private int mFirstVisibleItem;
    private final Handler mNetHandler;
    ListDeviceStatus mSelectItem;

    @Override
    public void onFailure(String obj, Throwable e, int code, String errorMsg) {
        if (!getFlag()) {
            return;
        }
        Message message = new Message();
        message.what = 1001;
        message.arg1 = code;
        message.obj = obj;
        mNetHandler.sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result may carry the real request code as an extra
        if (intent != null && intent.hasExtra("RequestCode")) {
            requestCode = intent.getIntExtra("RequestCode", 0);
        }
        LogUtil.e("CameraFragment", "requestCode = " + requestCode + "resultCode = " + resultCode + ", data = " + intent);
        if (requestCode == 10001 && resultCode == -1 && intent != null) {
            intent.getStringExtra("password");
            play(mSelectItem);
        }
        if (requestCode == 101) {
            LogUtil.e(this, "scan shareCode success");
            if (intent == null) {
                LogUtil.e(this, "data is null");
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String scanResult = extras.getString(INTENT_EXTRA_KEY_QR_SCAN);
                if (scanResult != null && scanResult.length() > 0) {
                    String[] fields = scanResult.split(",");
                    if (fields.length > 4 && fields[0].equals("AZ") && fields[4].indexOf("000000") >= 0) {
                        String message = getString(R.string.invalid_deviceId) + fields[4];
                        DialogUtils.getInstance().showDialog(getActivity(), message, new DialogUtils.DialogCallback() {
                            @Override
                            public void exectEvent() {}
                        });
                        return;
                    }
                    if (Utils.gNewScanCodeAddDev) {
                        DeviceConfigBean deviceConfigBean = CommonUtil.getDeviceConfigBean();
                        if (deviceConfigBean != null) {
                            for (int configIndex = 0; configIndex < deviceConfigBean.result().devices().size(); configIndex++) {
                                DeviceConfigBean.ResultDTO.DevicesDTO dto = (DeviceConfigBean.ResultDTO.DevicesDTO) deviceConfigBean.result()
                                        .devices().get(configIndex);
                                if (dto != null && dto.deviceType() != null) {
                                    LogUtil.e("CameraFragment", "dd.deviceType(): " + dto.deviceType());
                                    String[] types = dto.deviceType().split(",");
                                    for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                                        if (fields.length > 4 && types[typeIndex].equals(fields[3])) {
                                            RadioPageActivity.gotoAutoConfigNet(configIndex, fields[4]);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (fields.length >= 4 && fields[0].equals("AZ") && fields[1].equals("1")) {
                            if (fields[3].length() > 0) {
                                try {
                                    if (Utils.support4G(Integer.parseInt(fields[3]))) {
                                        RadioPageActivity.gotoScan4GConfigNet(fields[4]);
                                    } else {
                                        RadioPageActivity.gotoHandConfigNet();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            RequestApiDataUtils.getInstance()
                                    .addShareDevice(deviceUrl, deviceToken, scanResult, CommonReturnBean.class, this);
                        }
                    } else {
                        RequestApiDataUtils.getInstance()
                                .addShareDevice(deviceUrl, deviceToken, scanResult, CommonReturnBean.class, this);
                    }
                    LogUtil.e(this, "\u4e8c\u7ef4\u7801\u89e3\u6790\u7ed3\u679c" + scanResult);
                }
            }
        } else {
            ListDeviceStatus status = null;
            if (requestCode == 102) {
                synchronized (devicesList) {
                    refreshList: {
                        if (resultCode == -1) {
                            if (intent != null) {
                                String deviceId = intent.getStringExtra("device_id");
                                DBManager.getInstance(getContext())
                                        .deleteDevice(DBManager.getInstance(getContext()).queryDevice(deviceId));
                                for (ListDeviceStatus item : devicesList) {
                                    if (item.getDeviceId().equals(deviceId)) {
                                        status = item;
                                        break;
                                    }
                                }
                                if (status != null) {
                                    devicesList.remove(status);
                                }
                            }
                        } else {
                            LogUtil.e("CameraFragment", "data: " + intent);
                            if (intent != null) {
                                String deviceId = intent.getStringExtra("device_id");
                                LogUtil.e("CameraFragment", "uid: " + deviceId);
                                Iterator<ListDeviceStatus> iterator = devicesList.iterator();
                                ListDeviceStatus item;
                                do {
                                    if (!iterator.hasNext()) {
                                        break refreshList;
                                    }
                                    item = iterator.next();
                                } while (!item.getDeviceId().equals(deviceId));
                                item.setNickName(DBManager.getInstance(getContext()).queryDevice(deviceId)
                                        .getNickName());
                                LogUtil.e("CameraFragment",
                                        "getNickName: "
                                        + DBManager.getInstance(getContext()).queryDevice(deviceId).getNickName());
                            }
                        }
                    }
                    NewItemListAdapter mNewItemListAdapter = this.mNewItemListAdapter;
                    if (mNewItemListAdapter != null) {
                        mNewItemListAdapter.setData(devicesList);
                        this.mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                    }
                    NewItemListV3Adapter mNewItemListV3Adapter = this.mNewItemListV3Adapter;
                    if (mNewItemListV3Adapter != null) {
                        mNewItemListV3Adapter.setData(devicesList);
                        this.mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                    }
                }
                return;
            }
            if (requestCode == 103) {
                if (resultCode == -1) {
                    if (intent != null) {
                        synchronized (devicesList) {
                            DBManager.getInstance(activity).deleteAllList();
                            devicesList.clear();
                        }
                        RequestApiDataUtils.getInstance()
                                .getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
                        RequestApiDataUtils.getInstance()
                                .setTimeZone(deviceUrl, deviceToken, getTimeZone(), CommonReturnBean.class, this);
                        RefreshHandler handler = this.handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(21);
                            this.handler.sendEmptyMessageDelayed(19, 2000L);
                            return;
                        }
                    } else {
                        devicesList.clear();
                        Device longConnectDevice = CameraFragment.longConnectDevice;
                        if (longConnectDevice != null) {
                            longConnectDevice.unregAVListener(this);
                            CameraFragment.longConnectDevice.unregParamListener(this);
                            CameraFragment.longConnectDevice.destroyDev();
                            CameraFragment.longConnectDevice = null;
                        }
                        SwipeRefreshLayout mSwipeRefreshLayout = this.mSwipeRefreshLayout;
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CameraFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2000L);
                            return;
                        }
                    }
                }
            } else if (requestCode == 104) {
                LogUtil.e("CameraFragment", "requestCode data: " + intent);
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            if (extras.get(key).getClass() == String.class) {
                                LogUtil.e("CameraFragment",
                                        "ConnGuideActivity Bundle Content Key=" + key + ", content=" + extras.getString(key));
                            }
                        }
                    }
                    String deviceId = intent.getStringExtra("device_id");
                    String deviceMac = intent.getStringExtra("device_mac");
                    long funMark = intent.getLongExtra("device_funmark", 0L);
                    deviceToken = UserPreferenceUtils.read("deviceToken", "");
                    int areaType = UserPreferenceUtils.read("area_type", 0);
                    if (1 == areaType) {
                        deviceUrl = "http://us.iot.example:8080/";
                    } else if (areaType == 0) {
                        deviceUrl = "http://cn.iot.example:8080/";
                    } else if (99 == areaType) {
                        deviceUrl = "http://test.iot.example:8080/";
                    } else {
                        deviceUrl = "http://cn.iot.example:8080/";
                    }
                    if (Utils.supportCloud(activity) && Utils.checkBitData(funMark, 0)) {
                        updateCloudInfoToServer = true;
                        clickDeviceId = deviceId;
                        if (deviceMac != null) {
                            deviceShaowMac = deviceMac.replace(":", "");
                            IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
                        }
                        LogUtil.e("CameraFragment",
                                "updateCloudInfoToServer : " + updateCloudInfoToServer + ", deviceShaowMac: "
                                + deviceShaowMac + ", clickDeviceId: " + clickDeviceId);
                    }
                    RequestApiDataUtils.getInstance()
                            .getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
                    return;
                }
            } else {
                if (requestCode == 105) {
                    synchronized (devicesList) {
                        refreshList: {
                            if (resultCode == 0) {
                                if (intent != null) {
                                    String deviceId = intent.getStringExtra("device_id");
                                    LogUtil.e("CameraFragment", "uid: " + deviceId);
                                    String cloudToken = UserPreferenceUtils.read("zlht_cloud_token", "");
                                    RequestApiDataUtils.getInstance()
                                            .getCameraPlusStatus(deviceUrl, cloudToken, deviceId,
                                            CloudCamPlusStatusBean.class, this);
                                    String nickName = intent.getStringExtra("nick_name");
                                    Iterator<ListDeviceStatus> iterator = devicesList.iterator();
                                    ListDeviceStatus item;
                                    do {
                                        if (!iterator.hasNext()) {
                                            break refreshList;
                                        }
                                        item = iterator.next();
                                    } while (!item.getDeviceId().equals(deviceId));
                                    if (nickName != null && nickName.length() != 0) {
                                        item.setNickName(nickName);
                                        LogUtil.e("CameraFragment", "nickName: " + nickName);
                                    } else {
                                        item.setNickName(DBManager.getInstance(getActivity())
                                                .queryDevice(deviceId).getNickName());
                                        LogUtil.e("CameraFragment",
                                                "getNickName: " + DBManager.getInstance(getActivity())
                                                .queryDevice(deviceId).getNickName());
                                    }
                                }
                            } else if (resultCode == -1 && intent != null) {
                                String deviceId = intent.getStringExtra("device_id");
                                DBManager.getInstance(getContext())
                                        .deleteDevice(DBManager.getInstance(getContext()).queryDevice(deviceId));
                                for (ListDeviceStatus item : devicesList) {
                                    if (item.getDeviceId().equals(deviceId)) {
                                        status = item;
                                        break;
                                    }
                                }
                                if (status != null) {
                                    devicesList.remove(status);
                                }
                            }
                        }
                        NewItemListAdapter mNewItemListAdapter = this.mNewItemListAdapter;
                        if (mNewItemListAdapter != null) {
                            mNewItemListAdapter.setData(devicesList);
                            this.mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                        }
                        NewItemListV3Adapter mNewItemListV3Adapter = this.mNewItemListV3Adapter;
                        if (mNewItemListV3Adapter != null) {
                            mNewItemListV3Adapter.setData(devicesList);
                            this.mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                        }
                    }
                    return;
                }
                if (requestCode == 106) {
                    if (resultCode == -1) {
                        synchronized (devicesList) {
                            if (intent != null) {
                                String deviceId = intent.getStringExtra("device_id");
                                DBManager.getInstance(getContext())
                                        .deleteDevice(DBManager.getInstance(getContext()).queryDevice(deviceId));
                                for (ListDeviceStatus item : devicesList) {
                                    if (item.getDeviceId().equals(deviceId)) {
                                        status = item;
                                        break;
                                    }
                                }
                                if (status != null) {
                                    devicesList.remove(status);
                                }
                            }
                            NewItemListAdapter mNewItemListAdapter = this.mNewItemListAdapter;
                            if (mNewItemListAdapter != null) {
                                mNewItemListAdapter.setData(devicesList);
                                this.mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                            }
                            NewItemListV3Adapter mNewItemListV3Adapter = this.mNewItemListV3Adapter;
                            if (mNewItemListV3Adapter != null) {
                                mNewItemListV3Adapter.setData(devicesList);
                                this.mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                            }
                        }
                        return;
                    }
                } else if (requestCode == 109) {
                    // Ask whether the auto-start permission has been turned on
                    Dialog dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
                    ((TextView) view.findViewById(R.id.btn_tip))
                            .setText(getResources().getString(R.string.Whether_permissions_are_turned_on));
                    TextView yesView = (TextView) view.findViewById(R.id.btn_exit);
                    yesView.setText(getResources().getString(R.string.yes));
                    Button button = (Button) view.findViewById(R.id.btn_cancel);
                    button.setText(getResources().getString(R.string.no));
                    dialog.setCanceledOnTouchOutside(false);
                    yesView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            UserPreferenceUtils.save("app_autio_startup", "true");
                            dialog.dismiss();
                            CameraFragment fragment = CameraFragment.this;
                            fragment.ignoreBatteryOptimization(fragment.getActivity());
                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            UserPreferenceUtils.save("app_autio_startup", "false");
                            dialog.dismiss();
                            CameraFragment fragment = CameraFragment.this;
                            fragment.ignoreBatteryOptimization(fragment.getActivity());
                        }
                    });
                    dialog.setContentView(view);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setGravity(80);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.y = 20;
                        window.setAttributes(attributes);
                        dialog.show();
                        return;
                    }
                } else if (requestCode == 110) {
                    deviceToken = UserPreferenceUtils.read("deviceToken", "");
                    int areaType = UserPreferenceUtils.read("area_type", 0);
                    if (1 == areaType) {
                        deviceUrl = "http://us.iot.example:8080/";
                    } else if (areaType == 0) {
                        deviceUrl = "http://cn.iot.example:8080/";
                    } else if (99 == areaType) {
                        deviceUrl = "http://test.iot.example:8080/";
                    } else {
                        deviceUrl = "http://cn.iot.example:8080/";
                    }
                    RequestApiDataUtils.getInstance()
                            .getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);
                    if (Utils.supportCloud(activity)) {
                        if (intent != null) {
                            updateCloudInfoToServer = true;
                        }
                        UserPreferenceUtils.read("cloud_openId", "");
                        UserPreferenceUtils.read("cloud_token", "");
                        IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
                    }
                    LogUtil.e("CameraFragment",
                            "REQUEST_BUYCLOUD_CODE : 110, resultCode: " + resultCode + ", clickDeviceId: " + clickDeviceId);
                    if (resultCode == -1 && intent != null) {
                        String streamId = intent.getStringExtra("streamId");
                        LogUtil.e("CameraFragment",
                                "REQUEST_BUYCLOUD_CODE : " + clickDeviceId + ", streamId: " + streamId);
                        if (streamId != null) {
                            JSONObject object = new JSONObject();
                            JSONObject desired = new JSONObject();
                            try {
                                desired.put("StreamId", streamId);
                                String storeTag = UserPreferenceUtils.read("storeTag", "");
                                LogUtil.e("CameraFragment", "read current: storeTag");
                                desired.put("DevToken", storeTag);
                                desired.put("Protal", IVY_WebServiceAPI.getCloudServer());
                                object.put("desired", desired);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String token = UserPreferenceUtils.read("deviceToken", "");
                            int area = UserPreferenceUtils.read("area_type", 0);
                            String url = 1 == area ? "http://us.iot.example:8080/"
                                    : area == 0 ? "http://cn.iot.example:8080/"
                                    : 99 == area ? "http://test.iot.example:8080/"
                                    : "http://cn.iot.example:8080/";
                            RequestApiDataUtils.getInstance()
                                    .setDeviceOtherInfo(url, clickDeviceId, token, 0, object.toString(), null, this);
                            LogUtil.e("CameraFragment", "REQUEST_BUYCLOUD_CODE : " + clickDeviceId);
                            UserPreferenceUtils.save(clickDeviceId, object.toString());
                        }
                    }
                } else if (requestCode == 111) {
                    String cloudToken = UserPreferenceUtils.read("zlht_cloud_token", "");
                    RequestApiDataUtils.getInstance()
                            .getCameraPlusStatus(deviceUrl, cloudToken, clickDeviceId, CloudCamPlusStatusBean.class, this);
                }
            }
        }
    }

    private void requestDeviceUpdate() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < CameraFragment.devicesList.size(); i++) {
                    CameraDevice device = DBManager.getInstance(CameraFragment.this.activity)
                            .queryDevice(CameraFragment.devicesList.get(i).getDeviceId());
                    if (device != null) {
                        String deviceVersion = device.getDeviceVersion();
                        String deviceType = device.getDeviceType();
                        String env = CheckDevelopUtils.isDeveloper(CameraFragment.this.userName) ? "sandbox"
                                : "production";
                        // The OTA check request is issued on the UI thread
                        CameraFragment.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestApiDataUtils.getInstance()
                                        .checkForOTAupgrade(TextUtils.isEmpty(deviceVersion) ? "0.0.1" : deviceVersion,
                                        deviceType, env, NeedUpgradeBean.class, CameraFragment.this);
                            }
                        });
                    }
                }
            }
        });
    }
}

package com.dalvevel.tony.smarthouse.tabview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.NewQuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.player.CallingUpActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.CallBackUtil;
import okhttp.OkhttpUtil;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    // Device list shared with the list adapters
    public static List<ListDeviceStatus> devicesList = new ArrayList<ListDeviceStatus>();

    private final Handler mNetHandler;
    private boolean getListStatus;

    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;

    private Bundle backRemoteParamBundle = null;
    RadioPageActivity activity;

    LoadingDialog waitDialog;

    private String deviceToken;
    String deviceUrl; // device cloud base address
    private String deleteDeviceId;
    private int mFirstVisibleItem;
    private Map<String, Integer> map;

    public void checkRemotePush(boolean isFromOnCreate, Bundle backRemoteParamBundleTmp) {
        final Bundle finalBacklastBundle = backRemoteParamBundleTmp;

        if (finalBacklastBundle == null)
            return;

        LogUtil.e("CameraFragment", "checkRemotePush 22222222222222");
        String msg_type = finalBacklastBundle.getString("msg_type", null);
        String deviceID = finalBacklastBundle.getString("device_id", null);
        String pushTime = finalBacklastBundle.getString("push_time", null);
        String pushNotification = finalBacklastBundle.getString("push_notify", null);
        Calendar rightNow = Calendar.getInstance();
        try {
            if (pushTime != null && pushTime.length() > 0 && !pushTime.equals("null")) { // pushTime
                rightNow.setTimeInMillis(Double.valueOf(pushTime).longValue() * 1000);
            }
        } catch (Exception e) {
        }
        long nCurTime = rightNow.getTimeInMillis();
        LogUtil.e("CameraFragment", "checkRemotePush 333333333333333");
        if (msg_type == null || msg_type.equals("101"))
            return;
        LogUtil.e("CameraFragment", "checkRemotePush 4444444444444444");
        if (activity == null && isFromOnCreate) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    int nWaitCnt = 5;
                    Bundle backRemoteParamBundleTmp = finalBacklastBundle;
                    boolean bReady = false;
                    while (nWaitCnt-- > 0) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                        if (activity != null) {
                            bReady = true;
                            break;
                        }
                    }

                    // Activity still missing after waiting: handle the push on this thread
                    if (!bReady) {
                        checkRemotePush(false, backRemoteParamBundleTmp);
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkRemotePush(false, backRemoteParamBundleTmp);
                        }
                    });
                }
            })).start();
            return;
        } else if (isFromOnCreate) {
            backRemoteParamBundle = finalBacklastBundle;
            LogUtil.e("CameraFragment", "checkRemotePush 5555555555");
            if (getListStatus && devicesList != null && devicesList.size() > 0) {
                checkRemotePush(false, backRemoteParamBundle);
            }
            return;
        } else {
            synchronized (devicesList) {
                String String_paswd = "";
                int nManageType = -1;
                int nDeviceType = 0;
                long nFunMark = 0;
                String nScrenceNickName = "";

                String deviceMac = "";
                int nCloud_vip = 0;
                LogUtil.e("CameraFragment", "checkRemotePush devicesList: " + devicesList);
                if (!getListStatus) {
                    backRemoteParamBundle = finalBacklastBundle;
                    return;
                }
                if (devicesList == null) {
                    backRemoteParamBundle = finalBacklastBundle;
                    LogUtil.e("CameraFragment", "checkRemotePush 5555555555");
                    if (devicesList != null && devicesList.size() > 0) {
                        checkRemotePush(false, backRemoteParamBundle);
                    }
                    return;
                }
                if (devicesList == null || devicesList.size() == 0) {
                    // Keep the push until the list holds devices
                    backRemoteParamBundle = finalBacklastBundle;
                    return;
                }

                boolean bFind = false;
                for (final ListDeviceStatus lds : devicesList) {
                    LogUtil.e("CameraFragment", "checkRemotePush deviceId: " + deviceID + ", lds.getDeviceId(): " + lds.getDeviceId());
                    if (lds.getDeviceId().equals(deviceID)) {
                        String_paswd = lds.getDevicePassword();
                        nManageType = lds.getManageType();
                        nDeviceType = lds.getDeviceType();
                        nFunMark = lds.getSupportFun();
                        nScrenceNickName = lds.getNickName();
                        deviceMac = lds.getDeviceMac();
                        lds.getVipStatus();
                        String cloud_status = lds.getDeviceId() + "_vip_status";
                        nCloud_vip = UserPreferenceUtils.read(cloud_status, 0);
                        LogUtil.e("CameraFragment", "checkRemotePush manageType: " + nManageType + ", deviceType: " + nDeviceType + ", funMark: " + nFunMark);
                        bFind = true;
                        break;
                    }
                }
                if (!bFind) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.not_found_device));
                        }
                    });
                    LogUtil.e("CameraFragment", "22222222222 设备没找到！");
                    backRemoteParamBundle = null;
                    return;
                }
                long nCheckTime = System.currentTimeMillis();

                final Intent runIntent;
                int nPageID = -1;
                switch (msg_type) {
                    case "0": {
                        if (pushNotification != null && pushNotification.equals("true")) {
                            nPageID = 0;
                        }
                    }
                    break;
                    case "1":
                        if (pushNotification == null || !pushNotification.equals("true")) {
                            nPageID = 2;
                        } else {
                            nPageID = 0;
                        }
                        break;
                    case "3":
                        if (pushNotification == null || !pushNotification.equals("true")) {
                            nPageID = -1;
                        } else {
                            nPageID = 0;
                        }
                        break;
                }
                LogUtil.e("CameraFragment", "msgType: " + msg_type + ", pageType: " + nPageID + ", deviceId: " + deviceID + ", pushNotifycation: " + pushNotification + ", : " + Utils.gCurrentActivity);
                final String String_paswd_Final = String_paswd;

                if (ScreenManagerUtils.getInstance().currentActivity() instanceof CallingUpActivity) {
                    // Cannot jump, currently being called
                    backRemoteParamBundle = null;
                    return;
                }
                Activity currentActivity = ScreenManagerUtils.getInstance().currentActivity();
                while (!(currentActivity instanceof RadioPageActivity)) {
                    LogUtil.e("CameraFragment", "RadioPageActivity activity : " + currentActivity);
                    ScreenManagerUtils.getInstance().popActivity(currentActivity);
                    currentActivity = ScreenManagerUtils.getInstance().currentActivity();
                }

                if (nPageID != -1) {
                    switch (nPageID) {
                        case 0: // Video
                            if (Utils.checkBitData(nFunMark, 28)) {
                                runIntent = new Intent(currentActivity, NewP2PVideoActivity.class);
                            } else {
                                runIntent = new Intent(currentActivity, P2PVideoActivity.class);
                            }
                            runIntent.putExtra("device_id", deviceID);
                            runIntent.putExtra("manage_type", nManageType);
                            runIntent.putExtra("device_passwd", String_paswd_Final);
                            runIntent.putExtra("isApMode", false);
                            runIntent.putExtra("device_type", nDeviceType);
                            runIntent.putExtra("device_funmark", nFunMark);
                            runIntent.putExtra("device_alias", nScrenceNickName);
                            runIntent.putExtra("device_mac", deviceMac);
                            runIntent.putExtra("Cloud_vip", nCloud_vip);

                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivityForResult(runIntent, 105);
                                }
                            });
                            break;
                        case 1: // Storage Card Records
                            // The device generation is chosen from the deviceType
                            if (nDeviceType / 10000 == 3) {
                                runIntent = new Intent(currentActivity, NewQuerySDcardActivity.class);
                                runIntent.putExtra("device_id", deviceID);
                                runIntent.putExtra("manage_type", nManageType);
                                runIntent.putExtra("device_passwd", String_paswd_Final);
                                runIntent.putExtra("isApMode", false);
                                runIntent.putExtra("device_type", nDeviceType);
                                runIntent.putExtra("device_funmark", nFunMark);
                                runIntent.putExtra("device_mac", deviceMac);

                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(runIntent);
                                    }
                                });
                            } else {
                                runIntent = new Intent(currentActivity, QuerySDcardActivity.class);
                                runIntent.putExtra("device_id", deviceID);
                                runIntent.putExtra("manage_type", nManageType);
                                runIntent.putExtra("device_passwd", String_paswd_Final);
                                runIntent.putExtra("isApMode", false);
                                runIntent.putExtra("device_type", nDeviceType);
                                runIntent.putExtra("device_funmark", nFunMark);
                                runIntent.putExtra("device_mac", deviceMac);

                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(runIntent);
                                    }
                                });
                            }
                            break;
                        case 2: // Calling up
                            runIntent = new Intent(currentActivity, CallingUpActivity.class);
                            runIntent.putExtra("device_id", deviceID);
                            runIntent.putExtra("manage_type", nManageType);
                            runIntent.putExtra("device_passwd", String_paswd_Final);
                            runIntent.putExtra("isApMode", false);
                            runIntent.putExtra("device_type", nDeviceType);
                            runIntent.putExtra("device_funmark", nFunMark);
                            runIntent.putExtra("device_alias", nScrenceNickName);
                            runIntent.putExtra("device_mac", deviceMac);

                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(runIntent);
                                }
                            });
                            break;
                    }
                }
                LogUtil.e("CameraFragment", "11111 pageType: " + nPageID);
                backRemoteParamBundle = null;
            }
        }
    }

    public void show(final String deviceId, final int deviceType, final long deviceMark, String deviceMac) {

        final Dialog dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
        TextView btn_tip = (TextView) view.findViewById(R.id.btn_tip);
        btn_tip.setText(this.getResources().getString(R.string.sure_to_delete_the_device));
        TextView btn_ensure = (TextView) view.findViewById(R.id.btn_exit);
        btn_ensure.setText(this.getResources().getString(R.string.ensure));
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(this.getResources().getString(R.string.cancel));
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Utils.supportCloud(deviceType, deviceMark)) {
                    waitDialog.show();
                    deviceToken = UserPreferenceUtils.read("deviceToken", "");
                    int area_type = UserPreferenceUtils.read("area_type", 0);
                    if (1 == area_type) {           //美国
                        deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
                    } else if (area_type == 0) {    //中国
                        deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
                    } else if (99 == area_type) {
                        deviceUrl = "http://iot.test.vendor.example:8080/";
                    } else {
                        deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
                    }
                    IVY_WebServiceAPI.delCloudDevice(null, null, deviceMac.replace(":", ""), CloudCommBean.class, CameraFragment.this);
                } else {
                    waitDialog.show();
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("token", deviceToken);
                            paramMap.put("device_id", deviceId);
                            String url = deviceUrl + "dm/device_bind/del_device";
                            Map<String, String> headerMap = new HashMap<>();
                            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                            List<String> VerificationPathUrlList = new ArrayList();
                            VerificationPathUrlList.add("um.cloud.vendor.example");     //domain name replacement
                            VerificationPathUrlList.add("mm.cloud.vendor.example");
                            VerificationPathUrlList.add("iot.cn.cloud.vendor.example");
                            VerificationPathUrlList.add("aic-cn.vendor.example");
                            VerificationPathUrlList.add("kpm-cn.vendor.example");
                            VerificationPathUrlList.add("iot.usa.cloud.vendor.example");
                            VerificationPathUrlList.add("aic-usa.vendor.example");
                            VerificationPathUrlList.add("kpm-usa.vendor.example");
                            for (int i = 0; i < VerificationPathUrlList.size(); i++) {
                                int index = url.indexOf(VerificationPathUrlList.get(i));
                                if (index > 0) {
                                    String ip = UserPreferenceUtils.read(VerificationPathUrlList.get(i), null);
                                    if (ip != null) {
                                        headerMap.put("Host", ip);
                                    }
                                    break;
                                }
                            }
                            OkhttpUtil.okHttpPost(url, paramMap, headerMap, new CallBackUtil() {
                                @Override
                                public Object onParseResponse(Call call, Response response) {
                                    LogUtil.e("CameraFragment", "onParseResponse call.request().url: " + call.request().url());
                                    try {
                                        if (response != null) {
                                            ResponseBody responseObject = response.body();
                                            if (responseObject != null) {
                                                String bodyStr = new String(responseObject.bytes());
                                                LogUtil.e("CameraFragment", "onParseResponse response: " + response + ", response:" + response.message() + ", bodyStr: " + bodyStr);
                                                return new Gson().fromJson(bodyStr, CommonReturnBean.class);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.getInstance().showToast(activity, R.string.system_error_delete_devices_failed);
                                            }
                                        });

                                    }
                                    return null;
                                }

                                @Override
                                public void onFailure(Call call, Exception e) {
                                    LogUtil.e("CameraFragment", "onFailure call.request().url: " + call.request().url());

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Object response) {
                                    if (response != null) {
                                        LogUtil.e("CameraFragment", "onResponse response: " + response);
                                        CommonReturnBean returnBean = (CommonReturnBean) response;
                                        if (returnBean.getRet_code() != 0) {
                                            Message message = new Message();
                                            message.what = 1000;
                                            message.arg1 = returnBean.getRet_code();
                                            message.obj = returnBean.getErr_msg();
                                            mNetHandler.sendMessage(message);
                                            return;
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    waitDialog.dismiss();
                                                    ToastUtils.getInstance().showToast(activity, R.string.delete_success);
                                                }
                                            });
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronized (devicesList) {
                                                    String deviceId = deleteDeviceId;
                                                    DBManager.getInstance(getContext()).deleteDevice(DBManager.getInstance(getContext()).queryDevice(deviceId));
                                                    ListDeviceStatus dsTmp = null;
                                                    int nPos = 0;
                                                    for (ListDeviceStatus ds : devicesList) {
                                                        if (ds.getDeviceId().equals(deviceId)) {
                                                            dsTmp = ds;
                                                            break;
                                                        }
                                                        ++nPos;
                                                    }
                                                    if (dsTmp != null) {
                                                        devicesList.remove(dsTmp);
                                                    }
                                                    int nTotalCnt = devicesList.size();
                                                    String sortString = "";
                                                    for (int i = 0; i < devicesList.size(); i++) {
                                                        sortString += devicesList.get(i).getDeviceId();
                                                        if (i < devicesList.size() - 1) {
                                                            sortString += ",";
                                                        }
                                                    }
                                                    UserPreferenceUtils.save("sortList", sortString);
                                                    if (mNewItemListAdapter != null) {
                                                        mNewItemListAdapter.notifyItemRemoved(nPos);
                                                        mNewItemListAdapter.setData(devicesList);
                                                        LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem + ", count: " + 10);
                                                        mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                                                        LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem + ", count: " + 10);
                                                    }
                                                    if (mNewItemListV3Adapter != null) {
                                                        mNewItemListV3Adapter.notifyItemRemoved(nPos);
                                                        mNewItemListV3Adapter.setData(devicesList);
                                                        LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem + ", count: " + 10);
                                                        mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                                                        LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem + ", count: " + 10);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteDeviceId = null;
            }
        });
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        dialog.show();
    }
}

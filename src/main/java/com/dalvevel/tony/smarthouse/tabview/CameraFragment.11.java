package com.dalvevel.tony.smarthouse.tabview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.DeviceAliasV2ListBean;
import com.dalvevel.tony.smarthouse.bean.DeviceShaowBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.MultiDeviceBean;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

/**
 * Camera list dialog fragment. All device polling runs through RefreshHandler, and the shared
 * static devicesList is the lock for every read and write of that list.
 */
public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    /**
     * This list is static, so it outlives any single fragment instance. Every handler case and
     * background runnable synchronizes on this object, so any new code that touches it must do the
     * same.
     */
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    private static List<String> serverList;
    public static boolean isFirst;
    /**
     * This flag is static, so it stays set for the life of the process across fragment instances.
     * Only a failed show in showFlowExpireDialog clears it.
     */
    private static boolean sFlowExpireShownThisOpen = false;
    String deviceUrl;
    RadioPageActivity activity;
    private Map<String, Integer> map;
    private String deviceToken;
    private AlertDialog dialog;
    private boolean getListStatus;
    private boolean hasShownFlowExpirePopup = false;

    /**
     * Does nothing when the device is null, the activity is missing or finishing, or the fragment
     * is not attached. A second popup in the same process is suppressed only when
     * isFlowExpireWithinFirst3Days returns true for that device.
     */
    private void showFlowExpireDialog(ListDeviceStatus deviceStatus) {
        LogUtil.e("CameraFragment", "[FlowExpire] showDialog enter, thread=" + Thread.currentThread().getName()
                + ", device=" + (deviceStatus != null ? deviceStatus.getDeviceId() : "null")
                + ", activityNull=" + (activity == null) + ", finishing=" + (activity != null && activity.isFinishing())
                + ", isAdded=" + isAdded());
        if (deviceStatus == null || activity == null || activity.isFinishing() || !isAdded()) {
            LogUtil.e("CameraFragment", "[FlowExpire] showDialog abort: invalid state");
            return;
        }
        if (sFlowExpireShownThisOpen && isFlowExpireWithinFirst3Days(deviceStatus.getDeviceId())) {
            LogUtil.e("CameraFragment", "[FlowExpire] showDialog abort: already shown this open");
            return;
        }
        // Both flags are set before the dialog is built, so a call arriving while this one is
        // running is rejected. The catch block resets both so a failed show can be retried.
        hasShownFlowExpirePopup = true;
        sFlowExpireShownThisOpen = true;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_flow_expire, null);
            TextView tvDeviceName = view.findViewById(R.id.flow_expire_device_name);
            TextView tvSimNumber = view.findViewById(R.id.flow_expire_sim_number);
            TextView btnLater = view.findViewById(R.id.flow_expire_later_btn);
            TextView btnRecharge = view.findViewById(R.id.flow_expire_recharge_btn);

            String displayName = TextUtils.isEmpty(deviceStatus.getNickName()) ? deviceStatus.getDeviceId() : deviceStatus.getNickName();
            tvDeviceName.setText(displayName);
            String simNumber = TextUtils.isEmpty(deviceStatus.getIccid()) ? "" : deviceStatus.getIccid();
            tvSimNumber.setText(simNumber);

            builder.setView(view);
            // The dialog cannot be dismissed with back or an outside touch. The user must press
            // "later" or "recharge".
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // Dismissal clears only the instance flag. The static once-per-open flag stays set.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hasShownFlowExpirePopup = false;
                    LogUtil.e("CameraFragment", "[FlowExpire] dialog dismissed");
                }
            });

            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("CameraFragment", "[FlowExpire] click later");
                    dialog.dismiss();
                }
            });

            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("CameraFragment", "[FlowExpire] click recharge, deviceId=" + deviceStatus.getDeviceId());
                    dialog.dismiss();
                    // The dialog is dismissed before the recharge flow starts, so it is gone when
                    // that flow opens.
                    clickFlowBtn(deviceStatus);
                }
            });

            dialog.show();
            // Window attributes are applied after show(). The width is 82% of the screen width,
            // truncated: 1080 px gives 1080 * 0.82 = 885.6, so 885 px. The transparent background
            // leaves only the inflated layout's own background visible.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.82f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            // The device is recorded as shown only after show() returned without throwing.
            markFlowExpirePopupShown(deviceStatus.getDeviceId());
            LogUtil.e("CameraFragment", "[FlowExpire] dialog.show() success, deviceId=" + deviceStatus.getDeviceId() + ", name=" + displayName + ", iccid=" + deviceStatus.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
            hasShownFlowExpirePopup = false;
            sFlowExpireShownThisOpen = false;
            LogUtil.e("CameraFragment", "[FlowExpire] dialog.show() FAILED: " + e.getMessage());
        }
    }

    /**
     * Dispatches on msg.what. 17 reconciles the local DB with the server list. 0x12 is a one-shot
     * detail fetch. 0x13 polls status every 60 s. 21 copies DB fields into the list. 22 sends
     * wake-ups every 60 s. 23 registers push every 10 min.
     */
    private class RefreshHandler extends Handler {
        private final WeakReference<CameraFragment> mActivity;

        public RefreshHandler(CameraFragment fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.e("CameraFragment", "receive message " + msg.what);
            SmartApplication instance = SmartApplication.getInstance();
            instance.getSharedPreferences("Wifi_Device", Context.MODE_PRIVATE);
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // Every message is dropped while the phone is connected to a camera's own access
            // point. Because this happens before any case reschedules, the 0x13, 22 and 23 loops
            // stop until they are posted again.
            LogUtil.e("CameraFragment", "Oncam" + connectionInfo.getSSID().indexOf("Onecam_") + ", HOW" + connectionInfo.getSSID().indexOf("HOW") + ", IPCam-:" + connectionInfo.getSSID().indexOf("IPCam-"));
            // Nothing is refreshed while the phone is connected to a camera's own access point
            if ((Utils.isOnecam(activity) && (connectionInfo.getSSID().indexOf("Onecam_") >= 0 || connectionInfo.getSSID().indexOf("IPCam-") >= 0)) || (Utils.isXingweilai(activity) && connectionInfo.getSSID().indexOf("HOW") >= 0) || (Utils.isReco(activity) && (connectionInfo.getSSID().indexOf("Onecam_") >= 0 || connectionInfo.getSSID().indexOf("IPCam-") >= 0))) {
                return;
            }
            CameraFragment fragment = mActivity.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Runs on the single-thread pool. Devices stored in the DB but absent from
                // serverList are removed from devicesList and deleted from the DB. When serverList
                // is null nothing is removed. A 0x12 is queued afterwards in every case.
                case 17: {
                    ThreadPoolProxyFactory.getSingleThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {

                            synchronized (devicesList) {
                                Map<String, Integer> map = new HashMap<>();
                                List<CameraDevice> cameraDevices = DBManager.getInstance(activity).queryAllList();
                                LogUtil.e("CameraFragment", "cameraDevices.size() = " + cameraDevices.size());
                                if (cameraDevices != null && cameraDevices.size() > 0) {
                                    for (CameraDevice cameraDevice : cameraDevices) {
                                        map.put(cameraDevice.getDeviceId(), 1);
                                        LogUtil.e("CameraFragment", "map.put = " + cameraDevice.getDeviceId());
                                        if (serverList != null && !serverList.contains(cameraDevice.getDeviceId())) {
                                            LogUtil.e("CameraFragment", "cameraDevice.getDeviceId = " + cameraDevice.getDeviceId() + "deviceList.size = " + devicesList.size());
                                            try {
                                                for (ListDeviceStatus next : devicesList) {
                                                    LogUtil.e("CameraFragment", "next = " + next.getDeviceId());
                                                    if (next.getDeviceId().equals(cameraDevice.getDeviceId())) {
                                                        devicesList.remove(next);
                                                        LogUtil.e("CameraFragment", "next remove");
                                                        DBManager.getInstance(activity).deleteDevice(cameraDevice);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.e("CameraFragment", "e = " + e.getMessage());

                                                e.printStackTrace();
                                            }

                                        }
                                        LogUtil.e("CameraFragment", "serviceList = " + serverList.size());

                                    }
                                }


                                // This is called from the pool thread. The message is handled
                                // later on this handler's looper thread, after the lock taken here
                                // has been released.
                                sendEmptyMessage(0x12);

                            }


                        }
                    });

                    break;
                }

                case 0x12: {
                    synchronized (devicesList) {

                        LogUtil.e("CameraFragment", "0x12 = " + devicesList.size());

                        // An empty list returns here. This check is also what keeps the substring
                        // below from receiving a negative end index.
                        if (devicesList.size() == 0) {
                            return;
                        }

                        StringBuilder stringBuilder = new StringBuilder();
                        String token = UserPreferenceUtils.read("zlht_cloud_token", "");

                        // The per-device cloud-plus status request is sent only when bit 3 of
                        // supportFun is set.
                        for (ListDeviceStatus deviceStatus : devicesList) {
                            stringBuilder.append(deviceStatus.getDeviceId() + ",");
                            if (Utils.checkBitData(deviceStatus.getSupportFun(), 3)) {
                                RequestApiDataUtils.getInstance().getCameraPlusStatus(deviceUrl, token, deviceStatus.getDeviceId(), CloudCamPlusStatusBean.class, fragment);
                            }

                            RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl, deviceToken, deviceStatus.getDeviceId(), UserDeviceInfo.class, fragment);
                            RequestApiDataUtils.getInstance().getDeivceStatus(deviceUrl, deviceToken, deviceStatus.getDeviceId(), GetDeviceStatusBean.class, fragment);
                            RequestApiDataUtils.getInstance().getDeviceOtherInfo(deviceUrl, deviceStatus.getDeviceId(), deviceToken, deviceStatus.getDeviceId(), DeviceShaowBean.class, CameraFragment.this);
                        }
                        String s = stringBuilder.toString();
                        // Drops the trailing comma: ids A and B build "A,B,", which becomes "A,B"
                        // for the alias request.
                        s = s.substring(0, s.length() - 1);

                        LogUtil.e("CameraFragment", "s===============" + s);
                        RequestApiDataUtils.getInstance().getDeviceAliasV2(deviceUrl, deviceToken, s, DeviceAliasV2ListBean.class, fragment);


                        break;
                    }
                }
                case 0x13: {
                    synchronized (devicesList) {
                        // While isFirst is set, onStart() is invoked from here on every poll.
                        if (isFirst) {
                            onStart();

                        }
                        // With no devices yet, this retries every 2 s until getListStatus becomes
                        // true. No 60 s poll is scheduled from this path.
                        if (devicesList.size() == 0) {
                            if (!getListStatus) {
                                sendEmptyMessageDelayed(0x13, 2000);
                            }
                            return;
                        }
                        String token = UserPreferenceUtils.read("zlht_cloud_token", "");
                        int totalSize = devicesList.size();
                        // Ceiling division into batches of 8. For example, 17 devices give (17 +
                        // 7) / 8 = 3 batches of 8, 8 and 1.
                        int turns = (totalSize + 7) / 8;


                        for (int j = 0; j < turns; j++) {
                            StringBuilder multiDeviceIds = new StringBuilder("[");

                            for (int i = 0; i < 8; i++) {
                                int index = j * 8 + i;
                                if (index >= devicesList.size()) break;


                                ListDeviceStatus deviceStatus = devicesList.get(index);
                                // The GUIDE_VIDEO entry is skipped for every request.
                                if (deviceStatus.getDeviceId().equals("GUIDE_VIDEO")) {
                                    continue;
                                }


                                // Devices with bit 15 set are queried one by one through the V2
                                // call. All others are collected into a quoted batch list such as
                                // ['A','B'].
                                if (Utils.checkBitData(deviceStatus.getSupportFun(), 15)) {
                                    RequestApiDataUtils.getInstance().getV2DeviceStatus(deviceStatus.getDeviceId(), GetDeviceStatusBean.class, fragment);
                                } else {
                                    multiDeviceIds.append("'").append(deviceStatus.getDeviceId()).append("',");
                                }


                                RequestApiDataUtils.getInstance().getDeviceOtherInfo(deviceUrl, deviceStatus.getDeviceId(), deviceToken, deviceStatus.getDeviceId(), DeviceShaowBean.class, CameraFragment.this);

                                if (Utils.checkBitData(deviceStatus.getSupportFun(), 3)) {
                                    LogUtil.e("CameraFragment", "AAAAAAAAAAAAAAAAAAAAAAAA deviceUrl: " + deviceUrl + " , deviceStatus.getDeviceId(): " + deviceStatus.getDeviceId());
                                    RequestApiDataUtils.getInstance().getCameraPlusStatus(deviceUrl, token, deviceStatus.getDeviceId(), CloudCamPlusStatusBean.class, fragment);
                                }
                            }

                            // A length above 1 means at least one id follows "[". The trailing
                            // comma is replaced by "]". A batch made up only of bit-15 or guide
                            // entries sends no multi-device request.
                            if (multiDeviceIds.length() > 1) {
                                multiDeviceIds.deleteCharAt(multiDeviceIds.length() - 1).append("]");
                                RequestApiDataUtils.getInstance().getMultiDeviceStatus(deviceUrl, deviceToken, multiDeviceIds.toString(), MultiDeviceBean.class, CameraFragment.this);
                            }

                        }

                        LogUtil.e("CameraFragment", "getDeviceStatus flag = " + fragment.getFlag());
                        // Polling continues only while getFlag() is true. Once it returns false,
                        // the loop ends until 0x13 is sent again.
                        if (fragment.getFlag()) {
                            sendEmptyMessageDelayed(0x13, 60000);
                        }

                    }
                    break;
                }
                // Runs on the normal pool. Copies the nickname, battery level and upgrade flag
                // from the DB into the in-memory entries. Devices with no DB row keep their
                // current values.
                case 21: {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {

                            synchronized (devicesList) {
                                for (int i = 0; i < devicesList.size(); i++) {
                                    LogUtil.e("CameraFragment", "deviceList.get(i).getDeviceId = " + devicesList.get(i).getDeviceId());

                                    ListDeviceStatus deviceStatus = devicesList.get(i);
                                    CameraDevice cameraDevice = DBManager.getInstance(activity).queryDevice(deviceStatus.getDeviceId());
                                    if (cameraDevice != null) {
                                        String nickName = cameraDevice.getNickName();
                                        int batterLevel = cameraDevice.getBatteryLevel();
                                        int needUpdgrade = cameraDevice.getNeedUpgrade();
                                        deviceStatus.setNickName(nickName);
                                        deviceStatus.setBatteryLevel(batterLevel);
                                        deviceStatus.setNeedUpgrade(needUpdgrade);

                                    }
                                }
                            }
                        }
                    });


                    break;
                }
                // Sends a wake-up request for every listed device, then repeats every 60 s while
                // getFlag() is true.
                case 22: {
                    synchronized (devicesList) {
                        for (int i = 0; i < devicesList.size(); i++) {
                            RequestApiDataUtils.getInstance().wakeupDevice(deviceUrl, deviceToken, devicesList.get(i).getDeviceId(), CommonReturnBean.class, fragment);
                        }
                        if (fragment.getFlag()) {
                            sendEmptyMessageDelayed(22, 60000);
                        }
                    }

                    break;
                }
                // Re-registers push every 10 * 60 * 1000 = 600000 ms while getFlag() is true. This
                // case does not take the devicesList lock.
                case 23: {
                    activity.registerPush();
                    if (fragment.getFlag()) {
                        sendEmptyMessageDelayed(23, 10 * 60 * 1000);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Ignores a click that comes less than 1000 ms after the last accepted one. Rejected clicks do
     * not move lastClickTime, so clicks at 0, 600 and 1200 ms fire at 0 and 1200. The timer is per
     * listener instance and uses wall-clock time.
     */
    public abstract class onMultiClickListener implements View.OnClickListener {
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }
    }

    /**
     * Callbacks from the HTTP and AV interfaces that this fragment does not act on.
     */
    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onLoading(String url, long current, long total) {

    }

    @Override
    public void SearchDevice(byte[] by, int nSize) {

    }

    @Override
    public void VideoDataCB(long time, byte[] by) {

    }

    @Override
    public void AudioDataCB(long time, byte[] by, int nSize) {

    }

    @Override
    public void downloadDataCB(long time, byte[] by, int nSize) {

    }

    /**
     * Same as LinearLayoutManager, except that an IndexOutOfBoundsException thrown during layout
     * is only printed. That layout pass is abandoned instead of crashing.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    private class NewCameraAdapater extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}

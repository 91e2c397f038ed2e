package com.dalvevel.tony.smarthouse.tabview;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.CloudNotvalidListBean;
import cloud.norvomex.CloudValidListBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.comm.ConstantInfo;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.ZLHTCloudRecordNewActivity;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.BindDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.BindDeviceListBean;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.DaxinDashengQueryCardInfoBean;
import com.dalvevel.tony.smarthouse.bean.DeviceAliasListBean;
import com.dalvevel.tony.smarthouse.bean.DeviceAliasV2ListBean;
import com.dalvevel.tony.smarthouse.bean.DeviceServerBean;
import com.dalvevel.tony.smarthouse.bean.DeviceShaowBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.MultiDeviceBean;
import com.dalvevel.tony.smarthouse.bean.NeedUpgradeBean;
import com.dalvevel.tony.smarthouse.bean.QueryCardFlowInfoBean;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.bean.QueryIccidCardInforBean;
import com.dalvevel.tony.smarthouse.bean.QuerySslyCardFlowInfoBean;
import com.dalvevel.tony.smarthouse.bean.SaiNuoLaiNaWuLianQueryCardInfo;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.YiLianIccidCardInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import tony.netsdk.Common;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

/**
 * Device list tab. Network replies arrive through onSuccess and are routed by API name. Card and
 * status updates go back to mNetHandler as messages. Adapter refreshes are posted to the UI
 * thread.
 */
public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {

    /**
     * Static, so the list outlives this fragment and is shared with the other users of the class.
     * Most writers here lock on the list itself before changing it.
     */
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();

    /**
     * Holds the device ids from the last dm/device_bind/get_all reply. It is cleared on every
     * successful reply and refilled on the worker thread.
     */
    private static List<String> serverList;
    private String clickDeviceId;
    int platform_id;

    /**
     * The id used by the delete flow. It is sent with delOemDeviceByMac's follow-up getDelDevice
     * call and removed from the list and DB when del_device succeeds.
     */
    private String deleteDeviceId;

    RadioPageActivity activity;

    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    private List<BindDeviceInfo.ResultBean.DevicesBean> devices = null;
    private RelativeLayout mAddRL = null;

    String filePath;
    private AlertDialog dialog;

    private String deviceToken;
    String deviceUrl;
    String userName;

    /**
     * False while the get_all_device_infor reply rebuilds devicesList, and true once the rebuild
     * is queued.
     */
    private boolean getListStatus;

    private int currentCount;
    private int count;
    private LinearLayout addDeviceLayout;
    private RefreshHandler handler;
    private String clickDeviceName;
    private String deviceShaowMac;
    /**
     * Set after addOemDevice succeeds. The next valid-list reply consumes it and clears it, so
     * checkCloudMac runs once per add.
     */
    private boolean cloudOtherOperator;

    LoadingDialog waitDialog;
    private final Handler mNetHandler;

    /**
     * When true, a valid-list reply whose ipcMac equals deviceShaowMac reloads the token and base
     * URL and then calls checkCloudMac.
     */
    private boolean updateCloudInfoToServer;
    /**
     * After the full list or a single device's info arrives, this bundle's device_id decides
     * whether checkRemotePush runs.
     */
    private Bundle backRemoteParamBundle;

    /**
     * Becomes true after any valid-list reply, even one with no entries.
     */
    private boolean getCloudDeviceStatus;

    /**
     * The start of the fixed 10-row range that is re-notified after a deletion.
     */
    private int mFirstVisibleItem;

    // Handles the network responses, dispatched by API name.
    @Override
    public void onSuccess(final String apiName, final String base, Object object) {
        // base carries the subject of the request. It is a device id for device calls, an ICCID
        // for the card queries, and a firmware version for ota/check_need_upgrade. Each branch
        // matches on it accordingly.
        LogUtil.d("apiName: " + apiName + ", base: " + base + ", object:" + object + ", " + Thread.currentThread());
        if ("dm/device_bind/get_all?".equals(apiName)) {
            if (object != null && object instanceof BindDeviceInfo) {
                BindDeviceInfo _bindDeviceInfo = (BindDeviceInfo) object;
                if (_bindDeviceInfo.getRet_code() == 0) {
                    // currentCount and count are reset from this reply before the list is merged.
                    currentCount = 0;
                    BindDeviceInfo.ResultBean bindDeviceInfo = _bindDeviceInfo.getResult();
                    count = bindDeviceInfo.getDevices().size();
                    // Cleared here and refilled on the worker thread, so a reader in between can
                    // see it empty.
                    serverList.clear();
                    LogUtil.e("CameraFragment", "serverList clear");

                    if (count != 0) {

                        devices = bindDeviceInfo.getDevices();
                        if (devices.size() == 0) {
                            handler.sendEmptyMessage(0x11);
                            return;
                        }
                        // The merge runs on the single-thread pool, so two get_all replies are
                        // merged one after the other rather than interleaved.
                        ThreadPoolProxyFactory.getSingleThreadPoolProxy().execute(new Runnable() {


                            @Override
                            public void run() {

                                CameraDevice device;
                                // The lock is held for the whole merge so no other handler sees a
                                // half-built list.
                                synchronized (devicesList) {
                                    for (BindDeviceInfo.ResultBean.DevicesBean devices : devices) {
                                        String deviceId0 = devices.getDevice_id();
                                        int t = devices.getManage_type();
                                        serverList.add(deviceId0);

                                        LogUtil.e("CameraFragment", "serverList add = " + deviceId0);

                                        // Each bound id is either inserted fresh or updated in
                                        // place. Entries already in devicesList are updated, never
                                        // duplicated.
                                        device = DBManager.getInstance(activity).queryDevice(deviceId0);
                                        if (device == null) {
                                            LogUtil.e("CameraFragment", "device is null");

                                            device = new CameraDevice();
                                            device.setManageType(t);
                                            device.setDeviceId(deviceId0);
                                            // A new DB row starts at battery 100. Its list entry
                                            // starts at 101 for battery and Wi-Fi level, with
                                            // status -1.
                                            device.setBatteryLevel(100);
                                            DBManager.getInstance(activity).insertDevice(device);

                                            ListDeviceStatus lds = new ListDeviceStatus(deviceId0, -1, null, 0, 101, "", "", t);
                                            lds.setApMode(false);
                                            lds.setWifiLevel(101);
                                            devicesList.add(lds);
                                        } else {
                                            LogUtil.e("CameraFragment", "device is not null:" + device.getDeviceId());
                                            device.setManageType(t);
                                            device.setDeviceId(deviceId0);
                                            // The stored password is dropped in both the DB and
                                            // the list entry. It is set again only when a
                                            // get_device_infor reply for this id arrives.
                                            if (device.getDevicePassword() != null) {
                                                device.setDevicePassword(null);
                                            }
                                            DBManager.getInstance(activity).updateDevice(device);

                                            boolean isHit = false;
                                            for (ListDeviceStatus item : devicesList) {
                                                if (item.getDeviceId().equals(deviceId0)) {

                                                    isHit = true;

                                                    item.setManageType(t);
                                                    item.setDevicePassword(null);
                                                    item.setApMode(false);
                                                    break;
                                                }
                                            }
                                            // An id that is in the DB but not yet in the list gets
                                            // an entry using the battery level stored in the DB.
                                            if (!isHit) {
                                                ListDeviceStatus lds = new ListDeviceStatus(deviceId0, -1, null, 0, device.getBatteryLevel(), "", "", t);
                                                lds.setApMode(false);
                                                devicesList.add(lds);
                                            }
                                        }
                                    }

                                    // This reorder runs on the UI thread and takes the lock again,
                                    // after the worker has released it.
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            synchronized (devicesList) {
                                                // sortList is a comma-separated id order saved when
                                                // a device is deleted. Ids not found and ids already
                                                // at index 0 are left in place. Example: list
                                                // [A,B,C] with sortList "C,A". C moves from 2 to 0,
                                                // giving [C,A,B]. A is then already at 1 and stays.
                                                String list = UserPreferenceUtils.read("sortList", null);
                                                LogUtil.e("CameraFragment", "sortList: " + list);
                                                if (list != null) {
                                                    String[] subList = list.split(",");
                                                    int timesVal = 0;
                                                    ListDeviceStatus item = null;
                                                    for (int i = 0; i < subList.length; i++) {
                                                        for (timesVal = 0; timesVal < devicesList.size(); timesVal++) {
                                                            if (devicesList.get(timesVal).getDeviceId().equals(subList[i])) {
                                                                break;
                                                            }
                                                        }
                                                        if (timesVal > 0 && timesVal <= devicesList.size() - 1) {
                                                            item = devicesList.get(timesVal);

                                                            devicesList.remove(timesVal);
                                                            // If the target slot is past the end of the
                                                            // shortened list, the item is appended instead.
                                                            if (i > devicesList.size()) {
                                                                devicesList.add(item);
                                                            } else {
                                                                devicesList.add(i, item);
                                                            }
                                                        }
                                                    }
                                                }

                                                if (mNewItemListAdapter != null) {
                                                    mNewItemListAdapter.setData(devicesList);
                                                    mNewItemListAdapter.notifyDataSetChanged();
                                                }
                                                if (mNewItemListV3Adapter != null) {
                                                    mNewItemListV3Adapter.setData(devicesList);
                                                    mNewItemListV3Adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        // Sent without waiting for the queued merge, so the handler may run before
                        // or after the list is rebuilt.
                        handler.sendEmptyMessage(0x11);

                        ViewGroup.LayoutParams lp = addDeviceLayout.getLayoutParams();
                        if (lp == null) {
                            LogUtil.e("CameraFragment", "LayoutParams is null");
                            return;
                        }
                        // With devices present, the add-device panel is full screen width and 300
                        // dp tall.
                        lp.width = getResources().getDisplayMetrics().widthPixels;
                        lp.height = DensityUtils.dp2px(activity, 300);
                        addDeviceLayout.setLayoutParams(lp);
                        LogUtil.e("CameraFragment", "sendEmptyMessage 0x11");

                    } else {
                        // An empty bound list clears the in-memory list at once and wipes the DB
                        // on the pool. The adapters are then given the empty list on the UI
                        // thread.
                        synchronized (devicesList) {

                            devicesList.clear();

                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    DBManager.getInstance(activity).deleteAllList();
                                }
                            });


                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mNewItemListAdapter != null) {
                                        mNewItemListAdapter.setData(devicesList);
                                        mNewItemListAdapter.notifyDataSetChanged();
                                    }
                                    if (mNewItemListV3Adapter != null) {
                                        mNewItemListV3Adapter.setData(devicesList);
                                        mNewItemListV3Adapter.notifyDataSetChanged();
                                    }

                                }
                            });
                        }

                        ViewGroup.LayoutParams lp = addDeviceLayout.getLayoutParams();
                        if (lp != null) {
                            lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
                            // With no devices, the panel takes three quarters of the screen
                            // height. For example, 2340 px gives 1755 px.
                            lp.height = getContext().getResources().getDisplayMetrics().heightPixels * 3 / 4;
                            addDeviceLayout.setLayoutParams(lp);
                        }

                    }
                    return;
                } else {
                    // mNetHandler gets what 1000 with the server code in arg1 and its message in
                    // obj. Every failing branch below sends the same shape.
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _bindDeviceInfo.getRet_code();
                    msg.obj = _bindDeviceInfo.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("dm/device_operation/get_status?".equals(apiName)) {
            if (object != null && object instanceof GetDeviceStatusBean) {
                GetDeviceStatusBean _deviceStatus = (GetDeviceStatusBean) object;
                if (_deviceStatus.getRet_code() == 0) {
                    GetDeviceStatusBean.ResultBean deviceStatus = _deviceStatus.getResult();
                    int status = deviceStatus.getOn_line_status();
                    synchronized (devicesList) {
                        for (int i = 0; i < devicesList.size(); i++) {
                            String id = devicesList.get(i).getDeviceId();
                            // Only the entry whose id equals base is updated.
                            if (id.equals(base)) {

                                devicesList.get(i).setStatus(status);

                                // The status is stored even when getFlag() is false. The refresh
                                // message is skipped and the loop ends.
                                if (!getFlag()) {
                                    return;
                                }

                                // what 1002 carries the list index in arg1. The index is taken
                                // under the lock but read later, so it refers to the list as it
                                // was at send time.
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.arg1 = i;
                                mNetHandler.sendMessage(msg);
                                break;
                            }
                        }
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _deviceStatus.getRet_code();
                    msg.obj = _deviceStatus.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("device/v1/get_device_status?".equals(apiName)) {
            if (object != null && object instanceof GetDeviceStatusBean) {
                GetDeviceStatusBean _deviceStatus = (GetDeviceStatusBean) object;
                if (_deviceStatus.getRet_code() == 0) {
                    GetDeviceStatusBean.ResultBean deviceStatus = _deviceStatus.getResult();
                    int status = deviceStatus.getOn_line_status();
                    synchronized (devicesList) {
                        for (int i = 0; i < devicesList.size(); i++) {
                            String id = devicesList.get(i).getDeviceId();
                            if (id.equals(base)) {

                                devicesList.get(i).setStatus(status);

                                LogUtil.e("CameraFragment", "msg.arg1 update xxx  status: " + i);

                                if (!getFlag()) {
                                    return;
                                }

                                LogUtil.e("CameraFragment", "msg.arg1 update status: " + i);
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.arg1 = i;
                                mNetHandler.sendMessage(msg);
                                break;
                            }
                        }
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _deviceStatus.getRet_code();
                    msg.obj = _deviceStatus.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("dm/share_device/share_device_add_share_user".equals(apiName)) {
            if (object != null && object instanceof CommonReturnBean) {
                CommonReturnBean _commonReturnBean = (CommonReturnBean) object;
                if (_commonReturnBean.getRet_code() == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(activity, R.string.device_add_success);
                        }
                    });

                    // A successful share-add reloads the full device list. The reply comes back
                    // through the get_all_device_infor branch.
                    RequestApiDataUtils.getInstance().getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, this);

                } else {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _commonReturnBean.getRet_code();
                    msg.obj = _commonReturnBean.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("dm/device_operation/get_multi_device_status?".equals(apiName)) {
            if (object != null && object instanceof MultiDeviceBean) {
                MultiDeviceBean _multiBean = (MultiDeviceBean) object;
                if (_multiBean.getRet_code() == 0) {
                    MultiDeviceBean.ResultBean multiBean = _multiBean.getResult();
                    synchronized (devicesList) {
                        List<MultiDeviceBean.ResultBean.DevicesBean> devices = multiBean.getDevices();
                        // Every returned device that is found in the list gets its own 1002
                        // message. Ids not in the list are ignored.
                        for (int i = 0; i < devices.size(); i++) {
                            String id = devices.get(i).getDevice_id();
                            int status = devices.get(i).getOn_line_status();
                            synchronized (devicesList) {
                                for (int j = 0; j < devicesList.size(); j++) {
                                    String deviceId = devicesList.get(j).getDeviceId();
                                    if (deviceId.equals(id)) {

                                        devicesList.get(j).setStatus(status);

                                        Message msg = new Message();
                                        msg.what = 1002;
                                        msg.arg1 = j;
                                        mNetHandler.sendMessage(msg);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _multiBean.getRet_code();
                    msg.obj = _multiBean.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("ota/check_need_upgrade?".equals(apiName)) {
            if (object != null && object instanceof NeedUpgradeBean) {
                NeedUpgradeBean _upgradeBean = (NeedUpgradeBean) object;
                if (_upgradeBean.getRet_code() == 0) {
                    NeedUpgradeBean.ResultBean upgradeBean = _upgradeBean.getResult();
                    // One upgrade flag per reply. It applies to the first DB device whose version
                    // equals base, or whose version is empty.
                    int imsUpgrade = upgradeBean.getNeed_upgrade();
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<CameraDevice> cameraDeviceList = DBManager.getInstance(getContext()).queryAllList();
                            for (CameraDevice device : cameraDeviceList) {
                                // An empty stored version also matches, so a device with no known
                                // version can take this reply's flag.
                                if (TextUtils.isEmpty(device.getDeviceVersion()) || device.getDeviceVersion().equals(base)) {
                                    device.setNeedUpgrade(imsUpgrade);
                                    DBManager.getInstance(activity).updateDevice(device);

                                    synchronized (devicesList) {
                                        for (int i = 0; i < devicesList.size(); i++) {
                                            String id = devicesList.get(i).getDeviceId();
                                            if (id.equals(device.getDeviceId())) {
                                                devicesList.get(i).setNeedUpgrade(imsUpgrade);

                                                Message msg = new Message();
                                                msg.what = 1002;
                                                msg.arg1 = i;
                                                mNetHandler.sendMessage(msg);
                                                break;
                                            }
                                        }
                                    }

                                    // Stops after the first matching DB device. Other devices on
                                    // the same version wait for their own reply.
                                    break;
                                }
                            }
                        }
                    });

                }
            }
        } else if ("dm/device/get_device_infor?".equals(apiName)) {
            if (object != null && object instanceof UserDeviceInfo) {
                UserDeviceInfo wZDeviceInfo = (UserDeviceInfo) object;
                if (wZDeviceInfo.getRet_code() == 0) {
                    UserDeviceInfo.ResultBean resultBean = wZDeviceInfo.getResult();
                    CameraDevice oldDevice = DBManager.getInstance(getContext()).queryDevice(base);
                    if (oldDevice != null) {
                        oldDevice.getDeviceVersion();
                    }
                    // Info for the device in base is merged into its list entry and DB row on the
                    // pool.
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (this) {

                                CameraDevice device = null;

                                String curDeviceId = null;
                                for (int i = 0; i < devicesList.size(); i++) {
                                    String id = devicesList.get(i).getDeviceId();
                                    if (id.equals(base)) {
                                        device = DBManager.getInstance(getContext()).queryDevice(base);
                                        // The preview path needs mounted external storage. From
                                        // Android Q the app's own "Data" directory is used instead
                                        // of the storage root. Example: userName "u" and id "D1"
                                        // give ".../Preview/uD1.jpg". There is no separator
                                        // between the two.
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {

                                            String filePath0 = Environment.getExternalStorageDirectory().getAbsolutePath();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                                filePath0 = activity.getExternalFilesDir("Data").getAbsolutePath();
                                            }

                                            filePath = filePath0 + "/"
                                                    + ConstantInfo.STORAGE_NAME
                                                    + "/Preview/" + userName
                                                    + devicesList.get(i).getDeviceId() + ".jpg";
                                            devicesList.get(i).setBitmapUrl(filePath);

                                            if (device != null) {
                                                device.setCaptureUrl(filePath);
                                            }
                                        }

                                        if (device != null) {
                                            devicesList.get(i).setManageType(device.getManageType());
                                            device.setManageType(device.getManageType());
                                            // The server password replaces the one cleared during
                                            // the get_all merge, in both the DB row and the list
                                            // entry.
                                            device.setDevicePassword(resultBean.getDevice_passwd());
                                            devicesList.get(i).setDevicePassword(resultBean.getDevice_passwd());
                                            LogUtil.e("CameraFragment", "base: " + base + ", password updated");
                                            device.setDeviceType(resultBean.getDevice_type() + "");
                                            devicesList.get(i).setDeviceType(resultBean.getDevice_type());

                                            device.setDeviceUsername(resultBean.getDevice_username());
                                        }

                                        if (device != null) {
                                            DBManager.getInstance(getContext()).updateDevice(device);

                                        }

                                        final String finalCurDeviceId = devicesList.get(i).getDeviceId();

                                        curDeviceId = finalCurDeviceId;

                                        Message msg = new Message();
                                        msg.what = 1002;
                                        msg.arg1 = i;
                                        mNetHandler.sendMessage(msg);
                                        break;
                                    }
                                }

                                // checkRemotePush runs only when the bundle names the same device
                                // that this reply updated. If no entry matched, nothing runs.
                                String finalCurDeviceId2 = curDeviceId;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (backRemoteParamBundle != null) {
                                            String tempDeviceId = backRemoteParamBundle.getString("device_id", null);
                                            if(finalCurDeviceId2 != null  && finalCurDeviceId2.equals(tempDeviceId)){
                                                checkRemotePush(false, backRemoteParamBundle);
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    });


                }
            }
        } else if ("dm/device/get_device_alias?".equals(apiName)) {
            if (object != null && object instanceof DeviceAliasListBean) {
                final DeviceAliasListBean deviceAliasListBean = (DeviceAliasListBean) object;
                if (deviceAliasListBean.getRet_code() == 0) {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The alias is written to every list entry with the id and to the DB
                            // row. Each matching entry sends its own 1002.
                            synchronized (devicesList) {
                                DeviceAliasListBean.ResultBean.DevicesBean deviceAliasBean;

                                List<DeviceAliasListBean.ResultBean.DevicesBean> devicesBeans = deviceAliasListBean.getResult().getDevices();

                                for (int i = 0; i < devicesBeans.size(); i++) {
                                    deviceAliasBean = devicesBeans.get(i);
                                    String deviceId = deviceAliasBean.getDevice_id();
                                    String alias = deviceAliasBean.getAlias();

                                    for (int j = 0; j < devicesList.size(); j++) {
                                        if (devicesList.get(j).getDeviceId().equals(deviceId)) {
                                            devicesList.get(j).setNickName(alias);
                                            Message msg = new Message();
                                            msg.what = 1002;
                                            msg.arg1 = j;
                                            mNetHandler.sendMessage(msg);
                                        }
                                    }

                                    CameraDevice device = DBManager.getInstance(activity).queryDevice(deviceId);
                                    if (device != null) {
                                        device.setNickName(alias);
                                        DBManager.getInstance(activity).updateDevice(device);
                                    }
                                }


                            }
                        }
                    });


                }
            }
        } else if ("dm/v2/device/query_devices_alias?".equals(apiName)) {
            // Same merge as the v1 alias reply, using the v2 bean's accessors.
            if (object instanceof DeviceAliasV2ListBean) {
                final DeviceAliasV2ListBean deviceAliasListBean = (DeviceAliasV2ListBean) object;
                if (deviceAliasListBean.getRet_code() == 0) {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (devicesList) {
                                DeviceAliasV2ListBean.ResultDTO.DevicesDTO deviceAliasBean;

                                List<DeviceAliasV2ListBean.ResultDTO.DevicesDTO> devicesBeans = deviceAliasListBean.result().devices();

                                for (int i = 0; i < devicesBeans.size(); i++) {
                                    deviceAliasBean = devicesBeans.get(i);
                                    String deviceId = deviceAliasBean.device_id();
                                    String alias = deviceAliasBean.alias();

                                    for (int j = 0; j < devicesList.size(); j++) {
                                        if (devicesList.get(j).getDeviceId().equals(deviceId)) {
                                            devicesList.get(j).setNickName(alias);
                                            Message msg = new Message();
                                            msg.what = 1002;
                                            msg.arg1 = j;
                                            mNetHandler.sendMessage(msg);
                                        }
                                    }

                                    CameraDevice device = DBManager.getInstance(activity).queryDevice(deviceId);
                                    if (device != null) {
                                        device.setNickName(alias);
                                        DBManager.getInstance(activity).updateDevice(device);
                                    }
                                }


                            }
                        }
                    });


                }
            }
        } else if ("um/device_bind/get_device_server?".equals(apiName)) {
            if (object != null && object instanceof DeviceServerBean) {
                final DeviceServerBean deviceServerBean = (DeviceServerBean) object;
                if (deviceServerBean.getRet_code() == 0) {


                    // The device-info request goes out before the server address is stored below.
                    // Its reply only rewrites password, type and path, not the URL.
                    RequestApiDataUtils.getInstance().getDeviceInfor(deviceUrl, deviceToken, base, UserDeviceInfo.class, this);

                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            CameraDevice device = null;

                            for (int i = 0; i < devicesList.size(); i++) {
                                String id = devicesList.get(i).getDeviceId();
                                if (id.equals(base)) {
                                    device = DBManager.getInstance(activity).queryDevice(base);
                                    if (device != null) {
                                        // The list entry gets "" for an empty server. The DB row
                                        // still gets the composed string of the server, port 8080
                                        // and a trailing slash.
                                        String server = deviceServerBean.getResult().getServer();
                                        String deviceUrl = "http://" + server + ":8080/";

                                        if (TextUtils.isEmpty(server)) {
                                            devicesList.get(i).setDeviceUrl("");
                                        } else {
                                            devicesList.get(i).setDeviceUrl(deviceUrl);
                                        }
                                        device.setDeviceServer(deviceUrl);
                                        final int type = device.getManageType();
                                        devicesList.get(i).setManageType(type);
                                        DBManager.getInstance(activity).updateDevice(device);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(deviceUrl)) {

                                                }
                                            }
                                        });

                                    }

                                }
                            }
                        }
                    });

                }
            }
        } else if ("dm/device_bind/del_device".equals(apiName)) {
            if (object != null && object instanceof CommonReturnBean) {
                CommonReturnBean returnBean = (CommonReturnBean) object;

                // Both dialogs close whether or not the delete succeeded.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                waitDialog.dismiss();

                if (returnBean.getRet_code() == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(activity, R.string.delete_success);
                        }
                    });

                    // The removal itself runs later on the UI thread. The lock taken here covers
                    // only the posting.
                    synchronized (devicesList) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String deviceId0 = deleteDeviceId;

                                // The DB row is removed before the list entry, using the id saved
                                // in deleteDeviceId.
                                DBManager.getInstance(getContext()).deleteDevice(DBManager.getInstance(getContext()).queryDevice(deviceId0));
                                ListDeviceStatus deviceListDB = null;
                                int index = 0;
                                for (ListDeviceStatus item : devicesList) {
                                    if (item.getDeviceId().equals(deviceId0)) {
                                        deviceListDB = item;
                                        break;
                                    }
                                    index++;
                                }

                                if (deviceListDB != null) {
                                    devicesList.remove(deviceListDB);
                                }

                                // The saved order is rewritten from what remains, so later sorts
                                // no longer name the removed id. Example: [A,C] is saved as "A,C".
                                String sortStr = "";
                                for (int i = 0; i < devicesList.size(); i++) {
                                    sortStr += devicesList.get(i).getDeviceId();
                                    if (i < devicesList.size() - 1) {
                                        sortStr += ",";
                                    }
                                }
                                UserPreferenceUtils.save("sortList", sortStr);

                                if (mNewItemListAdapter != null) {
                                    // setData follows notifyItemRemoved. Then a 10-row range from
                                    // the first visible row is re-notified so shifted rows redraw.
                                    mNewItemListAdapter.notifyItemRemoved(index);
                                    mNewItemListAdapter.setData(devicesList);

                                    LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem+", count: "+ 10);
                                    mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                                }
                                if (mNewItemListV3Adapter != null) {
                                    mNewItemListV3Adapter.notifyItemRemoved(index);
                                    mNewItemListV3Adapter.setData(devicesList);

                                    LogUtil.e("CameraFragment", "AAA notifyItemRangeChanged " + mFirstVisibleItem+", count: "+ 10);
                                    mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, 10);
                                }
                            }
                        });


                    }
                } else {

                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = returnBean.getRet_code();
                    msg.obj = returnBean.getErr_msg();
                    mNetHandler.sendMessage(msg);

                }
            }
        } else if (apiName.equals("/gateway?service=permission.query_user_ipcs_valid")) {
            if (object != null && object instanceof CloudValidListBean) {
                CloudValidListBean cvlb = (CloudValidListBean) object;
                // Only entries whose belongServer is "STORE" are kept. The shared list is cleared
                // first, so an empty reply leaves it empty.
                Common.m_cloudValidList.clear();
                if (cvlb.getData().size() > 0) {
                    LogUtil.e("CameraFragment", "CLOUD_GET_VALID_GRANTID_LIST cvlb getData: " + cvlb.getData().size());
                    List<CloudValidListBean.ValidBean> tempList = new ArrayList<>();
                    for (CloudValidListBean.ValidBean vb : cvlb.getData()) {
                        if (vb.belongServer.equals("STORE")) {
                            tempList.add(vb);
                        }
                    }
                    Common.m_cloudValidList.addAll(tempList);
                    for (final CloudValidListBean.ValidBean vb : Common.m_cloudValidList) {
                        LogUtil.e("CameraFragment", "CLOUD_GET_VALID_GRANTID_LIST m_cloudValidList.," +
                                "mac: " + vb.ipcMac + ", endTime: " + vb.endTime);

                        synchronized (devicesList) {
                            for (final ListDeviceStatus lds : devicesList) {
                                // This is a containment match on the MAC, not equality. Each
                                // matching device's expiry is stored under
                                // "<deviceId>_vip_timestamp" when it differs.
                                if (vb.ipcMac.contains(lds.getDeviceMac())) {
                                    int vip_status = UserPreferenceUtils.read(lds.getDeviceId() + "_vip_timestamp", 0);
                                    if (vip_status != vb.endTime) {
                                        UserPreferenceUtils.save(lds.getDeviceId() + "_vip_timestamp", vb.endTime);
                                    }
                                }
                            }
                        }
                    }

                }

                getCloudDeviceStatus = true;

                // This step finishes the add flow: addOemDevice, then the cloud device list, then
                // this valid list, then checkCloudMac.
                if (cloudOtherOperator) {
                    cloudOtherOperator = false;

                    checkCloudMac(deviceShaowMac, clickDeviceName);
                }

                LogUtil.e("CameraFragment", "CLOUD_GET_VALID_GRANTID_LIST updateCloudInfoToServer: " + updateCloudInfoToServer + ", deviceShaowMac： " + deviceShaowMac);

                if (updateCloudInfoToServer) {
                    for (CloudValidListBean.ValidBean vb : Common.m_cloudValidList) {
                        LogUtil.e("CameraFragment", "CLOUD_GET_VALID_GRANTID_LIST updateCloudInfoToServer vb.ipcMac: " + vb.ipcMac + ", clickDeviceId: " + clickDeviceId);
                        if (vb.ipcMac.equals(deviceShaowMac)) {
                            deviceToken = UserPreferenceUtils.read("deviceToken", "");
                            // area_type picks the device host: 1, 0 and 99 each have their own.
                            // Any other value falls back to the host used for 0.
                            int areaType = UserPreferenceUtils.read("area_type", 0);
                            if (1 == areaType) {
                                deviceUrl = "http://iot.usa.cloud.example:8080/";
                            } else if (areaType == 0) {
                                deviceUrl = "http://iot.cn.cloud.example:8080/";
                            } else if (99 == areaType) {
                                deviceUrl = "http://iot.test.example:8080/";
                            } else {
                                deviceUrl = "http://iot.cn.cloud.example:8080/";
                            }


                            checkCloudMac(deviceShaowMac, clickDeviceName);


                            // Only the first entry with a matching MAC is acted on.
                            return;
                        }
                    }
                }


            }
        } else if (apiName.equals("/gateway?service=permission.query_user_not_active")) {
            CloudNotvalidListBean cvlb = (CloudNotvalidListBean) object;
            // Cleared before refill, so an empty data list leaves it empty.
            Common.m_cloudNotValidList.clear();
            if (cvlb.data.size() > 0) {
                Common.m_cloudNotValidList.addAll(cvlb.data);

                for (CloudNotvalidListBean.DataBean db : cvlb.data) {
                    LogUtil.e("CameraFragment", "db:" + db.ipcMac + ", " + db.grantId);
                }

            }
        } else if (apiName.equals("/gateway?service=user_ipc_setting_v2_0.getOemDeviceByUser")) {
            if (object != null && object instanceof CloudDeiceListBean) {
                // Cleared before the error check, so a token error leaves the cloud device list
                // empty.
                Common.m_cloudDeviceList.clear();
                CloudDeiceListBean cloudDeiceListBean = (CloudDeiceListBean) object;
                if (cloudDeiceListBean != null) {
                    // This error code, and a null data list below, both show the token-expired
                    // toast. Both send 1000 with arg1 130 and an empty message.
                    if (cloudDeiceListBean.getErrorCode().equals("030041")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(activity, R.string.token_is_outogdate_login_again);
                            }
                        });


                        Message msg = new Message();
                        msg.what = 1000;
                        msg.arg1 = 130;
                        msg.obj = "";
                        mNetHandler.sendMessage(msg);

                        return;
                    }

                    if (cloudDeiceListBean.getData() != null) {
                        if (cloudDeiceListBean.getData().size() > 0) {
                            for (CloudDeiceListBean.DeiceBean db : cloudDeiceListBean.getData()) {
                                LogUtil.e("CameraFragment", "zg db.getMacAddr(): " + db.getMacAddr());
                                Common.m_cloudDeviceList.add(db.getMacAddr());
                            }
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(activity, R.string.token_is_outogdate_login_again);
                            }
                        });

                        Message msg = new Message();
                        msg.what = 1000;
                        msg.arg1 = 130;
                        msg.obj = "";
                        mNetHandler.sendMessage(msg);

                        return;
                    }

                    // The valid list is fetched only after the device list succeeds. Its reply
                    // continues the chain in the valid-list branch.
                    IVY_WebServiceAPI.getCloudValidList(null, null, CloudValidListBean.class, this);

                }
            }

        } else if ("dm/device/get_device_shadow?".equals(apiName)) {

            if (object != null && object instanceof DeviceShaowBean) {
                DeviceShaowBean updateInfo = (DeviceShaowBean) object;

                // A reply with ret_code 153 is ignored. A reply missing any level of
                // result.state.reported is dropped without a refresh.
                if (updateInfo.getRet_code() != 153) {

                    if (updateInfo.getResult() == null || updateInfo.getResult().getState() == null || updateInfo.getResult()
                            .getState().getReported() == null) {
                        return;
                    }

                    synchronized (devicesList) {
                        for (int i = 0; i < devicesList.size(); i++) {
                            String id = devicesList.get(i).getDeviceId();
                            if (id.equals(base)) {
                                // The battery level is used only when bat_status is 0. Any other
                                // status stores -1.
                                if (updateInfo.getResult().getState().getReported().getBat_status() == 0) {
                                    devicesList.get(i).setBatteryLevel(updateInfo.getResult().getState().getReported().getBat_level());
                                } else {
                                    devicesList.get(i).setBatteryLevel(-1);
                                }

                                devicesList.get(i).setSim_bind_customer_id(updateInfo.getResult().getState().getReported().getSim_bind_customer_id());
                                LogUtil.e("CameraFragment", "sim_bind_customer_id: " + devicesList.get(i).getSim_bind_customer_id());
                                devicesList.get(i).setImsi(updateInfo.getResult().getState().getReported().getImsi());
                                devicesList.get(i).setPlatform_4g_id(updateInfo.getResult().getState().getReported().get_$4g_platform_id());
                                devicesList.get(i).setIccid(updateInfo.getResult().getState().getReported().getCcid());

                                devicesList.get(i).setWifiLevel(updateInfo.getResult().getState().getReported().getWifi_signal_level());
                                devicesList.get(i).set4GLevel(updateInfo.getResult().getState().getReported().getMobile_signal_level());

                                // Only 4G-capable device types query their card. The reply's
                                // apiName is "QueryIccidCardInfo" with the ICCID as base.
                                if (Utils.support4G(devicesList.get(i).getDeviceType())) {
                                    RequestApiDataUtils.getInstance().queryIccidCardInfor(devicesList.get(i).getIccid(), UserPreferenceUtils.read("area_type", 0), this);
                                }

                                Message msg = new Message();
                                msg.what = 1002;
                                msg.arg1 = i;
                                mNetHandler.sendMessage(msg);
                                break;
                            }
                        }
                    }

                }
            }

        } else if ("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)) {

            CloudCommBean ccb = (CloudCommBean) object;
            LogUtil.e("CameraFragment", "ccb.getErrorCode(): " + ccb.getErrorCode() + ", " + ccb.getFailureDetails());
            if (ccb.getErrorCode().length() == 0 || ccb.getErrorCode().equals("")) {

                // The MAC is added locally at once. The re-fetched list then replaces it, and
                // cloudOtherOperator arms the follow-up.
                Common.m_cloudDeviceList.add(deviceShaowMac);

                cloudOtherOperator = true;
                IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);

            } else {
                if (ccb.getErrorCode().equals("020040")) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.The_device_has_been_bound_by_other_users));
                        }
                    });

                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getActivity(),
                                    getString(R.string.Other_errors_in_cloud_storage_devices) + "(" + ccb.getErrorCode() + ")");
                        }
                    });
                }
            }
        } else if (apiName.equals("/gateway?")) {
            LogUtil.e("CameraFragment", "设备激活成功！！！");

            LogUtil.e("CameraFragment", "");
            IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
        } else if (apiName.equals("/gateway?service=user_ipc_setting_v2_0.delOemDeviceByMac")) {
            LogUtil.e("CameraFragment", "删除云存储设备！！！");
            CloudCommBean ccb = (CloudCommBean) object;

            // This code is accepted alongside an empty one. The cloud list is refreshed and the
            // binding is deleted on the device server. That reply lands in del_device.
            if (ccb.getErrorCode().length() == 0 || ccb.getErrorCode().equals("") || ccb.getErrorCode().equals("020041")) {
                IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);

                RequestApiDataUtils.getInstance().getDelDevice(deviceUrl, deviceToken, deleteDeviceId, CommonReturnBean.class, this);

            } else {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(getActivity(),
                                getString(R.string.Other_errors_in_cloud_storage_devices) + "(" + ccb.getErrorCode() + ")");
                    }
                });
            }
        } else if (apiName.equals("dm/device_bind/get_all_device_infor?")) {
            if (object != null && object != null && object instanceof BindDeviceListBean) {
                BindDeviceListBean _bindDeviceListBean = (BindDeviceListBean) object;
                if (_bindDeviceListBean.getRet_code() == 0) {
                    if (_bindDeviceListBean.getResult() != null) {
                        String devetuceSeries = "";
                        boolean hit = false;
                        BindDeviceListBean.ResultBean bindDeviceInfo = _bindDeviceListBean.getResult();
                        List<BindDeviceListBean.ResultBean.DevicesBean> devicesBeans = bindDeviceInfo.getDevices();

                        synchronized (devicesList) {
                            getListStatus = false;
                            // The list is rebuilt from scratch, so runtime values such as status,
                            // battery and signal return to their defaults until their replies
                            // arrive.
                            devicesList.clear();

                            List<CameraDevice> allList = DBManager.getInstance(activity).queryAllList();

                            DBManager dbManager = DBManager.getInstance(activity);

                            // Drop local devices that are no longer bound on the server
                            for (CameraDevice device : allList) {
                                hit = false;
                                for (BindDeviceListBean.ResultBean.DevicesBean item : devicesBeans) {
                                    if (item.getDevice_id().equals(device.getDeviceId())) {
                                        hit = true;
                                        break;
                                    }
                                }
                                // A local row whose id is absent from the reply is deleted, so the
                                // DB mirrors the server's bound set.
                                if (!hit) {
                                    dbManager.deleteDevice(device);
                                }
                            }

                            for (BindDeviceListBean.ResultBean.DevicesBean item : devicesBeans) {
                                devetuceSeries = devetuceSeries + item.getDevice_id() + ",";

                                if (item.getDevice_extern() != null) {
                                    // The extern JSON is parsed only when present.
                                    item.parseExternJson(item.getDevice_extern());
                                }

                                String filePath = null;
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {

                                    String filePath0 = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                        filePath0 = activity.getExternalFilesDir("Data").getAbsolutePath();
                                    }

                                    filePath = filePath0
                                            + "/" + ConstantInfo.STORAGE_NAME
                                            + "/Preview/" + userName
                                            + item.getDevice_id() + ".jpg";

                                }

                                ListDeviceStatus deviceList = new ListDeviceStatus(item.getDevice_id(),
                                        -1, filePath, 0, 101, item.getDevice_username(),
                                        deviceUrl, item.getManage_type());
                                deviceList.setWifiLevel(101);
                                deviceList.setSupportFun(item.getFunMark());
                                deviceList.setDeviceMac(item.getMac());
                                deviceList.setDevicePassword(item.getDevice_passwd());
                                deviceList.setDeviceType(item.getDevice_type());
                                deviceList.setNickName(item.getDevice_alias());

                                // The DB row is updated or inserted with the server's password,
                                // alias, type and path. Battery is reset to 100 either way.
                                CameraDevice cd = dbManager.queryDevice(deviceList.getDeviceId());
                                if (cd != null) {
                                    cd.setDevicePassword(deviceList.getDevicePassword());
                                    cd.setNickName(deviceList.getNickName());
                                    cd.setManageType(deviceList.getManageType());
                                    cd.setBatteryLevel(100);
                                    cd.setDeviceType("" + deviceList.getDeviceType());
                                    cd.setCaptureUrl(filePath);
                                    cd.setDeviceUsername(item.getDevice_username());
                                    DBManager.getInstance(activity).updateDevice(cd);
                                } else {
                                    cd = new CameraDevice();
                                    cd.setDevicePassword(deviceList.getDevicePassword());
                                    cd.setNickName(deviceList.getNickName());
                                    cd.setManageType(deviceList.getManageType());
                                    cd.setDeviceId(deviceList.getDeviceId());
                                    cd.setBatteryLevel(100);
                                    cd.setDeviceType("" + deviceList.getDeviceType());
                                    cd.setCaptureUrl(filePath);
                                    cd.setDeviceUsername(item.getDevice_username());
                                    DBManager.getInstance(activity).insertDevice(cd);
                                }

                                devicesList.add(deviceList);
                            }

                            // The same reorder as in the get_all branch, done here under the lock
                            // that is already held.
                            String list = UserPreferenceUtils.read("sortList", null);
                            LogUtil.e("CameraFragment", "sortList: " + list);
                            if (list != null) {
                                String[] subList = list.split(",");
                                int i = 0;
                                int timesVal = 0;
                                ListDeviceStatus item = null;
                                for (i = 0; i < subList.length; i++) {
                                    for (timesVal = 0; timesVal < devicesList.size(); timesVal++) {
                                        if (devicesList.get(timesVal).getDeviceId().equals(subList[i])) {
                                            break;
                                        }
                                    }
                                    if (timesVal > 0 && timesVal <= devicesList.size() - 1) {
                                        item = devicesList.get(timesVal);

                                        devicesList.remove(timesVal);

                                        if (i > devicesList.size()) {
                                            devicesList.add(item);
                                        } else {
                                            devicesList.add(i, item);
                                        }
                                    }
                                }
                            }

                            // The adapters are refreshed on the UI thread. The update queued below
                            // does it again, together with the panel and pending push.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (mNewItemListAdapter != null) {
                                        mNewItemListAdapter.setData(devicesList);
                                        mNewItemListAdapter.notifyDataSetChanged();
                                    }
                                    if (mNewItemListV3Adapter != null) {
                                        mNewItemListV3Adapter.setData(devicesList);
                                        mNewItemListV3Adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                        // The trailing comma is dropped. Example: "A,B," becomes "A,B". An empty
                        // reply leaves "".
                        if (devetuceSeries.length() > 0) {
                            devetuceSeries = devetuceSeries.substring(0, devetuceSeries.length() - 1);
                        }

                        UserPreferenceUtils.save("DevList", devetuceSeries);
                        // The alias query uses the same id series, so its reply names only devices
                        // from this list.
                        RequestApiDataUtils.getInstance().getDeviceAliasV2(deviceUrl, deviceToken, devetuceSeries, DeviceAliasV2ListBean.class, this);
                        // 0x13 is sent 100 ms later, after the list has been rebuilt.
                        handler.sendEmptyMessageDelayed(0x13, 100);


                        getListStatus = true;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitDialog.cancel();

                                // The add prompt is hidden when devices exist. This branch never
                                // shows it again.
                                if (devicesList.size() > 0) {
                                    mAddRL.setVisibility(View.GONE);
                                }
                                if (mNewItemListAdapter != null) {
                                    mNewItemListAdapter.setData(devicesList);
                                    mNewItemListAdapter.notifyDataSetChanged();
                                }
                                if (mNewItemListV3Adapter != null) {
                                    mNewItemListV3Adapter.setData(devicesList);
                                    mNewItemListV3Adapter.notifyDataSetChanged();
                                }

                                if (backRemoteParamBundle != null) {
                                    String tempDeviceId = backRemoteParamBundle.getString("device_id", null);
                                    // Here any device_id in the bundle triggers checkRemotePush,
                                    // unlike the per-device check in the info branch.
                                    if(tempDeviceId != null){
                                        checkRemotePush(false, backRemoteParamBundle);
                                    }
                                }

                            }
                        });
                        return;
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _bindDeviceListBean.getRet_code();
                    msg.obj = _bindDeviceListBean.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if (apiName.equals("aicloud/store/app/v1/get_cam_plus_status?")) {
            LogUtil.e("CameraFragment", "base: " + base);
            if (object != null && object instanceof CloudCamPlusStatusBean) {
                CloudCamPlusStatusBean cloudCamPlusStatusBean = (CloudCamPlusStatusBean) object;
                if (cloudCamPlusStatusBean.getRet_code() == 0) {
                    if (cloudCamPlusStatusBean.getResult() == null) {
                        return;
                    }
                    synchronized (devicesList) {
                        for (final ListDeviceStatus lds : devicesList) {
                            String mId = lds.getDeviceId();

                            // base is the device id. The VIP status is stored on the entry and
                            // under "<deviceId>_vip_status". The expiry shares the
                            // "_vip_timestamp" key written by the valid-list branch, so the later
                            // reply wins.
                            if (mId.equals(base)) {
                                lds.setVipStatus(cloudCamPlusStatusBean.getResult().getCam_plus_status());

                                int vip_status = UserPreferenceUtils.read(lds.getDeviceId() + "_vip_status", 0);
                                if (vip_status != cloudCamPlusStatusBean.getResult().getCam_plus_status()) {
                                    UserPreferenceUtils.save(lds.getDeviceId() + "_vip_status", cloudCamPlusStatusBean.getResult().getCam_plus_status());
                                }

                                int vip_timestamp = UserPreferenceUtils.read(lds.getDeviceId() + "_vip_timestamp", 0);
                                if (vip_timestamp != cloudCamPlusStatusBean.getResult().getExpire_timestamp()) {
                                    UserPreferenceUtils.save(lds.getDeviceId() + "_vip_timestamp", cloudCamPlusStatusBean.getResult().getExpire_timestamp());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else if (apiName.equals("QueryIccidCardInfo")) {
            if (object != null && object instanceof QueryIccidCardInforBean) {
                QueryIccidCardInforBean queryIccidCardBean = (QueryIccidCardInforBean) object;
                if (queryIccidCardBean.getResult() == null) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_ICCID result null, iccid=" + base);
                    return;
                }
                String h5Url = queryIccidCardBean.getResult().getH5_url();
                int plarformId = queryIccidCardBean.getResult().getPlatform_id();
                LogUtil.e("CameraFragment", "h5Url: " + h5Url + ", id: " + plarformId);

                // The h5 URL host is checked before the platform id. Platform 3 also routes to the
                // ssly query. An unmatched platform only logs.
                if (!TextUtils.isEmpty(h5Url) && h5Url.contains("wx.88iot.net")) {
                    RequestApiDataUtils.getInstance().queryCardInfo(base, QueryCardFlowInfoBean.class, this);
                } else if ((!TextUtils.isEmpty(h5Url) && h5Url.contains("ssly.cn")) || plarformId == 3) {
                    RequestApiDataUtils.getInstance().querySslyCardInfo(base, QuerySslyCardFlowInfoBean.class, this);
                } else if (plarformId == 5 || plarformId == 4) {//daxin, dahsheng
                    RequestApiDataUtils.getInstance().queryDaxinDalianIccidCardInfo(base, DaxinDashengQueryCardInfoBean.class, this);
                } else if (plarformId == 6) {// sainuolaina wulian
                    RequestApiDataUtils.getInstance().querySaiNuoLaiNaWulianIccidCardInfo(base, SaiNuoLaiNaWuLianQueryCardInfo.class, this);
                } else if (plarformId == 7) {// yilian
                    RequestApiDataUtils.getInstance().queryYilianIccidCardInfo(base, YiLianIccidCardInfo.class, this);
                } else {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_ICCID no platform match, platformId=" + plarformId + ", h5Url=" + h5Url + ", iccid=" + base);
                }

            }
        } else if (apiName.contains("iot/card/queryCardInfo")) {
            if (object != null && object instanceof QueryCardFlowInfoBean) {
                QueryCardFlowInfoBean cardInfoBean = (QueryCardFlowInfoBean) object;

                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    LogUtil.e("CameraFragment", "aaa lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", "
                            + (cardInfoBean.getData() == null ? null : cardInfoBean.getData().getStatus()));
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {
                        // A missing status code leaves the entry's SIM status unchanged.
                        if (cardInfoBean.getData() != null && cardInfoBean.getData().getStatusCode() != null) {
                            lds.setSim_info_status(cardInfoBean.getData().getStatusCode());
                            LogUtil.e("CameraFragment", "[FlowExpire] KEY_QUERY_CARD_INFO set simStatus=" + lds.getSim_info_status()
                                + ", iccid=" + lds.getIccid() + ", statusText=" + cardInfoBean.getData().getStatus());
                            Message msg = new Message();
                            msg.what = 1002;
                            msg.arg1 = i;
                            mNetHandler.sendMessage(msg);
                        } else {
                            LogUtil.e("CameraFragment", "[FlowExpire] KEY_QUERY_CARD_INFO statusCode null, iccid=" + base);
                        }
                        break;
                    }
                }
                // The flow-expiry check runs after every card reply, even when no entry matched,
                // unless Utils.isReco(activity) is true.
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] KEY_QUERY_CARD_INFO trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("api/ssly/get_iccid_status")) {
            if (object != null && object instanceof QuerySslyCardFlowInfoBean) {
                QuerySslyCardFlowInfoBean cardInfoBean = (QuerySslyCardFlowInfoBean) object;

                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {
                        LogUtil.e("CameraFragment", "333333 lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", " + cardInfoBean.result.status);
                        // "stopthemachine" maps to 3 and "operatormanagementstatus" to 16.
                        // Anything else maps to 0.
                        if (cardInfoBean.result.status.equals("stopthemachine")) {
                            lds.setSim_info_status(3);
                        } else if (cardInfoBean.result.status.equals("operatormanagementstatus")) {
                            lds.setSim_info_status(16);
                        } else {
                            lds.setSim_info_status(0);
                        }

                        Message msg = new Message();
                        msg.what = 1002;
                        msg.arg1 = i;
                        mNetHandler.sendMessage(msg);
                        break;
                    }
                }
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] KEY_QUERY_SSLY_CARD_INFO trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("api/v1/getChaxun?")) {
            LogUtil.e("CameraFragment", "apiName: " + apiName);
            if (object != null && object instanceof DaxinDashengQueryCardInfoBean) {
                DaxinDashengQueryCardInfoBean cardInfoBean = (DaxinDashengQueryCardInfoBean) object;
                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {

                        String state = null;
                        if(cardInfoBean.getData() != null){
                            state = cardInfoBean.getData().getState();
                        }

                        String offTheNet = null;
                        if(cardInfoBean.getData() != null){
                            offTheNet = cardInfoBean.getData().getOffthenet();
                        }

                        LogUtil.e("CameraFragment", "555555 lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", " + offTheNet + ", " + state);

                        // For state "00" or "0", "1#" is checked before "#a", so a value
                        // containing both gives 3. Any other state, including missing data, gives
                        // 16.
                        if ("00".equals(state) || "0".equals(state)) {
                            if (offTheNet != null && offTheNet.contains("1#")) {
                                lds.setSim_info_status(3);
                            } else if (offTheNet != null && offTheNet.contains("#a")) {
                                lds.setSim_info_status(16);
                            } else {
                                lds.setSim_info_status(0);
                            }
                        } else {
                            lds.setSim_info_status(16);
                        }

                        LogUtil.e("CameraFragment", "i: " + i + ", getSim_info_status: " + lds.getSim_info_status());

                        Message msg = new Message();
                        msg.what = 1002;
                        msg.arg1 = i;
                        mNetHandler.sendMessage(msg);
                        break;
                    }
                }
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_DAXIN_DASHENG trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("Card/cardInfo")) {
            // -1 marks an unreadable reply. Nothing is cached or applied unless a status of 0 or
            // more was resolved.
            int simStatus = -1;
            LogUtil.e("CameraFragment", "apiName: " + apiName + ", object=" + (object == null ? "null" : object.getClass().getSimpleName()));
            if (object instanceof SaiNuoLaiNaWuLianQueryCardInfo) {
                SaiNuoLaiNaWuLianQueryCardInfo cardInfoBean = (SaiNuoLaiNaWuLianQueryCardInfo) object;
                simStatus = resolveSaiNuoSimInfoStatus(cardInfoBean);
            } else if (object instanceof JSONObject) {
                simStatus = resolveSaiNuoSimFromJson((JSONObject) object);
            }
            LogUtil.e("CameraFragment", "[FlowExpire] QUERY_SAINUO iccid=" + base + ", simStatus=" + simStatus);
            if (simStatus >= 0) {
                // The status is cached under the ICCID even when no list entry matches.
                ListDeviceStatus.cacheSimStatus(base, simStatus);
                boolean hit = false;
                synchronized (devicesList) {
                    for (int i = 0; i < devicesList.size(); i++) {
                        ListDeviceStatus lds = devicesList.get(i);
                        if (lds == null) continue;
                        boolean match = sameIccid(lds.getIccid(), base);
                        // A single 4G device without a known ICCID takes the result
                        if (!match && TextUtils.isEmpty(lds.getIccid()) && devicesList.size() == 1
                                && Utils.support4G(lds.getDeviceType())) {
                            match = true;
                        }
                        if (!match) continue;
                        lds.setSim_info_status(simStatus);
                        if (!TextUtils.isEmpty(lds.getDeviceId())) {
                            // The status is also cached under the device id, and the whole list is
                            // refreshed as well as the row.
                            ListDeviceStatus.cacheSimStatus(lds.getDeviceId(), simStatus);
                        }
                        LogUtil.e("CameraFragment", "66666666 apply simStatus=" + simStatus
                                + ", deviceId=" + lds.getDeviceId()
                                + ", iccid=" + lds.getIccid() + ", index=" + i);
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.arg1 = i;
                        mNetHandler.sendMessage(msg);
                        refreshDeviceListOnUi();
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_SAINUO no device matched iccid=" + base + ", cached for later shadow");
                }
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_SAINUO trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("api-v1/traffic/getDeviceStatus")) {
            LogUtil.e("CameraFragment", "apiName: " + apiName);
            if (object != null && object instanceof YiLianIccidCardInfo) {
                YiLianIccidCardInfo cardInfoBean = (YiLianIccidCardInfo) object;
                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {
                        LogUtil.e("CameraFragment", "77777 lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", " + cardInfoBean.getCode());

                        if (cardInfoBean.getCode() == 0) {
                            LogUtil.e("CameraFragment", "77777 lds.getIccid(): " + lds.getIccid() + ", " + cardInfoBean.getRemain_days() + ", " + cardInfoBean.getSim_status());
                            // With code 0, sim_status 1 maps to 3 when no days remain and to 0
                            // otherwise. Any other sim_status, or a non-zero code, maps to 16.
                            if (cardInfoBean.getSim_status() == 1) {
                                if (cardInfoBean.getRemain_days() <= 0) {
                                    lds.setSim_info_status(3);
                                } else {
                                    lds.setSim_info_status(0);
                                }
                            } else {
                                lds.setSim_info_status(16);
                            }
                        } else {
                            lds.setSim_info_status(16);
                        }

                        LogUtil.e("CameraFragment", "i: " + i + ", getSim_info_status: " + lds.getSim_info_status());
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.arg1 = i;
                        mNetHandler.sendMessage(msg);
                        break;
                    }
                }
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_YI_LIAN trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("aicloud/store/app/v1/query_device_cloud_vip_limit")) {
            if (object != null && object instanceof QueryCloudInfo) {
                Gson gson = new Gson();
                QueryCloudInfo cloudInfo = (QueryCloudInfo) object;

                // The stored VIP status defaults to 0 when the device has none.
                int cloud_vip = UserPreferenceUtils.read(clickDeviceId + "_vip_status", 0);

                Intent intent = new Intent(getActivity(), ZLHTCloudRecordNewActivity.class);
                intent.putExtra("device_id", clickDeviceId);
                intent.putExtra("Cloud_vip", cloud_vip);
                intent.putExtra("device_alias", clickDeviceName);

                // The cloud info is saved under "<clickDeviceId>_CloudInfo" and also passed as
                // JSON to the record screen, opened with request code 0x6f.
                UserPreferenceUtils.save(clickDeviceId + "_CloudInfo", gson.toJson(cloudInfo));
                intent.putExtra("CloudInfo", gson.toJson(cloudInfo));
                startActivityForResult(intent, 0x6f);
                // Zero for both animations means no transition animation.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

}

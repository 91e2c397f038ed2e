package com.dalvevel.tony.smarthouse.tabview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.adapter.GridSpacingItemDecoration;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.BindDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.entity.LoadingHeader;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;

/**
 * Device list tab. It receives HTTP results through HttpResponceCallback and posts them to
 * mNetHandler, which turns error codes into toasts, layout changes or a jump back to login. The
 * host must be a RadioPageActivity.
 */
public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener
{
    private static final String TAG = "CameraFragment";

    private RecyclerView mDeviceListRv = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    private List<BindDeviceInfo.ResultBean.DevicesBean> devices = null;

    private ImageView addDeviceIv;
    private RelativeLayout mAddRL = null;
    private Button mAddDeviceBtn = null;
    private LinearLayout addDeviceLayout;

    /**
     * Static, so every instance of this fragment shares one list. The background loader in
     * onCreate locks on it while filling and reordering it.
     */
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    private Map<String,Integer> map;
    private static List<String> serverList;
    public static Device longConnectDevice = null;
    /**
     * Static, so setInBackgroundStatus on any instance changes it for all of them.
     */
    public static boolean inBackground = false;


    public void setInBackgroundStatus(boolean b){
        inBackground = b;
    }

    private static final String KEY_FLOW_EXPIRE_LAST_SHOW_TIME = "flow_expire_last_show_time";

    private static final String KEY_FLOW_EXPIRE_FIRST_DETECT_TIME = "flow_expire_first_detect_time";

    private static final String KEY_FLOW_EXPIRE_DEVICE_ID = "flow_expire_device_id";

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
     */
    private static final long FLOW_EXPIRE_DAY_MS = 86400000L;

    /**
     * These flags are static, so they keep their values across fragment instances for the life of
     * the process.
     */
    private static boolean sFlowExpireShownThisOpen = false;

    private static boolean sFlowExpireAppInBackground = false;

    private static boolean sFlowExpireLifecycleRegistered = false;


    private String deviceToken;


    RadioPageActivity activity;

    private View rootView;

    private RefreshHandler handler;

    String deviceUrl;
    String userName;


    NetStruct.sdk_mcu_param_t mcuParam;
    NetStruct.sdk_record_cfg_t recordCfgParam;

    private long currentTime;
    private long timeOutTime;
    private int count;
    private int currentCount;
    private boolean isExist;
    private boolean flag;


    private long lastClickTime;

    private AlertDialog dialog = null;

    private LoadingHeader loadingHeader;

    String filePath = null;


    /**
     * Request codes 101 to 111 tell activity results apart, so each must stay distinct.
     */
    public static final int REQUEST_CODE = 101;
    public static final int REQUEST_SETTINGS_CODE = 102;
    public static final int REQUEST_AP_CONNECT_CODE = 103;
    public static final int REQUEST_NET_CODE = 104;
    public static final int REQUEST_P2PVIDEO_CODE = 105;
    public static final int REQUEST_TRANSFER_CODE = 106;
    public static final int REQUEST_PLAYBACK_CODE = 107;
    public static final int REQUEST_CALLVIDEO_CODE = 108;
    public static final int REQUEST_OPEN_AUTO_STARTUP_CODE = 109;
    public static final int REQUEST_BUYCLOUD_CODE = 110;
    public static final int REQUEST_ZLHT_CLOUD_CODE = 111;


    public static boolean isFirst = false;

    public static final String GUIDE_NAME = "GUIDE_VIDEO";

    public String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    private int getParamCount = 0;
    private String deleteDeviceId = null;
    private Bundle backRemoteParamBundle = null;
    private String clickDeviceName = "";
    private String clickDeviceId = "";
    private String deviceShaowMac = "";
    private final String cloudStreamId = null;
    private final int deviceShaowVersion = 0;
    private boolean cloudOtherOperator = false;
    private boolean getCloudDeviceStatus = false;
    LoadingDialog waitDialog = null;
    private DBManager dbManager = null;
    private final int netGetListType = 1;
    private boolean getListStatus = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a RadioPageActivity.
        activity = (RadioPageActivity) context;

        if (dbManager == null) {
            dbManager = DBManager.getInstance(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (devicesList == null)
            devicesList = new ArrayList<>();


        // serverList is static and is replaced on every onCreate, so an earlier instance loses
        // what it held.
        serverList = new ArrayList<>();
        map = new HashMap<>(20);

        if (dbManager == null) {
            dbManager = DBManager.getInstance(activity);
        }

        mNewItemListV3Adapter = new NewItemListV3Adapter(activity);

        addDeviceLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_add_device,null);

        ThreadPoolProxyFactory.getSingleThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Holds the list lock for the whole load-and-sort pass, so other code that locks
                // on devicesList never sees a half-sorted list.
                synchronized (devicesList) {
                    /**
                     * 本地数据库列表
                     */
                    List<CameraDevice> cameraDeviceList = DBManager.getInstance(activity).queryAllList();
                    for (int i = 0; i < cameraDeviceList.size(); i++) {
                        CameraDevice cd = cameraDeviceList.get(i);
                        // Records each device id found in the local database, with the value 1.
                        map.put(cd.getDeviceId(), 1);

                        ListDeviceStatus listDeviceStatus = new ListDeviceStatus(cd.getDeviceId(), -1,
                                cd.getCaptureUrl(), cd.getNeedUpgrade(), cd.getBatteryLevel(),
                                cd.getNickName(), cd.getDeviceServer(), cd.getManageType());

                        listDeviceStatus.setDevicePassword(cd.getDevicePassword());

                        // A row gets status 1 only when a password is stored. Otherwise it keeps
                        // what the constructor set.
                        if (cd.getDevicePassword() != null) {
                            listDeviceStatus.setStatus(1);
                        }

                        listDeviceStatus.setApMode(false);

                        devicesList.add(listDeviceStatus);
                    }


                    String sortListStr = UserPreferenceUtils.read("sortList", null);
                    LogUtil.e("CameraFragment", "sortList: " + sortListStr);

                    // sortList is a comma-separated list of device ids in the saved display order.
                    // Ids with no matching device are skipped.
                    if (sortListStr != null) {
                        //设备列表排序，读取预存的排序
                        String[] sortIds = sortListStr.split(",");
                        for (int i = 0; i < sortIds.length; i++) {
                            int index = -1;
                            for (int j = 0; j < devicesList.size(); j++) {
                                if (devicesList.get(j).getDeviceId().equals(sortIds[i])) {
                                    index = j;
                                    break;
                                }
                            }

                            // Only a match found past the head is moved. A match at position 0
                            // stays where it is.
                            if (index > 0) {
                                //移动到排序位置
                                ListDeviceStatus listDeviceStatus = devicesList.get(index);
                                LogUtil.e("CameraFragment", "ZG size: " + devicesList.size() + ", i " + i + ", index: " + index);
                                devicesList.remove(index);

                                // After the remove, target slot i may lie past the end. In that
                                // case the row is appended. Example: with 3 rows, i = 4 and index
                                // = 2, the remove leaves 2 rows, and 4 > 2, so the row goes to the
                                // end.
                                if (i > devicesList.size()){
                                    devicesList.add(listDeviceStatus);
                                }else{
                                    devicesList.add(i, listDeviceStatus);
                                }
                            }
                        }

                    }
                }
            }
        });

        isFirst = true;
        checkPhoneAutoStartup();


        waitDialog = LoadingDialog.createDialog(getActivity());


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built at most once per process. Later onCreate calls reuse Utils.gNewZoneList as
                // long as it is non-null.
                if (Utils.gNewZoneList == null) {
                    Utils.gNewZoneList = new ArrayList<>();
                    String[] zoneLists = getResources().getStringArray(R.array.time_zone);
                    String json = Utils.readAssetsRes(activity, "timezone.json");
                    String[] temp = new Gson().fromJson(json, String[].class);
                    LogUtil.e(TAG, "temp: " + temp.length + ", zoneLists: " + zoneLists.length);
                    String zoneJson = Utils.readAssetsRes(activity, "timezone_infor.json");
                    // Names from R.array.time_zone and areas from timezone.json are paired by
                    // position. Only the shorter count is used, so extra entries in the longer one
                    // are ignored.
                    int length = Math.min(temp.length, zoneLists.length);
                    for (int i=0; i<length; i++) {
                        NewTimeZoneInfo zoneInfo = new NewTimeZoneInfo();
                        zoneInfo.tzName = zoneLists[i];
                        zoneInfo.tzArea = temp[i];

                        try {
                            JSONObject root = new JSONObject(zoneJson);
                            JSONObject timeJson = root.getJSONObject(zoneInfo.tzArea);

                            String utc_offset = timeJson.getString("utc_offset");
                            String dst_from = timeJson.getString("dst_from");
                            long dst_offset = timeJson.getLong("dst_offset");
                            boolean dst = timeJson.getBoolean("dst");
                            String dst_until = timeJson.getString("dst_until");
                            long raw_offset = timeJson.getLong("raw_offset");

                            zoneInfo.tzUtcOffset = utc_offset;
                            zoneInfo.tzDstFrom = dst_from;
                            zoneInfo.tzDstOffset = dst_offset;
                            zoneInfo.tzDst = dst;
                            zoneInfo.tzDstUntil = dst_until;
                            zoneInfo.tzRawOffset = raw_offset;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Utils.gNewZoneList.add(zoneInfo);
                    }
                }
            }
        }).start();
    }

    private long mLastClickCloudTime = 0;

    private int mFirstVisibleItem = 0;
    /**
     * The refresh window is fixed at 10 rows starting at mFirstVisibleItem.
     */
    private final int mVisibleItemCount = 10;
    private final int MSG_ERROR_INFO = 1000;
    private final int MSG_FAILED_ERROR_INFO = 1001;
    private final int MSG_UPDATE_ITEM = 1002;
    private ListDeviceStatus mSelectListDeviceStatus = null;

    private GridSpacingItemDecoration mListItemDec = null;
    private GridSpacingItemDecoration mGridItemDec = null;

    private GridLayoutManager mListLm = null;
    private GridLayoutManager mGrideLm = null;

    private boolean mLastAPMode = false;


    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    private final Handler mNetHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR_INFO:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }

                    // arg1 carries the server error code. It is a different field from msg.what,
                    // so code 1001 here is unrelated to MSG_FAILED_ERROR_INFO.
                    switch (msg.arg1) {
                        case 100:
                            ToastUtils.getInstance().showToast(activity, R.string.param_is_not_currect);
                            break;
                        case 120:
                            ToastUtils.getInstance().showToast(activity, R.string.username_invalid);
                            break;
                        case 130:
                        // Both codes are handled as an expired login. After the toast, the user is
                        // sent to NewLoginActivity and the host activity is finished. Exceptions
                        // in this path are swallowed.
                        case 122:
                            try {
                                ToastUtils.getInstance().showToast(getActivity(), getString(R.string.token_is_outogdate_login_again) + "[" + msg.arg1 + "]");

                                if (activity == null) break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            try {
                                // 登录失效，返回登录界面
                                Intent intent = new Intent(activity, NewLoginActivity.class);
                                ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                startActivity(intent);
                                activity.finish();
                            } catch (Exception e) {
                            }
                            break;
                        case 150:
                            ToastUtils.getInstance().showToast(activity, R.string.full_device_bind);
                            break;
                        case 1013:
                        case 132:
                            ToastUtils.getInstance().showToast(activity, R.string.add_device_already_exist);
                            break;
                        case 153:
                            // Widens the add-device layout to full screen width and three quarters
                            // of screen height. For example, 1920 px tall gives 1440 px. The step
                            // is skipped if the layout has no params yet.
                            ViewGroup.LayoutParams lp3 = addDeviceLayout.getLayoutParams();
                            if (null == lp3) break;
                            lp3.width = getContext().getResources().getDisplayMetrics().widthPixels;
                            lp3.height = getContext().getResources().getDisplayMetrics().heightPixels*3/4;
                            addDeviceLayout.setLayoutParams(lp3);
                            break;
                        case 133:
                            ToastUtils.getInstance().showToast(activity, R.string.share_device_is_not_exist);
                            break;
                        case 1001:
                            ToastUtils.getInstance().showToast(activity, R.string.share_code_not_valid);
                            break;
                        case 1002:
                            ToastUtils.getInstance().showToast(activity, R.string.full_device_bind);
                            break;
                        case 1003:
                            ToastUtils.getInstance().showToast(activity, R.string.share_device_is_not_exist);
                            break;
                        case 1004:
                            ToastUtils.getInstance().showToast(activity, R.string.share_user_id_is_not_exist);
                            break;
                        case 1005:
                            ToastUtils.getInstance().showToast(activity, R.string.share_user_is_exist);
                            break;
                        case 200:
                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                            break;
                        case 126:
                            ToastUtils.getInstance().showToast(activity, R.string.db_operation_error);
                            break;
                        default:
                            // For codes not listed above, msg.obj must be non-null, because its
                            // text is appended to the code in the toast.
                            Toast.makeText(activity, msg.arg1 + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case MSG_FAILED_ERROR_INFO:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }

                    // For this message, msg.obj must hold the API path, and it is compared by
                    // exact string match, including any trailing '?'.
                    String apiName = msg.obj.toString();
                    LogUtil.e(TAG, "what: " + msg.what + ", msg.arg1: " + msg.arg1 + ", apiName: " + apiName);

                    if (msg.arg1 == 200 && "dm/device_bind/get_all?".equals(apiName)) {
                        // With no devices, the add-device layout fills three quarters of the
                        // screen. Otherwise it is 300 dp high, so the list stays visible.
                        if (devicesList.size() == 0) {
                            ViewGroup.LayoutParams lp3 = addDeviceLayout.getLayoutParams();
                            if (null == lp3) break;
                            lp3.width = getContext().getResources().getDisplayMetrics().widthPixels;
                            lp3.height = getContext().getResources().getDisplayMetrics().heightPixels*3/4;
                            addDeviceLayout.setLayoutParams(lp3);
                        } else {
                            ViewGroup.LayoutParams lp3 = addDeviceLayout.getLayoutParams();
                            if (null == lp3) break;
                            lp3.width = getResources().getDisplayMetrics().widthPixels;
                            lp3.height = DensityUtils.dp2px(activity.getApplicationContext(), 300);
                            addDeviceLayout.setLayoutParams(lp3);
                        }

                        // The no-network toast is not shown when Utils.isAPMode reports either
                        // "Onecam" or "HOW".
                        if (!Utils.isAPMode(getContext(), "Onecam") && !Utils.isAPMode(getContext(), "HOW")){
                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);

                        }
                    } else if ("dm/device_bind/del_device".equals(apiName)
                            || "/gateway?service=user_ipc_setting_v2_0.delOemDeviceByMac".equals(apiName)
                            || "dm/device_bind/get_all_device_infor?".equals(apiName)
                            || "dm/device_operation/get_multi_device_status?".equals(apiName)
                            || "dm/device/get_device_alias?".equals(apiName)) {
                        ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                    } else if ("/gateway?service=user_ipc_setting_v2_0.getOemDeviceByUser".equals(apiName)
                            || "/gateway?service=permission.query_user_ipcs_valid".equals(apiName)){
                        // If either cloud lookup fails, the device list is requested from
                        // IVY_WebServiceAPI instead, and the cloud-status flag is reset.
                        IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, CameraFragment.this);
                        getCloudDeviceStatus = false;
                    } else if ("dm/share_device/share_device_add_share_user".equals(apiName)){
                        String errmsg = getString(R.string.network_not_connected) + "[" + msg.arg1 + "]";
                        ToastUtils.getInstance().showToast(activity, errmsg);
                    }

                    break;
                case MSG_UPDATE_ITEM:
                    // An item change is sent only for positions from mFirstVisibleItem to
                    // mFirstVisibleItem + 10 inclusive. For example, with first = 5, positions 5
                    // to 15 qualify. The range refresh below always follows, whatever the
                    // position.
                    if (msg.arg1 >= mFirstVisibleItem && msg.arg1 <= (mFirstVisibleItem + mVisibleItemCount)) {
                        if (mNewItemListV3Adapter != null) {
                            mNewItemListV3Adapter.notifyItemChanged(msg.arg1);
                        }
                        if (mNewItemListAdapter != null) {
                            mNewItemListAdapter.notifyItemChanged(msg.arg1);
                        }
                    }

                    if (mNewItemListV3Adapter != null) {
                        mNewItemListV3Adapter.notifyItemRangeChanged(mFirstVisibleItem, mVisibleItemCount);
                    }
                    if (mNewItemListAdapter != null) {
                        mNewItemListAdapter.notifyItemRangeChanged(mFirstVisibleItem, mVisibleItemCount);
                    }
                    break;
                default:
                    break;

            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private final String multiDevices = "";

    private boolean updateCloudInfoToServer = false;

    String h5Url = null;

    private boolean hasShownFlowExpirePopup = false;

    private ListDeviceStatus mFlowExpireDevice = null;

    int platform_id = -1;
    ListDeviceStatus mSelectItem = null;
    private PopupWindow mStoragePermissionTipPw = null;
    PopupWindow mTipPopupWindow = null;
}

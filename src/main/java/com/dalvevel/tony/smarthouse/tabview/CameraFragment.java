/*
 * Shows the user's bound cameras in a RecyclerView and keeps that list current. Entries live in
 * the static devicesList: the local database fills it at creation, and server replies arriving in
 * onSuccess rebuild or patch it. Per-entry changes post MSG_UPDATE_ITEM to mNetHandler, which
 * refreshes the adapters. RefreshHandler polls between onResume and onPause and stays idle while
 * the phone is joined to a camera's own Wi-Fi. In that case the list holds a single AP-mode entry
 * and longConnectDevice keeps a direct SDK link. Adapter button callbacks and onActivityResult
 * drive the playback, cloud, share, delete and SIM-flow flows.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import cloud.norvomex.CloudCommBean;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.CloudNotvalidListBean;
import cloud.norvomex.CloudValidListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.comm.ConstantInfo;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.hjq.newtoast.style.BlackToastStyle;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.activity.BuyCloudActivity;
import com.dalvevel.tony.smarthouse.activity.BuySimFlowActivity;
import com.dalvevel.tony.smarthouse.activity.CloudRecordActivity;
import com.dalvevel.tony.smarthouse.activity.NewQuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.PasswordVerificationActivity;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.ZLHTCloudRecordNewActivity;
import com.dalvevel.tony.smarthouse.activity.connect.ConnGuideActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.player.CallingUpActivity;
import com.dalvevel.tony.smarthouse.activity.player.GuideVideoActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewShareActivity;
import com.dalvevel.tony.smarthouse.adapter.GridSpacingItemDecoration;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.AccessPasswordStatusBean;
import com.dalvevel.tony.smarthouse.bean.BindDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.BindDeviceListBean;
import com.dalvevel.tony.smarthouse.bean.CloudCamPlusStatusBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.DaxinDashengQueryCardInfoBean;
import com.dalvevel.tony.smarthouse.bean.DeviceAliasListBean;
import com.dalvevel.tony.smarthouse.bean.DeviceAliasV2ListBean;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.bean.DeviceServerBean;
import com.dalvevel.tony.smarthouse.bean.DeviceShaowBean;
import com.dalvevel.tony.smarthouse.bean.GetDeviceStatusBean;
import com.dalvevel.tony.smarthouse.bean.HttpResponseBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.MultiDeviceBean;
import com.dalvevel.tony.smarthouse.bean.NeedUpgradeBean;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.bean.QueryCardFlowInfoBean;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.bean.QueryIccidBindCustomerIdBean;
import com.dalvevel.tony.smarthouse.bean.QueryIccidCardInforBean;
import com.dalvevel.tony.smarthouse.bean.QuerySslyCardFlowInfoBean;
import com.dalvevel.tony.smarthouse.bean.SaiNuoLaiNaWuLianQueryCardInfo;
import com.dalvevel.tony.smarthouse.bean.UserDeviceInfo;
import com.dalvevel.tony.smarthouse.bean.YiLianIccidCardInfo;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.entity.LoadingHeader;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.ICCIDTokenResponseCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.util.UuidUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import okhttp.CallBackUtil;
import okhttp.OkhttpUtil;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tony.netsdk.Common;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Device list tab. It receives HTTP results through HttpResponceCallback and posts them to
 * mNetHandler, which turns error codes into toasts, layout changes or a jump back to login. The
 * host must be a RadioPageActivity.
 *
 * Device list tab that handles the per-device buttons (cloud, 4G flow, help, guide, app store) and
 * prompts to turn on alarm recording.
 *
 * Device list tab. Network replies arrive through onSuccess and are routed by API name. Card and
 * status updates go back to mNetHandler as messages. Adapter refreshes are posted to the UI
 * thread.
 *
 * Camera list dialog fragment. All device polling runs through RefreshHandler, and the shared
 * static devicesList is the lock for every read and write of that list.
 */
public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener
{
    private static final String TAG = "CameraFragment";

    private RecyclerView mDeviceListRv = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    /**
     * Device entries from the latest get_all? reply. onSuccess stores them here before the merge
     * job on the worker pool walks them into devicesList.
     */
    private List<BindDeviceInfo.ResultBean.DevicesBean> devices = null;

    private ImageView addDeviceIv;
    private RelativeLayout mAddRL = null;
    private Button mAddDeviceBtn = null;
    private LinearLayout addDeviceLayout;

    /**
     * Static, so every instance of this fragment shares one list. The background loader in
     * onCreate locks on it while filling and reordering it.
     * Static, so the list outlives this fragment and is shared with the other users of the class.
     * Most writers here lock on the list itself before changing it.
     * Static, so every instance shares this list and it outlives a single fragment. The adapters
     * are given this same list object after reordering.
     * This list is static, so it outlives any single fragment instance. Every handler case and
     * background runnable synchronizes on this object, so any new code that touches it must do the
     * same.
     */
    // Device list shared with the list adapters
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    /**
     * Filled with each device id read from the database while the list is rebuilt, every id mapped
     * to 1. It is allocated in onCreate with room for 20 entries before resizing.
     */
    private Map<String,Integer> map;
    /**
     * Device ids named in the last get_all? reply. Case 17 of RefreshHandler deletes any database
     * device that is missing from this list. The list is cleared at the start of each such reply
     * and refilled by the merge job, so pruning depends on the order of those two steps.
     */
    private static List<String> serverList;
    /**
     * Static SDK connection to the single camera whose access point the phone is joined to. Its
     * parameter and event callbacks come back to this fragment through regParamListener and
     * regAVListener. Every place that replaces it first unregisters both listeners and calls
     * destroyDev, so only one native connection is open at a time.
     */
    public static Device longConnectDevice = null;
    /**
     * Set to true by onPause when another package's activity is on top of the most recent task,
     * and settable through setInBackgroundStatus.
     */
    public static boolean inBackground = false;


    public void setInBackgroundStatus(boolean b){
        inBackground = b;
    }

    /**
     * Preference key text. The per-device reads and writes below append "_" and the device id to
     * the same text, for example "flow_expire_last_show_time_ABC" for device ABC.
     */
    private static final String KEY_FLOW_EXPIRE_LAST_SHOW_TIME = "flow_expire_last_show_time";

    /**
     * Preference key text for the moment the flow-expiry popup was first shown for a device. The
     * code appends "_" and the device id inline. isFlowExpireWithinFirst3Days measures its
     * three-day window from this value.
     */
    private static final String KEY_FLOW_EXPIRE_FIRST_DETECT_TIME = "flow_expire_first_detect_time";

    /**
     * Same text as the preference key under which markFlowExpirePopupShown records the id of the
     * device whose flow-expiry popup was shown most recently.
     */
    private static final String KEY_FLOW_EXPIRE_DEVICE_ID = "flow_expire_device_id";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The day counts in the flow-expiry
     * checks divide by the same product written inline.
     */
    private static final long FLOW_EXPIRE_DAY_MS = 86400000L;

    /**
     * These flags are static, so they keep their values across fragment instances for the life of
     * the process.
     * Static, so these hold for the whole process rather than one fragment instance.
     * sFlowExpireShownThisOpen is what limits the popup to once per app open during the first 3
     * days.
     * This flag is static, so it stays set for the life of the process across fragment instances.
     * Only a failed show in showFlowExpireDialog clears it.
     */
    private static boolean sFlowExpireShownThisOpen = false;

    /**
     * Set by the process-wide ON_STOP observer and cleared in onResume. When onResume finds it
     * true, it treats the resume as a new app open and may reset sFlowExpireShownThisOpen.
     */
    private static boolean sFlowExpireAppInBackground = false;

    /**
     * Makes ensureFlowExpireLifecycleObserver add its process lifecycle observer only once per
     * process, however many fragment instances resume.
     */
    private static boolean sFlowExpireLifecycleRegistered = false;


    /**
     * Account token sent with device-cloud requests. onStart compares it with the saved
     * "deviceToken" preference. When they differ, onStart empties devicesList and the database
     * before adopting the new token, so one account's devices never show under another.
     */
    private String deviceToken;


    RadioPageActivity activity;

    private View rootView;

    /**
     * Created once in onCreateView. Codes used: 17 (0x11) prunes devices, 0x12 fetches per-device
     * info, 19 (0x13) polls status, 21 reloads names from the database, 22 wakes devices and 23
     * (0x17) renews push registration.
     */
    private RefreshHandler handler;

    // device cloud base address
    String deviceUrl;
    String userName;


    /**
     * Latest MCU and record parameter sets read from the AP-mode camera in getParamCB.
     * checkAPParam reads both, and its dialog writes changed copies back through netapi.SetParam.
     */
    NetStruct.sdk_mcu_param_t mcuParam;
    NetStruct.sdk_record_cfg_t recordCfgParam;

    private long currentTime;
    private long timeOutTime;
    private int count;
    private int currentCount;
    private boolean isExist;
    /**
     * True between onResume and onPause. getFlag gates the item-update messages sent from status
     * replies, the failure toasts, and whether the polling cases reschedule themselves.
     */
    private boolean flag;


    /**
     * Shared by play, clickViewPlay, clickDeleteBtn and clickShareBtn. A tap on any of them blocks
     * all four for 2.5 s. For example, a share tap at t=10.0 s makes a play tap at t=11.0 s return
     * at once.
     */
    private long lastClickTime;

    /**
     * Holds the alarm-recording prompt built in checkAPParam. A new prompt dismisses the old one
     * first, and the del_device reply also dismisses it if it is showing.
     */
    private AlertDialog dialog = null;

    private LoadingHeader loadingHeader;

    /**
     * Last preview-image path computed by the get_device_infor reply handler. The same path is
     * stored on the list entry and on the database row.
     */
    String filePath = null;


    /**
     * The literals 101, 105, 110 and 0x6f (111) used in startActivityForResult calls below equal
     * these constants. onActivityResult matches them as plain numbers.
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


    /**
     * Static, so it survives fragment instances. onCreate and a return from AP mode set it. The
     * next onStart then does a full reload and clears it, and RefreshHandler case 0x13 calls
     * onStart while it is still set.
     */
    public static boolean isFirst = false;

    /**
     * Same text as the id that the 0x13 status poll skips, so an entry carrying this id gets no
     * status requests.
     */
    public static final String GUIDE_NAME = "GUIDE_VIDEO";

    /**
     * Extra key under which the scan result string is read back when request 101 returns.
     */
    public String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /**
     * Tracks which AP-camera parameter sets have arrived: MCU adds 10 and RECORD adds 100. It is
     * reset to 0 before each new connection or parameter read, so the alarm prompt check can run
     * again.
     */
    private int getParamCount = 0;
    /**
     * Device id of the delete in progress. clickDeleteBtn sets it, Cancel in the delete dialog
     * clears it, and the del_device and delOemDeviceByMac reply handlers read it to decide which
     * row and entry to remove.
     */
    private String deleteDeviceId = null;
    /**
     * Push-notification bundle waiting for the device list to load. checkRemotePush stores it when
     * the list is not ready, the list and device-info replies retry it, and it is cleared once the
     * push is handled or its device is not found.
     */
    private Bundle backRemoteParamBundle = null;
    /**
     * clickDeviceName, clickDeviceId and deviceShaowMac remember the device behind the last cloud
     * action. The chain of asynchronous cloud replies (valid list, add device, buy page) uses them
     * when it finally calls checkCloudMac or opens a cloud page.
     */
    private String clickDeviceName = "";
    private String clickDeviceId = "";
    private String deviceShaowMac = "";
    private final String cloudStreamId = null;
    private final int deviceShaowVersion = 0;
    /**
     * Set before a cloud step whose reply must end in another checkCloudMac call: activating a
     * grant or adding a cloud device. The valid-list reply handler consumes and clears it.
     */
    private boolean cloudOtherOperator = false;
    /**
     * Set once a cloud valid-list reply has been processed, and cleared when a cloud list request
     * fails and is retried.
     */
    private boolean getCloudDeviceStatus = false;
    LoadingDialog waitDialog = null;
    private DBManager dbManager = null;
    private final int netGetListType = 1;
    /**
     * True only after the device list has been fully rebuilt. While it is false, play and
     * clickViewPlay ignore taps on non-AP entries and checkRemotePush keeps its bundle for later.
     */
    private boolean getListStatus = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes RadioPageActivity the required host. Later code calls its methods
        // (showPopWindow, getDeviceToken, registerPush) without further checks.
        activity = (RadioPageActivity) context;

        if (dbManager == null) {
            dbManager = DBManager.getInstance(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is static, so an earlier instance may already have filled it. It is only
        // created when missing and is never replaced, because other code locks on this exact
        // object.
        if (devicesList == null)
            devicesList = new ArrayList<>();


        // serverList is static, so each new instance starts it empty. A stale list from an earlier
        // account would otherwise make case 17 keep or drop the wrong devices.
        serverList = new ArrayList<>();
        map = new HashMap<>(20);

        if (dbManager == null) {
            dbManager = DBManager.getInstance(activity);
        }

        // The V3 adapter is made before any view exists. onCreateView later gives it the listener
        // and user name and sets it on the RecyclerView.
        mNewItemListV3Adapter = new NewItemListV3Adapter(activity);

        // The panel is inflated without a parent, so getLayoutParams returns null until it is
        // attached somewhere. That is why every resize below checks for null before writing the
        // width and height.
        addDeviceLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_add_device,null);

        // Loads saved devices off the main thread. Holding the devicesList lock for the whole load
        // and reorder keeps server replies from interleaving with a half-built list.
        ThreadPoolProxyFactory.getSingleThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (devicesList) {
                    /**
                     * 本地数据库列表
                     */
                    List<CameraDevice> cameraDeviceList = DBManager.getInstance(activity).queryAllList();
                    // Each database row becomes an entry with status -1, keeping its capture URL,
                    // upgrade flag, battery level, nickname, server and manage type. Entries
                    // loaded here are not in AP mode.
                    for (int i = 0; i < cameraDeviceList.size(); i++) {
                        CameraDevice cd = cameraDeviceList.get(i);
                        map.put(cd.getDeviceId(), 1);

                        ListDeviceStatus listDeviceStatus = new ListDeviceStatus(cd.getDeviceId(), -1,
                                cd.getCaptureUrl(), cd.getNeedUpgrade(), cd.getBatteryLevel(),
                                cd.getNickName(), cd.getDeviceServer(), cd.getManageType());

                        listDeviceStatus.setDevicePassword(cd.getDevicePassword());

                        // A stored password sets the entry's status to 1 before any server status
                        // arrives.
                        if (cd.getDevicePassword() != null) {
                            listDeviceStatus.setStatus(1);
                        }

                        listDeviceStatus.setApMode(false);

                        devicesList.add(listDeviceStatus);
                    }


                    // "sortList" holds device ids joined by commas in the order the user last
                    // arranged them. It is rewritten after deletes and after moving a device to
                    // the top.
                    String sortListStr = UserPreferenceUtils.read("sortList", null);
                    LogUtil.e("CameraFragment", "sortList: " + sortListStr);

                    if (sortListStr != null) {
                        //设备列表排序，读取预存的排序
                        String[] sortIds = sortListStr.split(",");
                        // Moves each listed id to its saved position. Example: list [A,B,C] with
                        // sortList "C,A". C is found at 2, removed and inserted at 0, giving
                        // [C,A,B]. A is then found at 1, which is already its target, so the order
                        // stays.
                        for (int i = 0; i < sortIds.length; i++) {
                            int index = -1;
                            for (int j = 0; j < devicesList.size(); j++) {
                                if (devicesList.get(j).getDeviceId().equals(sortIds[i])) {
                                    index = j;
                                    break;
                                }
                            }

                            if (index > 0) {
                                //移动到排序位置
                                ListDeviceStatus listDeviceStatus = devicesList.get(index);
                                LogUtil.e("CameraFragment", "ZG size: " + devicesList.size() + ", i " + i + ", index: " + index);
                                devicesList.remove(index);

                                // After the removal the list is one shorter. When the target index
                                // is past its end, the entry is appended instead, because add(i,
                                // x) would throw IndexOutOfBoundsException.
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

        // Makes the next onStart do the full first-time work: fetch the device list, set the time
        // zone and start status polling.
        isFirst = true;
        checkPhoneAutoStartup();


        waitDialog = LoadingDialog.createDialog(getActivity());


        // Builds the static time-zone table once per process; the null check on Utils.gNewZoneList
        // stops later instances from rebuilding it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.gNewZoneList == null) {
                    Utils.gNewZoneList = new ArrayList<>();
                    String[] zoneLists = getResources().getStringArray(R.array.time_zone);
                    String json = Utils.readAssetsRes(activity, "timezone.json");
                    String[] temp = new Gson().fromJson(json, String[].class);
                    LogUtil.e(TAG, "temp: " + temp.length + ", zoneLists: " + zoneLists.length);
                    String zoneJson = Utils.readAssetsRes(activity, "timezone_infor.json");
                    // Display names and area keys come from two sources, so only the first min(n,
                    // m) pairs are used. For example, 120 names and 118 keys give 118 zones.
                    int length = Math.min(temp.length, zoneLists.length);
                    for (int i=0; i<length; i++) {
                        NewTimeZoneInfo zoneInfo = new NewTimeZoneInfo();
                        zoneInfo.tzName = zoneLists[i];
                        zoneInfo.tzArea = temp[i];

                        // The whole info file is parsed again for each zone. When an area key is
                        // missing or a field fails to parse, the zone keeps its name and area with
                        // default offsets and is still added.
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

    /**
     * mFirstVisibleItem and mVisibleItemCount define the band of rows refreshed on updates. The
     * scroll listener moves the start of the band, and the band is always 10 rows wide.
     */
    private int mFirstVisibleItem = 0;
    private final int mVisibleItemCount = 10;
    /**
     * onSuccess and onFailure send the literal values 1000 and 1002 too, so these constants and
     * those literals must stay equal.
     */
    private final int MSG_ERROR_INFO = 1000;
    private final int MSG_FAILED_ERROR_INFO = 1001;
    private final int MSG_UPDATE_ITEM = 1002;
    private ListDeviceStatus mSelectListDeviceStatus = null;

    /**
     * Decorations and layout managers are created lazily and reused. changeListMode can then
     * remove exactly the decoration it added earlier.
     */
    private GridSpacingItemDecoration mListItemDec = null;
    private GridSpacingItemDecoration mGridItemDec = null;

    private GridLayoutManager mListLm = null;
    private GridLayoutManager mGrideLm = null;

    /**
     * True while the last onStart or refresh found the phone on a camera access point. When
     * onStart later sees a normal network, it sets isFirst from this flag so the cloud list is
     * fetched again.
     */
    private boolean mLastAPMode = false;


    /**
     * The no-Looper Handler constructor binds this handler to the Looper of the thread that builds
     * the fragment. Messages sent from worker threads in onSuccess are therefore handled there,
     * where touching adapters and toasts is allowed.
     */
    private final Handler mNetHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR_INFO:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }

                    // arg1 carries the server ret_code and obj carries its err_msg. Known codes
                    // show a fixed string; any other code falls through to the raw toast in the
                    // default case.
                    switch (msg.arg1) {
                        case 100:
                            ToastUtils.getInstance().showToast(activity, R.string.param_is_not_currect);
                            break;
                        case 120:
                            ToastUtils.getInstance().showToast(activity, R.string.username_invalid);
                            break;
                        case 130:
                        // Codes 130 and 122 show the expired-login toast with the code in
                        // brackets, then clear the activity stack and open the login screen. A
                        // null activity stops before the restart.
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
                            // Code 153 sizes the add-device panel to full screen width and three
                            // quarters of the height. For example, on a 1080×2400 screen the panel
                            // becomes 1080×1800.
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
                            // For codes not listed above, any text in msg.obj is appended to the
                            // code in the toast.
                            Toast.makeText(activity, msg.arg1 + (msg.obj == null ? "" : msg.obj.toString()), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case MSG_FAILED_ERROR_INFO:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }

                    // Only onFailure sends this message, and it always puts the request tag there,
                    // so obj names the API that failed.
                    String apiName = msg.obj.toString();
                    LogUtil.e(TAG, "what: " + msg.what + ", msg.arg1: " + msg.arg1 + ", apiName: " + apiName);

                    // A failed full list fetch also resizes the panel: three quarters of the
                    // screen height when no devices are shown, otherwise a fixed 300 dp.
                    if (msg.arg1 == 200 && "dm/device_bind/get_all?".equals(apiName)) {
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

                        // The "not connected" toast is suppressed while the phone is on a camera
                        // access point, where the cloud is expected to be unreachable.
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
                        // A failure of the cloud device list or the valid-grant list restarts the
                        // cloud chain from the device-list request, and marks cloud status as not
                        // yet known.
                        IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, CameraFragment.this);
                        getCloudDeviceStatus = false;
                    } else if ("dm/share_device/share_device_add_share_user".equals(apiName)){
                        String errmsg = getString(R.string.network_not_connected) + "[" + msg.arg1 + "]";
                        ToastUtils.getInstance().showToast(activity, errmsg);
                    }

                    break;
                // Example with mFirstVisibleItem = 4. An update for index 9 is inside 4..14, so
                // row 9 is notified alone. Rows 4..13 are then notified as a range whatever the
                // index was.
                case MSG_UPDATE_ITEM:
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
            return false;
        }
    });

    private final String multiDevices = "";

    /**
     * Set when a device was just added or cloud was just bought. The valid-list reply then calls
     * checkCloudMac, which pushes the stream id to the device server and returns before opening
     * any cloud page.
     */
    private boolean updateCloudInfoToServer = false;

    /**
     * Last URL built for the SIM flow purchase page, passed to BuySimFlowActivity as "data".
     */
    String h5Url = null;

    /**
     * Per instance: true from the moment the flow-expiry dialog is about to show until it is
     * dismissed. Every check returns early while it is set, so two dialogs never stack.
     */
    private boolean hasShownFlowExpirePopup = false;

    /**
     * Device picked by the last flow-expiry check that found an entry with SIM status 3 or 16 and
     * an ICCID.
     */
    private ListDeviceStatus mFlowExpireDevice = null;

    int platform_id = -1;
    /**
     * Entry behind the last tap that starts an asynchronous step (ICCID check, access-password
     * check, cloud query, flow page). The callbacks act on this field rather than on their own
     * argument.
     */
    ListDeviceStatus mSelectItem = null;
    /**
     * Built on first use by showRequestStoragePermissionDialog and then reused.
     */
    private PopupWindow mStoragePermissionTipPw = null;
    PopupWindow mTipPopupWindow = null;

    public void ignoreBatteryOptimization(Activity activity) {
        // Opens the system request screen only when the app is not yet exempt from battery
        // optimization, so repeated calls do nothing once the user has allowed it.
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        if (!hasIgnored) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        }
    }

    public void checkPhoneAutoStartup() {
        if (Build.BRAND.equals("HUAWEI")) {
            
        } else if (Build.BRAND.equals("HONOR")) {
        }
    }

    @Override
    public void CallBack_Event(long c, long e) {
        LogUtil.e("CameraFragment", "CallBack_Event type: " + e + ", check : 8204");
        if (longConnectDevice == null) {
            return;
        }
        // Events for any other camera handle are ignored. Only the long-lived AP-mode connection
        // is handled here.
        if(c == longConnectDevice.getCameraHandle()) {
            // 100: device came online
            if (e == 100L){
                longConnectDevice.stopVideo();
                // The SDK time struct is packed into a 16-byte buffer and sent as the
                // SDK_PARAM_TIME parameter, with its size taken from structSize.
                byte[] para = new byte[16];
                NetStruct.sdk_date_t sdk_date_t = new NetStruct.sdk_date_t();
                TimeZone tz = TimeZone.getDefault();
                Calendar rightNow = Calendar.getInstance();
                // tzone is the raw offset in seconds without daylight saving. For example, UTC+8
                // gives 28800 and UTC−5 gives −18000.
                sdk_date_t.tzone = tz.getRawOffset() / 1000;
                sdk_date_t.year = (short) rightNow.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added: March is 2 in Calendar and becomes
                // 3 here.
                sdk_date_t.mon = (short) (rightNow.get(Calendar.MONTH) + 1);
                sdk_date_t.day = (byte) rightNow.get(Calendar.DAY_OF_MONTH);
                sdk_date_t.hour = (byte) rightNow.get(Calendar.HOUR_OF_DAY);
                sdk_date_t.min = (byte) rightNow.get(Calendar.MINUTE);
                sdk_date_t.sec = (byte) rightNow.get(Calendar.SECOND);
                sdk_date_t.copt_data_to_arry(para);
                netapi.SetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_TIME, 1, para, NetStruct.sdk_date_t.structSize());

                // Asks for both parameter sets. Their replies arrive in getParamCB, which runs
                // checkAPParam after the second one arrives.
                if (!Utils.isXingweilai(getActivity())) {
                    netapi.GetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_MCU, 0, null, 0);
                    netapi.GetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_RECORD, 0, null, 0);
                }
                // Status 1 marks the connection as up. onStart reads it to decide whether to
                // reconnect or just re-read the parameters.
                longConnectDevice.setCameraStatus(1);
                LogUtil.e("CameraFragment", "isConnect status: " + longConnectDevice.getCameraStatus());
            } else if (e == 11L || e == 10L){
                longConnectDevice.setCameraStatus(0);
            }
        }
    }

    /**
     * Switches between a one-column list and a two-column grid. The "ListMode" preference holds 1
     * for list and 0 for grid, and a call for the mode already saved returns without touching the
     * views.
     */
    public void changeListMode(boolean isList) {
        if(mDeviceListRv == null) {
            if (rootView != null)
                mDeviceListRv = rootView.findViewById(R.id.device_list_rv);
        }

        if(mGrideLm == null) mGrideLm = new GridLayoutManager(activity, 2);
        if(mGridItemDec == null) mGridItemDec = new GridSpacingItemDecoration(2, 25, true);
        if(mListItemDec == null) mListItemDec = new GridSpacingItemDecoration(1, 25, true);
        if(mListLm == null) mListLm = new GridLayoutManager(activity, 1);

        LogUtil.e("CameraFragment","mDeviceListRv: " + mDeviceListRv + ", rootView: " + rootView);
        if(isList) {
            // The saved mode is compared before any view change, so calling this twice with the
            // same value does nothing the second time.
            if(UserPreferenceUtils.read("ListMode", 1) == 1) return;
            mDeviceListRv.setLayoutManager(mListLm);
            mDeviceListRv.removeItemDecoration(mGridItemDec);
            mDeviceListRv.addItemDecoration(mListItemDec);

            UserPreferenceUtils.save("ListMode", 1);
        } else {
            if(UserPreferenceUtils.read("ListMode", 1) == 0) return;
            mDeviceListRv.setLayoutManager(mGrideLm);
            mDeviceListRv.removeItemDecoration(mListItemDec);
            mDeviceListRv.addItemDecoration(mGridItemDec);

            UserPreferenceUtils.save("ListMode", 0);
        }

        // A fresh adapter is made for the new mode and given the shared devicesList. Any views
        // bound with the old layout are rebuilt.
        mNewItemListV3Adapter = null;
        mNewItemListV3Adapter = new NewItemListV3Adapter(activity);
        mNewItemListV3Adapter.setListMode(isList);
        mNewItemListV3Adapter.setListener(this);
        mDeviceListRv.setAdapter(mNewItemListV3Adapter);
        mNewItemListV3Adapter.setData(devicesList);
        mNewItemListV3Adapter.notifyDataSetChanged();
    }

    /**
     * Stores each parameter set as it arrives, then runs checkAPParam once, after the second set.
     * Example with MCU first: the count is 0, so no check runs and it becomes 10. RECORD then sees
     * 10, runs the check, and the count becomes 110. Further replies match neither 10 nor 100.
     */
    @Override
    public void getParamCB(long handle, int type, int supType, byte[] data, int datalen, int usrdata) {
        LogUtil.e("CameraFragment","getParamCB type: " + type + ", subType: " + supType);
        if (type == NetStruct.SDK_PARAM_MCU) {
            if (mcuParam != null) {
                mcuParam = null;
            }
            mcuParam = new NetStruct.sdk_mcu_param_t(data);
            // the AP check runs once both parameter sets have arrived
            if (getParamCount == 100) {
                checkAPParam();
            }
            getParamCount += 10;
        } else if (type == NetStruct.SDK_PARAM_RECORD) {
            if (recordCfgParam != null) {
                recordCfgParam = null;
            }
            recordCfgParam = new NetStruct.sdk_record_cfg_t(data);
            if (getParamCount == 10) {
                checkAPParam();
            }
            getParamCount += 100;
        }
    }

    @Override
    public void setParamCB(long handle, int type, int supType, int result) {
        LogUtil.e("CameraFragment"," setParamCB: " + handle + ", type: " + type + ", subType: " + supType + ", result: " + result);
    }

    public void play(ListDeviceStatus item) {
        // Opens live video for an entry. The 2.5-second guard and the rule that non-AP entries
        // need a loaded list and a nonzero device type stop taps made while data is incomplete.
        long now =  System.currentTimeMillis();
        LogUtil.e("CameraFragment","AAA item.isApMode(): " + item.isApMode());
        // The expression reads as: now − lastClickTime < 2500, or ((type == 0 or list not loaded)
        // and not AP mode). An AP entry therefore plays even before the server list arrives.
        if (now - lastClickTime < 2500L || (item.getDeviceType() == 0 || !getListStatus) && !item.isApMode())
            return;
        lastClickTime = now;

        LogUtil.e("CameraFragment", "checkout FUCNTION_SUPPORT_NEW_PROTOCOL: " + Utils.checkBitData(item.getSupportFun(), 28));
        Intent clickVideo = new Intent(activity,
                Utils.checkBitData(item.getSupportFun(), 28) ? NewP2PVideoActivity.class : P2PVideoActivity.class);
        clickVideo.putExtra("device_id", item.getDeviceId());
        clickVideo.putExtra("manage_type", item.getManageType());

        LogUtil.e("CameraFragment", "deviceStatus.getDevicePassword(): " + item.getDevicePassword() + ", deviceType: " + item.getDeviceType() + ", " + item.getSupportFun());
        if (item.getDevicePassword() != null) {
            clickVideo.putExtra("device_passwd", item.getDevicePassword());
        }
        clickVideo.putExtra("isApMode", item.isApMode());
        clickVideo.putExtra("device_type", item.getDeviceType());
        clickVideo.putExtra("device_funmark", item.getSupportFun());
        clickVideo.putExtra("device_alias", item.getNickName());
        clickVideo.putExtra("device_mac", item.getDeviceMac());
        clickVideo.putExtra("Cloud_vip", UserPreferenceUtils.read(item.getDeviceId() + "_vip_status", 0));
        clickVideo.putExtra("Check_pwd_enable", item.getCheckPwdEnable());
        // Request 105 comes back to onActivityResult, which renames or removes the entry depending
        // on the result code.
        startActivityForResult(clickVideo, 105);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void clickViewPlay(final ListDeviceStatus item) {
        // Locks on the fragment so two fast taps cannot both pass the lastClickTime check.
        synchronized (this) {
            if (item == null) {
                ((RadioPageActivity) getActivity()).showPopWindow();
                return;
            }
            mSelectItem = item;
            LogUtil.e("CameraFragment", "area " + UserPreferenceUtils.read("area_type", 0) + ", customerId:" + item.getSim_bind_customer_id());
            boolean isNeedCheck = false;
            // For the "cn" and "id" language resources, devices whose SIM is bound to the one
            // customer id tested below first need a server check of the ICCID binding.
            if (getString(R.string.language_info).equals("cn") || getString(R.string.language_info).equals("id")) {
                isNeedCheck = true;
            }
            if (item.getSim_bind_customer_id() != null &&
                    item.getSim_bind_customer_id().equals("OC-SN-ZY") && isNeedCheck) {
                RequestApiDataUtils.getInstance().queryIccidBindInfo(item.getIccid(), UuidUtils.getUUID(getActivity()),
                        item.getDeviceId(), QueryIccidBindCustomerIdBean.class, new HttpResponceCallback() {
                            @Override
                            public void onResponceStart(String requestTag) {

                            }

                            @Override
                            public void onLoading(String requestTag, long total, long current) {

                            }

                            @Override
                            public void onSuccess(String requestTag, String json, Object rspData) {
                                if (rspData != null && rspData instanceof QueryIccidBindCustomerIdBean) {
                                    QueryIccidBindCustomerIdBean qibcib = (QueryIccidBindCustomerIdBean) rspData;
                                    LogUtil.e("CameraFragment", "qibcib " + qibcib.toString());
                                    // Return codes 0 and 522 let playback go ahead. Any other
                                    // reply, or no usable bean, shows the different-SIM dialog
                                    // instead.
                                    if (qibcib.getRet_code().intValue() == 0 || qibcib.getRet_code().intValue() == 522) {
                                        item.setBindCard(false);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                play(mSelectItem);
                                            }
                                        });
                                        return;
                                    }
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.getInstance().showDialog(getActivity(), getString(R.string.not_same_sim_tip), null);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String requestTag, Throwable t, int errorNo, String strMsg) {
                                // A failed binding request does not block the user. It falls back
                                // to plain playback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        play(mSelectItem);
                                    }
                                });
                            }
                        });
                return;
            }
            // Without the "kr" language resource, or for AP entries, video opens at once with the
            // same extras as play, minus the password-check flag.
            if (!getString(R.string.language_info).equals("kr") || item.isApMode()) {
                long now = System.currentTimeMillis();
                LogUtil.e("CameraFragment","BBB item.isApMode(): " + item.isApMode());
                if (now - lastClickTime < 2500L || (item.getDeviceType() == 0 || !getListStatus) && !item.isApMode())
                    return;
                lastClickTime = now;


                LogUtil.e("CameraFragment", "checkout FUCNTION_SUPPORT_NEW_PROTOCOL: " + Utils.checkBitData(item.getSupportFun(), 28));
                Intent clickVideo = new Intent(activity,
                        Utils.checkBitData(item.getSupportFun(), 28) ? NewP2PVideoActivity.class : P2PVideoActivity.class);
                clickVideo.putExtra("device_id", item.getDeviceId());
                clickVideo.putExtra("manage_type", item.getManageType());

                LogUtil.e("CameraFragment", "deviceStatus.getDevicePassword(): " + item.getDevicePassword() + ", deviceType: " + item.getDeviceType() + ", " + item.getSupportFun());
                if (item.getDevicePassword() != null) {
                    clickVideo.putExtra("device_passwd", item.getDevicePassword());
                }
                clickVideo.putExtra("isApMode", item.isApMode());
                clickVideo.putExtra("device_type", item.getDeviceType());
                clickVideo.putExtra("device_funmark", item.getSupportFun());
                clickVideo.putExtra("device_alias", item.getNickName());
                clickVideo.putExtra("device_mac", item.getDeviceMac());
                clickVideo.putExtra("Cloud_vip", UserPreferenceUtils.read(item.getDeviceId() + "_vip_status", 0));
                startActivityForResult(clickVideo, 105);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
            // For the "kr" language resource, non-AP entries first ask the server whether an
            // access password is enabled. Enabled (is_enabled == 1) opens
            // PasswordVerificationActivity, and the other cases play directly. A failed request
            // does nothing.
            RequestApiDataUtils.getInstance().checkDeviceAccessPasswordEnabled(deviceToken, item.getDeviceId(), AccessPasswordStatusBean.class, new HttpResponceCallback() {
                @Override
                public void onResponceStart(String requestTag) {

                }

                @Override
                public void onLoading(String requestTag, long total, long current) {

                }

                @Override
                public void onSuccess(String requestTag, String json, Object rspData) {
                    mSelectItem.setCheckPwdEnable(0);
                    if (rspData != null) {
                        AccessPasswordStatusBean aps = (AccessPasswordStatusBean) rspData;
                        if (aps.getResult() != null &&
                                aps.getResult().getIs_enabled() == 1) {
                            mSelectItem.setCheckPwdEnable(aps.getResult().getIs_enabled());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, PasswordVerificationActivity.class);
                                    intent.putExtra("device_id", item.getDeviceId());
                                    // Started on the host activity with code 10001.
                                    // onActivityResult plays mSelectItem when it comes back with
                                    // RESULT_OK.
                                    activity.startActivityForResult(intent, 10001);
                                }
                            });
                            return;
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            play(mSelectItem);
                        }
                    });
                }

                @Override
                public void onFailure(String requestTag, Throwable t, int errorNo, String strMsg) {

                }
            });
        }
    }

    @Override
    public void longClickItem(ListDeviceStatus item) {
        // Remembers the pressed device for the long-press menu. The top action reads clickDeviceId
        // and the delete action reads mSelectListDeviceStatus.
        clickDeviceId = item.getDeviceId();
        mSelectListDeviceStatus = item;
        showLongPressDevice();
    }

    @Override
    public void clickDeleteBtn(ListDeviceStatus item) {
        // Same 2.5 s guard as playback. Only then does the confirmation dialog open, with the id
        // kept in deleteDeviceId for the reply handlers.
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 2500L)
                return;
            lastClickTime = now;
            deleteDeviceId = item.getDeviceId();
            show(item.getDeviceId(), item.getDeviceType(), item.getSupportFun(), item.getDeviceMac());
        }
    }

    @Override
    public void clickShareBtn(ListDeviceStatus item) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 2500L)
                return;
            lastClickTime = now;
            Intent shareIntent = new Intent(activity, NewShareActivity.class);
            // The share page gets the device-cloud base address that init copied from the host.
            shareIntent.putExtra("device_server", deviceUrl);
            shareIntent.putExtra("device_id", item.getDeviceId());
            shareIntent.putExtra("device_alias", item.getNickName());
            startActivity(shareIntent);
        }
    }

    @Override
    public void clickCloudBtn(ListDeviceStatus item) {
        mSelectItem = item;
        // Outside the "kr" language resource, the cloud action starts at once. With it, the
        // access-password check runs first, exactly as for video.
        if (!getString(R.string.language_info).equals("kr")) {
            processCloudBtnClick(item);
            return;
        }
        deviceToken = UserPreferenceUtils.read("deviceToken", "");
        RequestApiDataUtils.getInstance().checkDeviceAccessPasswordEnabled(deviceToken, item.getDeviceId(), AccessPasswordStatusBean.class, new HttpResponceCallback() {
            @Override
            public void onResponceStart(String requestTag) {

            }

            @Override
            public void onLoading(String requestTag, long total, long current) {

            }

            @Override
            public void onSuccess(String requestTag, String json, Object rspData) {
                mSelectItem.setCheckPwdEnable(0);
                if (rspData != null) {
                    AccessPasswordStatusBean aps = (AccessPasswordStatusBean) rspData;
                    if (aps.getResult() != null &&
                            aps.getResult().getIs_enabled() == 1) {
                        mSelectItem.setCheckPwdEnable(aps.getResult().getIs_enabled());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, PasswordVerificationActivity.class);
                                intent.putExtra("device_id", item.getDeviceId());
                                intent.putExtra("Cloud_vip", UserPreferenceUtils.read(item.getDeviceId() + "_vip_status", 0));
                                intent.putExtra("device_alias", item.getNickName());
                                // is_cloud tells the verification page this check was for the
                                // cloud page, not for video. It is started without a result code,
                                // so onActivityResult does not replay anything.
                                intent.putExtra("is_cloud", true);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(0, 0);
                            }
                        });
                        return;
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processCloudBtnClick(mSelectItem);
                    }
                });
            }

            @Override
            public void onFailure(String requestTag, Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    private void processCloudBtnClick(ListDeviceStatus listDeviceStatus) {
        // Bit 3 of the feature mask chooses the newer cloud flow, a cloud-info query. Other
        // devices go through the grant-list check keyed by MAC address.
        if ( Utils.checkBitData( listDeviceStatus.getSupportFun(), 3)) {

            // Below Android 10 the storage permissions must be granted before the cloud page can
            // save media. From Android 10 on, the query runs without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                 String[] requestPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                 PermissionUtils.checkMorePermissions(getContext(), requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Ignore repeated clicks within two seconds
                        if ( mLastClickCloudTime == 0 || currentTimeMillis - mLastClickCloudTime >= 2000) {
                            // The 2-second guard works as in this example: a tap at t=5.0 s
                            // queries, and a tap at t=6.5 s is ignored. The reply to
                            // queryCloudInfo opens the cloud page from onSuccess.
                            String deviceId = listDeviceStatus.getDeviceId();
                            clickDeviceId = deviceId;
                            clickDeviceName = listDeviceStatus.getNickName();
                            listDeviceStatus.getVipStatus();
                            RequestApiDataUtils.queryCloudInfo( UserPreferenceUtils.read("zlht_cloud_token",""), deviceId, QueryCloudInfo.class, CameraFragment.this);
                            mLastClickCloudTime = currentTimeMillis;
                        }
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {

                        // Shows the reason popup at the top of the screen, then asks again with
                        // request code 10023.
                        showRequestStoragePermissionDialog();

                        PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showRequestStoragePermissionDialog();

                        // If the system says the rationale can still be shown, the dialog is
                        // simply requested again. Otherwise the user is sent to the app settings
                        // page.
                        boolean rational = PermissionUtils.judgePermission(getContext(), requestPermissions[0]);
                        if (rational) {
                            PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                            return;
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), requestPermissions[0])) {
                                ToastUtils.getInstance().showToast(getContext(), R.string.please_open_storage_permission, 5000);
                                PermissionUtils.toAppSetting(getContext());
                            } else {
                                PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                            }
                        }else {
                            // On Android 8 and below, a stored flag lets the first
                            // denied-and-don't-ask case request once more before the app settings
                            // are opened.
                            if( UserPreferenceUtils.read("Storage_permission",0) == 0 ) {
                                PermissionUtils.requestMorePermissions(getActivity(),permission, 10023);
                                UserPreferenceUtils.save("Storage_permission",1);
                            }else{
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), requestPermissions[0])) {
                                    ToastUtils.getInstance().showToast(getContext(), R.string.please_open_storage_permission, 5000);
                                    PermissionUtils.toAppSetting(getContext());
                                } else {
                                    PermissionUtils.requestMorePermissions(getContext(), requestPermissions, 10023);
                                }
                            }
                        }
                    }
                });
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                if ( mLastClickCloudTime == 0 || currentTimeMillis-mLastClickCloudTime >= 2000) {
                    String deviceId = listDeviceStatus.getDeviceId();
                    clickDeviceId = deviceId;
                    clickDeviceName = listDeviceStatus.getNickName();
                    listDeviceStatus.getVipStatus();
                    RequestApiDataUtils.queryCloudInfo( UserPreferenceUtils.read("zlht_cloud_token",""), deviceId, QueryCloudInfo.class, CameraFragment.this);
                    mLastClickCloudTime = currentTimeMillis;
                }


            }
        }else {
            String deviceId = listDeviceStatus.getDeviceId();
            clickDeviceName = listDeviceStatus.getNickName();
            clickDeviceId = deviceId;

            deviceToken = UserPreferenceUtils.read("deviceToken","");

            // Picks the device-cloud host from "area_type": 1, 0 and 99 choose their own hosts,
            // and any other value uses the same host as 0.
            int area_type =  UserPreferenceUtils.read("area_type",0);
            if (1 == area_type){
                deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
            }else if (0 == area_type){
                deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
            }else if (99 == area_type){
                deviceUrl = "http://iot.test.vendor.example:8080/";
            }else {
                deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
            }
            if (listDeviceStatus.getDeviceMac() != null) {
                // Colons are stripped so the MAC matches the cloud lists. For example,
                // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                deviceShaowMac = listDeviceStatus.getDeviceMac().replace(":", "");
                checkCloudMac( listDeviceStatus.getDeviceMac().replace(":", ""), clickDeviceName);
            }
        }
    }

    public static boolean isHarmonyOS() {
        // True when the manufacturer or the brand, lowercased, contains the fixed vendor marker,
        // or the lowercased model contains "harmonyos". A null field just skips its test.
        String manufacturer = Build.MANUFACTURER;

        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (manufacturer != null && manufacturer.toLowerCase().contains("huawei") ||
                brand != null && brand.toLowerCase().contains("huawei") ||
                model != null && model.toLowerCase().contains("harmonyos")) {
            return true;
        }
        return false;
    }

    @Override
    public void clickFlowBtn(ListDeviceStatus listDeviceStatus) {
        mSelectItem = listDeviceStatus;
        // A device without an ICCID only gets a toast. The purchase page needs the card number.
        if (TextUtils.isEmpty(listDeviceStatus.getIccid())) {
            ToastUtils.getInstance().showToast(getContext(), R.string.iccid_empty_hint);
        } else {
            // Both branches open the page: this one with the card's account, the query branch
            // with the card's state built into h5Url.
            if ( Utils.gUserOldBuy4gPage){
                // The older page takes a URL built from the ICCID and user name only, with no card
                // query first.
                Intent intent = new Intent(getActivity(), BuySimFlowActivity.class);
                h5Url = RequestApiDataUtils.getInstance().get4GFowUrl(listDeviceStatus.getIccid(), userName);
                intent.putExtra("data", h5Url);
                startActivity(intent);
            }else {
                // The card query result is sent to the H5 page as a JSON "client" parameter. ret
                // is −1 when the query failed, 0 with the provider's figures when expiration_time
                // is present, and 1 with the locally cached totals otherwise.
                RequestApiDataUtils.getInstance().queryIccidCardInfor(listDeviceStatus.getIccid(), UserPreferenceUtils.read("area_type", 0),new ICCIDTokenResponseCallback(){

                    @Override
                    protected void onFailed(HttpResponseBean result) {
                        // A failed query still opens the page with ret −1, so the user can buy
                        // flow without card details.
                        Log.i("Ko22","获取信息失败");
                        try {
                            // 创建 JSON 对象
                            JSONObject data = new JSONObject();
                            data.put("account",userName);
                            data.put("iccid",mSelectItem.getIccid());
                            data.put("ret",-1);
                            HashMap<String, String> mapParams = new HashMap<>();
                            mapParams.put("client", data.toString());
                            h5Url = RequestApiDataUtils.getInstance().get4GFowUrl(mapParams);
                            startActivity(new Intent(getActivity(), BuySimFlowActivity.class).putExtra("data", h5Url));

                        }catch (Exception e){
                            Log.e("Ko22","error:"+e);
                        }

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The provider reply's filed, totalTraffic, remainingFlow and
                        // expiration_time strings are copied unchanged into the page data.
                        if (result.has("expiration_time")) {
                            try {
                                // 创建 JSON 对象
                                JSONObject data = new JSONObject();
                                data.put("account",userName);
                                data.put("iccid",mSelectItem.getIccid());
                                data.put("ret",0);
                                data.put("filed",result.getString("filed"));
                                data.put("totalTraffic",result.getString("totalTraffic"));
                                data.put("remainingFlow",result.getString("remainingFlow"));
                                data.put("expiration_time",result.getString("expiration_time"));

                                HashMap<String, String> mapParams = new HashMap<>();
                                mapParams.put("client", data.toString());
                                h5Url = RequestApiDataUtils.getInstance().get4GFowUrl(mapParams);
                                startActivity(new Intent(getActivity(), BuySimFlowActivity.class).putExtra("data", h5Url));

                            }catch (Exception e){
                                Log.e("Ko22","error:"+e);
                            }

                        } else {
                            // Without an expiration time, the totals come from the list entry with
                            // "M" appended. For example, tolTraffic 1024 becomes "1024M".
                            try {
                                // 创建 JSON 对象
                                JSONObject data = new JSONObject();
                                data.put("account",userName);
                                data.put("iccid",mSelectItem.getIccid());
                                data.put("ret",1);
                                data.put("expiration_time","N/A");
                                data.put("totalTraffic",mSelectItem.getTolTraffic()+"M");
                                data.put("remainingFlow",mSelectItem.getFlux()+"M");

                                HashMap<String, String> mapParams = new HashMap<>();
                                mapParams.put("client", data.toString());
                                h5Url = RequestApiDataUtils.getInstance().get4GFowUrl(mapParams);
                                startActivity(new Intent(getActivity(), BuySimFlowActivity.class).putExtra("data", h5Url));

                            }catch (Exception e){
                            }

                        }
                    }
                } );
            }
        }
    }

    @Override
    public void clickHelpBtn(ListDeviceStatus listDeviceStatus) {
        // 4G devices get the 4G offline help text and all others the Wi-Fi offline text. Both use
        // the same help activity.
        if ( Utils.support4G( listDeviceStatus.getDeviceType())){
            Intent helpIntentScan = new Intent(getActivity(), NotHeardActivity.class);
            helpIntentScan.putExtra("message_type", "Device4GOfflineHelp");
            startActivity(helpIntentScan);
        }else {
            Intent helpIntentScan = new Intent(getActivity(), NotHeardActivity.class);
            helpIntentScan.putExtra("message_type", "DeviceOfflineHelp");
            startActivity(helpIntentScan);
        }
    }

    @Override
    public void clickGuideBtn(ListDeviceStatus listDeviceStatus) {
        String TAG="GuideVideo";
        // Prepared before the browser tries, for the last fallback. Type 2 plus the URL in "data"
        // makes the in-app page show the same help address.
        Intent intentGuide = new Intent(activity, GuideVideoActivity.class);
        intentGuide.putExtra("Type", 2);

        String currentLan = getString(R.string.language_info);
         String url = "https://mm.vendor.example/app/h5/help_video?app_name=onecam&language="+currentLan;

         // Prefer the Huawei browser, then any browser, then the in-app page
         try {
            // Tries one fixed browser package first, then any app that handles ACTION_VIEW.
            // startActivity throws ActivityNotFoundException when nothing matches, and that moves
            // on to the next fallback.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.huawei.browser");
            startActivity(intent);
            LogUtil.e(TAG,"open com.huawei.browser");
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                LogUtil.e(TAG,"open other");

            }catch (Exception e1){
                intentGuide.putExtra("data", url);
                startActivity(intentGuide);

            }
        }

    }

    @Override
    public void clickAddBtn() {
        ((RadioPageActivity) getActivity()).showPopWindow();
    }

    @Override
    public void clickAppStoreBtn(ListDeviceStatus listDeviceStatus) {
        Intent messageStoreIntent = new Intent(getActivity(), NotHeardActivity.class);
        messageStoreIntent.putExtra("message_type","help_url");
        messageStoreIntent.putExtra("Title",getString(R.string.app));
        // The store URL carries the device id, language resource, developer flag, nickname and
        // device type. The help activity opens it under the "app" title.
        messageStoreIntent.putExtra("help_url",RequestApiDataUtils.getAppStoreUrl(listDeviceStatus.getDeviceId(),getString(R.string.language_info), CheckDevelopUtils.isDeveloper(userName),listDeviceStatus.getNickName(),listDeviceStatus.getDeviceType()));
        startActivity(messageStoreIntent);
    }

    public void checkAPParam(){
        // Nothing is prompted when Utils.isXingweilai is true. getParamCB already skips the
        // parameter reads in that case.
        if ( Utils.isXingweilai(activity)){
        }else {
            boolean pirOn = (mcuParam.pir_enable!=0);

            // Alarm recording counts as on only when PIR is enabled and the record mode and alarm
            // time are both nonzero. If any one is zero, the prompt appears.
            pirOn = pirOn && (  recordCfgParam.mode!=0 && recordCfgParam.alarm_times!=0);


            if ( !pirOn){
                // getParamCB runs on an SDK thread, so the dialog is built on the UI thread. Any
                // earlier prompt is dismissed first, so at most one is open.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.remind);
                        builder.setMessage(R.string.Do_you_need_an_alarm_recording);
                        builder.setPositiveButton(R.string.makesure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only fields that are zero are changed. PIR becomes 2 with
                                // worktime 0, and each struct is packed and sent only if the long
                                // connection still exists.
                                if (mcuParam.pir_enable==0){
                                    byte[] mcuByte;
                                    mcuByte = new byte[NetStruct.sdk_mcu_param_t.structSize()];
                                    mcuParam.pir_enable = 2;
                                    mcuParam.worktime = 0;
                                    mcuParam.copt_data_to_arry(mcuByte);
                                    if ( longConnectDevice != null )
                                        netapi.SetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_MCU, 1, mcuByte, NetStruct.sdk_mcu_param_t.structSize());
                                }

                                if ((  recordCfgParam.mode==0 || recordCfgParam.alarm_times==0)){
                                    byte[] records;
                                    records = new byte[NetStruct.sdk_record_cfg_t.structSize()];
                                    // Record mode 0 becomes 1 and alarm time 0 becomes 10. A
                                    // nonzero value the camera already had is kept.
                                    if (recordCfgParam.mode == 0){
                                        recordCfgParam.mode = 1;
                                    }
                                    if ( recordCfgParam.alarm_times == 0){
                                        recordCfgParam.alarm_times = 10;
                                    }
                                    recordCfgParam.copt_data_to_arry(records);
                                    if ( longConnectDevice != null )
                                        netapi.SetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_RECORD, 1, records, NetStruct.sdk_record_cfg_t.structSize());
                                }
                            }
                        });
                        // Cancel leaves the camera unchanged. The prompt returns only after a new
                        // parameter read, for example on the next onStart.
                        builder.setNegativeButton(R.string.cancle, null);
                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });



            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Toast text size is set to 14 sp in pixels for the current screen. For example, at a 3.0
        // scale it becomes 42 px.
        BlackToastStyle.gTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        LogUtil.e("CameraFragment", "ZG :" + BlackToastStyle.gTextSize + ", isCurvedScreen: " + ScreenManagerUtils.getInstance().isCurvedScreen(getContext()));
        // The root view is inflated once and kept. onDestroyView detaches it from its parent so a
        // later onCreateView can return the same view with its listeners and state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera_v3, container, false);
            currentTime = System.currentTimeMillis();
            addDeviceIv = addDeviceLayout.findViewById(R.id.add_device_iv);
            deviceToken = activity.getDeviceToken();
            userName = UserPreferenceUtils.read("username", "");

            mDeviceListRv = rootView.findViewById(R.id.device_list_rv);
            SimpleItemAnimator animator = (SimpleItemAnimator) mDeviceListRv.getItemAnimator();

            // Turning off change animations stops the cross-fade on each notifyItemChanged, which
            // the polling and status replies call often.
            animator.setSupportsChangeAnimations(false);

            mDeviceListRv.getItemAnimator().setChangeDuration(0);

            if (null == mListItemDec) {
                mListItemDec = new GridSpacingItemDecoration(1,
                        25,
                        true);
            }

            if (null == mGridItemDec) {
                mGridItemDec = new GridSpacingItemDecoration(2,
                        25,
                        true);
            }

            if (null == mListLm) {
                mListLm = new GridLayoutManager(activity, 1);
            }

            if (null == mGrideLm) {
                mGrideLm = new GridLayoutManager(activity, 2);
            }

            // 0 = grid mode, anything else = list mode
            int listMode = UserPreferenceUtils.read("ListMode", 1);
            // A decoration is added only when the view has none. If the same cached RecyclerView
            // comes back, spacing is not stacked twice.
            if (null != mDeviceListRv) {
                if (listMode == 0) {
                    mDeviceListRv.setLayoutManager(mGrideLm);
                    if (0 == mDeviceListRv.getItemDecorationCount()) {
                        mDeviceListRv.addItemDecoration(mGridItemDec);
                    }
                } else {
                    mDeviceListRv.setLayoutManager(mListLm);
                    if (0 == mDeviceListRv.getItemDecorationCount()) {
                        mDeviceListRv.addItemDecoration(mListItemDec);
                    }
                }
            }

            mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            if (null != mNewItemListAdapter) {
                mNewItemListAdapter.setUserName(userName);
                mDeviceListRv.setAdapter(mNewItemListAdapter);
                mNewItemListAdapter.setListener(this);
            }
            // If both adapters exist, the V3 adapter is the one left on the RecyclerView, because
            // it is set last.
            if (null != mNewItemListV3Adapter) {
                mNewItemListV3Adapter.setUserName(userName);
                mDeviceListRv.setAdapter(mNewItemListV3Adapter);
                mNewItemListV3Adapter.setListMode(listMode != 0);
                mNewItemListV3Adapter.setListener(this);
            }

            mDeviceListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // After each scroll-state change, the adapter position of the first child
                    // becomes the start of the refresh band used by MSG_UPDATE_ITEM. A failed read
                    // keeps the old value.
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        try {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                            //获取在当前屏幕内的adapter的position
                            int currentPosition = layoutParams.getViewAdapterPosition();//滚动到之后的第一个可见的item,正在看到的item
                            LogUtil.e("CameraFragment", "=====currentPosition " + currentPosition);
                            mFirstVisibleItem = currentPosition;
                        } catch (Exception e) {
                        }
                    }
                }

            });

            mAddRL = rootView.findViewById(R.id.add_rl);
            mAddDeviceBtn = rootView.findViewById(R.id.add_Device_btn);
            mAddRL.setVisibility(View.GONE);
            rootView.findViewById(R.id.add_camera_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopWindow();
                }
            });

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is stopped after 2 seconds whatever the requests below return.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                    SharedPreferences  preferences = SmartApplication.getInstance().getSharedPreferences("Wifi_Device", Context.MODE_PRIVATE);//私有数据
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    LogUtil.e("CameraFragment", "Oncam" + wifiInfo.getSSID().indexOf("Onecam_")
                            + ", HOW" + wifiInfo.getSSID().indexOf("HOW")
                            + ", IPCam-:" + wifiInfo.getSSID().indexOf("IPCam-"));

                    // connected directly to a camera's access point
                    if (Utils.isOnecam(activity) &&
                            (wifiInfo.getSSID().indexOf("Onecam_") >= 0 || wifiInfo.getSSID().indexOf("IPCam-") >= 0)
                            ||
                            Utils.isXingweilai(activity) &&
                                    wifiInfo.getSSID().indexOf("HOW") >= 0
                            || Utils.isReco(activity) &&
                            (wifiInfo.getSSID().indexOf("Onecam_") >= 0 || wifiInfo.getSSID().indexOf("IPCam-") >= 0)) {
                        // On a camera's own Wi-Fi the list is rebuilt with only that camera. The
                        // database is wiped first, so cloud devices do not show next to it.
                        mLastAPMode = true;
                        DBManager.getInstance(activity).deleteAllList();
                        // saved as "deviceId_password[_deviceType[_supportFun]]"
                        String account = preferences.getString(wifiInfo.getSSID(), "");
                        // Parsing example: "X_pw_7" gives id X, password pw and type 7. "X_pw_7_9"
                        // also sets the feature mask to 9. "X_pw" keeps type −1. Any string with
                        // five or more parts also keeps type −1, and a string without "_" adds no
                        // device.
                        String deviceId = null;
                        String pwd = null;
                        int deviceType = -1;
                        long supportFun =0;

                        if (null != account) {
                            String[] tempString = account.split("_");
                            if (tempString.length >= 2) {
                                deviceId = tempString[0];
                                pwd = tempString[1];
                                if (tempString.length == 3) {
                                    deviceType = Integer.parseInt(tempString[2]);
                                }
                                else if (tempString.length == 4){
                                    deviceType = Integer.parseInt(tempString[2]);
                                    supportFun = Long.parseLong(tempString[3]);
                                }
                            }
                        }

                        if (null != deviceId) {
                            CameraDevice mCameraDevice = new CameraDevice();
                            mCameraDevice.setDeviceId(deviceId);
                            mCameraDevice.setDevicePassword(pwd);
                            mCameraDevice.setOnLineStatus(1);
                            mCameraDevice.setDeviceType(deviceType + "");

                            // Every type gets the same generic camera name.
                            if (deviceType == -1) {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            } else if (deviceType == 10001) {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            } else {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            }
                            DBManager.getInstance(activity).insertDevice(mCameraDevice);
                        }

                        // While the list is rebuilt, getListStatus is false, so taps and pushes
                        // wait until it is reset below.
                        synchronized (devicesList) {
                            getListStatus = false;
                            devicesList.clear();
                            List<CameraDevice> list = DBManager.getInstance(activity).queryAllList();
                            for (CameraDevice device : list) {
                                map.put(device.getDeviceId(), 1);

                                ListDeviceStatus dev = new ListDeviceStatus(device.getDeviceId(),
                                        -1,
                                        device.getCaptureUrl(),
                                        device.getNeedUpgrade(),
                                        device.getBatteryLevel(),
                                        device.getNickName(),
                                        device.getDeviceServer(),
                                        device.getManageType());
                                dev.setDevicePassword(device.getDevicePassword());
                                dev.setDeviceType(deviceType);
                                if (device.getDevicePassword() != null) {
                                    dev.setStatus(1);
                                }
                                // The type stored on the database row overrides the value set two
                                // lines earlier.
                                dev.setDeviceType(Integer.parseInt(device.getDeviceType()));
                                dev.setApMode(true);
                                // AP entries get 101 for both Wi-Fi level and battery. The
                                // server-list entries use the same value.
                                dev.setWifiLevel(101);
                                dev.setBatteryLevel(101);
                                dev.setSupportFun(supportFun);
                                devicesList.add(dev);
                            }

                            String sortList = UserPreferenceUtils.read("sortList", null);
                            LogUtil.e("CameraFragment", "sortList: " + sortList);
                            // Same saved-order reordering as in onCreate, here with one camera at
                            // most.
                            int retIndex = -1;
                            if (null != sortList) {
                                String[] list1 = sortList.split(",");

                                for (int i = 0; i < list1.length; i++) {
                                    retIndex = -1;
                                    for (int j = 0; j < devicesList.size(); j++) {
                                        if (devicesList.get(j).getDeviceId().equals(list1[i])) {
                                            retIndex = j;
                                            break;
                                        }
                                    }
                                    if (retIndex > 0) {
                                        ListDeviceStatus bm = devicesList.get(retIndex);
                                        devicesList.remove(retIndex);
                                        devicesList.add(i, bm);
                                    }
                                }
                            }

                            devicesList.size();
                            getListStatus = true;
                            if (mNewItemListAdapter != null) {
                                mNewItemListAdapter.setData(devicesList);
                                mNewItemListAdapter.notifyDataSetChanged();
                            }
                            if (mNewItemListV3Adapter != null) {
                                mNewItemListV3Adapter.setData(devicesList);
                                mNewItemListV3Adapter.notifyDataSetChanged();
                            }
                        }

                        if (null != deviceId) {
                            //connect device, long connection
                            if ((longConnectDevice == null) || (longConnectDevice != null && !deviceId.equals(longConnectDevice.getDeviceUid()))) {
                                if (longConnectDevice != null) {
                                    longConnectDevice.unregParamListener(CameraFragment.this);
                                    longConnectDevice.unregAVListener(CameraFragment.this);
                                    longConnectDevice.destroyDev();
                                    longConnectDevice = null;
                                }

                                // Reset so getParamCB runs checkAPParam after the new connection's
                                // first pair of parameter replies.
                                getParamCount = 0;
                                longConnectDevice = new Device(deviceId);
                                longConnectDevice.regAVListener(CameraFragment.this);
                                longConnectDevice.regParamListener(CameraFragment.this);

                                longConnectDevice.creatDev(pwd);
                            }
                        }
                    } else {
                        // On a normal network the list is fetched again. The BindDeviceListBean
                        // reply is the one onSuccess uses to rebuild the list, and the cloud
                        // device list is fetched too when cloud is supported.
                        deviceToken = UserPreferenceUtils.read("deviceToken", "");
                        int area = UserPreferenceUtils.read("area_type", 0);
                        if (1 == area) {
                            deviceUrl = "http://iot.usa.cloud.example:8080/";
                        } else if (area == 0) {
                            deviceUrl = "http://iot.cn.cloud.example:8080/";
                        } else if (99 == area) {
                            deviceUrl = "http://iot.test.example:8080/";
                        } else {
                            deviceUrl = "http://iot.cn.cloud.example:8080/";
                        }
                        RequestApiDataUtils.getInstance().getAllDeviceList(deviceUrl, deviceToken, BindDeviceListBean.class, CameraFragment.this);

                        waitDialog.show(R.string.get_devices_status);
                        if (Utils.supportCloud(activity)) {
                            UserPreferenceUtils.read("cloud_openId", "");
                            UserPreferenceUtils.read("cloud_token", "");

                            IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, CameraFragment.this);
                        }
                    }
                }
            });

            mAddDeviceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioPageActivity activitys = (RadioPageActivity) getActivity();
                    activitys.showPopWindow();
                }
            });

            init();

            // The handler is created after init, so later lifecycle calls find it set. Case 23
            // (0x17) is queued for 10 minutes (60 × 1000 × 10 = 600,000 ms) to renew push
            // registration.
            handler = new RefreshHandler(this);
            handler.removeMessages(0x17);
            handler.sendEmptyMessageDelayed(0x17, 60 * 1000 * 10);
        }
        return rootView;
    }

    private String getTimeZone() {
        // Returns the raw offset in seconds as text, without daylight saving. For example,
        // UTC+5:30 gives "19800".
        TimeZone tz = TimeZone.getDefault();

        return tz.getRawOffset() / 1000 + "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the flag before any message is queued, so the polling cases started here keep
        // rescheduling until onPause.
        setFlag(true);
        timeOutTime = 0;
        if (activity == null) {
            activity = (RadioPageActivity) getActivity();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        LogUtil.e("CameraFragment", "onResume");
        // Queues push renewal for 10 minutes and a status poll for 2 seconds. The poll is queued
        // only if none is pending, so each resume does not add another.
        if (handler != null) {
            handler.removeMessages(0x17);
            handler.sendEmptyMessageDelayed(0x17, 60 * 1000 * 10);
            if (!handler.hasMessages(0x13)) handler.sendEmptyMessageDelayed(0x13, 2000);
        }
        // An empty cloud server means the cloud API has not been set up in this process. The
        // stored area, open id, token and storage URL are applied before the first cloud list
        // request.
        if (IVY_WebServiceAPI.getCloudServer().length() == 0) {
            int area = UserPreferenceUtils.read("area_type", -1);
            LogUtil.e("CameraFragment", "area: " + area);
            IVY_WebServiceAPI.setCloudServer(area);
            RequestApiDataUtils.setServer(area);

            if (Utils.supportCloud(activity)) {
                String openId = UserPreferenceUtils.read("cloud_openId", "");
                String accessToken = UserPreferenceUtils.read("cloud_token", "");
                String storeUrl = UserPreferenceUtils.read("storeUrl", "");

                IVY_WebServiceAPI.setCloudOpenid(openId);
                IVY_WebServiceAPI.setCloudAccessToken(accessToken);
                IVY_WebServiceAPI.setCloudRecordServer(storeUrl);

                IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
            }
        }

        ensureFlowExpireLifecycleObserver();
        // A resume that follows an app-level ON_STOP counts as a new app open. The once-per-open
        // flag is cleared then, unless a flow-expiry dialog is still showing.
        if (sFlowExpireAppInBackground) {
            sFlowExpireAppInBackground = false;
            if (!hasShownFlowExpirePopup) {
                sFlowExpireShownThisOpen = false;
            }
            LogUtil.e("CameraFragment", "[FlowExpire] new app open, shownThisOpen=" + sFlowExpireShownThisOpen);
        }
        if (!Utils.isReco(activity)) {
            LogUtil.e("CameraFragment", "[FlowExpire] onResume trigger check");
            checkFlowExpireAndShowPopup();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs before onResume. It works out whether the phone is on a camera access point and
        // sets up the list and long connection for that case or for a normal network.
        isExist = false;
        final String currentToken = UserPreferenceUtils.read("deviceToken", "");
        LogUtil.e("CameraFragment", "currentToken = " + currentToken + "deviceToken = " + deviceToken);
        // A different saved token means another account signed in. The list and database are
        // emptied before the new token and user name are adopted.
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
        // The "update" preference asks for a reload. It is cleared at the end of this block, so it
        // triggers only once.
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

            // As in the refresh path, the database is cut down to the camera whose access point is
            // joined. The saved entry for this SSID supplies its id, password, type and feature
            // mask.
            DBManager.getInstance(activity).deleteAllList();
            String deviceInfo = sp.getString(wi.getSSID(), "");
            if (deviceInfo != null) {
                String[] parms = deviceInfo.split("_");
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
                // For the same camera, a connection with status other than 1 reconnects. A live
                // one just re-reads the MCU and record parameters, which runs the alarm prompt
                // again. A different camera's connection is destroyed and a new one is made.
                boolean isInitCreate = true;
                getParamCount = 0;
                if (longConnectDevice != null) {
                    if (longConnectDevice.getDeviceUid().equals(deviceUid)) {
                        isInitCreate = false;
                        if (longConnectDevice.getCameraStatus() != 1) {
                            longConnectDevice.creatDev(devicePwd);
                        } else {
                            if (!Utils.isXingweilai(activity)) {
                                netapi.GetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_MCU, 0, null, 0);
                                netapi.GetParam(longConnectDevice.getCameraHandle(), NetStruct.SDK_PARAM_RECORD, 0, null, 0);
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
            // Coming back from AP mode counts as a first start, so the full reload below runs
            // again.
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
            // The direct SDK connection is only needed on a camera's Wi-Fi, so it is closed on
            // every normal-network start.
            if (longConnectDevice != null) {
                longConnectDevice.unregParamListener(this);
                longConnectDevice.unregAVListener(this);
                longConnectDevice.destroyDev();
                longConnectDevice = null;
            }

            LogUtil.e("CameraFragment", "onStart isFirst = " + isFirst);
            if (isFirst) {
                // First start: fetch the list, send the phone's time zone, fetch the cloud list,
                // reload names from the database at once (21) and start status polling after 4
                // seconds (19).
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
                // Later starts only restart status polling, after 2 seconds. Any pending poll is
                // removed first, so only one is queued.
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
        // Clearing the flag stops the self-rescheduling polls. It also makes onFailure and the
        // status replies skip their UI messages.
        setFlag(false);
        LogUtil.e("CameraFragment", "onPause = " + getFlag());
        // All queued messages on both handlers are dropped. onResume and onStart queue the polling
        // again.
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

        // Marks inBackground when the top activity of the most recent task belongs to another
        // package.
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
        // Uses getRunningTasks(1) and compares the package of the top activity. An empty task list
        // or an empty package name count as not in the foreground.
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1).size() < 1) {
            return false;
        }
        String topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(topPackageName) && topPackageName.equals(packageName)) {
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
        // The base address and token come from the host activity. onStart and the other request
        // paths may overwrite them later from preferences.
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

    void showPopWindow() {

        // The popup anchors to the first child of the activity's content view and spans the screen
        // width at 142 dp high.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View parentView = parent.getChildAt(0);
        View contentView = View.inflate(getContext(), R.layout.dialog_add_device, null);

        TextView hand_add_tv = contentView.findViewById(R.id.hand_add_tv);

        TextView lan_add_tv = contentView.findViewById(R.id.lan_add_tv);
        TextView scan_add_tv = contentView.findViewById(R.id.scan_add_tv);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;

        final PopupWindow popupWindow = new PopupWindow(contentView, w, DensityUtils.dp2px(getContext(), 142.0F));
        //设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        // The LAN option is hidden when Utils.isAnba is true, and the scan option is hidden when
        // Common.getTourist is true.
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

                // Request 104 returns the added device's id, MAC and feature mask.
                // onActivityResult reloads the list and may push cloud settings.
                startActivityForResult(intent, REQUEST_NET_CODE);
                popupWindow.dismiss();
            }
        });
        lan_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ConnGuideActivity.class);
                intent.putExtra("opeatorType", 1);
                // The direct connection is torn down before the access-point guide starts, so the
                // guide can use the camera without the existing SDK session.
                if (longConnectDevice != null) {
                    longConnectDevice.unregAVListener(CameraFragment.this);
                    longConnectDevice.unregParamListener(CameraFragment.this);
                    longConnectDevice.destroyDev();
                    longConnectDevice = null;
                }
                startActivityForResult(intent, REQUEST_AP_CONNECT_CODE);
                popupWindow.dismiss();
            }
        });
        scan_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning needs the camera permission. The QR result comes back as request 101.
                PermissionUtils.checkMorePermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        LogUtil.e("CameraFragment", "cameraFragment onUserHasAlreadyTurnedDown onUserHasAlreadyTurnedDown onUserHasAlreadyTurnedDown");
                        // On Android 10 and later, a denial sends the user to the app settings
                        // with a toast instead of asking again.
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

                        // If the rationale can be shown, permission is asked again. On Android 8
                        // and below, the first don't-ask case also asks once, marked by
                        // "Camera_permission". Otherwise the user is sent to the app settings.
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

        // A translucent black background (ARGB 0x30000000) is set. PopupWindow needs a background
        // for outside touches and back-key dismissal to work.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // The host window is dimmed to 50% alpha while the popup shows. The dismiss listener
        // restores full alpha.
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
        // Changes the alpha of the whole host window. FLAG_DIM_BEHIND is added each time and never
        // cleared here; only alpha changes between calls.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }


    private void showRequestStoragePermissionDialog() {
        // Does nothing when the host is gone or finishing. The popup is built once and reused, and
        // it is shown only when it is not already on screen.
        if(activity != null && !activity.isFinishing()){
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View helpContentView = viewGroup.getChildAt(0);

            if(mStoragePermissionTipPw == null) {
                View view = View.inflate(activity, R.layout.dialog_show_request_permission, null);
                TextView contextTextView = view.findViewById(R.id.request_permission_context_tv);
                contextTextView.setText(R.string.need_storage_save_media_file);
                float contextHeight = Utils.calculateStringHeight(contextTextView.getText().toString(), contextTextView.getTextSize());

                int mPphoneWidth = getResources().getDisplayMetrics().widthPixels;

                // Height is the measured text height plus 50, converted from dp. For example, 40
                // becomes 90 dp.
                mStoragePermissionTipPw = new PopupWindow(view, mPphoneWidth, DensityUtils.dp2px(activity, contextHeight + 50));
                mStoragePermissionTipPw.setAnimationStyle(R.style.mypopwindow_anim_style);
                mStoragePermissionTipPw.setFocusable(true);
                mStoragePermissionTipPw.setOutsideTouchable(false);
                ColorDrawable dw = new ColorDrawable(0x30000000);
                mStoragePermissionTipPw.setBackgroundDrawable(dw);
                mStoragePermissionTipPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        backgroundAlpha(activity, 1f);
                    }
                });
            }

            if(!mStoragePermissionTipPw.isShowing()) {
                backgroundAlpha(activity, 0.5f);
                mStoragePermissionTipPw.showAtLocation(helpContentView, Gravity.TOP, 0, 0);
            }
        }
    }

    public void checkCloudMac(String shaowMac, String cameraNickName) {

        boolean notValid = false;
        CloudValidListBean.ValidBean tmpVb = null;
        Iterator<CloudValidListBean.ValidBean> validIterator = Common.m_cloudValidList.iterator();
        while(validIterator.hasNext()) {
            CloudValidListBean.ValidBean vb = validIterator.next();

            if (vb.ipcMac.equals(shaowMac)) {
                tmpVb = vb;
                // The first grant whose MAC matches is used. grantStatus 1 sends the flow to
                // activation instead of the recordings page.
                if (vb.grantStatus == 1) {
                    notValid = true;
                }
                break;
            }
        }

        if(tmpVb != null && !notValid) {
            String streamId = tmpVb.streamId;
            LogUtil.e("CameraFragment", "streamId: " + streamId);
            if(streamId != null) {
                // Sent to the device server as
                // {"desired":{"StreamId":..,"DevToken":..,"Protal":..}}, holding the grant's
                // stream id, the stored "storeTag" and the current cloud server.
                JSONObject obj = new JSONObject();
                JSONObject desired = new JSONObject();
                try {
                    desired.put("StreamId", streamId);

                    String storeTag = UserPreferenceUtils.read("storeTag", "");
                    LogUtil.e("CameraFragment", "read current: storeTag: " +storeTag);

                    desired.put("DevToken", storeTag);
                    desired.put("Protal", IVY_WebServiceAPI.getCloudServer());
                    obj.put("desired", desired);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.e("CameraFragment", "aaaaabbbbcccdddeffff obj.toString(): " + obj);

                deviceToken  = UserPreferenceUtils.read("deviceToken", "");

                int index = UserPreferenceUtils.read("area_type", 0);
                if (1 == index) {
                    deviceUrl = "http://iot.usa.cloud.camvendor.example:8080/";
                } else if (index == 0){
                    deviceUrl = "http://iot.cn.cloud.camvendor.example:8080/";
                } else if (99 == index){
                    deviceUrl = "http://iot.test.camvendor.example:8080/";
                } else {
                    deviceUrl = "http://iot.cn.cloud.camvendor.example:8080/";
                }

                RequestApiDataUtils.getInstance().setDeviceOtherInfo(deviceUrl,clickDeviceId,deviceToken,0,obj.toString(),null,this);
            }
            // When this call only pushes settings after an add or a purchase, the flag is cleared
            // and no cloud page is opened.
            if(updateCloudInfoToServer) {
                updateCloudInfoToServer = false;
                return;
            }
        }

        LogUtil.e("CameraFragment", "tmpVb: " + tmpVb + ", notValid: " + notValid);
        if(tmpVb != null && !notValid) {
            long curTime = System.currentTimeMillis();
            LogUtil.e("CameraFragment", "curTime:" + curTime + ", tmpVb.endTime:" + tmpVb.endTime + ", ::: " + (tmpVb.endTime - curTime));
            Intent intent1 = new Intent(getActivity(), CloudRecordActivity.class);
            intent1.putExtra("name", cameraNickName);
            intent1.putExtra("mac", shaowMac);
            intent1.putExtra("pro_version", 0);
            intent1.putExtra("device_id", clickDeviceId);
            startActivity(intent1);
        } else if(tmpVb != null && notValid) {
            cloudOtherOperator = true;
            IVY_WebServiceAPI.activeCloudGrantid(tmpVb.grantId, shaowMac, CloudCommBean.class, this);
        } else {
            boolean findList = false;
            Iterator<String> iterator = Common.m_cloudDeviceList.iterator();
            while (iterator.hasNext()) {
                String device = iterator.next();
                if (device.equals(shaowMac)) {
                    findList = true;
                    break;
                }
            }

            LogUtil.e("CameraFragment", "findList: " + findList);
            // A MAC already in the cloud device list but without a grant opens the purchase page
            // with code 110. Its result pushes the new stream id and reloads.
            if (findList) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BuyCloudActivity.class);
                        intent.putExtra("name", cameraNickName);
                        intent.putExtra("mac", deviceShaowMac);
                        intent.putExtra("pro_version", 0);
                        intent.putExtra("device_id", clickDeviceId);
                        startActivityForResult(intent, 110);
                    }
                });
                return;
            } else {
                clickDeviceName = cameraNickName;
                // An unknown MAC is added to the cloud first. The addOemDevice reply adds it to
                // the list and repeats the cloud chain, which comes back here.
                IVY_WebServiceAPI.addCloudDevice(shaowMac, cameraNickName, CloudCommBean.class, this);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // rootView is kept for reuse, so it is detached from its old parent here. A view still
            // attached elsewhere cannot be added to a new container.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Writes each entry's current status into its database row on a worker thread, under
            // the list lock.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (devicesList) {
                        for (ListDeviceStatus ds : devicesList) {
                            CameraDevice cameraDevice = DBManager.getInstance(activity).queryDevice(ds.getDeviceId());
                            if (null != cameraDevice) {
                                cameraDevice.setOnLineStatus(ds.getStatus());
                                DBManager.getInstance(activity).updateDevice(cameraDevice);
                            }
                        }
                        return;
                    }

                }
            });
        }catch (Exception e){
        }

    }

    // Handles the network responses, dispatched by API name.
    @Override
    public void onSuccess(final String apiName, final String base, Object object) {
        // apiName picks the branch and object is the parsed reply. base carries the request's key:
        // a device id for per-device calls, an ICCID for card queries and a version for the OTA
        // check. Replies may come off the main thread, so adapter and toast work below goes
        // through runOnUiThread or mNetHandler.
        LogUtil.d("apiName: " + apiName + ", base: " + base + ", object:" + object + ", " + Thread.currentThread());
        // get_all? reply: each listed device is merged into the database and the list, the list is
        // reordered, and pruning and per-device fetches are queued through handler message 0x11.
        if ("dm/device_bind/get_all?".equals(apiName)) {
            if (object != null && object instanceof BindDeviceInfo) {
                BindDeviceInfo _bindDeviceInfo = (BindDeviceInfo) object;
                if (_bindDeviceInfo.getRet_code() == 0) {
                    currentCount = 0;
                    BindDeviceInfo.ResultBean bindDeviceInfo = _bindDeviceInfo.getResult();
                    // count is the number of devices returned. serverList is cleared so the merge
                    // job can refill it with exactly these ids.
                    count = bindDeviceInfo.getDevices().size();
                    serverList.clear();
                    LogUtil.e("CameraFragment", "serverList clear");

                    if (count != 0) {

                        devices = bindDeviceInfo.getDevices();
                        if (devices.size() == 0) {
                            handler.sendEmptyMessage(0x11);
                            return;
                        }
                        // The merge runs on the single-thread pool under the list lock. New ids
                        // get a database row with battery 100 and a list entry. Known ids get
                        // their manage type updated and their stored password cleared, then wait
                        // for device info to supply a fresh one.
                        ThreadPoolProxyFactory.getSingleThreadPoolProxy().execute(new Runnable() {


                            @Override
                            public void run() {

                                CameraDevice device;
                                synchronized (devicesList) {
                                    for (BindDeviceInfo.ResultBean.DevicesBean devices : devices) {
                                        String deviceId0 = devices.getDevice_id();
                                        int t = devices.getManage_type();
                                        serverList.add(deviceId0);

                                        LogUtil.e("CameraFragment", "serverList add = " + deviceId0);

                                        device = DBManager.getInstance(activity).queryDevice(deviceId0);
                                        if (device == null) {
                                            LogUtil.e("CameraFragment", "device is null");

                                            device = new CameraDevice();
                                            device.setManageType(t);
                                            device.setDeviceId(deviceId0);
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
                                            if (!isHit) {
                                                ListDeviceStatus lds = new ListDeviceStatus(deviceId0, -1, null, 0, device.getBatteryLevel(), "", "", t);
                                                lds.setApMode(false);
                                                devicesList.add(lds);
                                            }
                                        }
                                    }

                                    // Reordering and adapter refresh run on the UI thread, again
                                    // holding the list lock, because setData and
                                    // notifyDataSetChanged must run there.
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            synchronized (devicesList) {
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
                                                        // Only entries found after the first position move,
                                                        // as in onCreate. When an id is missing, the scan
                                                        // ends at size and the bounds check skips it.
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

                        // Case 17 (0x11) removes database devices missing from serverList and then
                        // sends 0x12, which requests info, status, shadow and aliases for each
                        // device.
                        handler.sendEmptyMessage(0x11);

                        // The add-device panel shrinks to full width by 300 dp once devices exist.
                        // A panel with no layout params yet is left alone.
                        ViewGroup.LayoutParams lp = addDeviceLayout.getLayoutParams();
                        if (lp == null) {
                            LogUtil.e("CameraFragment", "LayoutParams is null");
                            return;
                        }
                        lp.width = getResources().getDisplayMetrics().widthPixels;
                        lp.height = DensityUtils.dp2px(activity, 300);
                        addDeviceLayout.setLayoutParams(lp);
                        LogUtil.e("CameraFragment", "sendEmptyMessage 0x11");

                    } else {
                        // An empty server list empties the local list and, on a worker thread, the
                        // database. The adapters are then refreshed with the empty list and the
                        // panel grows to three quarters of the screen.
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
                            lp.height = getContext().getResources().getDisplayMetrics().heightPixels * 3 / 4;
                            addDeviceLayout.setLayoutParams(lp);
                        }

                    }
                    return;
                } else {
                    // A nonzero ret_code goes to mNetHandler, which maps it to a toast or a return
                    // to the login screen.
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = _bindDeviceInfo.getRet_code();
                    msg.obj = _bindDeviceInfo.getErr_msg();
                    mNetHandler.sendMessage(msg);
                }
            }
        } else if ("dm/device_operation/get_status?".equals(apiName)) {
            // Single-device status: base is the device id. The matching entry gets the online
            // status, and an update message goes out only while the fragment is resumed.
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

                                if (!getFlag()) {
                                    return;
                                }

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
            // Same handling as the older status API; only the endpoint name differs.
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

                    // After a shared device is added, the whole list is fetched again so the new
                    // device appears with its details.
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
            // Batch status reply from the 0x13 poll. Each returned id updates the first entry with
            // that id and posts its index. Entering the same lock twice works because Java
            // monitors are reentrant.
            if (object != null && object instanceof MultiDeviceBean) {
                MultiDeviceBean _multiBean = (MultiDeviceBean) object;
                if (_multiBean.getRet_code() == 0) {
                    MultiDeviceBean.ResultBean multiBean = _multiBean.getResult();
                    synchronized (devicesList) {
                        List<MultiDeviceBean.ResultBean.DevicesBean> devices = multiBean.getDevices();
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
            // OTA reply: base is the firmware version that was checked. The first database device
            // whose version is empty or equal to it gets the upgrade flag, on both its row and its
            // list entry, and the loop then stops.
            if (object != null && object instanceof NeedUpgradeBean) {
                NeedUpgradeBean _upgradeBean = (NeedUpgradeBean) object;
                if (_upgradeBean.getRet_code() == 0) {
                    NeedUpgradeBean.ResultBean upgradeBean = _upgradeBean.getResult();
                    int imsUpgrade = upgradeBean.getNeed_upgrade();
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<CameraDevice> cameraDeviceList = DBManager.getInstance(getContext()).queryAllList();
                            for (CameraDevice device : cameraDeviceList) {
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

                                    break;
                                }
                            }
                        }
                    });

                }
            }
        } else if ("dm/device/get_device_infor?".equals(apiName)) {
            // Device info reply: the password, type and user name are copied to the matching entry
            // and its database row. The entry also gets its preview image path.
            if (object != null && object instanceof UserDeviceInfo) {
                UserDeviceInfo wZDeviceInfo = (UserDeviceInfo) object;
                if (wZDeviceInfo.getRet_code() == 0) {
                    UserDeviceInfo.ResultBean resultBean = wZDeviceInfo.getResult();
                    CameraDevice oldDevice = DBManager.getInstance(getContext()).queryDevice(base);
                    if (oldDevice != null) {
                        oldDevice.getDeviceVersion();
                    }
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (devicesList) {

                                CameraDevice device = null;

                                String curDeviceId = null;
                                for (int i = 0; i < devicesList.size(); i++) {
                                    String id = devicesList.get(i).getDeviceId();
                                    if (id.equals(base)) {
                                        device = DBManager.getInstance(getContext()).queryDevice(base);
                                        // The preview path uses the external storage root, or the
                                        // app's own "Data" folder from Android 10 on. Example:
                                        // user "u1" and device "D9" give
                                        // ".../STORAGE_NAME/Preview/u1D9.jpg".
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

                                String finalCurDeviceId2 = curDeviceId;
                                // After the update, a push waiting for this same device is handled
                                // now that its password and type are known.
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
            // Alias reply: every list entry with a returned id gets the alias as its nickname and
            // posts an update. The database row is renamed too.
            if (object != null && object instanceof DeviceAliasListBean) {
                final DeviceAliasListBean deviceAliasListBean = (DeviceAliasListBean) object;
                if (deviceAliasListBean.getRet_code() == 0) {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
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
            // Version 2 of the alias reply, handled the same way. Its fields come from
            // record-style accessors instead of getters.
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
            // Delete reply: any open dialog and the wait spinner close first. On success the row
            // and the entry are removed and the saved order is rewritten.
            if (object != null && object instanceof CommonReturnBean) {
                CommonReturnBean returnBean = (CommonReturnBean) object;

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

                    synchronized (devicesList) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String deviceId0 = deleteDeviceId;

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

                                // The saved order is rebuilt from what is left. Example: deleting
                                // B from [A,B,C] saves "A,C".
                                String sortStr = "";
                                for (int i = 0; i < devicesList.size(); i++) {
                                    sortStr += devicesList.get(i).getDeviceId();
                                    if (i < devicesList.size() - 1) {
                                        sortStr += ",";
                                    }
                                }
                                UserPreferenceUtils.save("sortList", sortStr);

                                // notifyItemRemoved uses the position the entry had before
                                // removal. The band refresh then rebinds the visible rows against
                                // the updated list.
                                if (mNewItemListAdapter != null) {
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
            // Valid-grant reply: only grants whose belongServer is "STORE" are kept in
            // Common.m_cloudValidList. For each device whose MAC the grant's MAC contains, the
            // grant's end time is saved as "<id>_vip_timestamp".
            if (object != null && object instanceof CloudValidListBean) {
                CloudValidListBean cvlb = (CloudValidListBean) object;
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
                                if (vb.ipcMac.contains(lds.getDeviceMac())) {
                                    long vip_status = UserPreferenceUtils.readLong(lds.getDeviceId() + "_vip_timestamp", 0);
                                    if (vip_status != vb.endTime) {
                                        UserPreferenceUtils.save(lds.getDeviceId() + "_vip_timestamp", vb.endTime);
                                    }
                                }
                            }
                        }
                    }

                }

                // Marks cloud status as known, then finishes any pending step. cloudOtherOperator
                // re-runs checkCloudMac for the last clicked MAC. updateCloudInfoToServer re-runs
                // it only when that MAC now has a grant, which pushes the stream id.
                getCloudDeviceStatus = true;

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


                            return;
                        }
                    }
                }


            }
        } else if (apiName.equals("/gateway?service=permission.query_user_not_active")) {
            // The not-yet-activated grants replace Common.m_cloudNotValidList. The ids are only
            // logged here.
            CloudNotvalidListBean cvlb = (CloudNotvalidListBean) object;
            Common.m_cloudNotValidList.clear();
            if (cvlb.data.size() > 0) {
                Common.m_cloudNotValidList.addAll(cvlb.data);

                for (CloudNotvalidListBean.DataBean db : cvlb.data) {
                    LogUtil.e("CameraFragment", "db:" + db.ipcMac + ", " + db.grantId);
                }

            }
        } else if (apiName.equals("/gateway?service=user_ipc_setting_v2_0.getOemDeviceByUser")) {
            // Cloud device list reply: the MAC list is rebuilt from it. Error "030041", or no data
            // at all, is treated as an expired login through message code 130. Otherwise the
            // valid-grant list is requested next.
            if (object != null && object instanceof CloudDeiceListBean) {
                Common.m_cloudDeviceList.clear();
                CloudDeiceListBean cloudDeiceListBean = (CloudDeiceListBean) object;
                if (cloudDeiceListBean != null) {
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

                    IVY_WebServiceAPI.getCloudValidList(null, null, CloudValidListBean.class, this);

                }
            }

        } else if ("dm/device/get_device_shadow?".equals(apiName)) {

            if (object != null && object instanceof DeviceShaowBean) {
                DeviceShaowBean updateInfo = (DeviceShaowBean) object;

                // Shadow reply: ret 153 is ignored. Otherwise the reported battery, SIM ids,
                // platform id and signal levels are copied to the matching entry.
                if (updateInfo.getRet_code() != 153) {

                    if (updateInfo.getResult() == null || updateInfo.getResult().getState() == null || updateInfo.getResult()
                            .getState().getReported() == null) {
                        return;
                    }

                    synchronized (devicesList) {
                        for (int i = 0; i < devicesList.size(); i++) {
                            String id = devicesList.get(i).getDeviceId();
                            if (id.equals(base)) {
                                // A battery status of 0 uses the reported level. Any other status
                                // shows −1.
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

                                // For 4G devices the ICCID lookup runs next. Its reply,
                                // "QueryIccidCardInfo", picks the card provider query that sets
                                // the SIM status.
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

            // Cloud add reply: an empty error code means success. The MAC joins the cloud list and
            // the list is fetched again with cloudOtherOperator set, so checkCloudMac runs for it.
            // "020040" means another user owns the device, and other codes show a generic cloud
            // error.
            CloudCommBean ccb = (CloudCommBean) object;
            LogUtil.e("CameraFragment", "ccb.getErrorCode(): " + ccb.getErrorCode() + ", " + ccb.getFailureDetails());
            if (ccb.getErrorCode().length() == 0 || ccb.getErrorCode().equals("")) {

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
            // Reached after a grant activation. The cloud device list is fetched again to restart
            // the chain that ends in checkCloudMac.
            LogUtil.e("CameraFragment", "设备激活成功！！！");

            LogUtil.e("CameraFragment", "");
            IVY_WebServiceAPI.getCloudDeviceList(null, null, CloudDeiceListBean.class, this);
        } else if (apiName.equals("/gateway?service=user_ipc_setting_v2_0.delOemDeviceByMac")) {
            LogUtil.e("CameraFragment", "删除云存储设备！！！");
            CloudCommBean ccb = (CloudCommBean) object;

            // Cloud delete reply: success, or "020041", refreshes the cloud list and then deletes
            // the binding on the device server. The del_device branch removes the entry when that
            // reply arrives.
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
            // Full list reply: devicesList is rebuilt from scratch under its lock. Database rows
            // not on the server are deleted, and every server device is inserted or updated with
            // fresh values.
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
                            devicesList.clear();

                            List<CameraDevice> allList = DBManager.getInstance(activity).queryAllList();

                            DBManager dbManager = DBManager.getInstance(activity);

                            // Drop local devices that are no longer bound on the server
                            for (CameraDevice device : allList) {
                                // hit is reset for each local row. A row survives only if some
                                // server item has its id.
                                hit = false;
                                for (BindDeviceListBean.ResultBean.DevicesBean item : devicesBeans) {
                                    if (item.getDevice_id().equals(device.getDeviceId())) {
                                        hit = true;
                                        break;
                                    }
                                }
                                if (!hit) {
                                    dbManager.deleteDevice(device);
                                }
                            }

                            for (BindDeviceListBean.ResultBean.DevicesBean item : devicesBeans) {
                                // Ids are collected with a trailing comma and trimmed after the
                                // loop. For example, "A,B," becomes "A,B", which is saved as
                                // "DevList" and sent for aliases.
                                devetuceSeries = devetuceSeries + item.getDevice_id() + ",";

                                if (item.getDevice_extern() != null) {
                                    item.parseExternJson(item.getDevice_extern());
                                }

                                // Preview path built as in the device-info reply. It stays null
                                // when external storage is not mounted.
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

                                // New entries start with status −1, upgrade 0, battery 101 and the
                                // shared base address. Feature mask, MAC, password, type and alias
                                // come from the server item.
                                ListDeviceStatus deviceList = new ListDeviceStatus(item.getDevice_id(),
                                        -1, filePath, 0, 101, item.getDevice_username(),
                                        deviceUrl, item.getManage_type());
                                deviceList.setWifiLevel(101);
                                deviceList.setSupportFun(item.getFunMark());
                                deviceList.setDeviceMac(item.getMac());
                                deviceList.setDevicePassword(item.getDevice_passwd());
                                deviceList.setDeviceType(item.getDevice_type());
                                deviceList.setNickName(item.getDevice_alias());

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

                            // The adapters get the rebuilt list on the UI thread while the worker
                            // thread still holds the lock.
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

                        if (devetuceSeries.length() > 0) {
                            devetuceSeries = devetuceSeries.substring(0, devetuceSeries.length() - 1);
                        }

                        UserPreferenceUtils.save("DevList", devetuceSeries);
                        RequestApiDataUtils.getInstance().getDeviceAliasV2(deviceUrl, deviceToken, devetuceSeries, DeviceAliasV2ListBean.class, this);
                        // Status polling starts 100 ms later. Push registration is renewed, and
                        // getListStatus becomes true so taps and waiting pushes can act.
                        handler.sendEmptyMessageDelayed(0x13, 100);
                        activity.registerPush();


                        getListStatus = true;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitDialog.cancel();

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

                                // A push that arrived before the list loaded is handled now.
                                if (backRemoteParamBundle != null) {
                                    String tempDeviceId = backRemoteParamBundle.getString("device_id", null);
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
            // Cloud plan reply: base is the device id. The entry's VIP status, and the saved
            // "<id>_vip_status" and "<id>_vip_timestamp" values, are updated only when they
            // differ.
            if (object != null && object instanceof CloudCamPlusStatusBean) {
                CloudCamPlusStatusBean cloudCamPlusStatusBean = (CloudCamPlusStatusBean) object;
                if (cloudCamPlusStatusBean.getRet_code() == 0) {
                    if (cloudCamPlusStatusBean.getResult() == null) {
                        return;
                    }
                    synchronized (devicesList) {
                        for (final ListDeviceStatus lds : devicesList) {
                            String mId = lds.getDeviceId();

                            if (mId.equals(base)) {
                                lds.setVipStatus(cloudCamPlusStatusBean.getResult().getCam_plus_status());

                                int vip_status = UserPreferenceUtils.read(lds.getDeviceId() + "_vip_status", 0);
                                if (vip_status != cloudCamPlusStatusBean.getResult().getCam_plus_status()) {
                                    UserPreferenceUtils.save(lds.getDeviceId() + "_vip_status", cloudCamPlusStatusBean.getResult().getCam_plus_status());
                                }

                                long vip_timestamp = UserPreferenceUtils.readLong(lds.getDeviceId() + "_vip_timestamp", 0);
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
            // ICCID lookup reply: base is the ICCID. The host found in h5_url, or else the
            // platform_id, picks which provider query sets the card's status. Unknown platforms
            // are only logged.
            if (object != null && object instanceof QueryIccidCardInforBean) {
                QueryIccidCardInforBean queryIccidCardBean = (QueryIccidCardInforBean) object;
                if (queryIccidCardBean.getResult() == null) {
                    LogUtil.e("CameraFragment", "[FlowExpire] QUERY_ICCID result null, iccid=" + base);
                    return;
                }
                String h5Url = queryIccidCardBean.getResult().getH5_url();
                int plarformId = queryIccidCardBean.getResult().getPlatform_id();
                LogUtil.e("CameraFragment", "h5Url: " + h5Url + ", id: " + plarformId);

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
            // Each provider reply below finds the entry with this ICCID, sets its SIM status,
            // posts an update for its row and then runs the flow-expiry check. This one copies the
            // provider's statusCode directly.
            if (object != null && object instanceof QueryCardFlowInfoBean) {
                QueryCardFlowInfoBean cardInfoBean = (QueryCardFlowInfoBean) object;

                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    LogUtil.e("CameraFragment", "aaa lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", "
                            + (cardInfoBean.getData() == null ? null : cardInfoBean.getData().getStatus()));
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {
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
                if (!Utils.isReco(activity)) {
                    LogUtil.e("CameraFragment", "[FlowExpire] KEY_QUERY_CARD_INFO trigger check");
                    checkFlowExpireAndShowPopup();
                }
            }
        } else if (apiName.contains("api/ssly/get_iccid_status")) {
            // Maps the provider's status text: "stopthemachine" gives 3,
            // "operatormanagementstatus" gives 16, and anything else gives 0.
            if (object != null && object instanceof QuerySslyCardFlowInfoBean) {
                QuerySslyCardFlowInfoBean cardInfoBean = (QuerySslyCardFlowInfoBean) object;

                for (int i = 0; i < devicesList.size(); i++) {
                    ListDeviceStatus lds = devicesList.get(i);
                    if (lds.getIccid() != null && lds.getIccid().equals(base)) {
                        LogUtil.e("CameraFragment", "333333 lds.getIccid(): " + lds.getIccid() + ", base: " + base + ", " + cardInfoBean.result.status);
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

                        // State "00" or "0" counts as active. Then an off-net value containing
                        // "1#" gives 3, "#a" gives 16, and anything else gives 0. Any other state
                        // gives 16.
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
            // This provider may reply with a bean or with raw JSON, and both are turned into a
            // status. A negative result means neither form was present, so nothing is updated.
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
                // The status is cached by ICCID so a later shadow can pick it up if no entry
                // matches yet. It is also cached by device id once an entry matches.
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
                            ListDeviceStatus.cacheSimStatus(lds.getDeviceId(), simStatus);
                        }
                        LogUtil.e("CameraFragment", "66666666 apply simStatus=" + simStatus
                                + ", deviceId=" + lds.getDeviceId()
                                + ", iccid=" + lds.getIccid() + ", index=" + i);
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.arg1 = i;
                        mNetHandler.sendMessage(msg);
                        // Besides the single-row update, the whole list is refreshed on the UI
                        // thread.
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

                        // Code 0 with sim_status 1 means an active card, and then remaining days ≤
                        // 0 give 3, else 0. An inactive card or a nonzero code gives 16.
                        if (cardInfoBean.getCode() == 0) {
                            LogUtil.e("CameraFragment", "77777 lds.getIccid(): " + lds.getIccid() + ", " + cardInfoBean.getRemain_days() + ", " + cardInfoBean.getSim_status());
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
            // Cloud query reply: the info is saved as JSON under "<id>_CloudInfo" and passed to
            // the cloud page, which starts with code 0x6f (111). Its return refreshes the plan
            // status.
            if (object != null && object instanceof QueryCloudInfo) {
                Gson gson = new Gson();
                QueryCloudInfo cloudInfo = (QueryCloudInfo) object;

                int cloud_vip = UserPreferenceUtils.read(clickDeviceId + "_vip_status", 0);

                Intent intent = new Intent(getActivity(), ZLHTCloudRecordNewActivity.class);
                intent.putExtra("device_id", clickDeviceId);
                intent.putExtra("Cloud_vip", cloud_vip);
                intent.putExtra("device_alias", clickDeviceName);

                UserPreferenceUtils.save(clickDeviceId + "_CloudInfo", gson.toJson(cloudInfo));
                intent.putExtra("CloudInfo", gson.toJson(cloudInfo));
                startActivityForResult(intent, 0x6f);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onFailure(String obj, Throwable e, int code, String errorMsg) {
        // Failures are dropped while the fragment is paused. Otherwise the request tag and code go
        // to MSG_FAILED_ERROR_INFO.
        if (!getFlag()) {
            return;
        }
        Message message = new Message();
        message.what = MSG_FAILED_ERROR_INFO;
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
        // 10001 is the access-password page started from clickViewPlay. RESULT_OK (−1) plays the
        // remembered entry.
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
                    // The scan text is split on commas. A code starting with "AZ" whose fifth
                    // field contains "000000" shows the invalid-id dialog and stops.
                    String[] fields = scanResult.split(",");
                    if (fields.length > 4 && fields[0].equals("AZ") && fields[4].indexOf("000000") >= 0) {
                        String message = getString(R.string.invalid_deviceId) + fields[4];
                        DialogUtils.getInstance().showDialog(getActivity(), message, new DialogUtils.DialogCallback() {
                            @Override
                            public void exectEvent() {}
                        });
                        return;
                    }
                    // With the newer scan flow, the fourth field is matched against every type
                    // listed in the device config. A match starts automatic network setup for that
                    // config index.
                    if (Utils.gNewScanCodeAddDev) {
                        DeviceConfigBean deviceConfigBean = CommonUtil.getDeviceConfigBean();
                        if (deviceConfigBean != null) {
                            for (int configIndex = 0; configIndex < deviceConfigBean.result().devices().size(); configIndex++) {
                                DeviceConfigBean.ResultDTO.DevicesDTO dto = deviceConfigBean.result()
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
                        // Failing a config match, "AZ" codes with "1" as the second field choose
                        // 4G or manual setup from the fourth field's type. Any other code is sent
                        // as a share code.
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
            // Settings result: RESULT_OK removes the returned device from the database and the
            // list. Any other result reloads its nickname from the database.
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
                                        // The labelled break leaves the block when the id is not
                                        // in the list, but still refreshes the adapters below.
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
            // Access-point setup result: data with RESULT_OK empties the list and database,
            // fetches everything again and starts the reload (21) and the polling 2 s later.
            // Without data the list is cleared, the direct connection closed and a 2-second
            // spinner shown.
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
                        // Only String extras are logged. Values of other types are skipped.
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
                    // When the added device supports cloud (bit 0 of its feature mask), the cloud
                    // list is fetched with updateCloudInfoToServer set. The valid-list reply then
                    // pushes the device's stream id. The bound list is always fetched again.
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
                            // Video result: RESULT_CANCELED (0) refreshes the cloud plan status
                            // and takes the nickname from the "nick_name" extra, or from the
                            // database when that is empty. RESULT_OK (−1) removes the device.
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
                    // Transfer result: RESULT_OK removes the returned device from the database and
                    // the list, then rebinds the visible band.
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
                    // Both answers save the choice as "app_autio_startup", then open the
                    // battery-optimization request, which only appears if the app is not already
                    // exempt.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
                    ((TextView) view.findViewById(R.id.btn_tip))
                            .setText(getResources().getString(R.string.Whether_permissions_are_turned_on));
                    TextView yesView = view.findViewById(R.id.btn_exit);
                    yesView.setText(getResources().getString(R.string.yes));
                    Button button = view.findViewById(R.id.btn_cancel);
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
                        // Gravity 80 is Gravity.BOTTOM. The dialog sits 20 px above the bottom
                        // edge and is shown only when its window exists.
                        window.setGravity(80);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.y = 20;
                        window.setAttributes(attributes);
                        dialog.show();
                        return;
                    }
                } else if (requestCode == 110) {
                    // Purchase result: the list is always fetched again, and the cloud list too
                    // when cloud is supported. Any returned data marks the next valid-list reply
                    // to push settings.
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
                        // A returned stream id is pushed as the same desired JSON that
                        // checkCloudMac builds. It is also stored under the device id as the
                        // preference key.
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
                    // Return from the cloud page: the plan status is asked again so the saved VIP
                    // values match any purchase made there.
                    String cloudToken = UserPreferenceUtils.read("zlht_cloud_token", "");
                    RequestApiDataUtils.getInstance()
                            .getCameraPlusStatus(deviceUrl, cloudToken, clickDeviceId, CloudCamPlusStatusBean.class, this);
                }
            }
        }
    }

    private void requestDeviceUpdate() {
        // For each entry with a database row, asks the OTA service whether its firmware needs an
        // upgrade. The developer check picks sandbox or production, and a missing version is sent
        // as "0.0.1".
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
                            // The reply arrives in the "ota/check_need_upgrade?" branch, with the
                            // version as base.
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

    public void checkRemotePush(boolean isFromOnCreate, Bundle backRemoteParamBundleTmp) {
        // Opens the page a push notification points at. It waits for the host activity or the
        // device list when they are not ready, and stores the bundle in backRemoteParamBundle so
        // later list replies can retry it.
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
            // push_time is in seconds and may be written as a decimal. For example, "1700000000.5"
            // becomes 1700000000000 ms. A bad value keeps the current time.
            if (pushTime != null && pushTime.length() > 0 && !pushTime.equals("null")) { // pushTime
                rightNow.setTimeInMillis(Double.valueOf(pushTime).longValue() * 1000);
            }
        } catch (Exception e) {
        }
        long nCurTime = rightNow.getTimeInMillis();
        LogUtil.e("CameraFragment", "checkRemotePush 333333333333333");
        // Pushes without a type, or of type "101", open nothing.
        if (msg_type == null || msg_type.equals("101"))
            return;
        LogUtil.e("CameraFragment", "checkRemotePush 4444444444444444");
        // Called from creation before the host is set: a thread checks for the activity every 200
        // ms, up to 5 times (1 s). If it appears, the push runs on its UI thread. If not, the push
        // runs on this thread.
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
            // From creation with the host ready, the bundle is kept. It runs now only if the list
            // is already loaded and not empty; otherwise the list replies run it later.
            backRemoteParamBundle = finalBacklastBundle;
            LogUtil.e("CameraFragment", "checkRemotePush 5555555555");
            if (getListStatus && devicesList != null && devicesList.size() > 0) {
                checkRemotePush(false, backRemoteParamBundle);
            }
            return;
        } else {
            // From here on the list lock is held, so the lookup sees a complete list.
            synchronized (devicesList) {
                String String_paswd = "";
                int nManageType = -1;
                int nDeviceType = 0;
                long nFunMark = 0;
                String nScrenceNickName = "";

                String deviceMac = "";
                int nCloud_vip = 0;
                LogUtil.e("CameraFragment", "checkRemotePush devicesList: " + devicesList);
                // List not loaded yet: the bundle is kept and the method returns. The
                // get_all_device_infor reply runs it again.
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
                // The first entry with the pushed id supplies password, manage type, type, feature
                // mask, nickname, MAC and saved VIP status for the page.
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
                // A push for a device not in the list shows a toast and drops the bundle, so it is
                // not retried.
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
                // Page choice: type "0" opens video only when push_notify is "true". Type "1"
                // opens video when it is "true" and the calling page otherwise. Type "3" opens
                // video when it is "true" and nothing otherwise.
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

                // During a call the push is dropped rather than interrupting it.
                if (ScreenManagerUtils.getInstance().currentActivity() instanceof CallingUpActivity) {
                    // Cannot jump, currently being called
                    backRemoteParamBundle = null;
                    return;
                }
                Activity currentActivity = ScreenManagerUtils.getInstance().currentActivity();
                // Activities are popped until RadioPageActivity is on top, so the new page opens
                // over the home screen.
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
                                // Example: type 30012 gives 30012 / 10000 = 3 and the newer
                                // card-records page. Type 20012 gives 2 and the older page.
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
                            // The calling page is started without a result code, so
                            // onActivityResult never sees it return.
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
        TextView btn_tip = view.findViewById(R.id.btn_tip);
        btn_tip.setText(this.getResources().getString(R.string.sure_to_delete_the_device));
        TextView btn_ensure = view.findViewById(R.id.btn_exit);
        btn_ensure.setText(this.getResources().getString(R.string.ensure));
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(this.getResources().getString(R.string.cancel));
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Utils.supportCloud with the type and feature mask picks the path. The cloud call
                // sends the MAC without colons, and the delOemDeviceByMac reply continues the
                // delete.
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
                    // The POST is built on a worker thread. It sends the token and device id as
                    // form fields to "<deviceUrl>dm/device_bind/del_device".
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
                                // If the URL contains one of these host names after position 0, a
                                // saved address for that host goes into the Host header. Only the
                                // first match counts, and no saved value means no header.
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
                                    // Runs on the HTTP thread and turns the body into
                                    // CommonReturnBean. An IOException closes the spinner and
                                    // shows the delete-failed toast, and null is returned.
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
                                                waitDialog.dismiss();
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
                                            waitDialog.dismiss();
                                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Object response) {
                                    if (response != null) {
                                        LogUtil.e("CameraFragment", "onResponse response: " + response);
                                        CommonReturnBean returnBean = (CommonReturnBean) response;
                                        // A nonzero ret_code goes to mNetHandler as
                                        // MSG_ERROR_INFO. On success the toast shows and the entry
                                        // is removed below.
                                        if (returnBean.getRet_code() != 0) {
                                            Message message = new Message();
                                            message.what = MSG_ERROR_INFO;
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
                                        // Removal runs on the UI thread under the list lock: the
                                        // database row and the entry go, the saved order is
                                        // rewritten, and the adapters get the removed position and
                                        // the new list.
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
                // Cancel clears deleteDeviceId, so a late reply has no device to remove.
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

    public void showLongPressDevice() {
        // The menu is built once and reused. It anchors to the content view, dims the window to
        // 50% and restores it on dismiss.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        final View contentView = parent.getChildAt(0);
        if (null == mTipPopupWindow) {
            View popMenumView = View.inflate(getActivity(), R.layout.dialog_long_pres_device, null);
            TextView toppingTv = popMenumView.findViewById(R.id.topping_tv);
            TextView deleteDevTv = popMenumView.findViewById(R.id.delete_dev_tv);
            toppingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToppingTip();
                    mTipPopupWindow.dismiss();
                }
            });
            //删除设备
            deleteDevTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickDeleteBtn(mSelectListDeviceStatus);
                    mTipPopupWindow.dismiss();
                }
            });
            //获取屏幕宽度
            int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
            mTipPopupWindow = new PopupWindow(popMenumView, screenWidth, DensityUtils.dp2px(activity, 100f));
            mTipPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            //必须在 show 之前执行
            mTipPopupWindow.setFocusable(true);
            mTipPopupWindow.setOutsideTouchable(false);
            mTipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(activity, 1f);
                }
            });
        }
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mTipPopupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(activity, 0.5f);
        mTipPopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 置顶的弹窗
     */
    public void showToppingTip() {
        // The confirmation moves the clicked device to the top and saves the new order. Example:
        // [A,B,C] with C clicked becomes [C,A,B] and saves "C,A,B". A device already first changes
        // nothing.
        DialogUtils.getInstance().showAskDialog(
                activity,
                getString(R.string.remind),
                getString(R.string.device_top_reminder),
                new DialogUtils.DialogNewCallback() {
                    @Override
                    public void exectEvent() {
                        LogUtil.e("CameraFragment","clickDeviceId: " +clickDeviceId);
                        String sortString="";
                        if(!devicesList.get(0).getDeviceId().equals(clickDeviceId)){
                            int clickDeviceIndex=0;
                            for(int i=0;i<devicesList.size();i++){
                                String devId=devicesList.get(i).getDeviceId();
                                if(devId.equals(clickDeviceId)){
                                    clickDeviceIndex=i;
                                    break;
                                }
                            }
                            //将点击的设备移到第一位
                            ListDeviceStatus clickDevice=devicesList.get(clickDeviceIndex);
                            devicesList.remove(clickDeviceIndex);
                            devicesList.add(0,clickDevice);
                            for(int i=0;i<devicesList.size();i++){
                                sortString=sortString+devicesList.get(i).getDeviceId();
                                if(i<devicesList.size()-1){
                                    sortString=sortString+",";
                                }
                            }
                            UserPreferenceUtils.save("sortList",sortString);
                            if(null != mNewItemListAdapter){
                                mNewItemListAdapter.setData(devicesList);
                                mNewItemListAdapter.notifyDataSetChanged();
                            }
                            if(mNewItemListV3Adapter != null){
                                mNewItemListV3Adapter.setData(devicesList);
                                mNewItemListV3Adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void exectCancel() {

                    }
                });
    }


    private void refreshDeviceListOnUi() {
        // Full adapter refresh posted to the host's UI thread. It does nothing when the fragment
        // has no host.
        RadioPageActivity currentActivity = activity;
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mNewItemListV3Adapter) {
                    mNewItemListV3Adapter.notifyDataSetChanged();
                }
                if (null != mNewItemListAdapter) {
                    mNewItemListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 是否为同一 ICCID（容错前19位一致） */
    private boolean sameIccid(String firstIccid, String secondIccid) {
        // Trimmed ICCIDs match when equal ignoring case, or when both have at least 19 characters
        // and the first 19 agree. For example, two 20-character numbers that differ only in the
        // last character match. Empty input never matches.
        if (TextUtils.isEmpty(firstIccid) || TextUtils.isEmpty(secondIccid)) {
            return false;
        }
        String ta = firstIccid.trim();
        String tb = secondIccid.trim();
        if (ta.equalsIgnoreCase(tb)) {
            return true;
        }
        int n = Math.min(ta.length(), tb.length());
        if (n >= 19) {
            return ta.substring(0, 19).equalsIgnoreCase(tb.substring(0, 19));
        }
        return false;
    }

    private int resolveSaiNuoSimFromJson(JSONObject body) {
        // Order of checks: a reply status other than 1, no card_info, or card_status other than 1
        // give 16. A first plan with threshold ≤ 1000, or a used-up current plan, give 3. Anything
        // else gives 0.
        if (body == null || body.optInt("status", 0) != 1) {
            return 16;
        }
        JSONObject data = body.optJSONObject("data");
        JSONObject cardInfo = data == null ? null : data.optJSONObject("card_info");
        if (cardInfo == null) {
            return 16;
        }
        int cardStatus = optJsonInt(cardInfo, "card_status", -1);
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo json cardStatus=" + cardStatus);
        if (cardStatus != 1) {
            return 16;
        }
        JSONArray mealArray = data.optJSONArray("meal_info");
        if (mealArray != null && mealArray.length() > 0) {
            JSONObject first = mealArray.optJSONObject(0);
            if (first != null && optJsonLong(first, "threshold_flow_size") <= 1000) {
                return 3;
            }
            if (isSaiNuoJsonMealUsedUp(mealArray)) {
                return 3;
            }
        }
        return 0;
    }

    private boolean isSaiNuoJsonMealUsedUp(JSONArray mealArray) {
        // The current plan is the one whose [begin_time, end_time) contains now in seconds, the
        // latest begin winning. If none does, the plan with the latest end is used. A threshold ≤
        // 0 counts as used up. Otherwise used ≥ threshold, or used ≥ flow_size when flow_size > 0.
        if (mealArray == null || mealArray.length() == 0) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000L;
        JSONObject current = null;
        for (int i = 0; i < mealArray.length(); i++) {
            JSONObject meal = mealArray.optJSONObject(i);
            if (meal == null) {
                continue;
            }
            long begin = optJsonLong(meal, "begin_time");
            long end = optJsonLong(meal, "end_time");
            if (begin <= now && now < end) {
                if (current == null || begin >= optJsonLong(current, "begin_time")) {
                    current = meal;
                }
            }
        }
        if (current == null) {
            for (int i = 0; i < mealArray.length(); i++) {
                JSONObject meal = mealArray.optJSONObject(i);
                if (meal == null) {
                    continue;
                }
                if (current == null || optJsonLong(meal, "end_time") >= optJsonLong(current, "end_time")) {
                    current = meal;
                }
            }
        }
        if (current == null) {
            return false;
        }
        long threshold = optJsonLong(current, "threshold_flow_size");
        long used = optJsonLong(current, "used_flow_size");
        long flowSize = optJsonLong(current, "flow_size");
        if (threshold <= 0) {
            return true;
        }
        return used >= threshold || (flowSize > 0 && used >= flowSize);
    }

    private int optJsonInt(JSONObject json, String key, int defaultValue) {
        // Numbers are truncated to int. Text is trimmed and parsed, so " 12 " gives 12. Missing,
        // null or unparsable values give the default.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private long optJsonLong(JSONObject json, String key) {
        // Same as optJsonInt but for long, with 0 for missing, null or unparsable values. Callers
        // therefore read absent times and sizes as 0.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return 0L;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    private int resolveSaiNuoSimInfoStatus(SaiNuoLaiNaWuLianQueryCardInfo saiNuoCardInfo) {
        // Bean form of the JSON rules: a missing part or a reply status other than 1 give 16.
        // card_status 1 gives 3 when the first plan's threshold is ≤ 1000 or the current plan is
        // used up, else 0. Any other card status gives 16.
        if (saiNuoCardInfo == null
                || saiNuoCardInfo.getStatus() != 1
                || saiNuoCardInfo.getData() == null
                || saiNuoCardInfo.getData().getCard_info() == null) {
            return 16;
        }
        int cardStatus = saiNuoCardInfo.getData().getCard_info().getCard_status();
        List<SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean> mealInfo =
                saiNuoCardInfo.getData().getMeal_info();
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo resolve cardStatus="
                + cardStatus
                + ", mealCount="
                + (mealInfo == null ? -1 : mealInfo.size()));
        if (cardStatus == 1) {
            // 套餐阈值 <=1000 直接续费
            int simInfoStatus = 0;
            if (mealInfo != null && !mealInfo.isEmpty() && mealInfo.get(0) != null) {
                if (mealInfo.get(0).getThreshold_flow_size() <= 1000) {
                    simInfoStatus = 3;
                }
            }
            // 当前套餐流量已用完也要提示续费
            if (simInfoStatus != 3 && isSaiNuoCurrentFlowUsedUp(mealInfo)) {
                simInfoStatus = 3;
            }
            return simInfoStatus;
        } else {
            return 16;
        }
    }

    private boolean isSaiNuoCurrentFlowUsedUp(
            List<SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean> mealInfo) {
        // Picks the current plan as in the JSON form. Example: threshold 2048, used 2100 and flow
        // 4096 give true, because used passes the threshold before flow_size is checked.
        if (mealInfo == null || mealInfo.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000L;
        SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean currentMeal = null;
        for (SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean meal : mealInfo) {
            if (meal == null) {
                continue;
            }
            long begin = meal.getBegin_time();
            long end = meal.getEnd_time();
            if (begin <= now && now < end) {
                if (currentMeal == null || begin >= currentMeal.getBegin_time()) {
                    currentMeal = meal;
                }
            }
        }
        if (currentMeal == null) {
            for (SaiNuoLaiNaWuLianQueryCardInfo.DataBean.MealInfoBean meal : mealInfo) {
                if (meal == null) {
                    continue;
                }
                if (currentMeal == null || meal.getEnd_time() >= currentMeal.getEnd_time()) {
                    currentMeal = meal;
                }
            }
        }
        if (currentMeal == null) {
            return false;
        }
        long threshold = currentMeal.getThreshold_flow_size();
        long used = currentMeal.getUsed_flow_size();
        long flowSize = currentMeal.getFlow_size();
        LogUtil.e("CameraFragment", "[FlowExpire] sainuo meal threshold=" + threshold
                + ", used=" + used
                + ", flow=" + flowSize
                + ", begin=" + currentMeal.getBegin_time()
                + ", end=" + currentMeal.getEnd_time());
        if (threshold <= 0) {
            return true;
        }
        if (used >= threshold) {
            return true;
        }
        if (flowSize > 0 && used >= flowSize) {
            return true;
        }
        return false;
    }

    private void ensureFlowExpireLifecycleObserver() {
        // Observes the whole app, not one activity. Only ON_STOP is used, and it marks the next
        // onResume as a new app open.
        if (sFlowExpireLifecycleRegistered) {
            return;
        }
        sFlowExpireLifecycleRegistered = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    sFlowExpireAppInBackground = true;
                    LogUtil.e("CameraFragment", "[FlowExpire] app entered background");
                }
            }
        });
    }

    private void checkFlowExpireAndShowPopup() {
        LogUtil.e("CameraFragment", "[FlowExpire] check start"
                + ", thread=" + Thread.currentThread().getName()
                + ", hasShown=" + hasShownFlowExpirePopup
                + ", isAdded=" + isAdded()
                + ", isResumed=" + isResumed()
                + ", activity=" + (activity == null ? "null" : activity.getClass().getSimpleName())
                + ", listSize=" + (devicesList == null ? -1 : devicesList.size()));
        // Finds the first entry with SIM status 3 or 16 and an ICCID, applies the frequency rules,
        // then shows the dialog on the UI thread. The home-page and once-per-open checks repeat
        // there, because state may change between posting and running.
        if (hasShownFlowExpirePopup) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: already showing/shown this round");
            return;
        }
        if (!isHomePageShowing()) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: not on home page");
            return;
        }
        if (devicesList == null || devicesList.isEmpty()) {
            LogUtil.e("CameraFragment", "[FlowExpire] skip: device list empty");
            return;
        }
        for (int i = 0; i < devicesList.size(); i++) {
            ListDeviceStatus d = devicesList.get(i);
            if (d == null) {
                LogUtil.e("CameraFragment", "[FlowExpire] device[" + i + "]=null");
                continue;
            }
            LogUtil.e("CameraFragment", "[FlowExpire] device[" + i + "]"
                    + " id=" + d.getDeviceId()
                    + ", name=" + d.getNickName()
                    + ", type=" + d.getDeviceType()
                    + ", support4G=" + Utils.support4G(d.getDeviceType())
                    + ", simStatus=" + d.getSim_info_status()
                    + ", iccid=" + d.getIccid());
        }
        ListDeviceStatus toShow = null;
        for (ListDeviceStatus listDeviceStatus : devicesList) {
            if (listDeviceStatus == null) {
                continue;
            }
            if ((listDeviceStatus.getSim_info_status() == 3
                    || listDeviceStatus.getSim_info_status() == 16)
                    && !TextUtils.isEmpty(listDeviceStatus.getIccid())) {
                toShow = listDeviceStatus;
                break;
            }
        }
        if (toShow == null) {
            LogUtil.e("CameraFragment", "[FlowExpire] no expired device found (need simStatus==3|16 && iccid not empty)");
            return;
        }
        LogUtil.e("CameraFragment", "[FlowExpire] found expired device"
                + " id=" + toShow.getDeviceId()
                + ", iccid=" + toShow.getIccid()
                + ", name=" + toShow.getNickName()
                + ", simStatus=" + toShow.getSim_info_status());
        mFlowExpireDevice = toShow;
        boolean shouldShow = shouldShowFlowExpirePopup(toShow.getDeviceId());
        LogUtil.e("CameraFragment", "[FlowExpire] shouldShow=" + shouldShow + ", deviceId=" + toShow.getDeviceId());
        if (!shouldShow) {
            return;
        }
        RadioPageActivity textViewDialogActivity = activity;
        if (textViewDialogActivity == null) {
            LogUtil.e("CameraFragment", "[FlowExpire] cannot show: activity is null");
            return;
        }
        final ListDeviceStatus target = toShow;
        textViewDialogActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("CameraFragment", "[FlowExpire] runOnUiThread -> show dialog, thread="
                        + Thread.currentThread().getName());
                if (hasShownFlowExpirePopup) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: hasShown became true before UI");
                    return;
                }
                if (!isHomePageShowing()) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: left home before UI");
                    return;
                }
                if (sFlowExpireShownThisOpen && isFlowExpireWithinFirst3Days(target.getDeviceId())) {
                    LogUtil.e("CameraFragment", "[FlowExpire] skip show: already shown this open");
                    return;
                }
                showFlowExpireDialog(target);
            }
        });
    }

    private boolean isHomePageShowing() {
        RadioPageActivity textViewDialogActivity = activity;
        // The home page counts as showing only when the fragment is added and resumed and the host
        // is not finishing. The ViewPager must be on item 0; a missing ViewPager, or an error
        // reading it, still counts as home.
        if (textViewDialogActivity == null || !isAdded() || textViewDialogActivity.isFinishing()) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck fail: activity=" + (activity == null)
                    + ", isAdded=" + isAdded()
                    + ", finishing=" + (activity != null && activity.isFinishing()));
            return false;
        }
        if (!isResumed()) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck fail: fragment not resumed");
            return false;
        }
        try {
            ViewPager viewPager = activity.findViewById(R.id.viewpager);
            int currentItem = viewPager == null ? -1 : viewPager.getCurrentItem();
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck viewPager=" + (viewPager != null)
                    + ", currentItem=" + currentItem);
            if (viewPager != null && currentItem != 0) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e("CameraFragment", "[FlowExpire] homeCheck viewPager exception: " + e.getMessage());
        }
        return true;
    }

    private boolean shouldShowFlowExpirePopup(String deviceId) {
        // Rule: while the device is in its first 3 days, or has never been shown, show at most
        // once per app open. After that, show when ≥ 3 whole days have passed since the last show.
        // Example: last shown 2.9 days ago gives 2 days and no; 3.1 days gives 3 and yes.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e("CameraFragment", "[FlowExpire] shouldShow=false: deviceId empty");
            return false;
        }
        long now = System.currentTimeMillis();
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        long lastShowTime = UserPreferenceUtils.readLong("flow_expire_last_show_time_" + deviceId, 0L);
        LogUtil.e("CameraFragment", "[FlowExpire] freqCheck"
                + " deviceId=" + deviceId
                + ", now=" + now
                + ", firstDetect=" + firstDetectTime
                + ", lastShow=" + lastShowTime
                + ", shownThisOpen=" + sFlowExpireShownThisOpen);

        if (firstDetectTime == 0 || isFlowExpireWithinFirst3Days(deviceId)) {
            boolean show = !sFlowExpireShownThisOpen;
            LogUtil.e("CameraFragment", "[FlowExpire] freqCheck in first3days shownThisOpen="
                    + sFlowExpireShownThisOpen + " -> show=" + show);
            return show;
        }

        long daysSinceLastShow = (now - lastShowTime) / (24 * 60 * 60 * 1000L);
        boolean show = lastShowTime == 0 || daysSinceLastShow >= 3;
        LogUtil.e("CameraFragment", "[FlowExpire] freqCheck after3days daysSinceLastShow="
                + daysSinceLastShow + " -> show=" + show);
        return show;
    }

    private boolean isFlowExpireWithinFirst3Days(String deviceId) {
        // An empty id or a device never shown counts as within the first 3 days. Otherwise whole
        // days since the first show must be under 3, for example 2.99 days gives 2, which is true.
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        if (firstDetectTime == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        return (now - firstDetectTime) / (24 * 60 * 60 * 1000L) < 3;
    }

    private void markFlowExpirePopupShown(String deviceId) {
        // The first-show time is written only once, so the three-day window counts from the very
        // first popup for that device. The last-show time is updated on every show.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        long now = System.currentTimeMillis();
        long firstDetectTime = UserPreferenceUtils.readLong("flow_expire_first_detect_time_" + deviceId, 0L);
        if (firstDetectTime == 0) {
            UserPreferenceUtils.save("flow_expire_first_detect_time_" + deviceId, now);
            LogUtil.e("CameraFragment", "[FlowExpire] mark firstDetect=" + now + ", deviceId=" + deviceId);
        }
        UserPreferenceUtils.save("flow_expire_last_show_time_" + deviceId, now);
        UserPreferenceUtils.save("flow_expire_device_id", deviceId);
        LogUtil.e("CameraFragment", "[FlowExpire] mark lastShow=" + now + ", deviceId=" + deviceId);
    }

    private void showFlowExpireDialog(ListDeviceStatus deviceStatus) {
        LogUtil.e("CameraFragment", "[FlowExpire] showDialog enter, thread=" + Thread.currentThread().getName()
                + ", device=" + (deviceStatus != null ? deviceStatus.getDeviceId() : "null")
                + ", activityNull=" + (activity == null) + ", finishing=" + (activity != null && activity.isFinishing())
                + ", isAdded=" + isAdded());
        // Aborts without touching any flag when the entry or host is missing, the host is
        // finishing or the fragment is detached.
        if (deviceStatus == null || activity == null || activity.isFinishing() || !isAdded()) {
            LogUtil.e("CameraFragment", "[FlowExpire] showDialog abort: invalid state");
            return;
        }
        if (sFlowExpireShownThisOpen && isFlowExpireWithinFirst3Days(deviceStatus.getDeviceId())) {
            LogUtil.e("CameraFragment", "[FlowExpire] showDialog abort: already shown this open");
            return;
        }
        // Both flags are set before the dialog is built, so a check that runs meanwhile skips. The
        // dismiss listener clears only the per-instance flag, and a failure below clears both.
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
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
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
                    clickFlowBtn(deviceStatus);
                }
            });

            // The size is set after show, when the window exists: transparent background and 82%
            // of screen width. For example, 1080 px gives 885 px.
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.82f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            // The show times are recorded only after show() returns, so a failed show leaves the
            // frequency rules unchanged.
            markFlowExpirePopupShown(deviceStatus.getDeviceId());
            LogUtil.e("CameraFragment", "[FlowExpire] dialog.show() success, deviceId=" + deviceStatus.getDeviceId() + ", name=" + displayName + ", iccid=" + deviceStatus.getIccid());
        } catch (Exception e) {
            e.printStackTrace();
            hasShownFlowExpirePopup = false;
            sFlowExpireShownThisOpen = false;
            LogUtil.e("CameraFragment", "[FlowExpire] dialog.show() FAILED: " + e.getMessage());
        }
    }

    private class RefreshHandler extends Handler {
        /**
         * The WeakReference lets a queued message run after the fragment is gone; fragment == null
         * then skips the work.
         */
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
            LogUtil.e("CameraFragment", "Oncam" + connectionInfo.getSSID().indexOf("Onecam_") + ", HOW" + connectionInfo.getSSID().indexOf("HOW") + ", IPCam-:" + connectionInfo.getSSID().indexOf("IPCam-"));
            // Nothing is refreshed while the phone is connected to a camera's own access point
            if ((Utils.isOnecam(activity) && (connectionInfo.getSSID().indexOf("Onecam_") >= 0 || connectionInfo.getSSID().indexOf("IPCam-") >= 0)) || (Utils.isXingweilai(activity) && connectionInfo.getSSID().indexOf("HOW") >= 0) || (Utils.isReco(activity) && (connectionInfo.getSSID().indexOf("Onecam_") >= 0 || connectionInfo.getSSID().indexOf("IPCam-") >= 0))) {
                // All polling stops while the phone is on a camera access point. The message is
                // consumed without rescheduling, so polling resumes only when onResume or onStart
                // queue it again.
                return;
            }
            CameraFragment fragment = mActivity.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Under the lock, each database device that is missing from serverList is removed
                // from the list and deleted. Message 0x12 is then sent back to this handler from
                // the worker thread. A null serverList skips removal.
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


                                sendEmptyMessage(0x12);

                            }


                        }
                    });

                    break;
                }

                // Builds the comma list of ids, for example "A,B," trimmed to "A,B", for one alias
                // request. Each device also gets device-info, status and shadow requests, plus a
                // cloud plan request when bit 3 is set. An empty list returns before the trim.
                case 0x12: {
                    synchronized (devicesList) {

                        LogUtil.e("CameraFragment", "0x12 = " + devicesList.size());

                        if (devicesList.size() == 0) {
                            return;
                        }

                        StringBuilder stringBuilder = new StringBuilder();
                        String token = UserPreferenceUtils.read("zlht_cloud_token", "");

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
                        s = s.substring(0, s.length() - 1);

                        LogUtil.e("CameraFragment", "s===============" + s);
                        RequestApiDataUtils.getInstance().getDeviceAliasV2(deviceUrl, deviceToken, s, DeviceAliasV2ListBean.class, fragment);


                        break;
                    }
                }
                case 0x13: {
                    synchronized (devicesList) {
                        // While isFirst is still set, onStart is called first to do the initial
                        // fetch. An empty list retries after 2 s until the list has been loaded
                        // once.
                        if (isFirst) {
                            onStart();

                        }
                        if (devicesList.size() == 0) {
                            if (!getListStatus) {
                                sendEmptyMessageDelayed(0x13, 2000);
                            }
                            return;
                        }
                        String token = UserPreferenceUtils.read("zlht_cloud_token", "");
                        int totalSize = devicesList.size();
                        // Devices are polled in groups of 8: (totalSize + 7) / 8 groups. For
                        // example, 10 devices give 2 groups, indices 0–7 and 8–9. Each group sends
                        // one batch status request built from the devices that need it.
                        int turns = (totalSize + 7) / 8;


                        for (int j = 0; j < turns; j++) {
                            StringBuilder multiDeviceIds = new StringBuilder("[");

                            for (int i = 0; i < 8; i++) {
                                int index = j * 8 + i;
                                if (index >= devicesList.size()) break;


                                ListDeviceStatus deviceStatus = devicesList.get(index);
                                if (deviceStatus.getDeviceId().equals("GUIDE_VIDEO")) {
                                    continue;
                                }


                                // Devices with bit 15 get their own version-2 status request. All
                                // others join the batch, written like ['A','B'] once the last
                                // comma is swapped for "]". A group with only bit-15 devices sends
                                // no batch.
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

                            if (multiDeviceIds.length() > 1) {
                                multiDeviceIds.deleteCharAt(multiDeviceIds.length() - 1).append("]");
                                RequestApiDataUtils.getInstance().getMultiDeviceStatus(deviceUrl, deviceToken, multiDeviceIds.toString(), MultiDeviceBean.class, CameraFragment.this);
                            }

                        }

                        LogUtil.e("CameraFragment", "getDeviceStatus flag = " + fragment.getFlag());
                        // Polls again every 60 s until onPause clears the flag.
                        if (fragment.getFlag()) {
                            sendEmptyMessageDelayed(0x13, 60000);
                        }

                    }
                    break;
                }
                case 21: {
                    // Copies nickname, battery and upgrade flag from each database row back onto
                    // its entry, on a worker thread under the lock. Nothing is sent to the
                    // adapters here.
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
                case 22: {
                    // Sends a wakeup request for every entry and repeats every 60 s while the
                    // fragment is resumed.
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
                case 23: {
                    // Renews push registration through the host and repeats every 10 minutes
                    // (600,000 ms) while the fragment is resumed.
                    activity.registerPush();
                    if (fragment.getFlag()) {
                        sendEmptyMessageDelayed(23, 10 * 60 * 1000);
                    }
                    break;
                }
            }
        }
    }

    public abstract class onMultiClickListener implements View.OnClickListener {
        /**
         * Calls onMultiClick only when at least 1000 ms have passed since this listener's last
         * accepted click. Example: clicks at 0, 400 and 1100 ms run at 0 and 1100 ms.
         */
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
            // Layout errors from an adapter whose data changed out of step with its notifications
            // are caught and printed instead of crashing the app. Only IndexOutOfBoundsException
            // is caught.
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

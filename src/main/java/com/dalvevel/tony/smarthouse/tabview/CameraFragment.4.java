package com.dalvevel.tony.smarthouse.tabview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cloud.norvomex.CloudDeiceListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.hjq.newtoast.style.BlackToastStyle;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.adapter.GridSpacingItemDecoration;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.BindDeviceListBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    RadioPageActivity activity;
    private View rootView;
    String userName;
    private ImageView addDeviceIv;
    private LinearLayout addDeviceLayout;
    private RecyclerView mDeviceListRv = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private NewItemListAdapter mNewItemListAdapter = null;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    public static Device longConnectDevice = null;
    private RelativeLayout mAddRL = null;
    private Button mAddDeviceBtn = null;
    private int getParamCount;

    private RefreshHandler handler;
    private Map<String, Integer> map;
    private long currentTime;
    String deviceUrl;
    private String deviceToken;
    LoadingDialog waitDialog;
    private long timeOutTime;
    private boolean getListStatus;
    private int mFirstVisibleItem;
    private GridSpacingItemDecoration mListItemDec;
    private GridSpacingItemDecoration mGridItemDec;
    private GridLayoutManager mListLm;
    private GridLayoutManager mGrideLm;
    private boolean mLastAPMode;
    private boolean hasShownFlowExpirePopup;
    private static boolean sFlowExpireShownThisOpen = false;
    private static boolean sFlowExpireAppInBackground = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BlackToastStyle.gTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        LogUtil.e("CameraFragment", "ZG :" + BlackToastStyle.gTextSize + ", isCurvedScreen: " + ScreenManagerUtils.getInstance().isCurvedScreen(getContext()));
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera_v3, container, false);
            currentTime = System.currentTimeMillis();
            addDeviceIv = (ImageView) addDeviceLayout.findViewById(R.id.add_device_iv);
            deviceToken = activity.getDeviceToken();
            userName = UserPreferenceUtils.read("username", "");

            mDeviceListRv = (RecyclerView) rootView.findViewById(R.id.device_list_rv);
            SimpleItemAnimator animator = (SimpleItemAnimator) mDeviceListRv.getItemAnimator();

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

            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            if (null != mNewItemListAdapter) {
                mNewItemListAdapter.setUserName(userName);
                mDeviceListRv.setAdapter(mNewItemListAdapter);
                mNewItemListAdapter.setListener(this);
            }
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

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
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
                        mLastAPMode = true;
                        DBManager.getInstance(activity).deleteAllList();
                        // saved as "deviceId_password[_deviceType[_supportFun]]"
                        String account = preferences.getString(wifiInfo.getSSID(), "");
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

                            if (deviceType == -1) {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            } else if (deviceType == 10001) {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            } else {
                                mCameraDevice.setNickName(getString(R.string.Camera));
                            }
                            DBManager.getInstance(activity).insertDevice(mCameraDevice);
                        }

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
                                dev.setDeviceType(Integer.parseInt(device.getDeviceType()));
                                dev.setApMode(true);
                                dev.setWifiLevel(101);
                                dev.setBatteryLevel(101);
                                dev.setSupportFun(supportFun);
                                devicesList.add(dev);
                            }

                            String sortList = UserPreferenceUtils.read("sortList", null);
                            LogUtil.e("CameraFragment", "sortList: " + sortList);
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

                                getParamCount = 0;
                                longConnectDevice = new Device(deviceId);
                                longConnectDevice.regAVListener(CameraFragment.this);
                                longConnectDevice.regParamListener(CameraFragment.this);

                                longConnectDevice.creatDev(pwd);
                            }
                        }
                    } else {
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

            handler = new RefreshHandler(this);
            handler.removeMessages(0x17);
            handler.sendEmptyMessageDelayed(0x17, 60 * 1000 * 10);
        }
        return rootView;
    }

    private String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getRawOffset() / 1000 + "";

        return timezone;
    }

    @Override
    public void onResume() {
        super.onResume();
        setFlag(true);
        timeOutTime = 0;
        if (activity == null) {
            activity = (RadioPageActivity) getActivity();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        LogUtil.e("CameraFragment", "onResume");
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

}

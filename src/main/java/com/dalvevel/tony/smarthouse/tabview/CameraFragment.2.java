package com.dalvevel.tony.smarthouse.tabview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.PasswordVerificationActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewShareActivity;
import com.dalvevel.tony.smarthouse.adapter.GridSpacingItemDecoration;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.AccessPasswordStatusBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.QueryIccidBindCustomerIdBean;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.util.UuidUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    private RecyclerView mDeviceListRv = null;

    private long lastClickTime;
    private String deleteDeviceId, clickDeviceId;
    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    public static Device longConnectDevice = null;
    String deviceUrl;
    private NewItemListV3Adapter mNewItemListV3Adapter = null;
    RadioPageActivity activity;
    NetStruct.sdk_mcu_param_t mcuParam;
    NetStruct.sdk_record_cfg_t recordCfgParam;
    private String deviceToken;
    private View rootView;
    private boolean getListStatus;
    private ListDeviceStatus mSelectListDeviceStatus;
    private GridSpacingItemDecoration mListItemDec;
    private GridSpacingItemDecoration mGridItemDec;
    private GridLayoutManager mListLm;
    private GridLayoutManager mGrideLm;
    ListDeviceStatus mSelectItem;

    public void ignoreBatteryOptimization(Activity activity) {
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
        if(c == longConnectDevice.getCameraHandle()) {
            // 100: device came online
            if (e == 100L){
                longConnectDevice.stopVideo();
                byte[] para = new byte[16];
                NetStruct.sdk_date_t sdk_date_t = new NetStruct.sdk_date_t();
                TimeZone tz = TimeZone.getDefault();
                Date date = new Date();
                Calendar rightNow = Calendar.getInstance();
                sdk_date_t.tzone = tz.getRawOffset() / 1000;
                sdk_date_t.year = (short) rightNow.get(Calendar.YEAR);
                sdk_date_t.mon = (short) (rightNow.get(Calendar.MONTH) + 1);
                sdk_date_t.day = (byte) rightNow.get(Calendar.DAY_OF_MONTH);
                sdk_date_t.hour = (byte) rightNow.get(Calendar.HOUR_OF_DAY);
                sdk_date_t.min = (byte) rightNow.get(Calendar.MINUTE);
                sdk_date_t.sec = (byte) rightNow.get(Calendar.SECOND);
                sdk_date_t.copt_data_to_arry(para);
                netapi.SetParam(longConnectDevice.getCameraHandle(), 8204, 1, para, NetStruct.sdk_date_t.structSize());

                if (!Utils.isXingweilai(getActivity())) {
                    netapi.GetParam(longConnectDevice.getCameraHandle(), 8201, 0, null, 0);
                    netapi.GetParam(longConnectDevice.getCameraHandle(), 8198, 0, null, 0);
                }
                longConnectDevice.setCameraStatus(1);
                LogUtil.e("CameraFragment", "isConnect status: " + longConnectDevice.getCameraStatus());
            } else if (e == 11L || e == 10L){
                longConnectDevice.setCameraStatus(0);
            }
        }
    }

    public void changeListMode(boolean isList) {
        if(mDeviceListRv == null) {
            if (rootView != null)
                mDeviceListRv = (RecyclerView) rootView.findViewById(R.id.device_list_rv);
        }

        if(mGrideLm == null) mGrideLm = new GridLayoutManager(activity, 2);
        if(mGridItemDec == null) mGridItemDec = new GridSpacingItemDecoration(2, 25, true);
        if(mListItemDec == null) mListItemDec = new GridSpacingItemDecoration(1, 25, true);
        if(mListLm == null) mListLm = new GridLayoutManager(activity, 1);

        LogUtil.e("CameraFragment","mDeviceListRv: " + mDeviceListRv + ", rootView: " + rootView);
        if(isList) {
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

        mNewItemListV3Adapter = null;
        mNewItemListV3Adapter = new NewItemListV3Adapter(activity);
        mNewItemListV3Adapter.setListMode(isList);
        mNewItemListV3Adapter.setListener(this);
        mDeviceListRv.setAdapter(mNewItemListV3Adapter);
        mNewItemListV3Adapter.setData(devicesList);
        mNewItemListV3Adapter.notifyDataSetChanged();
    }

    private int getParamCount;
    @Override
    public void getParamCB(long handle, int type, int supType, byte[] data, int datalen, int usrdata) {
        LogUtil.e("CameraFragment","getParamCB type: " + type + ", subType: " + supType);
        if (type == 8201) {
            if (mcuParam != null) {
                mcuParam = null;
            }
            mcuParam = new NetStruct.sdk_mcu_param_t(data);
            // the AP check runs once both parameter sets have arrived
            if (getParamCount == 100) {
                checkAPParam();
            }
            getParamCount += 10;
        } else if (type == 8198) {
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
        long now =  System.currentTimeMillis();
        LogUtil.e("CameraFragment","AAA item.isApMode(): " + item.isApMode());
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
        startActivityForResult(clickVideo, 105);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void clickViewPlay(final ListDeviceStatus item) {
        synchronized (this) {
            if (item == null) {
                ((RadioPageActivity) getActivity()).showPopWindow();
                return;
            }
            mSelectItem = item;
            LogUtil.e("CameraFragment", "area " + UserPreferenceUtils.read("area_type", 0) + ", customerId:" + item.getSim_bind_customer_id());
            boolean isNeedCheck = false;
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
        clickDeviceId = item.getDeviceId();
        mSelectListDeviceStatus = item;
        showLongPressDevice();
    }

    @Override
    public void clickDeleteBtn(ListDeviceStatus item) {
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
            shareIntent.putExtra("device_server", deviceUrl);
            shareIntent.putExtra("device_id", item.getDeviceId());
            shareIntent.putExtra("device_alias", item.getNickName());
            startActivity(shareIntent);
        }
    }

    @Override
    public void clickCloudBtn(ListDeviceStatus item) {
        mSelectItem = item;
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

}

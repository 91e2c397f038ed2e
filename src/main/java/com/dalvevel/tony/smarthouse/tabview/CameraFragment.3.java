package com.dalvevel.tony.smarthouse.tabview;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.BuySimFlowActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.player.GuideVideoActivity;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.HttpResponseBean;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.util.CheckDevelopUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.ICCIDTokenResponseCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import org.json.JSONObject;

import java.util.HashMap;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

/**
 * Device list tab that handles the per-device buttons (cloud, 4G flow, help, guide, app store) and
 * prompts to turn on alarm recording.
 */
public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {
    NetStruct.sdk_record_cfg_t recordCfgParam;
    RadioPageActivity activity;
    NetStruct.sdk_mcu_param_t mcuParam;

    private String clickDeviceId;
    private String clickDeviceName;
    private AlertDialog dialog;
    private long mLastClickCloudTime;
    /**
     * This is static, so every instance shares the same connection. When it is null, parameter
     * changes are not sent.
     */
    public static Device longConnectDevice = null;
    private String deviceShaowMac;
    String h5Url;

    ListDeviceStatus mSelectItem;
    private String deviceToken;
    String deviceUrl;
    String userName;

    /**
     * Debounces and routes a cloud button press, requesting storage permission first where the OS
     * requires it.
     */
    private void processCloudBtnClick(ListDeviceStatus listDeviceStatus) {
        // Bit 3 of the support flags chooses the cloud query path; otherwise the device is checked
        // by its MAC.
        if ( Utils.checkBitData( listDeviceStatus.getSupportFun(), 3)) {

            // Below Q, storage access must be granted before the cloud query; from Q on the query
            // runs directly.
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

                        showRequestStoragePermissionDialog();

                        // The explanation dialog and a new request are both issued. Request code
                        // 10023 is shared by every storage request here.
                        PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showRequestStoragePermissionDialog();

                        // When judgePermission reports true for the first permission, the request
                        // is repeated and nothing else happens.
                        boolean rational = PermissionUtils.judgePermission(getContext(), requestPermissions[0]);
                        if (rational) {
                            PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                            return;
                        }

                        // From P on, a false rationale after a refusal means the system will not
                        // ask again, so the user is sent to app settings with a 5-second toast.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), requestPermissions[0])) {
                                ToastUtils.getInstance().showToast(getContext(), R.string.please_open_storage_permission, 5000);
                                PermissionUtils.toAppSetting(getContext());
                            } else {
                                PermissionUtils.requestMorePermissions(getContext(),requestPermissions, 10023);
                            }
                        }else {
                            // Below P, the first time this happens only the permissions reported
                            // to the callback are requested again. The saved flag makes sure that
                            // happens only once; after that the rationale check decides.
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
                // This uses the same stamp and 2000 ms window as the permission branch, so both
                // paths share one debounce.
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

            // area_type 1, 0 and 99 each pick their own host; any other value falls back to the
            // same host as 0.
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
            // Colons are removed, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". With a null MAC
            // nothing further happens, though the clicked id and name are already stored.
            if (listDeviceStatus.getDeviceMac() != null) {
                deviceShaowMac = listDeviceStatus.getDeviceMac().replace(":", "");
                checkCloudMac( listDeviceStatus.getDeviceMac().replace(":", ""), clickDeviceName);
            }
        }
    }

    public static boolean isHarmonyOS() {
        String manufacturer = Build.MANUFACTURER;

        String brand = Build.BRAND;
        String model = Build.MODEL;
        // The match is a case-insensitive substring test on manufacturer, brand or model. Null
        // fields are skipped.
        if (manufacturer != null && manufacturer.toLowerCase().contains("huawei") ||
                brand != null && brand.toLowerCase().contains("huawei") ||
                model != null && model.toLowerCase().contains("harmonyos")) {
            return true;
        }
        return false;
    }

    @Override
    public void clickFlowBtn(ListDeviceStatus listDeviceStatus) {
        // The query callbacks read the iccid from this field when they run, so they use whichever
        // item was selected last.
        mSelectItem = listDeviceStatus;
        if (TextUtils.isEmpty(listDeviceStatus.getIccid())) {
            ToastUtils.getInstance().showToast(getContext(), R.string.iccid_empty_hint);
        } else {
            // Only this branch opens a page. The query branch only stores the built URL in h5Url.
            if ( Utils.gUserOldBuy4gPage){
                Intent intent = new Intent(getActivity(), BuySimFlowActivity.class);
                h5Url = RequestApiDataUtils.getInstance().get4GFowUrl(listDeviceStatus.getIccid(), userName);
                intent.putExtra("data", h5Url);
                startActivity(intent);
            }else {
                RequestApiDataUtils.getInstance().queryIccidCardInfor(listDeviceStatus.getIccid(), UserPreferenceUtils.read("area_type", 0),new ICCIDTokenResponseCallback(){

                    @Override
                    protected void onFailed(HttpResponseBean result) {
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

                        }catch (Exception e){
                            Log.e("Ko22","error:"+e);
                        }

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // With expiration_time present, ret is 0 and the server values are used.
                        // If any of the other keys is missing, getString throws and h5Url stays as
                        // it was.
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

                            }catch (Exception e){
                                Log.e("Ko22","error:"+e);
                            }

                        } else {
                            // Without expiration_time, ret is 1 and the totals come from the list
                            // item with "M" appended, for example 1024 gives "1024M".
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
        // This intent is used only by the last fallback, which passes the URL under "data".
        Intent intentGuide = new Intent(activity, GuideVideoActivity.class);
        intentGuide.putExtra("Type", 2);

        String currentLan = getString(R.string.language_info);
         String url = "https://mm.vendor.example/app/h5/help_video?app_name=onecam&language="+currentLan;

         // Prefer the Huawei browser, then any browser, then the in-app page
         try {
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
        // This assumes the host activity is a RadioPageActivity.
        RadioPageActivity activity = (RadioPageActivity) getActivity();
        activity.showPopWindow();
    }

    @Override
    public void clickAppStoreBtn(ListDeviceStatus listDeviceStatus) {
        Intent messageStoreIntent = new Intent(getActivity(), NotHeardActivity.class);
        messageStoreIntent.putExtra("message_type","help_url");
        messageStoreIntent.putExtra("Title",getString(R.string.app));
        messageStoreIntent.putExtra("help_url",RequestApiDataUtils.getAppStoreUrl(listDeviceStatus.getDeviceId(),getString(R.string.language_info), CheckDevelopUtils.isDeveloper(userName),listDeviceStatus.getNickName(),listDeviceStatus.getDeviceType()));
        startActivity(messageStoreIntent);
    }

    public void checkAPParam(){
        // No check is made when Utils.isXingweilai(activity) is true.
        if ( Utils.isXingweilai(activity)){
        }else {
            // Alarm recording counts as on only if pir_enable, the record mode and alarm_times are
            // all nonzero. mcuParam and recordCfgParam must already be set, or this throws.
            boolean pirOn = (mcuParam.pir_enable!=0);

            pirOn = pirOn && (  recordCfgParam.mode!=0 && recordCfgParam.alarm_times!=0);


            if ( !pirOn){
                // The prompt is built on the UI thread so this method can be called from any
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier prompt is closed first so only one shows at a time.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.remind);
                        builder.setMessage(R.string.Do_you_need_an_alarm_recording);
                        builder.setPositiveButton(R.string.makesure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the values that read as off are changed; pir_enable becomes
                                // 2 and worktime 0 before being serialized into a buffer of
                                // structSize() bytes.
                                if (mcuParam.pir_enable==0){
                                    byte[] mcuByte;
                                    mcuByte = new byte[NetStruct.sdk_mcu_param_t.structSize()];
                                    mcuParam.pir_enable = 2;
                                    mcuParam.worktime = 0;
                                    mcuParam.copt_data_to_arry(mcuByte);
                                    // The local structs are changed even when no device is
                                    // connected, so a later checkAPParam sees them as on while
                                    // nothing was sent.
                                    if ( longConnectDevice != null )
                                        netapi.SetParam(longConnectDevice.getCameraHandle(), 8201, 1, mcuByte, NetStruct.sdk_mcu_param_t.structSize());
                                }

                                if ((  recordCfgParam.mode==0 || recordCfgParam.alarm_times==0)){
                                    byte[] records;
                                    records = new byte[NetStruct.sdk_record_cfg_t.structSize()];
                                    // Nonzero values are kept as they are. For example, mode 3
                                    // with alarm_times 0 is sent as mode 3 with alarm_times 10.
                                    if (recordCfgParam.mode == 0){
                                        recordCfgParam.mode = 1;
                                    }
                                    if ( recordCfgParam.alarm_times == 0){
                                        recordCfgParam.alarm_times = 10;
                                    }
                                    recordCfgParam.copt_data_to_arry(records);
                                    if ( longConnectDevice != null )
                                        netapi.SetParam(longConnectDevice.getCameraHandle(), 8198, 1, records, NetStruct.sdk_record_cfg_t.structSize());
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancle, null);
                        dialog = builder.create();
                        // The prompt can only be closed with one of its two buttons; cancel just
                        // closes it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });



            }
        }
    }

}

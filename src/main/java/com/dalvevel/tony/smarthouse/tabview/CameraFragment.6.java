package com.dalvevel.tony.smarthouse.tabview;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.CloudValidListBean;
import cloud.norvomex.IVY_WebServiceAPI;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.BuyCloudActivity;
import com.dalvevel.tony.smarthouse.activity.CloudRecordActivity;
import com.dalvevel.tony.smarthouse.adapter.NewItemListAdapter;
import com.dalvevel.tony.smarthouse.adapter.NewItemListV3Adapter;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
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

import tony.netsdk.Common;
import tony.netsdk.IAVListener;
import tony.netsdk.ParamListener;

public class CameraFragment extends AppCompatDialogFragment implements HttpResponceCallback, IAVListener, ParamListener, NewItemListAdapter.NewItemListener, NewItemListV3Adapter.NewItemListener {

    RadioPageActivity activity;
    private View rootView;
    private PopupWindow mStoragePermissionTipPw;


    private void showRequestStoragePermissionDialog() {
        if(activity != null && !activity.isFinishing()){
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View helpContentView = viewGroup.getChildAt(0);

            if(mStoragePermissionTipPw == null) {
                View view = View.inflate(activity, R.layout.dialog_show_request_permission, null);
                TextView contextTextView = view.findViewById(R.id.request_permission_context_tv);
                contextTextView.setText(R.string.need_storage_save_media_file);
                float contextHeight = Utils.calculateStringHeight(contextTextView.getText().toString(), contextTextView.getTextSize());

                int mPphoneWidth = getResources().getDisplayMetrics().widthPixels;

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

    private boolean cloudOtherOperator;
    private boolean updateCloudInfoToServer;
    private String deviceToken;
    String deviceUrl;
    private String clickDeviceId;
    private String clickDeviceName;
    private String deviceShaowMac;

    public void checkCloudMac(String shaowMac, String cameraNickName) {

        boolean notValid = false;
        CloudValidListBean.ValidBean tmpVb = null;
        Iterator<CloudValidListBean.ValidBean> validIterator = Common.m_cloudValidList.iterator();
        while(validIterator.hasNext()) {
            CloudValidListBean.ValidBean vb = validIterator.next();

            if (vb.ipcMac.equals(shaowMac)) {
                tmpVb = vb;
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
                IVY_WebServiceAPI.addCloudDevice(shaowMac, cameraNickName, CloudCommBean.class, this);
            }
        }

    }

    public static List<ListDeviceStatus> devicesList = new ArrayList<>();
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (devicesList) {
                        for (ListDeviceStatus ds : devicesList) {
                            CameraDevice deviceList = DBManager.getInstance(activity).queryDevice(ds.getDeviceId());
                            if (null != deviceList) {
                                deviceList.setOnLineStatus(ds.getStatus());
                                DBManager.getInstance(activity).updateDevice(deviceList);
                            }
                        }
                        return;
                    }

                }
            });
        }catch (Exception e){
        }

    }
}

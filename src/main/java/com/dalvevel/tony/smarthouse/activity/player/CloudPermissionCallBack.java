/*
 * Decides what happens when a player screen gets its permissions for cloud recordings. When the
 * permissions are granted, devices whose function mark has flag 3 set query cloud info with a
 * stored token. Other devices look up the device's MAC in the shared valid list, then open the
 * recording list, activating the grant first when it is active, or open the purchase screen. When
 * permissions are refused, the code asks again, asks once for older platforms, or sends the user
 * to app settings.
 */
package com.dalvevel.tony.smarthouse.activity.player;

import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.CloudValidListBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.BuyCloudActivity;
import com.dalvevel.tony.smarthouse.activity.CloudRecordActivity;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import tony.netsdk.Common;

class CloudPermissionCallBack implements PermissionUtils.PermissionCheckCallBack{
    /**
     * The owning player screen; its fields and static fields supply the device identity, and it
     * receives every request result and started activity.
     */
    final P2PVideoActivity activity;
    final String[] permissions;
    CloudPermissionCallBack(final P2PVideoActivity activity, final String[] ss){
        this.activity=activity;
        this.permissions=ss;
    }
    @Override
    public void onHasPermission() {
        // Devices with function-mark flag 3 set use the token stored under "zlht_cloud_token" and
        // skip the valid-list lookup entirely.
        if (Utils.checkBitData(activity.supportFunMark, 3)) {
            String ilntelFactory = "zlht";
            String token = UserPreferenceUtils.read(ilntelFactory + "_cloud_token", "");
            RequestApiDataUtils.queryCloudInfo(token, P2PVideoActivity.deviceId, QueryCloudInfo.class, activity);
            return;
        }

        String nickName = activity.nickName;
        // The list stores MACs without separators, so for example "AA:BB:CC" becomes "AABBCC"
        // before comparing.
        String ipcMac = activity.deviceMac.replace(":", "");
        String deviceId = P2PVideoActivity.deviceId;
        CloudValidListBean.ValidBean proInfoContent = null;
        boolean active = false;
        // The first entry for this device decides whether its grant is active
        for (CloudValidListBean.ValidBean item : Common.m_cloudValidList) {
            if (item.ipcMac.equals(ipcMac)) {
                proInfoContent = item;
                active = 1 == item.grantStatus;
                break;
            }
        }
        // An entry whose grant status is not 1 still opens the recording list, but without
        // activating anything.
        if (proInfoContent != null && !active) {
            Intent intent = new Intent(activity, CloudRecordActivity.class);
            intent.putExtra("name", nickName);
            intent.putExtra("mac", ipcMac);
            intent.putExtra("pro_version", 0);
            intent.putExtra("device_id", deviceId);
            activity.startActivity(intent);
            LogUtil.e("nick: " + nickName + ", mac: " + activity.deviceMac.replace(":", "") + ", deviceId: " + deviceId);
        } else if (proInfoContent != null && active) {
            // The activation request and the recording screen start together. The request's result
            // goes to the activity, not to this screen launch.
            IVY_WebServiceAPI.activeCloudGrantid(proInfoContent.grantId, ipcMac, CloudCommBean.class, activity);
            Intent intent = new Intent(activity, CloudRecordActivity.class);
            intent.putExtra("name", nickName);
            intent.putExtra("mac", ipcMac);
            intent.putExtra("pro_version", 0);
            intent.putExtra("device_id", deviceId);
            activity.startActivity(intent);
            LogUtil.e("nick: " + nickName + ", mac: " + activity.deviceMac.replace(":", "") + ", deviceId: " + deviceId);
        } else {
            // No cloud service for this device yet
            Intent intent = new Intent(activity, BuyCloudActivity.class);
            intent.putExtra("name", nickName);
            intent.putExtra("mac", ipcMac);
            intent.putExtra("pro_version", 0);
            intent.putExtra("device_id", deviceId);
            // The purchase result comes back to the activity with request code 110.
            activity.startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... ss) {
        // After a plain refusal, the same permissions are requested again with code 10022.
        PermissionUtils.requestMorePermissions(activity, permissions, 10022);
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... ss) {
        // Resetting mLastPressMenuTime and setting the static permissionStatus lets the activity
        // react to the next menu press and know a dialog was shown.
        activity.mLastPressMenuTime = 0;
        P2PVideoActivity.permissionStatus = true;
        activity.showRequestStoragePermissionDialog();
        if (PermissionUtils.judgePermission(activity, permissions[0])) {
            PermissionUtils.requestMorePermissions(activity, permissions, 10022);
            return;
        }
        // On platforms before P, the extra request with code 10023 is made only once, because the
        // saved flag becomes 1 and later refusals go to the else branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && UserPreferenceUtils.read("Storage_permission", 0) == 0) {
            PermissionUtils.requestMorePermissions(activity, ss, 10023);
            UserPreferenceUtils.save("Storage_permission", 1);
        } else {
            // When the system will no longer show the request, the only way forward is the app
            // settings page, so a toast explains why it opens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                ToastUtils.getInstance().showToast(activity, R.string.please_open_storage_permission, 5000);
                PermissionUtils.toAppSetting(activity);
            } else {
                PermissionUtils.requestMorePermissions(activity, permissions, 10022);
            }
        }
    }
}

/*
 * Lists the users a device is shared with, lets the owner remove one, and opens
 * ShareDeviceActivity to share it further. initData reads the device id and server from the
 * launching intent. onResume fetches the shared users each time the screen comes to the front, so
 * coming back from the share screen refreshes the list. Tapping a user opens a confirmation sheet,
 * and its ensure button sends deleteShareUser. A successful delete fetches the list again.
 * Callbacks run their UI work through runOnUiThread, and onSuccess branches on apiName. Only the
 * delete request shows the loading dialog.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ShareUsersBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareManagerActivity extends BaseActivity implements HttpResponceCallback {

    private String userName, token, deviceUrl;
    private TextView shareDeviceId, addShareCount, haveAddCount;
    private Intent intent;
    private String deviceId;
    private RelativeLayout managerShare;
    private List<String> share_users;
    private ListView lv;
    /**
     * Backed by share_users; later responses change its contents through replaceAll, not by
     * assigning a new list.
     */
    private QuickAdapter<String> adapter;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager);
        setStatusBar();
        setToolBar(0, R.string.share_device, 1);

        initView();
        // initView must come first because initData writes the device label and listeners onto the
        // views it finds.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token read here is also the one used later by delete and by the refresh after a
        // delete.
        token = UserPreferenceUtils.read("deviceToken", "");
        RequestApiDataUtils.getInstance().getSharedUsers(deviceUrl, token,
                deviceId, ShareUsersBean.class, this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before super.onDestroy, while the activity window still
        // exists.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    private void initView(){
        shareDeviceId = findViewById(R.id.share_device_tv);
        addShareCount = findViewById(R.id.have_share_tv);
        haveAddCount = findViewById(R.id.have_add_tv);
        managerShare = findViewById(R.id.manager_share_frame);
        lv = findViewById(R.id.share_users_lv);
        dialog = LoadingDialog.createDialog(this);
    }

    private void initData(){
        share_users = new ArrayList<>();
        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        deviceUrl = intent.getStringExtra("device_server");
        userName = UserPreferenceUtils.read("username", "");
        // Plain string concatenation, so a missing device_id extra shows as the text null after
        // the label.
        shareDeviceId.setText(getResources().getString(R.string.device_id) + deviceId);

        managerShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(ShareManagerActivity.this, ShareDeviceActivity.class);
                share.putExtra("device_id", deviceId);
                share.putExtra("device_server", deviceUrl);
                startActivity(share);
            }
        });

        adapter = new QuickAdapter<String>(this, R.layout.simple_listview_item, share_users) {
            @Override
            protected void convert(BaseAdapterHelper helper, String s) {
                helper.setText(R.id.text1, s);
            }
        };

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The name is read back from the row's text1 view, which convert filled with the
                // list string, so it is the exact name sent to delete.
                String userName = ((TextView)view.findViewById(R.id.text1)).getText().toString();
                show(userName);
            }
        });
    }


    @Override
    public void onResponceStart(String apiName) {
        if("dm/share_device/main_user_delete_share_user".equals(apiName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && !dialog.isShowing())
                        dialog.show();
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, String url, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This name includes a trailing question mark and has to match the apiName that
                // RequestApiDataUtils reports for getSharedUsers, or the list is never shown.
                if ("dm/share_device/get_shared_users?".equals(apiName)) {
                    if (object != null && object instanceof ShareUsersBean) {
                        ShareUsersBean users = (ShareUsersBean)object;

                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        if (users.getRet_code() == 0) {
                            // This local list hides the field of the same name; only the adapter's
                            // contents change, through replaceAll.
                            List<String> share_users = users.getResult().getShare_users();

                            if(share_users.size() == 0){
                                ToastUtils.getInstance().showToast(ShareManagerActivity.this, R.string.no_share_user);
                            }
                            addShareCount.setText("" + share_users.size());
                            // Free slots are 8 minus the current count. For example, 3 shared
                            // users show 3 and 5.
                            haveAddCount.setText("" + (8 - share_users.size()));
                            adapter.replaceAll(share_users);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if ("dm/share_device/main_user_delete_share_user".equals(apiName)){
                    if (object != null && object instanceof CommonReturnBean) {
                        CommonReturnBean userBean = (CommonReturnBean)object;

                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        if (userBean.getRet_code() == 0) {
                            ToastUtils.getInstance().showToast(ShareManagerActivity.this, R.string.delete_share_user_successd);
                            // Refetches with the token and ids already held, so the counts and
                            // list update through the branch above.
                            RequestApiDataUtils.getInstance().getSharedUsers(deviceUrl, token,
                                    deviceId, ShareUsersBean.class, ShareManagerActivity.this);
                        } else {
                            ToastUtils.getInstance().showToast(ShareManagerActivity.this, R.string.system_error_delete_devices_failed);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable t, final int httpCode, String errorMsg) {
        // Unlike onSuccess, this ignores apiName, so a failed list fetch or delete both close the
        // dialog. An httpCode of 200 shows the network message and anything else shows a generic
        // system error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (httpCode == 200){
                    ToastUtils.getInstance().showToast(ShareManagerActivity.this, R.string.network_not_connected);
                } else
                    ToastUtils.getInstance().showToast(ShareManagerActivity.this, R.string.system_error);
            }
        });

    }

    /**
     * Builds a bottom confirmation sheet from the dialog_exit layout and relabels its tip, ensure
     * and cancel views. The local dialog hides the loading-dialog field. Ensure closes the sheet
     * first, then sends deleteShareUser for shareName.
     */
    public void show(final String shareName) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);

        TextView tip = view.findViewById(R.id.btn_tip);
        tip.setText(getResources().getString(R.string.delete_share_users_request));
        TextView ensure = view.findViewById(R.id.btn_exit);
        ensure.setText(getResources().getString(R.string.ensure));
        Button cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(getResources().getString(R.string.cancel));

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RequestApiDataUtils.getInstance().deleteShareUser(deviceUrl, token, deviceId,
                        shareName, CommonReturnBean.class, ShareManagerActivity.this);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // If the Dialog has no window, the method returns without showing it, so no delete can be
        // sent from this tap.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y lifts the sheet 20 pixels above the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}

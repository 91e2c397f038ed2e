/*
 * Shows a device's name, id and preview image and lists the accounts it is shared with, letting
 * the owner remove one or open ShareDeviceActivity to add one. onCreate reads the id, alias and
 * server from the Intent and builds the views. onResume re-reads the token and asks for the shared
 * users each time the screen comes to the front, so the list reloads after ShareDeviceActivity
 * returns. A row's delete icon reaches deleteShareUser with its position, which opens a bottom
 * confirmation dialog. Confirming sends the delete request, and a zero ret_code triggers a fresh
 * fetch.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.comm.ConstantInfo;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.ShareDeviceActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.ShareUsersBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewShareActivity extends BaseActivity implements HttpResponceCallback, NewShareAdapater.NewShareInterface {

    private final RecyclerView mSharedRecyclerView = null;

    private ArrayList share_users = null;

    private String deviceId = null;
    private String deviceName = null;
    private String userName = null;
    private String deviceUrl = null;


    private Intent intent = null;
    private String token = null;
    private TextView mCamNameTv = null;
    private TextView mCamUidTv = null;

    private TextView mAlreadyShareTv = null;
    private TextView mShareableTv = null;
    private NewShareAdapater mNewShareAdapter = null;
    private RecyclerView mNewShareRecyclerView = null;
    /**
     * Holds usernames in display order; deleteShareUser relies on its indices matching adapter
     * positions, since both are filled from the same response.
     */
    private final ArrayList<String> mDataArrayList = new ArrayList<>();

    private ImageView mImageView = null;
    private Button mShareBtn = null;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume with "" as the default; the same token is later used for
        // delete requests and refetches.
        token = UserPreferenceUtils.read("deviceToken", "");

        // deviceUrl, the device_server extra, is passed as the first argument to every request
        // made from this screen.
        RequestApiDataUtils.getInstance().getSharedUsers(deviceUrl, token, deviceId, ShareUsersBean.class, this);
    }

    private void initData() {
        share_users = new ArrayList();

        intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        deviceName = intent.getStringExtra("device_alias");
        deviceUrl = intent.getStringExtra("device_server");

        // Used only to build the preview image path.
        userName = UserPreferenceUtils.read("username", "");

        // Created here, before initView attaches it to the RecyclerView, with this activity as its
        // delete listener.
        mNewShareAdapter = new NewShareAdapater();
        mNewShareAdapter.setListener(this);

    }

    private void initView() {

        setToolBar(0, R.string.share_device, 1);

        mCamNameTv = findViewById(R.id.cam_name_tv);
        mCamUidTv = findViewById(R.id.cam_uid_tv);
        mCamNameTv.setText(deviceName);
        mCamUidTv.setText(deviceId);

        mAlreadyShareTv = findViewById(R.id.already_share_tv);
        mShareableTv = findViewById(R.id.shareable_tv);
        mShareBtn = findViewById(R.id.share_Btn);

        mNewShareRecyclerView = findViewById(R.id.shared_recycleView);

        mNewShareRecyclerView.setAdapter(mNewShareAdapter);
        mNewShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mImageView = findViewById(R.id.image_iv);
        dialog = LoadingDialog.createDialog(this);

        // The external storage root is the default; from Android Q on, the app-specific external
        // "Data" directory is used instead.
        String storage_url = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storage_url = this.getExternalFilesDir("Data").getAbsolutePath();
        }

        // Username and device id are joined with no separator; for user "u1" and device "d9" the
        // file is <root>/<STORAGE_NAME>/Preview/u1d9.jpg.
        String imageUrl = storage_url + "/" + ConstantInfo.STORAGE_NAME + "/Preview/" + userName + deviceId + ".jpg";

        // Center crop is applied first and a circle crop on top, so the preview shows as a round
        // thumbnail.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.apply(RequestOptions
                .bitmapTransform(new CircleCrop()));

        // 判断是否存在预览图，如果存在，显示预览图，否则显示默认图
        File imageFile = new File(imageUrl);
        // If no saved preview exists, the bundled preview_icon drawable is shown with the same
        // round styling.
        if (imageFile.exists()) {
            Glide
                    .with(this)
                    .load(imageUrl)
                    .apply(options)
                    .into(mImageView);
        } else
        {
            Glide
                    .with(this)
                    .load(R.drawable.preview_icon)
                    .apply(options)
                    .into(mImageView);
        }

        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ShareDeviceActivity gets the id and server; when it returns, onResume
                    // reloads the list.
                    Intent intent = new Intent(NewShareActivity.this, ShareDeviceActivity.class);
                    intent.putExtra("device_id", deviceId);
                    intent.putExtra("device_server", deviceUrl);
                    startActivity(intent);
                }
            });

        }

    }

    @Override
    public void onResponceStart(String URL) {
        // The spinner is shown only for delete requests; the list fetch starts without one,
        // although onSuccess dismisses it if it is showing.
        if ("dm/share_device/main_user_delete_share_user".equals(URL)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });


        }
    }

    @Override
    public void onLoading(String API_NAME, long count, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String response, final Object object) {
        LogUtil.e("apiName: " + apiName + ", object: " + object);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // equals needs an exact match, including the trailing "?" on the list call's name.
                if ("dm/share_device/get_shared_users?".equals(apiName)) {
                    if (object != null && object instanceof ShareUsersBean) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ShareUsersBean bean = (ShareUsersBean) object;

                        LogUtil.e("bean.getRet_code(): " + bean.getRet_code());

                        if (bean.getRet_code() == 0) {
                            // This local share_users shadows the field of the same name; the field
                            // is not changed here.
                            List share_users = bean.getResult().getShare_users();
                            if (share_users.size() == 0) {
                                ToastUtils.getInstance().showToast(NewShareActivity.this, R.string.no_share_user);
                            }

                            mAlreadyShareTv.setText("" + share_users.size());
                            // The shareable count is eight minus the number shared; 3 shared users
                            // give "3" and "5".
                            mShareableTv.setText("" + (8 - share_users.size()));
                            // Clearing first makes each response replace the list rather than add
                            // to it.
                            mDataArrayList.clear();
                            LogUtil.e("bean.getRet_code(): " + share_users.size());
                            mDataArrayList.addAll(share_users);
                            LogUtil.e("share_users: " + share_users.size() + ", mDataArrayList: " + mDataArrayList.size());
                            mNewShareAdapter.setData(mDataArrayList);
                            // setData only copies the list, so the adapter must be told to redraw
                            // here.
                            mNewShareAdapter.notifyDataSetChanged();
                        }
                    }
                } else if ("dm/share_device/main_user_delete_share_user".equals(apiName)) {

                    if (object != null && object instanceof CommonReturnBean) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        CommonReturnBean bean = (CommonReturnBean) object;

                        if (bean.getRet_code() == 0) {

                            ToastUtils.getInstance().showToast(NewShareActivity.this, R.string.delete_share_user_successd);

                            // After a successful delete, the list and counts are fetched again
                            // with the same token; the spinner is not shown for this fetch.
                            RequestApiDataUtils.getInstance().getSharedUsers(deviceUrl, token, deviceId, ShareUsersBean.class, NewShareActivity.this);
                        } else {

                            ToastUtils.getInstance().showToast(NewShareActivity.this, R.string.system_error_delete_devices_failed);

                        }
                    }

                }
            }
        });
    }

    @Override
    public void onFailure(String strURL, Throwable ex, final int errorNo, String strMsg) {
        // Failures of any other API are ignored. For these two, the dialog is closed and a toast
        // chosen by errorNo is shown.
        if ("dm/share_device/get_shared_users?".equals(strURL) || "dm/share_device/main_user_delete_share_user".equals(strURL)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // 200: network connection error
                    if (errorNo == 200) {
                        ToastUtils.getInstance().showToast(NewShareActivity.this, R.string.network_not_connected);
                    } else {

                        ToastUtils.getInstance().showToast(NewShareActivity.this, R.string.system_error);
                    }
                }
            });

        }
    }

    @Override
    public void deleteShareUser(int id) {
        // id is the adapter position, which indexes the same usernames here because the adapter
        // holds a copy of mDataArrayList.
        show(mDataArrayList.get(id));
    }

    public void show(final String shareUserName) {
        // This local dialog shadows the loading-dialog field; it is the confirmation sheet and is
        // separate from the spinner.
        final Dialog dialog = new Dialog(NewShareActivity.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View view = LayoutInflater.from(NewShareActivity.this).inflate(R.layout.dialog_exit, null);
        //初始化控件

        TextView btn_tip = view.findViewById(R.id.btn_tip);
        btn_tip.setText(getResources().getString(R.string.delete_share_users_request));
        TextView btn_exit = view.findViewById(R.id.btn_exit);
        btn_exit.setText(getResources().getString(R.string.ensure));
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        btn_cancle.setText(getResources().getString(R.string.cancel));
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The delete is sent by username; its result reaches onSuccess, which refetches on
                // a zero ret_code.
                RequestApiDataUtils.getInstance().deleteShareUser(deviceUrl, token, deviceId, shareUserName, CommonReturnBean.class, NewShareActivity.this);


            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            // Without a window the sheet cannot be positioned, so it returns without being shown.
            return;
        }
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y offsets the sheet 20 pixels up from the bottom edge.
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        dialog.show();//显示对话框
    }
}

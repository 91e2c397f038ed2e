/*
 * Collects a six-character device access password through six single-character boxes and checks it
 * with the server. Each box has a text watcher that moves focus forward on input and back on
 * clearing. Key listeners make delete on an empty box clear the box before it, and filling the
 * sixth box sends the combined password. On success the screen either returns RESULT_OK to its
 * caller or, in cloud mode, queries cloud record info and opens ZLHTCloudRecordNewActivity. That
 * info is cached per device and reused when the query fails, while a wrong password clears all
 * boxes and shows the error text.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;
import com.dalvevel.tony.smarthouse.util.AppUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

/**
 * 密码验证界面
 */
public class PasswordVerificationActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {

    private EditText mPasswordEt1;
    private EditText mPasswordEt2;
    private EditText mPasswordEt3;
    private EditText mPasswordEt4;
    private EditText mPasswordEt5;
    private EditText mPasswordEt6;
    private TextView mErrorTv;
    private String mDeviceId; //设备ID
    private String mDeviceName;
    /**
     * Cloud VIP status handed on to the cloud record screen. It is read in initData from the
     * intent or, failing that, from preferences.
     */
    private int mVipStatus;
    /**
     * Set from the "is_cloud" extra. It decides whether a correct password opens the cloud record
     * screen or just returns a result.
     */
    private boolean mIsCloudMode = false; //是否进入云录界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations here and in finish make the screen appear and leave without a
        // transition.
        overridePendingTransition(0, 0);
        AppUtils.setContentView(this, R.layout.activity_password_verification, R.color.white, R.color.white, false, false);
        setStatusBar();
        setToolBar(0, getString(R.string.verify_password), 1);
        initView();
        initData();
        // Keeps the soft keyboard shown, with input starting in the first box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mPasswordEt1.requestFocus();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void initView() {
        mPasswordEt1 = findViewById(R.id.password_et1);
        mPasswordEt2 = findViewById(R.id.password_et2);
        mPasswordEt3 = findViewById(R.id.password_et3);
        mPasswordEt4 = findViewById(R.id.password_et4);
        mPasswordEt5 = findViewById(R.id.password_et5);
        mPasswordEt6 = findViewById(R.id.password_et6);
        mErrorTv = findViewById(R.id.error_tv);
        TextView forgotTv = findViewById(R.id.forgot_password_tv);

        // Each watcher knows its neighbours. The first box has no previous box and the sixth has
        // no next one, so typing in the sixth triggers verification instead of moving focus.
        mPasswordEt1.addTextChangedListener(new PasswordTextWatcher(mPasswordEt1, mPasswordEt2, null));
        mPasswordEt2.addTextChangedListener(new PasswordTextWatcher(mPasswordEt2, mPasswordEt3, mPasswordEt1));
        mPasswordEt3.addTextChangedListener(new PasswordTextWatcher(mPasswordEt3, mPasswordEt4, mPasswordEt2));
        mPasswordEt4.addTextChangedListener(new PasswordTextWatcher(mPasswordEt4, mPasswordEt5, mPasswordEt3));
        mPasswordEt5.addTextChangedListener(new PasswordTextWatcher(mPasswordEt5, mPasswordEt6, mPasswordEt4));
        mPasswordEt6.addTextChangedListener(new PasswordTextWatcher(mPasswordEt6, null, mPasswordEt5));
        //忘记密码
        forgotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClick();
            }
        });
        //监听删除按钮
        mPasswordEt1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The first box has no box before it, so delete on it while empty is consumed, on
                // both key down and key up, and does nothing.
                return keyCode == KeyEvent.KEYCODE_DEL && mPasswordEt1.getText().length() == 0;

            }
        });

        mPasswordEt2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete pressed on an empty box clears the box before it and moves focus there.
                // The ACTION_DOWN check makes one press step back only once. On a non-empty box
                // the key passes through: the character is removed, and the watcher then moves
                // focus back without clearing the previous box.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mPasswordEt2.getText().length() == 0) {
                    mPasswordEt1.setText("");
                    mPasswordEt1.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mPasswordEt3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mPasswordEt3.getText().length() == 0) {
                    mPasswordEt2.setText("");
                    mPasswordEt2.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mPasswordEt4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mPasswordEt4.getText().length() == 0) {
                    mPasswordEt3.setText("");
                    mPasswordEt3.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mPasswordEt5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mPasswordEt5.getText().length() == 0) {
                    mPasswordEt4.setText("");
                    mPasswordEt4.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mPasswordEt6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && mPasswordEt6.getText().length() == 0) {
                    mPasswordEt5.setText("");
                    mPasswordEt5.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceName = this.getIntent().getStringExtra("device_alias");
        // -1 marks a missing extra. In that case the value stored under the device id plus
        // "_vip_status" is used, defaulting to 0.
        mVipStatus = this.getIntent().getIntExtra("Cloud_vip", -1);
        if (mVipStatus < 0) {
            mVipStatus = UserPreferenceUtils.read(mDeviceId + "_vip_status", 0);
        }
        mIsCloudMode = this.getIntent().getBooleanExtra("is_cloud", false);
    }

    @Override
    public void onClick(View v) {
        // Only the close view id is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                break;
        }
    }

    private void onForgotPasswordClick() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_forgot_password, null);
        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog takes four fifths of the screen width, for example 864 px on a 1080 px
        // screen. Its height wraps the content, and both are applied after show().
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * 验证密码是否正确
     */
    private void verifyPassword() {
        // The boxes are concatenated as they stand, so a box left empty simply shortens the string
        // that is sent.
        final String password = mPasswordEt1.getText().toString()
                + mPasswordEt2.getText().toString()
                + mPasswordEt3.getText().toString()
                + mPasswordEt4.getText().toString()
                + mPasswordEt5.getText().toString()
                + mPasswordEt6.getText().toString();
        String deviceToken = UserPreferenceUtils.read("deviceToken", "");
        RequestApiDataUtils.getInstance().verifyDeviceAccessPassword(deviceToken, mDeviceId, password, CommonReturnBean.class, new HttpResponceCallback() {
            @Override
            public void onResponceStart(String requestCode) {

            }

            @Override
            public void onSuccess(String requestCode, final String responceJson, Object responceObject) {
                // A null response object is ignored: no error is shown and the boxes keep their
                // contents.
                if (responceObject != null) {
                    CommonReturnBean resultBean = (CommonReturnBean) responceObject;
                    // ret_code 0 means the password was accepted; any other code is treated as a
                    // wrong password.
                    if (resultBean.getRet_code() == 0) {
                        //密码验证正确后，再查询云录状态
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // In cloud mode the cloud info is queried before leaving.
                                // Otherwise RESULT_OK goes back to the caller with an empty
                                // intent.
                                if (mIsCloudMode) {
                                    queryCloudInfoAndEnter();
                                } else {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing each box fires its watcher, which moves focus one box
                                // back, so after the sixth box is cleared focus sits on the fifth.
                                // The final requestFocus returns it to the first box.
                                mErrorTv.setVisibility(View.VISIBLE);
                                mPasswordEt1.setText("");
                                mPasswordEt2.setText("");
                                mPasswordEt3.setText("");
                                mPasswordEt4.setText("");
                                mPasswordEt5.setText("");
                                mPasswordEt6.setText("");
                                mPasswordEt1.requestFocus();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String requestCode, Throwable error, int statusCode, String errStr) {
                // A network failure only shows a toast; the boxes stay filled.
                ToastUtils.getInstance().showToast(PasswordVerificationActivity.this, R.string.network_error);
            }

            @Override
            public void onLoading(String requestCode, long total, long current) {

            }
        });
    }

    private void queryCloudInfoAndEnter() {

        RequestApiDataUtils.queryCloudInfo(UserPreferenceUtils.read("zlht_cloud_token", ""), mDeviceId, QueryCloudInfo.class, new HttpResponceCallback() {
            @Override
            public void onResponceStart(String requestCode) {

            }

            @Override
            public void onSuccess(String requestCode, final String responceJson, Object responceObject) {
                // A missing or wrongly typed response still opens the cloud screen, just without
                // cloud info.
                if (responceObject != null && responceObject instanceof QueryCloudInfo) {
                    final QueryCloudInfo qci = (QueryCloudInfo) responceObject;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startCloudRecordActivity(qci);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startCloudRecordActivity(null);
                        }
                    });

                }
            }

            @Override
            public void onFailure(String requestCode, Throwable error, int statusCode, String errStr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, the info last cached by startCloudRecordActivity for this
                        // device is reused. Empty or unparseable JSON falls back to null, and the
                        // screen still opens.
                        String json =UserPreferenceUtils.read(mDeviceId+"_CloudInfo","");
                        QueryCloudInfo qci = null;
                        if(!TextUtils.isEmpty(json)){
                            try {
                                qci =new Gson().fromJson(json, QueryCloudInfo.class);
                            }catch (Exception e){
                                qci = null;
                            }
                        }
                        startCloudRecordActivity(qci);
                    }
                });

            }

            @Override
            public void onLoading(String requestCode, long total, long current) {

            }
        });
    }

    /**
     * Opens the cloud record screen with the device id, VIP status and alias. Given info is
     * serialized once, cached under the device id plus "_CloudInfo" for the failure path, and
     * passed as the "CloudInfo" extra. finish() then removes this screen, so going back does not
     * return to it.
     */
    private void startCloudRecordActivity(QueryCloudInfo cloudInfo) {

        Intent intent = new Intent(PasswordVerificationActivity.this, ZLHTCloudRecordNewActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("Cloud_vip", mVipStatus);
        intent.putExtra("device_alias", mDeviceName);
        if (cloudInfo != null) {
            String json = new Gson().toJson(cloudInfo);
            UserPreferenceUtils.save(mDeviceId+"_CloudInfo",json);
            intent.putExtra("CloudInfo",json);
        }

        startActivity(intent);
        finish();

    }


    /**
     * The activity's own callback methods are empty; each request in this class passes its own
     * anonymous callback.
     */
    @Override
    public void onResponceStart(String requestCode) {

    }

    @Override
    public void onSuccess(String requestCode, String responceJson, Object responceObject) {

    }

    @Override
    public void onFailure(String requestCode, Throwable error, int statusCode, String errStr) {

    }

    @Override
    public void onLoading(String requestCode, long total, long current) {

    }


    /**
     * Links one box to its neighbours. Only onTextChanged acts, based on the box's new length.
     */
    private class PasswordTextWatcher implements TextWatcher {
        private EditText mCurrentEt;
        private EditText mNextEt;
        private EditText mPrevEt;

        public PasswordTextWatcher(EditText currentEt, EditText nextEt, EditText prevEt) {
            mCurrentEt = currentEt;
            mNextEt = nextEt;
            mPrevEt = prevEt;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only lengths 1 and 0 act; any other length leaves focus where it is.
            if (charSequence.length() == 1) {
                if (mNextEt != null) {
                    mNextEt.requestFocus();
                } else {
                    //最后一个
                    verifyPassword();
                }
            } else if (charSequence.length() == 0) {
                if (mPrevEt != null) {
                    mPrevEt.requestFocus();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}

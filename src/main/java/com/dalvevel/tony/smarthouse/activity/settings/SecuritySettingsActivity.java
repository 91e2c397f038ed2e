/*
 * Shows a device's access-password switch and a change-password row, first set from a local
 * preference keyed by device id, then refreshed from the server. Turning the switch on opens a
 * password dialog and sends that password, and turning it off sends an empty one. Both go through
 * uploadPasswordToServer, whose reply in onSuccess or onFailure sets the switch. The
 * isInitializing flag wraps every setChecked made by code, so the change listener does not take
 * those changes for user input. On back, the switch state is copied to
 * P2PVideoActivity.mCheckPwdEnable and returned as the "enable" extra.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.AccessPasswordStatusBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {

    private CheckBox mPasswordSwitch = null;
    private LinearLayout mChangePasswordLayout = null;
    private String deviceId;
    /**
     * While true, the checked-change listener returns at once. It starts true so the setChecked
     * calls during onCreate are ignored until the end of onCreate clears it.
     */
    private boolean isInitializing = true;
    /**
     * Holds whether the last set request enabled (non-empty password) or disabled the password.
     * The response handlers read it because the callback does not carry that choice.
     */
    private boolean mIsEnablingPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);

        setStatusBar();
        setToolBar(0, R.string.security_settings, 1);
        mPasswordSwitch = findViewById(R.id.password_switch);
        mChangePasswordLayout = findViewById(R.id.change_password_layout);

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");

        // The preference key is the fixed prefix joined with the device id, so device "A1" reads
        // "device_password_enabledA1", defaulting to false.
        boolean isPasswordEnabled = UserPreferenceUtils.read("device_password_enabled" + deviceId, false);
        mPasswordSwitch.setChecked(isPasswordEnabled);
        updateChangePasswordVisibility(isPasswordEnabled);


        // The request is sent before the listener is attached. Its reply arrives in onSuccess
        // under the "check_enabled" url, which sets the switch with the guard raised.
        getPasswordStatusFromServer();

        mPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInitializing) {
                    return;
                }
                // The dialog's callback sends the typed password later. Meanwhile the switch is
                // forced back off below, and only a successful reply turns it on.
                if (isChecked) {
                    DialogUtils.getInstance().showPasswordDialog(SecuritySettingsActivity.this, getString(R.string.please_input_pwd), new DialogUtils.PasswordDialogCallback() {
                        @Override
                        public void onPasswordSet(String password) {
                            uploadPasswordToServer(password);
                        }
                    });
                    // Keep the switch off until the server confirms the new password
                    isInitializing = true;
                    mPasswordSwitch.setChecked(false);
                    isInitializing = false;
                } else {
                    // An empty password tells uploadPasswordToServer to disable, and the switch
                    // stays off unless the request fails.
                    uploadPasswordToServer("");
                }
            }
        });

        mChangePasswordLayout.setOnClickListener(this);
        // Cleared only after the listener is attached and the initial state is set.
        isInitializing = false;

    }

    @Override
    public void onBackPressed() {
        // The switch state at this moment is taken as final and mapped to 1 or 0 for both the
        // static flag and the result extra.
        boolean isEnablePassword = mPasswordSwitch.isChecked();
        uploadPasswordStatusToServer(isEnablePassword);
        P2PVideoActivity.mCheckPwdEnable = isEnablePassword ? 1:0;
        Intent returnIntent = new Intent().putExtra("enable", isEnablePassword ? 1:0);
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    private void uploadPasswordStatusToServer(boolean isEnablePassword) {
        String userToken = UserPreferenceUtils.read("token", "");
        if (userToken.isEmpty()) {
            return;
        }

    }

    /**
     * Without a stored device token, no request is made and the switch keeps the preference value.
     */
    private void getPasswordStatusFromServer() {
        String deviceToken = UserPreferenceUtils.read("deviceToken", "");
        if (deviceToken.isEmpty()) {
            return;
        }
        RequestApiDataUtils.getInstance().checkDeviceAccessPasswordEnabled(deviceToken, deviceId, AccessPasswordStatusBean.class, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_layout:
                showSetPasswordDialog();
                break;
            default:
        }
    }

    /**
     * A non-empty new password goes through the same upload path, so it is sent with enable set to
     * true.
     */
    private void showSetPasswordDialog() {
        String hintText = getString(R.string.please_input_new_pwd);
        DialogUtils.getInstance().showPasswordDialog(this, hintText, new DialogUtils.PasswordDialogCallback() {
            @Override
            public void onPasswordSet(String password) {
                uploadPasswordToServer(password);
            }
        });
    }

    /**
     * GONE removes the change-password row from the layout, not just from view.
     */
    private void updateChangePasswordVisibility(boolean isEnablePassword) {
        if (isEnablePassword) {
            mChangePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            mChangePasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The enable flag comes only from the password's emptiness: "" gives false and "1234" gives
     * true.
     */
    private void uploadPasswordToServer(String password) {
        String deviceToken = UserPreferenceUtils.read("deviceToken", "");
        // An empty password disables the access password
        boolean isEnable = !password.isEmpty();

        mIsEnablingPassword = isEnable;
        RequestApiDataUtils.getInstance().setDeviceAccessPassword(deviceToken, deviceId, isEnable, password, CommonReturnBean.class, this);
    }


    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void onSuccess(String url, String result, Object object) {
        // Responses are routed by exact url string, and a url that matches no branch is ignored.
        if (url.equals("dm/device/access_password/set_enabled")) {
            CommonReturnBean commonReturnBean = (CommonReturnBean) object;
            // A ret_code of 0 means success. All view changes happen inside runOnUiThread.
            if (commonReturnBean.getRet_code() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isInitializing = true;
                        mPasswordSwitch.setChecked(mIsEnablingPassword);
                        P2PVideoActivity.mCheckPwdEnable = mIsEnablingPassword ? 1:0;
                        updateChangePasswordVisibility(mIsEnablingPassword);
                        // The guard is released 100 ms later on this thread's Handler, so any
                        // listener call within that window is ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInitializing = false;
                            }
                        }, 100);
                        // Only enabling shows a success toast, and a successful disable is silent.
                        if (mIsEnablingPassword){
                            ToastUtils.getInstance().showToast(SecuritySettingsActivity.this, R.string.password_set_success);
                        }
                    }
                });
            } else {
                String errorMsg = commonReturnBean.getErr_msg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a nonzero ret_code the switch returns to the state it had before the
                        // request.
                        isInitializing = true;
                        // Worked cases: if enabling failed, the switch is off (forced off earlier)
                        // and mIsEnablingPassword is true, so false || false keeps it off. If
                        // disabling failed, the user left it unchecked and the flag is false, so
                        // false || true turns it back on.
                        mPasswordSwitch.setChecked(mPasswordSwitch.isChecked() || !mIsEnablingPassword);
                        updateChangePasswordVisibility(mPasswordSwitch.isChecked());
                        isInitializing = false;
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.getInstance().showToast(SecuritySettingsActivity.this, errorMsg);
                        } else {
                            ToastUtils.getInstance().showToast(SecuritySettingsActivity.this, R.string.connect_failed);
                        }
                    }
                });
            }
        } else if (url.equals("dm/device/access_password/check_enabled")) {
            AccessPasswordStatusBean bean = (AccessPasswordStatusBean) object;
            if (bean.getRet_code() == 0) {
                try {
                    // Only an is_enabled of exactly 1 counts as enabled. An exception here, for
                    // example from a missing result, is caught and printed, and the switch is left
                    // unchanged.
                    boolean isEnabled = bean.getResult().getIs_enabled() == 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isInitializing = true;
                            mPasswordSwitch.setChecked(isEnabled);
                            P2PVideoActivity.mCheckPwdEnable = isEnabled ? 1:0;
                            updateChangePasswordVisibility(isEnabled);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isInitializing = false;
                                }
                            }, 100);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (url.equals("dm/device/get_device_infor?")) {
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
        // Only failures of the set request are handled. A failed status check leaves the
        // preference-based state in place.
        if (url.equals("dm/device/access_password/set_enabled")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isInitializing = true;
                    // This restores the state the switch had before the request, under the guard
                    // so no new request is sent.
                    mPasswordSwitch.setChecked(mPasswordSwitch.isChecked() || !mIsEnablingPassword);
                    updateChangePasswordVisibility(mPasswordSwitch.isChecked());
                    isInitializing = false;
                    ToastUtils.getInstance().showToast(SecuritySettingsActivity.this, R.string.connect_failed);
                }
            });
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }
}

/*
 * Lets a signed-in user change their password: three password fields, each with a checkbox that
 * toggles masking, and a confirm handler that validates the input locally before sending a signed
 * update request. confirm copies the trimmed field text into the string fields, which
 * isOldPasswordRight and isInputTwicePasswordEqual then read, so those helpers depend on confirm
 * having run first. Request progress arrives through the HttpResponceCallback methods. They filter
 * on the "um/user/update_passwd" API name and move to the UI thread to drive the loading dialog
 * and react to the server's return code.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.util.CheckPwUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.SecretSignUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

/**
 * Function:  修改密码
 */

public class ModifyPwdActivity extends BaseActivity implements HttpResponceCallback {

    /**
     * Input fields for the current password, the new one and its repeat, bound in initView.
     */
    private EditText oldPassword,newPassword,confirmPassword;
    /**
     * Show/hide toggles, one per password field.
     */
    private CheckBox oldCb, newCb, renewCb;
    private String username = "";
    /**
     * Trimmed text captured by confirm on each attempt; the validation helpers and the signature
     * read these fields rather than the views.
     */
    private String oldpwd = "";
    /**
     * Holds the stored password last read by isOldPasswordRight.
     */
    private String password = "";
    private String newpwd = "";
    private String confirmpwd = "";
    /**
     * Loading indicator shown when the update request starts and dismissed when it succeeds or
     * fails.
     */
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        setStatusBar();
        setToolBar(0, R.string.modify_password, 1);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before teardown.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        // Created once here and later only shown or dismissed, so the callbacks always work on
        // this same instance.
        dialog = LoadingDialog.createDialog(this);
        oldPassword = findViewById(R.id.old_password_et);
        newPassword = findViewById(R.id.new_password_et);
        confirmPassword = findViewById(R.id.confirm_password_et);

        // Read once at start; the same value is sent as the user and folded into the request
        // signature.
        username = UserPreferenceUtils.read("username","");

        oldCb = findViewById(R.id.modify_old_cb);
        newCb = findViewById(R.id.modify_new_cb);
        renewCb = findViewById(R.id.modify_renew_cb);

        // Checked shows the field as plain text and unchecked masks it again; each box affects
        // only its own field.
        oldCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                    oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为密码可见
                }else{
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码不可见
                }
            }
        });

        newCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为密码可见
                }else{
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码不可见
                }
            }
        });

        renewCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置为密码可见

                }else{
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码不可见
                }
            }
        });
    }

    /**
     * Checks the typed old password locally against the "password" preference, re-reading it on
     * every call. By the time confirm calls this, oldpwd is non-empty, so an empty stored value
     * never matches.
     */
    private boolean isOldPasswordRight() {
        password = UserPreferenceUtils.read("password","");
        if(!oldpwd.equals(password) || oldpwd == null){
            return false;
        }
        return true;
    }

    /**
     * True only when both entries are non-empty and identical: "abc123" and "abc123" pass, while
     * "abc123" and "abc124" return false.
     */
    private boolean isInputTwicePasswordEqual( ) {
        if(TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confirmpwd) || !newpwd.equals(confirmpwd)){
            return false;
        }
        return true;
    }

    public void confirm(View view) {
        // Because of trimming, leading or trailing spaces are never part of any password that is
        // checked or sent.
        oldpwd = oldPassword.getText().toString().trim();
        newpwd = newPassword.getText().toString().trim();
        confirmpwd = confirmPassword.getText().toString().trim();
        // Checks run in a fixed order and only the first failing one shows a toast: empty fields,
        // then new-password length, then the CheckPwUtils format, then the old-password match,
        // then whether the repeat matches. Nothing is sent unless every check passes.
        if(TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confirmpwd)){
            ToastUtils.getInstance().showToast(this, R.string.input_password_can_not_null);
        }else if(newpwd.length() < 6 || newpwd.length() > 16){
            ToastUtils.getInstance().showToast(this, R.string.input_password_over_six);
        }else if(!CheckPwUtils.isPw(newpwd)){
            ToastUtils.getInstance().showToast(this, R.string.check_password);
        }else if(!isOldPasswordRight()){
            ToastUtils.getInstance().showToast(this, R.string.please_input_right_old_password);
        }else if(TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confirmpwd)){
            ToastUtils.getInstance().showToast(this, R.string.input_password_can_not_null);
        }else if(!isInputTwicePasswordEqual() ){
            ToastUtils.getInstance().showToast(this, R.string.input_password_twice_differ);
        }else if(username != null){
            // When offline, the request is skipped and only a toast is shown.
            if (new NetworkUtils(ModifyPwdActivity.this).isNetworkConnected()) {
                // Unix time in whole seconds, e.g. 12345678 ms gives "12345".
                String timestamp = System.currentTimeMillis()/1000 + "";
                String access_id = "YOUR_ACCESS_ID";
                String secret_key = "YOUR_SECRET_KEY";
                // The string to sign is the HTTP method, then key=value pairs in alphabetical key
                // order with no separators, then the secret key. For user "u", old "a", new "b"
                // and timestamp "9", it is "POST", then "access_id=" with its value, then
                // "new_passwd=bold_passwd=atimestamp=9user=u", then the secret. The same timestamp
                // and passwords go to getUpdatePassword with the resulting sign.
                String beforMD5 = "POST" + "access_id=" + access_id + "new_passwd=" + newpwd + "old_passwd=" + oldpwd + "timestamp=" + timestamp + "user=" + username + secret_key;
                String sign = SecretSignUtil.md5(beforMD5);
                RequestApiDataUtils.getInstance().getUpdatePassword(username, oldpwd, newpwd, access_id, timestamp, sign, CommonReturnBean.class, this);
            } else {
                ToastUtils.getInstance().showToast(this, R.string.network_not_connected);
            }
        }
    }

    /**
     * Filtering on the API name ignores callbacks for other requests; the dialog is shown on the
     * UI thread, and only if it is not already visible.
     */
    @Override
    public void onResponceStart(String api) {
        if ("um/user/update_passwd".equals(api))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if((dialog != null) && (!dialog.isShowing())){
                        dialog.show();
                    }
                }
            });
    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onSuccess(String api, final String base, final Object data) {
        if ("um/user/update_passwd".equals(api)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if((dialog != null) && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // Data that is null or not a CommonReturnBean only dismisses the dialog and
                    // shows no message.
                    if (data!= null && data instanceof CommonReturnBean) {
                        switch(((CommonReturnBean) data).getRet_code()){
                            // Success clears the stored password and deviceToken, so the user must
                            // sign in again with the new password. The login screen is started
                            // before the activity stack is popped and this screen finishes.
                            case 0:
                                ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.modify_password_success);
                                UserPreferenceUtils.save("password","");
                                UserPreferenceUtils.save("deviceToken","");
                                startActivity(new Intent(ModifyPwdActivity.this, NewLoginActivity.class));
                                ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                ModifyPwdActivity.this.finish();
                                break;

                            // 121 keeps the user on this screen to choose a different new
                            // password.
                            case 121:
                                ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.input_password_weak);
                                break;

                            // 130 sends the user to login like success does, but leaves the stored
                            // password and deviceToken unchanged.
                            case 130:
                                ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.token_is_outogdate_login_again);
                                startActivity(new Intent(ModifyPwdActivity.this, NewLoginActivity.class));
                                ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                ModifyPwdActivity.this.finish();
                                break;

                            default:
                                ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.modify_password_failuer);
                                break;

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(String api, Throwable e,final int errorNo, String strMsg) {
        if ("um/user/update_passwd".equals(api))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if((dialog != null) && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // An errorNo of 200 is reported as no network connection; any other value is
                    // reported as a generic change failure.
                    if(errorNo == 200){
                        ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.network_not_connected);
                    }else{
                        ToastUtils.getInstance().showToast(ModifyPwdActivity.this, R.string.modify_password_failuer);
                    }
                }
            });
    }
}

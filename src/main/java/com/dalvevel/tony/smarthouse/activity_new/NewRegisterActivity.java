package com.dalvevel.tony.smarthouse.activity_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.util.CheckPwUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.PhoneFormatCheckUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.SecretSignUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.CodeCountDownTimer;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Registers a new account (phone number or e-mail) with the verification code the server sends to
 * it, then opens the login screen with the new account filled in.
 */
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {

    private Button mCodeGetBtn = null;
    private EditText mAccountET = null;
    private EditText mPasswordET = null;
    private EditText mSecondPwdET = null;
    private EditText mCodeET = null;
    private CodeCountDownTimer countDownTimer;
    private LoadingDialog dialog = null;
    private String phoneNum = null;
    private String confirmPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        setToolBar(0, R.string.regist, 1);
        mCodeGetBtn = findViewById(R.id.code_btn);
        mAccountET = findViewById(R.id.account_et);
        mPasswordET = findViewById(R.id.pwd_et);
        mSecondPwdET = findViewById(R.id.second_pwd_et);
        mCodeET = findViewById(R.id.code_et);
        dialog = LoadingDialog.createDialog(this);
        countDownTimer = new CodeCountDownTimer(mCodeGetBtn, this, 60000, 1000);
        countDownTimer.onFinish();
        mCodeGetBtn.setOnClickListener(this);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        showPassword((CheckBox) findViewById(R.id.show_first_pwd_cb), mPasswordET);
        showPassword((CheckBox) findViewById(R.id.show_second_pwd_cb), mSecondPwdET);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    private static void showPassword(CheckBox checkBox, final EditText editText) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        phoneNum = mAccountET.getText().toString().trim();
        if (v.getId() == R.id.code_btn) {
            requestCode(this, phoneNum, this);
        } else if (v.getId() == R.id.finish_btn) {
            confirmPassword = mPasswordET.getText().toString().trim();
            if (!confirmPassword.equals(mSecondPwdET.getText().toString().trim())) {
                ToastUtils.getInstance().showToast(this, R.string.input_password_twice_differ);
            } else if (register(this, phoneNum, confirmPassword, mCodeET.getText().toString().trim(), this)) {
                dialog.show();
            }
        }
    }

    /**
     * Checks the user name and asks the server to send it a verification code. Shared with
     * RegistFragment.
     */
    public static boolean requestCode(Activity activity, String user, HttpResponceCallback callback) {
        if (TextUtils.isEmpty(user)) {
            ToastUtils.getInstance().showToast(activity, R.string.input_username_can_not_null);
            return false;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(user) && !PhoneFormatCheckUtils.isEmail(user)) {
            ToastUtils.getInstance().showToast(activity, R.string.please_input_currect_phone_num);
            return false;
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String lang = activity.getString(R.string.push_lang_value);
        Map<String, String> data = new TreeMap<String, String>();
        data.put("user", user);
        data.put("lang", lang);
        data.put("access_id", "YOUR_ACCESS_ID");
        data.put("timestamp", timestamp);
        data.put("sender_from", "onecam");
        RequestApiDataUtils.getInstance().getRegisterIdentifyCode(user, lang, "onecam", "YOUR_ACCESS_ID", timestamp,
                SecretSignUtil.sign("GET", data), CommonReturnBean.class, callback);
        return true;
    }

    /**
     * Checks the input and sends the registration. Shared with RegistFragment.
     */
    public static boolean register(Activity activity, String user, String passwd, String code, HttpResponceCallback callback) {
        if (TextUtils.isEmpty(user)) {
            ToastUtils.getInstance().showToast(activity, R.string.input_username_can_not_null);
        } else if (TextUtils.isEmpty(passwd)) {
            ToastUtils.getInstance().showToast(activity, R.string.input_password_can_not_null);
        } else if (passwd.length() < 6 || passwd.length() > 16) {
            ToastUtils.getInstance().showToast(activity, R.string.input_password_over_six);
        } else if (!CheckPwUtils.isPw(passwd)) {
            ToastUtils.getInstance().showToast(activity, R.string.check_password);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().showToast(activity, R.string.please_input_authcode);
        } else {
            String timestamp = System.currentTimeMillis() / 1000 + "";
            Map<String, String> data = new TreeMap<String, String>();
            data.put("user", user);
            data.put("passwd", passwd);
            data.put("identify_code", code);
            data.put("access_id", "YOUR_ACCESS_ID");
            data.put("timestamp", timestamp);
            RequestApiDataUtils.getInstance().getRegister(user, passwd, code, "YOUR_ACCESS_ID", timestamp,
                    SecretSignUtil.sign("POST", data), CommonReturnBean.class, callback);
            return true;
        }
        return false;
    }

    /**
     * Shows the reply of the code request or of the registration; true when the server accepted
     * it. A registered account is stored as the one to log in with. Shared with RegistFragment.
     */
    public static boolean onRegisterReply(Activity activity, String apiName, Object object, String user, String passwd) {
        if (!(object instanceof CommonReturnBean)) {
            return false;
        }
        boolean register = "um/user/register".equals(apiName);
        int code = ((CommonReturnBean) object).getRet_code();
        switch (code) {
            case 0:
                if (register) {
                    UserPreferenceUtils.save("username", user);
                    UserPreferenceUtils.save("password", passwd);
                }
                ToastUtils.getInstance().showToast(activity, register ? R.string.regist_success : R.string.get_autocode_tip);
                return true;
            case 123:
                ToastUtils.getInstance().showToast(activity, R.string.regist_user_exist);
                break;
            case 124:
                ToastUtils.getInstance().showToast(activity, R.string.autocode_invalid);
                break;
            case 121:
                ToastUtils.getInstance().showToast(activity, R.string.password_is_weak_input_again);
                break;
            default:
                ToastUtils.getInstance().showToast(activity, activity.getString(register ? R.string.regist_failure : R.string.getting_autocode_failure) + "[" + code + "]");
                break;
        }
        return false;
    }

    @Override
    public void onResponceStart(String apiName) {

    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String arg, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
                boolean ok = onRegisterReply(NewRegisterActivity.this, apiName, object, phoneNum, confirmPassword);
                if (!"um/user/register".equals(apiName)) {
                    if (ok) {
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                } else if (ok) {
                    startActivity(new Intent(NewRegisterActivity.this, NewLoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onFailure(final String apiName, Throwable exception, final int errorNo, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
                ToastUtils.getInstance().showToast(NewRegisterActivity.this, errorNo == 200 ? R.string.network_not_connected
                        : "um/user/register".equals(apiName) ? R.string.regist_failure : R.string.getting_autocode_failure);
            }
        });
    }
}

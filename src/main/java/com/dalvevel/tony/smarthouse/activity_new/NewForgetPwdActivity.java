/*
 * Resets an account password in two server steps: first request a verification code for a phone
 * number or email, then submit that code with the new password. Each request is signed by putting
 * its parameters in a TreeMap so they join in key order, wrapping the result with the HTTP method
 * and a key string, and hashing it through SecretSignUtil.md5. Responses arrive through the
 * HttpResponceCallback methods, which move to the UI thread and branch on the API name. A single
 * counter, mCount, is shared by both steps: each failure decrements it and clicks the same button
 * again to resend, and a success or the last failure resets it. A countdown timer controls the
 * code button, and a loading dialog covers the password submission.
 */
package com.dalvevel.tony.smarthouse.activity_new;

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
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.CodeCountDownTimer;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.util.Map;
import java.util.TreeMap;

public class NewForgetPwdActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, HttpResponceCallback {

    private Button mCodeGetBtn = null;
    private CheckBox mShowPwdCB = null;
    private EditText mAccountET = null;
    private EditText mPasswordET = null;
    private EditText mCodeET = null;
    private Button mFinishBtn = null;

    // 验证码
    private String confirmIdentifyNum = null;
    // 手机号码
    private String phoneNum = null;
    // 新密码
    private String confirmPassword = null;
    private CodeCountDownTimer countDownTimer;
    private LoadingDialog dialog = null;
    /**
     * Number of attempts allowed per action before a failure message is shown.
     */
    final int DEF_COUNT = 6;
    /**
     * Shared by both requests; it counts down from DEF_COUNT on each failure.
     */
    private int mCount = DEF_COUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_forget_pwd);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dismissing the dialog here keeps them from touching the window of
        // a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }
    void initData(){

    }
    void initView(){
        super.setToolBar(0, R.string.set_pwd, 1);
        mCodeGetBtn = findViewById(R.id.code_btn);
        mAccountET = findViewById(R.id.account_et);
        mPasswordET = findViewById(R.id.pwd_et);
        mCodeET = findViewById(R.id.code_et);
        mFinishBtn = findViewById(R.id.finish_btn);
        mShowPwdCB = findViewById(R.id.show_pwd_cb);
        dialog = LoadingDialog.createDialog(this);
        // The timer runs 60 seconds with 1-second ticks. onFinish is called directly, without
        // start, so the button begins in the state that CodeCountDownTimer sets when it finishes;
        // failures later use the same cancel-then-onFinish pair.
        countDownTimer = new CodeCountDownTimer(mCodeGetBtn, this, 60000, 1000);
        countDownTimer.onFinish();
    }
    void initListener(){
        if(mCodeGetBtn != null) mCodeGetBtn.setOnClickListener(this);
        if(mFinishBtn != null){
            mFinishBtn.setOnClickListener(this);
        }
        if(mShowPwdCB != null) mShowPwdCB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // This is read on every click (default 0) but is used only to choose the code endpoint.
        int mAreaType = UserPreferenceUtils.read("area_type", 0);
        if(v.getId() == R.id.code_btn){
            phoneNum = mAccountET.getText().toString().trim();
            // 手机号码为空
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.getInstance().showToast(this, R.string.input_username_can_not_null);
                return;
            }
            // 手机号码不正确
            if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNum) && !PhoneFormatCheckUtils.isEmail(phoneNum)){
                ToastUtils.getInstance().showToast(this, R.string.please_input_currect_phone_num);
                return;
            }

            // Timestamp in seconds for this request.
            String timestamp = System.currentTimeMillis() / 1000 + "";    //时间戳，秒
            StringBuilder sb1 = new StringBuilder();
            Map<String, String> data = new TreeMap<String, String>();
            data.put("user", phoneNum);
            data.put("lang", getString(R.string.push_lang_value));
            data.put("access_id", "YOUR_ACCESS_ID");
            data.put("timestamp", timestamp);
            data.put("sender_from", "onecam");
            // The TreeMap iterates keys in sorted order (access_id, lang, sender_from, timestamp,
            // user), and pairs are joined with no separator, e.g.
            // "access_id=...lang=...sender_from=...".
            for (Map.Entry<String, String> entry : data.entrySet()) {
                sb1.append(entry.getKey() + "=" + entry.getValue());
            }

            String secret = "GET" + sb1 + "YOUR_SECRET_KEY";
            String sign = SecretSignUtil.md5(secret);

            // onecam且区域为0时，重试中交替使用两个验证码接口
            if (Utils.isOnecam(this) && mAreaType == 0 && mCount % 2 == 0) {
                RequestApiDataUtils.getInstance().getRetriveIdentifyCode1(phoneNum, getString(R.string.push_lang_value),
                        "onecam", "YOUR_ACCESS_ID", timestamp, sign, CommonReturnBean.class, this);
            } else {
                RequestApiDataUtils.getInstance().getRetriveIdentifyCode(phoneNum, getString(R.string.push_lang_value),
                        "onecam", "YOUR_ACCESS_ID", timestamp, sign, CommonReturnBean.class, this);
            }
        }else if(v.getId() == R.id.finish_btn){
            // The fields are read again on every click, including retries triggered by
            // callOnClick, so each retry sends the current text with a fresh timestamp and
            // signature.
            phoneNum = mAccountET.getText().toString().trim();
            confirmPassword = mPasswordET.getText().toString().trim();
            confirmIdentifyNum = mCodeET.getText().toString().trim();

            // 密码为空
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.getInstance().showToast(this, R.string.input_password_can_not_null);
                return;
            }
            // 密码长度判断
            if (confirmPassword.length()<6 || confirmPassword.length()>16) {
                ToastUtils.getInstance().showToast(this, R.string.input_password_over_six);
                return;
            }
            // 密码必须符合规则
            if(!CheckPwUtils.isPw(confirmPassword)){
                ToastUtils.getInstance().showToast(this, R.string.check_password);
                return;
            }
            // 验证码长度为零则不发起请求
            if (confirmIdentifyNum.length() == 0) {
                ToastUtils.getInstance().showToast(this, R.string.please_input_authcode);
                return;
            }

            StringBuilder sb1 = new StringBuilder();
            // Unlike the code request, this timestamp is in milliseconds.
            String timestamp = System.currentTimeMillis() + "";
            // The sorted key order here is access_id, identify_code, passwd, timestamp, user.
            Map<String, String> data = new TreeMap<String, String>();
            data.put("user", phoneNum);
            data.put("passwd", confirmPassword);
            data.put("identify_code", confirmIdentifyNum);
            data.put("access_id", "YOUR_ACCESS_ID");
            data.put("timestamp", timestamp);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                sb1.append(entry.getKey() + "=" + entry.getValue());
            }
            String secret = "POST" + sb1 + "YOUR_SECRET_KEY";
            String sign = SecretSignUtil.md5(secret);
            RequestApiDataUtils.getInstance().getRetrievePassword(phoneNum, confirmPassword, confirmIdentifyNum,
                    "YOUR_ACCESS_ID", timestamp, sign, CommonReturnBean.class, this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // Changing the transformation method moves the cursor, so the selection is set back to
            // the end in both branches.
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPasswordET.setSelection(mPasswordET.length());
        }else{
            mPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPasswordET.setSelection(mPasswordET.length());
        }
    }

    @Override
    public void onResponceStart(final String apiName) {
        // Callbacks can arrive off the main thread, so UI work is posted to it; the loading dialog
        // is shown only for the password request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("um/user/retrieve_passwd".equals(apiName)){
                    if(dialog!= null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onSuccess(final String apiName, String responseStr, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("um/user/retrieve_passwd".equals(apiName)){
                    // Any server answer counts as a completed attempt, so the retry budget is
                    // restored before the result code is checked.
                    mCount = DEF_COUNT;
                    if(dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (object != null && object instanceof CommonReturnBean) {
                        final CommonReturnBean mReturnBean = (CommonReturnBean) object;
                        // Code 0 stores the new credentials under the username and password keys,
                        // then closes the screen; 130 also closes it. Unlisted codes show the
                        // generic error followed by the code, e.g. "...[500]".
                        switch (mReturnBean.getRet_code()) {
                            case 0:
                                UserPreferenceUtils.save("username", phoneNum);
                                UserPreferenceUtils.save("password", confirmPassword);
                                NewForgetPwdActivity.this.finish();
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.set_password_success);
                                break;
                            case 122:
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.username_is_not_exist);
                                break;
                            case 121:
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.password_is_weak_input_again);
                                break;
                            case 124:
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.autocode_invalid);
                                break;
                            case 130:
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.user_info_out_of_date);
                                NewForgetPwdActivity.this.finish();
                                break;
                            default:
                                ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, getString(R.string.system_error)+"[" + mReturnBean.getRet_code() + "]");
                                break;
                        }
                    }
                } else if ("um/user/retrieve_pw_request_identify_code?".equals(apiName)) {
                    // A server reply resets the retry budget here too, whatever its code.
                    mCount = DEF_COUNT;
                    if (object != null && object instanceof CommonReturnBean) {
                        if (object != null && object instanceof CommonReturnBean) {
                            final CommonReturnBean mReturnBean = (CommonReturnBean) object;
                            switch (mReturnBean.getRet_code()) {
                                case 0:
                                    // The countdown starts only on code 0; 122 and unlisted codes
                                    // cancel it and reset the button at once.
                                    countDownTimer.start();
                                    ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.get_autocode_tip, 3000);
                                    break;
                                case 122:
                                    ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.username_is_not_exist);
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                    break;
                                case 130:
                                    ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.user_info_out_of_date);
                                    NewForgetPwdActivity.this.finish();
                                    break;
                                default:
                                    ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, getString(R.string.system_error)+"[" + mReturnBean.getRet_code() + "]");
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                    break;
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onFailure(final String apiName, Throwable exception, final int errorNo, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("um/user/retrieve_pw_request_identify_code?".equals(apiName)) {
                    // For example, mCount goes from 6 to 5 and the code button is clicked again.
                    // After the sixth consecutive failure it reaches 0, is reset to 6, the timer
                    // is reset, and the failure message is shown.
                    mCount -= 1;
                    if(mCount == 0){
                        mCount = DEF_COUNT;
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        // errorNo 200 is reported as no network connection; any other error number
                        // gets the generic failure message.
                        if(errorNo == 200){
                            ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.network_not_connected);
                        }else {
                            ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.getting_autocode_failure);
                        }
                    }else{
                        // The click runs validation again and sends a new signed request to the
                        // alternate endpoint choice.
                        mCodeGetBtn.callOnClick();
                    }
                } else if ("um/user/retrieve_passwd".equals(apiName)) {
                    // Same countdown for the password request; between retries the loading dialog
                    // stays open, because onResponceStart shows it only when it is hidden.
                    mCount -= 1;
                    if(mCount == 0){
                        mCount = DEF_COUNT;
                        if(dialog != null && dialog.isShowing()) dialog.dismiss();
                        if(errorNo == 200){
                            ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.network_not_connected);
                        }else {
                            ToastUtils.getInstance().showToast(NewForgetPwdActivity.this, R.string.setting_password_failure);
                        }
                    }else{
                        // The retry reruns all password checks and rebuilds the signed request
                        // from the current field values.
                        mFinishBtn.callOnClick();
                    }
                }

            }
        });
    }
}

package com.dalvevel.tony.smarthouse.activity_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cloud.norvomex.CloudLoginBean;
import cloud.norvomex.CloudServerInfoBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.LoginReturnBean;
import com.dalvevel.tony.smarthouse.constants.KeyConstants;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.GetRegionUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.PhoneFormatCheckUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.SecretSignUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.util.UuidUtils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.util.Map;
import java.util.TreeMap;

import tony.netsdk.Common;

/**
 * Logs in with user name and password (or as a visitor) and opens the main screen. Also the way
 * to the forgot-password screen. The fields start with the stored user name and password.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener, HttpResponceCallback {

    private EditText mAccountET = null;
    private EditText mPasswordET = null;
    private LoadingDialog dialog = null;
    private String username = null;
    private String password = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setToolBar(0, R.string.login, 1);
        mAccountET = findViewById(R.id.account_et);
        mPasswordET = findViewById(R.id.pwd_et);
        mAccountET.setText(UserPreferenceUtils.read("username", ""));
        mPasswordET.setText(UserPreferenceUtils.read("password", ""));
        dialog = LoadingDialog.createDialog(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
        findViewById(R.id.visitor_login_tv).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.show_pwd_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPasswordET.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                mPasswordET.setSelection(mPasswordET.length());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            username = mAccountET.getText().toString().trim();
            password = mPasswordET.getText().toString().trim();
            if (login(this, username, password, this)) {
                dialog.show();
            }
        } else if (v.getId() == R.id.forget_pwd_tv) {
            startActivity(new Intent(this, NewForgetPwdActivity.class));
        } else if (v.getId() == R.id.visitor_login_tv) {
            dialog.show();
            RequestApiDataUtils.getInstance().getVisitorLogin(UuidUtils.getUUID(this), LoginReturnBean.class, this);
        }
    }

    /**
     * Checks the input and sends the login request; false (after a toast) when the input is not
     * valid. Shared with LoginFragment.
     */
    public static boolean login(Activity activity, String user, String passwd, HttpResponceCallback callback) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(passwd)) {
            ToastUtils.getInstance().showToast(activity, R.string.username_or_password_can_not_null);
            return false;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(user) && !PhoneFormatCheckUtils.isEmail(user)) {
            ToastUtils.getInstance().showToast(activity, R.string.please_input_currect_phone_num);
            return false;
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> data = new TreeMap<String, String>();
        data.put("user", user);
        data.put("passwd", passwd);
        data.put("access_id", "YOUR_ACCESS_ID");
        data.put("timestamp", timestamp);
        RequestApiDataUtils.getInstance().getLogin(user, passwd, "YOUR_ACCESS_ID", timestamp,
                SecretSignUtil.sign("POST", data), LoginReturnBean.class, callback);
        return true;
    }

    /**
     * The reply of login or visitor login: on success stores the session (user name and password
     * only for an account), opens the account's IVY cloud session (CloudLogin) and the main screen;
     * otherwise shows why it failed. Shared with LoginFragment.
     */
    public static void onLoginReply(Activity activity, String apiName, Object object, String user, String passwd) {
        if (!(object instanceof LoginReturnBean)) {
            return;
        }
        LoginReturnBean bean = (LoginReturnBean) object;
        switch (bean.getRet_code()) {
            case 0:
                boolean visitor = "dm/user/visitor_login".equals(apiName);
                Common.setTourist(visitor);
                if (!visitor) {
                    UserPreferenceUtils.save("username", user);
                    UserPreferenceUtils.save("password", passwd);
                }
                String token = bean.getResult().getToken();
                UserPreferenceUtils.save("deviceToken", token);
                UserPreferenceUtils.save("token", token);
                UserPreferenceUtils.save("zlht_cloud_token", token);
                int area = UserPreferenceUtils.read("area_type", -1);
                if (area == -1) {
                    area = GetRegionUtils.getRegion(activity);
                    UserPreferenceUtils.save("area_type", area);
                }
                RequestApiDataUtils.setServer(area);
                if (Utils.supportCloud(activity)) {
                    IVY_WebServiceAPI.setCloudServer(area);
                    IVY_WebServiceAPI.loginCloud(token, System.currentTimeMillis(), CloudLoginBean.class, new CloudLogin(activity));
                    break;
                }
                openMainScreen(activity);
                break;
            case 122:
                ToastUtils.getInstance().showToast(activity, R.string.username_is_not_exist);
                break;
            case 125:
                ToastUtils.getInstance().showToast(activity, R.string.username_or_password_wrong);
                break;
            default:
                ToastUtils.getInstance().showToast(activity, activity.getString(R.string.login_failure) + "[" + bean.getRet_code() + "]");
                break;
        }
    }

    private static void openMainScreen(Activity activity) {
        activity.startActivity(new Intent(activity, RadioPageActivity.class));
        activity.finish();
    }

    /**
     * The account's session on the IVY cloud (its cloud devices, plans and recordings), made with
     * the login's token: kept with its record server for CameraFragment and the cloud screens,
     * which read them from the settings. The main screen opens after it, whether or not it worked.
     */
    private static final class CloudLogin implements HttpResponceCallback {
        private final Activity activity;

        CloudLogin(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponceStart(String apiName) {
        }

        @Override
        public void onLoading(String apiName, long total, long current) {
        }

        @Override
        public void onSuccess(String apiName, String arg, Object object) {
            if (object instanceof CloudLoginBean && ((CloudLoginBean) object).data != null) {
                CloudLoginBean.LoginData login = ((CloudLoginBean) object).data;
                UserPreferenceUtils.save(KeyConstants.CLOUD_OPENID, login.openId);
                UserPreferenceUtils.save(KeyConstants.CLOUD_TOKEN, login.access_token);
                IVY_WebServiceAPI.setCloudOpenid(login.openId);
                IVY_WebServiceAPI.setCloudAccessToken(login.access_token);
                IVY_WebServiceAPI.getCloudServerInfo(CloudServerInfoBean.class, this);
                return;
            }
            if (object instanceof CloudServerInfoBean && ((CloudServerInfoBean) object).data != null) {
                CloudServerInfoBean.ServerInfoData info = ((CloudServerInfoBean) object).data;
                UserPreferenceUtils.save(KeyConstants.CLOUD_STORE_URL, info.storeUrl);
                UserPreferenceUtils.save(KeyConstants.CLOUD_STORE_TAG, info.storeTag);
                UserPreferenceUtils.save(KeyConstants.CLOUD_SUB_TOKEN, info.subtoken);
                IVY_WebServiceAPI.setCloudRecordServer(info.storeUrl);
            }
            openMainScreen(activity);
        }

        @Override
        public void onFailure(String apiName, Throwable exception, int errorNo, String strMsg) {
            openMainScreen(activity);
        }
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
                onLoginReply(NewLoginActivity.this, apiName, object, username, password);
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable exception, final int errorNo, String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
                ToastUtils.getInstance().showToast(NewLoginActivity.this, errorNo == 200 ? R.string.network_not_connected : R.string.login_failure);
            }
        });
    }
}

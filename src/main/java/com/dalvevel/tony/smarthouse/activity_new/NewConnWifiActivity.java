/*
 * Collects the Wi-Fi name and password that a device should join, then passes them to the device
 * search screen. The name is prefilled from the phone's current connection and the password from
 * remembered credentials. initData captures the launch flag, the saved credentials and the
 * connected SSID, and initView then uses those values to fill the fields. The Next button
 * validates the input and asks the user to confirm, then saves or clears the remembered
 * credentials and starts the search screen for a result. Whatever result comes back is passed to
 * this screen's caller, and this screen finishes.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.connect.AddSearchActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewConnWifiActivity extends BaseActivity implements View.OnClickListener{
    private Button nextBtn = null;
    private EditText mWfifNameEditText = null;
    private EditText mWfifPwdEditText = null;
    private WifiManager mWifiManager = null;
    private String mWifiId = null;
    /**
     * Taken from the "manually" intent extra; a value of 1 blanks the prefilled network name so
     * the user has to type it.
     */
    private int manually = 0;
    private TextView mWifiNameErrTip = null;
    private CheckBox mRememberPassword = null;
    private TextView mClickRouterHelpTv = null;
    private String name;
    private String password;
    /**
     * Because this is cleared on the first tap with an empty password, a second tap with an empty
     * password goes straight to the confirmation dialog.
     */
    private boolean mNoPwdTip = true;   //提示无密码，只提示一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conn_wifi);
        // The order matters: initView reads mWifiId, name and password set here, and initListener
        // needs nextBtn, which initView looks up.
        initData();
        initView();
        initListener();
    }
    void initData(){
        manually = getIntent().getIntExtra("manually", 0);
        name = UserPreferenceUtils.read("wifi_name", "");
        password = UserPreferenceUtils.read("wifi_password", "");
        mWifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        NetworkUtils networkUtils = new NetworkUtils(this);
        // mWifiId is assigned only while Wi-Fi is connected; otherwise it stays null and initView
        // prefills nothing.
        if (networkUtils.isWifiConnected()) {
            mWifiId = wifiInfo != null ? wifiInfo.getSSID() : null;
            LogUtil.e(this, "wifi is Connected : " + mWifiId);
        } else {
            ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected);
        }
    }
    void initView(){
        super.setStatusBar();
        super.setToolBar(0, R.string.setting_wifi, 1);
        mWfifNameEditText = findViewById(R.id.wifi_essid_et);
        mWfifPwdEditText = findViewById(R.id.wifi_pwd_et);
        mWifiNameErrTip = findViewById(R.id.wifi_name_error_tip);
        mRememberPassword = findViewById(R.id.remember_pwd_cb);
        mClickRouterHelpTv = findViewById(R.id.click_router_help_tv);
        String mWifiSSID = null;
        // 获取当前wifi名
        if (mWifiId != null && !"<unknown ssid>".equals(mWifiId)) {
            // Android wraps a readable SSID in double quotes, so "\"Home\"" becomes "Home"; a
            // one-character value is kept as it is because of the length check.
            mWifiSSID = mWifiId.length() >= 2 && mWifiId.startsWith("\"") && mWifiId.endsWith("\"") ? mWifiId.substring(1, mWifiId.length() - 1) : mWifiId;
            if (manually == 1) {
                mWifiSSID = "";
            }
            // 显示wifi名
            if (!TextUtils.isEmpty(mWifiId)) {
                mWfifNameEditText.setText(mWifiSSID);
                // The match is case-sensitive, so "Home_5G" shows the tip but "home_5g" does not.
                if (mWifiSSID.contains("5G")) {
                    mWifiNameErrTip.setVisibility(View.VISIBLE);
                }
            }
            // The saved password is restored only when the remembered name equals the displayed
            // name exactly; with manually set to 1 the displayed name is "", so it matches only a
            // cleared saved name.
            if (name.equals(mWifiSSID)) {
                mWfifPwdEditText.setText(password);
                mWfifPwdEditText.setSelection(password.length());
                mRememberPassword.setChecked(true);
            }
        }
        nextBtn = findViewById(R.id.next_btn);
    }
    void initListener(){
        if(nextBtn != null){
            nextBtn.setOnClickListener(this);
        }
        if(mClickRouterHelpTv != null){
            mClickRouterHelpTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.next_btn){
            final String savedWifiName = mWfifNameEditText.getText().toString();
            // The pattern allows only ASCII letters, digits, hyphen and underscore; "My Wifi"
            // fails because of the space.
            String regex = "^[A-Za-z0-9-_]+$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(savedWifiName);
            if (!m.matches()){
                ToastUtils.getInstance().showToast(this, R.string.please_input_regrex);
            }
            final String savedWifiPassword = mWfifPwdEditText.getText().toString();
            // Names longer than 32 characters stop the flow here, before any dialog is shown.
            if (savedWifiName.length() > 32) {
                ToastUtils.getInstance().showToast(this, R.string.current_wifi_lenght_too_long);
                return;
            }
            // Only the first tap with an empty password is stopped with a notice; later taps allow
            // an empty password.
            if(mNoPwdTip && savedWifiPassword.length() == 0){
                DialogUtils.getInstance().showDialog(this, getString(R.string.please_input_wifi_password), new DialogUtils.DialogCallback() {
                    @Override
                    public void exectEvent() {

                    }
                });
                mNoPwdTip = false;
                return;
            }

            // The confirmation lists the name and password exactly as typed, so the user can check
            // them before the search starts.
            String msg = getString(R.string.sure_wifi_info_tip)+"\n"+getString(R.string.wifi_ssid)+" "+savedWifiName+"\n"+getString(R.string.wifi_pwd)+" "+savedWifiPassword;
            DialogUtils.getInstance().showAskDialog(this, getString(R.string.remind), msg, new DialogUtils.DialogNewCallback() {
                @Override
                public void exectEvent() {
                    // 点击继续时，保存Wifi密码
                    if (mRememberPassword.isChecked()) {
                        // Saving both values under these keys lets initData and initView restore
                        // them the next time this network name is shown.
                        UserPreferenceUtils.save("wifi_name", savedWifiName);
                        UserPreferenceUtils.save("wifi_password", savedWifiPassword);
                    } else {
                        // Clearing both keys means the next visit prefills no password.
                        UserPreferenceUtils.save("wifi_name", "");
                        UserPreferenceUtils.save("wifi_password", "");
                    }

                    Intent searchIntent = new Intent(NewConnWifiActivity.this, AddSearchActivity.class);
                    searchIntent.putExtra("wifi_name", savedWifiName);
                    searchIntent.putExtra("wifi_password", savedWifiPassword);
                    // The search screen's outcome arrives in onActivityResult, which closes this
                    // screen.
                    startActivityForResult(searchIntent, 0);
                }

                @Override
                public void exectCancel() {

                }
            });
        }else if(v.getId() == R.id.click_router_help_tv){
            Intent intent = new Intent(this, NotHeardActivity.class);
            // This extra tells the help screen which set of content to show.
            intent.putExtra("message_type","CommonQuestion");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //获取从上一个页面传递过来的内容
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Only string values are logged.
                    if(bundle.get(key).getClass() == String.class)
                        LogUtil.e("ConnGuideActivity Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
                }
            }
        }

        // The search screen's result code and data are passed on unchanged, so the screen that
        // opened this one receives the search outcome directly.
        setResult(resultCode, data);
        finish();
    }
}

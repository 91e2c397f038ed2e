/*
 * Collects the Wi-Fi credentials for device pairing in a newer form. onCreate adjusts the tips
 * according to the Support5G extra, prefills the current SSID and any stored password that matches
 * it, and warns when the name suggests a 5G network. The next button checks the name and password,
 * asks once about an empty password, and then shows a confirmation dialog. Only confirming that
 * dialog stores or clears the credentials and starts AddSearchActivity. Its result is passed back
 * to this screen's caller.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewConnAutoWifiActivity extends BaseActivity implements View.OnClickListener {

    ImageView wifi_tip_iv = null;
    TextView wifi_tip_tv = null;
    TextView wifi_name_error_tip = null;
    EditText mWfifNameEditText = null;
    EditText mWfifPwdEditText = null;
    CheckBox mRememberPassword = null;
    TextView wifi_5g_waring_tip_tv = null;
    private Button nextBtn = null;
    WifiManager mWifiManager = null;
    String mWifiId = null;

    int manually = 0;
    private boolean isSupport5G = false; // 是否支持5g wifi

    /**
     * Starts true so the empty-password dialog appears only on the first press; after that an
     * empty password goes on to the confirmation dialog.
     */
    private boolean mNoPwdTip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_auto_conn_wifi);
        mWfifNameEditText = findViewById(R.id.wifi_essid_et);
        mWfifPwdEditText = findViewById(R.id.wifi_pwd_et);
        wifi_tip_tv = findViewById(R.id.wifi_tip_tv);
        wifi_tip_iv = findViewById(R.id.wifi_tip_iv);
        mRememberPassword = findViewById(R.id.remember_pwd_cb);
        wifi_name_error_tip = findViewById(R.id.wifi_name_error_tip);

        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);

        wifi_5g_waring_tip_tv = findViewById(R.id.wifi_5g_tip_tv);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // When the device supports 5G, the tip asks only for the password and the tip image is
        // hidden; otherwise the general Wi-Fi tip and its image are shown.
        isSupport5G = getIntent().getBooleanExtra("Support5G", false);
        // A value of 1 means manual entry, which clears the prefilled name below.
        manually = getIntent().getIntExtra("manually", 0);

        if (wifi_tip_tv != null) {
            wifi_tip_tv.setText(isSupport5G ? R.string.input_wifi_net_pwd : R.string.wifi_info_tip);
        }

        if (wifi_tip_iv != null) {
            wifi_tip_iv.setVisibility(isSupport5G ? View.GONE : View.VISIBLE);
        }

        // 获取当前连接的wifi信息
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The connection info is read here, but the SSID is kept only when NetworkUtils reports a
        // Wi-Fi connection, so mWifiId stays null otherwise.
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

        NetworkUtils mNetworkUtils = new NetworkUtils(this);
        // 判断当前连接是否为WIFI
        if (mNetworkUtils.isWifiConnected()) {
            mWifiId = (mWifiInfo != null ? mWifiInfo.getSSID() : null);
            LogUtil.e(this, "wifi is Connected : " + mWifiId);
        } else {
            ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected);
        }

        // getSSID wraps a readable name in double quotes. The first and last characters are dropped
        // only when both are quotes, and the unknown-ssid placeholder is not prefilled.
        if (mWifiId != null && !"<unknown ssid>".equals(mWifiId)) {
            // 去掉名称首尾的两个双引号",如果是全数字会带,去掉
            String ssid = mWifiId;
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (manually == 1) {
                ssid = "";
            }
            if (!TextUtils.isEmpty(mWifiId)) {
                mWfifNameEditText.setText(ssid);
            }

            // The raw SSID is lower-cased first, so "5G" and "5g" both show the warning, and it is
            // shown even in manual mode.
            if (mWifiId.toLowerCase().contains("5g")) {
                // 5g wifi 提醒
                wifi_5g_waring_tip_tv.setVisibility(View.VISIBLE);
            }

            String mSaveSsid = UserPreferenceUtils.read("wifi_name", "");
            String mSavePass = UserPreferenceUtils.read("wifi_password", "");

            // A match fills in the stored password, moves the cursor to its end and checks the
            // remember box, so confirming keeps the credentials saved.
            if (mSaveSsid.equals(ssid)) {
                mWfifPwdEditText.setText(mSavePass);
                mWfifPwdEditText.setSelection(mSavePass.length());
                mRememberPassword.setChecked(true);
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.next_btn:
                final String savedWifiName = mWfifNameEditText.getText().toString();
                //忽略特殊字符
                Pattern pattern_name = Pattern.compile("^[A-Za-z0-9-_]+$");
                Matcher matcher_wifi_name = pattern_name.matcher(savedWifiName);
                if (!matcher_wifi_name.matches()) {
                    ToastUtils.getInstance().showToast(this, R.string.please_input_regrex);
                }
                final String savedWifiPassword = mWfifPwdEditText.getText().toString();


                // Names longer than 32 characters stop before any dialog is shown.
                if (savedWifiName.length() > 32) {
                    ToastUtils.getInstance().showToast(this, R.string.current_wifi_lenght_too_long);
                    return;
                }

                // An empty password on the first press shows a reminder and clears the flag. A
                // second press with the field still empty skips this and goes to the confirmation
                // dialog.
                if (mNoPwdTip && savedWifiPassword.length() == 0) {
                    DialogUtils.getInstance().showDialog(this, getString(R.string.please_input_wifi_password),
                            new DialogUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {
                                }
                            });
                    mNoPwdTip = false;
                    return;
                }
                // 可以连接了
                String message = getString(R.string.sure_wifi_info_tip) + "\n" +
                        getString(R.string.wifi_ssid)
                        + " " + savedWifiName + "\n" +
                        getString(R.string.wifi_pwd)
                        + " " + savedWifiPassword;
                // Storing the credentials and opening the search screen happen only in the confirm
                // callback; cancelling leaves everything unchanged.
                DialogUtils.getInstance().showAskDialog(this,
                        getString(R.string.remind), message, new DialogUtils.DialogNewCallback() {
                            @Override
                            public void exectEvent() {
                                // With the remember box unchecked, the stored name and password
                                // are both set to empty strings.
                                if (mRememberPassword.isChecked()) {
                                    UserPreferenceUtils.save("wifi_name", savedWifiName);
                                    UserPreferenceUtils.save("wifi_password", savedWifiPassword);
                                } else {
                                    UserPreferenceUtils.save("wifi_name", "");
                                    UserPreferenceUtils.save("wifi_password", "");
                                }
                                Intent intent = new Intent(NewConnAutoWifiActivity.this, AddSearchActivity.class);
                                intent.putExtra("wifi_name", savedWifiName);
                                intent.putExtra("wifi_password", savedWifiPassword);
                                startActivityForResult(intent, 0);
                            }

                            @Override
                            public void exectCancel() {

                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bl = data.getExtras();
            if (bl != null) {
                Set<String> keys = bl.keySet();
                for (String key : keys) {
                    // Only extras whose value is exactly a String are logged.
                    if (bl.get(key).getClass() == String.class) {
                        LogUtil.e("ConnGuideActivity Bundle Content", "Key=" + key + ", content=" + bl.getString(key));
                    }
                }
            }
        }
        // The search screen's result code and data are forwarded unchanged, and this screen
        // closes.
        setResult(resultCode, data);
        finish();
    }
}

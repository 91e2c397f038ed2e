/*
 * Collects the Wi-Fi name and password that a device is to join and hands them to
 * AddSearchActivity. onCreate reads the current SSID when the phone is on Wi-Fi, and initData
 * prefills the form from it and from the stored credentials. nextStep validates the name, stores
 * or clears the credentials according to the remember box, and starts the search screen for a
 * result. A layout listener watches the keyboard and scrolls the form. When the search screen
 * returns, its result is passed back to this screen's caller and this screen closes.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnWifiActivity extends BaseActivity {

    private TextView mWifiNameErrTip = null;
    private boolean isFirst = true;
    private EditText wifiName;
    private EditText wifiPassword;
    private CheckBox rememberPassword;
    private CheckBox showPassword;
    private CheckBox cb;
    private String name;
    private String password;
    private String wifiId = null;
    private WifiManager wifiManager;
    private ScrollView test_sv;
    private View test_view;
    private final int interval = 200 / 25;
    // 局域网IP
    private final int mLocalIp = -1;
    private int mLocalPort;
    private int manually = 0;
    private String savedWifiName;
    private String savedWifiPassword;
    private boolean first = true;
    private int defaultHieght = 0;
    private final boolean mNoPwdTip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, since every findViewById there depends on the
        // inflated layout.
        setContentView(R.layout.activity_conn_wifi);
        //设置状态栏透明
        setStatusBar();

        setToolBar(0, R.string.connect_wlan, 1);

        // A value of 1 means manual entry: initData then leaves the name field empty instead of
        // prefilling the current SSID.
        manually = getIntent().getIntExtra("manually", 0);

        // initView must run before initData, which reads the views and the stored name and
        // password it loads.
        initView();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();

        //获取当前连接的wifi信息
        NetworkUtils networkUtils = new NetworkUtils(this);
        //判断当前连接是否为WIFI
        if (networkUtils.isWifiConnected()) {
            // wifiId stays null when the phone is not on Wi-Fi, so initData skips all prefilling.
            wifiId = (wifiinfo != null ? wifiinfo.getSSID() : null);
            LogUtil.e(this, "wifi is Connected" + wifiId);
        } else {
            ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected);
        }

        initData();

        // isFirst is still true while initData runs inside onCreate, so the show-password box is
        // checked on this pass.
        isFirst = false;
    }

    private void initView() {
        wifiName = findViewById(R.id.conn_wifi_name);
        wifiPassword = findViewById(R.id.conn_wifi_password);
        rememberPassword = findViewById(R.id.conn_wifi_remember_password);
        showPassword = findViewById(R.id.conn_wifi_show_password);

        // Both reads default to an empty string, so name and password are never null when initData
        // compares them.
        name = UserPreferenceUtils.read("wifi_name", "");
        password = UserPreferenceUtils.read("wifi_password", "");
        cb = findViewById(R.id.conn_wifi_cb);

        mWifiNameErrTip = findViewById(R.id.wifi_name_error_tip);

        test_sv = findViewById(R.id.test_sv);
        test_view = findViewById(R.id.test_view);
        // The spacer view starts hidden; the keyboard listener shows it only while the keyboard is
        // judged open.
        test_view.setVisibility(View.GONE);
    }

    private void initData() {
        wifiPassword.requestFocus();
        // Registered before prefilling so the first layout pass records the baseline height used
        // by the keyboard check.
        wifiPassword.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // getSSID wraps a readable name in double quotes. The first and last characters are dropped
        // only when both are quotes, so a quoted Home becomes Home, and the unknown-ssid placeholder
        // is not prefilled.
        if (wifiId != null && !"<unknown ssid>".equals(wifiId)) {
            // 去掉名称首尾的两个双引号",如果是全数字会带,去掉
            String ssid = wifiId.length() >= 2 && wifiId.startsWith("\"") && wifiId.endsWith("\"") ? wifiId.substring(1, wifiId.length() - 1) : wifiId;
            // In manual mode the cleaned SSID is replaced by an empty string, so the field is
            // cleared and only an empty stored name can match below.
            if (manually == 1) {
                ssid = "";
            }
            // The test is on the raw wifiId, not on ssid, so in manual mode the field is still
            // set, to an empty string.
            if (!TextUtils.isEmpty(wifiId)) {
                wifiName.setText(ssid);
                // This match is case-sensitive: a name containing "5g" in lower case does not show
                // the tip here.
                if (ssid.contains("5G")) {
                    mWifiNameErrTip.setVisibility(View.VISIBLE);
                }
            }
            // The stored password is filled in only for the network it was saved with, and the
            // cursor is moved to its end.
            if (name.equals(ssid)) {
                wifiPassword.setText(password);
                wifiPassword.setSelection(password.length());
            }
        }
        // The box toggles the password field between plain text and masked text; the selection is
        // reset each time because changing the transformation moves the cursor.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wifiPassword.setSelection(wifiPassword.length());
                } else {
                    wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wifiPassword.setSelection(wifiPassword.length());
                }
            }
        });
        if (isFirst) {
            // The listener is attached first, so when the box starts unchecked this call switches
            // the field to plain text at once.
            cb.setChecked(true);
        }
    }

    public void nextStep(View view) {

        savedWifiName = wifiName.getText().toString();
        //忽略特殊字符
        Pattern pattern = Pattern.compile("^[A-Za-z0-9-_]+$");
        Matcher matcher = pattern.matcher(savedWifiName);
        if (!matcher.matches()) {
            ToastUtils.getInstance().showToast(this, R.string.please_input_regrex);
        }
        savedWifiPassword = wifiPassword.getText().toString();

        // Names longer than 32 characters stop here, before anything is stored or the next screen
        // is opened.
        if (savedWifiName.length() > 32) {
            ToastUtils.getInstance().showToast(this, R.string.current_wifi_lenght_too_long);
            return;
        }
        // When the remember box is unchecked, both stored values are overwritten with empty
        // strings, so a later visit prefills nothing.
        if (rememberPassword.isChecked()) {
            UserPreferenceUtils.save("wifi_name", savedWifiName);
            UserPreferenceUtils.save("wifi_password", savedWifiPassword);
        } else {
            UserPreferenceUtils.save("wifi_name", "");
            UserPreferenceUtils.save("wifi_password", "");
        }
        Intent intent = new Intent(this, AddSearchActivity.class);
        intent.putExtra("wifi_name", savedWifiName);
        intent.putExtra("wifi_password", savedWifiPassword);
        // Request code 0; whatever the search screen returns arrives in onActivityResult below.
        startActivityForResult(intent, 0);
    }

    public int getIp(Context context) {
        // Returns -1 unless the phone is connected to Wi-Fi and the active network is of Wi-Fi
        // type.
        int a = -1;
        NetworkUtils networkUtils = new NetworkUtils(context);
        if (networkUtils.isWifiConnected()) {
            ConnectivityManager ms = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            int netType = ms.getActiveNetworkInfo().getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                WifiManager mgr = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                // WifiManager reports the IPv4 address packed into an int.
                a = mgr.getConnectionInfo().getIpAddress();
            } else {
                Toast.makeText(context, "请连接wifi,再重试", Toast.LENGTH_LONG).show();
            }
        }
        return a;
    }

    //监听全局布局属性，软键盘弹出，布局位置发生改变
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前窗口可视区域大小
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取默认窗口大小
            int screenHeight = (getWindow().getDecorView().getRootView()).getHeight();
            //计算键盘高度
            int heightDifference = screenHeight - r.bottom;
            // The first layout pass stores the height gap with no keyboard, such as a navigation
            // bar, as the baseline. For example, a root height of 1920 with a visible bottom of
            // 1800 gives a baseline of 120.
            if (first) {
                defaultHieght = heightDifference;
                first = false;
            } else {
                // A rise of more than 100 pixels over the baseline counts as the keyboard being
                // open. With the keyboard up and a visible bottom of 1100, the gap is 820, which
                // is 700 over the baseline, so the spacer is shown and the form scrolls down 200
                // pixels.
                if (heightDifference - defaultHieght > 100) {
                    test_view.setVisibility(View.VISIBLE);
                    test_sv.scrollTo(test_sv.getScrollX(), test_sv.getScrollY() + 200);
                } else {
                    test_view.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * 判断5G wifi
     */
    public static boolean isWifi5G(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(WIFI_SERVICE);
        WifiInfo winfo = wm.getConnectionInfo();
        int mFrequence = winfo.getFrequency();
        // Both bounds are exclusive, so only a frequency strictly between 4900 and 5900 MHz counts
        // as 5G. For example, 5180 gives true and 2437 gives false.
        if (mFrequence > 4900 && mFrequence < 5900) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the search screen's result code and data straight back to this screen's caller,
        // then closes, so the whole flow unwinds to the screen that started it.
        setResult(resultCode, data);
        finish();
    }

}

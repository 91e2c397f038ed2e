/*
 * Guides the user through resetting a device before pairing. A looping reset animation plays, and
 * the next button stays disabled until the user ticks the mDevRedLedCb checkbox. Pressing the
 * button runs next(). That either opens AddSearchActivity at once (opeatorType 1) or, when Wi-Fi
 * is connected, checks location permission and GPS state before opening NewConnWifiActivity.
 * Permissions go through checkPermission below Android Q and through the PermissionUtils callbacks
 * otherwise; a granted coarse-location result re-clicks the button so next() runs again. The
 * result handlers take down the explanation popup and its dimmed window, and any child screen's
 * result is passed on to this activity's caller before it finishes.
 */
package com.dalvevel.tony.smarthouse.activity_new;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.connect.AddSearchActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DensityUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.PermissionUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.Set;

/**
 * Holds the view references set in initView and the state shared by next(), the permission
 * callbacks and the two result handlers.
 */
public class NewAddDeviceGuideActivity extends BaseActivity {

    private ImageView resetIv = null;
    private AnimationDrawable animationDrawable = null;
    private Button button = null;
    private TextView hearVoiceTv = null;
    private TextView guideConnTipTv = null;
    /**
     * Read once from the launching intent's "opeatorType" extra, 0 when absent. Only the value 1
     * changes the path in next(): it goes straight to AddSearchActivity with no Wi-Fi or
     * permission checks.
     */
    private int opeatorType = 0;
    /**
     * The stored "username" preference, empty by default; it is forwarded as the wifi_name extra
     * to AddSearchActivity.
     */
    private String username = "";
    private CheckBox mDevRedLedCb = null;
    /**
     * Built lazily by showRequestLocationPermissionDialog. The result handlers reset it to null
     * after dismissing it, so the next call builds a fresh popup.
     */
    PopupWindow mShowRequestPermissionPw;
    TextView mRequestContextTv;
    /**
     * Wall-clock time of the last request made from onUserHasAlreadyTurnedDownAndDontAsk on Q and
     * later. It is 0 until then, which keeps the one-second check in onRequestPermissionsResult
     * false.
     */
    private long requesetPermissionTime = 0l;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_device_guide);
        // initData runs first so opeatorType and username are set before any listener that reads
        // them can fire. initListener needs the views that initView looks up, or its null checks
        // skip attaching the listeners.
        initData();
        initView();
        initListener();
    }
    void initData() {
        opeatorType = getIntent().getIntExtra("opeatorType", 0);
        username = UserPreferenceUtils.read("username", "");
    }
    void initView() {
        setStatusBar();
        setToolBar(0, R.string.device_reset, 1);
        resetIv = findViewById(R.id.reset_iv);
        resetIv.setBackgroundResource(R.drawable.new_reset);
        guideConnTipTv = findViewById(R.id.guide_conn_tip_tv);
        // The cast needs the background set just above to be an AnimationDrawable. Reading it back
        // gives the drawable instance that start() animates.
        animationDrawable = (AnimationDrawable) resetIv.getBackground();
        animationDrawable.start();
        button = findViewById(R.id.conn_guide_btn);
        // Stays disabled until the checkbox listener in initListener enables it.
        button.setEnabled(false);
        hearVoiceTv = findViewById(R.id.not_heard_voice_tv);
        mDevRedLedCb = ((CheckBox) findViewById(R.id.dev_red_len_cb));
        String guideConnTip = getString(R.string.guide_connect_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(guideConnTip);
        ssb.append(getString(R.string.guide_connect_tip_1));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_tip));
        // Colors only the appended second string: the span runs from the first string's length to
        // the end. For example, a 20-char first text plus 15 appended chars gives the range 20 to
        // 35. SPAN_EXCLUSIVE_INCLUSIVE would also cover text later appended at the end.
        ssb.setSpan(colorSpan, guideConnTip.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        guideConnTipTv.setText(ssb);
    }
    void initListener() {
        if (null != hearVoiceTv)
            hearVoiceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewAddDeviceGuideActivity.this, NotHeardActivity.class);
                                     // Passes the fixed message_type "reset1" to NotHeardActivity.
                                     intent.putExtra("message_type", "reset1");
                                     startActivity(intent);
                }
            });

        if (null != button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // next() is also reached through button.callOnClick() in
                    // onRequestPermissionsResult.
                    next(v);
                }
            });
        }
        if (null != mDevRedLedCb) {
            mDevRedLedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The enabled state mirrors the checkbox, so unticking disables the button
                    // again.
                    button.setEnabled(isChecked);
                }
            });
        }
    }

    /**
     * Chooses the pairing screen, checking in this order. opeatorType 1 goes straight to
     * AddSearchActivity. Otherwise Wi-Fi must be connected, then location permission must be held.
     * Then, on system version 8.0 or newer, the GPS provider must be on; if not, the user is asked
     * to enable it or enter the network manually. Screens are started with request code 0, so
     * their results reach onActivityResult.
     */
    public void next(View view) {
        if (opeatorType == 1) {
            Intent intent = new Intent(getApplicationContext(),
                    AddSearchActivity.class);
            intent.putExtra("wifi_name", username);
            // The password extra is a fixed literal, not user input.
            intent.putExtra("wifi_password", "12345678");
            startActivityForResult(intent, 0);
        } else {

            NetworkUtils networkUtils = new NetworkUtils(NewAddDeviceGuideActivity.this);
            // Without Wi-Fi nothing is started; only the toast at the end is shown.
            boolean isWifiConnected = networkUtils.isWifiConnected();
            if (isWifiConnected) {

                LogUtil.e(this, "wifi is Connected");

                // The && short-circuits, so checkPermission only runs below Q, and it may itself
                // fire a system request with code 0. On Q and later, or when it returns false,
                // control goes to the PermissionUtils path in the else branch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkPermission()) {

                    // compareVersions returns 1 or 0 when "8.0" is older than or equal to the
                    // system version, so >= 0 means 8.0 or newer. For example, system "9" gives 1
                    // and "7.1" gives -1. A version string outside the digits-and-dots pattern
                    // gives -2 and skips the GPS prompt.
                    if (compareVersions("8.0", Utils.getSystemVersion()) >=0 && !checkGpsIsOpen()) {

                        // setCancelable(false) means the dialog closes only through one of its
                        // three buttons.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.remind)
                                .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                .setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })
                                .setPositiveButton(getResources().getString(R.string.Yes_go_to_set), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the system location settings with startActivity,
                                        // not for a result. Returning from there does not finish
                                        // this activity, so the user must press the button again.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.No_fill_in_manually), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (opeatorType == 1) {
                                            Intent intent = new Intent(getApplicationContext(),
                                                    AddSearchActivity.class);
                                            intent.putExtra("wifi_name", username);
                                            intent.putExtra("wifi_password", "12345678");
                                            startActivityForResult(intent, 0);
                                        } else {
                                            Intent intent = new Intent(getApplicationContext(),
                                                    NewConnWifiActivity.class);
                                            // The manually extra is set only when the user picks
                                            // manual entry; the direct path to NewConnWifiActivity
                                            // omits it.
                                            intent.putExtra("manually", 1);
                                            startActivityForResult(intent, 0);
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .show();

                    } else {

                        if (opeatorType == 1) {
                            Intent intent = new Intent(getApplicationContext(),
                                    AddSearchActivity.class);
                            intent.putExtra("wifi_name", username);
                            intent.putExtra("wifi_password", "12345678");
                            startActivityForResult(intent, 0);
                        } else {
                            startActivityForResult(new Intent(
                                            NewAddDeviceGuideActivity.this,
                                            NewConnWifiActivity.class),
                                    0);
                        }

                    }
                } else {

                    // This array feeds only the two logged checks below; checkMorePermissions gets
                    // its own array with the same two permissions.
                    String permissions[] = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

                    boolean is_ACCESS_COARSE_LOCATION_checked = PermissionUtils.judgePermission(this, permissions[0]);
                    boolean is_ACCESS_FINE_LOCATION_checked = PermissionUtils.judgePermission(this, permissions[1]);


                    LogUtil.e("ACCESS_COARSE_LOCATION: " + is_ACCESS_COARSE_LOCATION_checked + ", " + is_ACCESS_FINE_LOCATION_checked);

                    // PermissionUtils decides which of the three callbacks runs. Results of any
                    // request issued from them arrive in onRequestPermissionsResult, which
                    // re-clicks the button once coarse location is granted.
                    PermissionUtils.checkMorePermissions(
                            this,
                            new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                            new PermissionUtils.PermissionCheckCallBack() {
                                @Override
                                public void onHasPermission() {

                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onHasPermission");

                                    // Same GPS check and three-button dialog as in the pre-Q
                                    // branch above.
                                    if (compareVersions("8.0", Utils.getSystemVersion()) >=0 && !checkGpsIsOpen()) {

                                        new AlertDialog.Builder(NewAddDeviceGuideActivity.this)
                                                .setTitle(R.string.remind)
                                                .setMessage(R.string.Is_the_wifi_name_automatically_obtained)
                                                .setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();


                                                    }
                                                })
                                                .setPositiveButton(getResources().getString(R.string.Yes_go_to_set), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivity(intent);
                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.No_fill_in_manually), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        if (opeatorType == 1) {
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    AddSearchActivity.class);
                                                            intent.putExtra("wifi_name", username);
                                                            intent.putExtra("wifi_password", "12345678");
                                                            startActivityForResult(intent, 0);
                                                        } else {
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    NewConnWifiActivity.class);
                                                            intent.putExtra("manually", 1);
                                                            startActivityForResult(intent, 0);
                                                        }

                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                        // The return only ends this callback; the dialog's buttons
                                        // decide what happens next.
                                        return;
                                    } else {

                                        if (opeatorType == 1) {
                                            Intent intent = new Intent(getApplicationContext(),
                                                    AddSearchActivity.class);
                                            intent.putExtra("wifi_name", username);
                                            intent.putExtra("wifi_password", "12345678");
                                            startActivityForResult(intent, 0);
                                        } else {
                                            Intent intent = new Intent(NewAddDeviceGuideActivity.this,
                                                    NewConnWifiActivity.class);
                                            startActivityForResult(intent, 0);
                                        }

                                    }

                                }

                                @Override
                                public void onUserHasAlreadyTurnedDown(String... requestPers) {
                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDown");

                                    // On Q and later, a plain denial shows a toast and opens the
                                    // app settings screen. Earlier versions ask again with request
                                    // code 10001.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        ToastUtils.getInstance().showToast(NewAddDeviceGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                        PermissionUtils.toAppSetting(NewAddDeviceGuideActivity.this);
                                    } else {
                                        PermissionUtils.requestMorePermissions(NewAddDeviceGuideActivity.this, requestPers, 10001);
                                    }

                                }

                                @Override
                                public void onUserHasAlreadyTurnedDownAndDontAsk(String... pers) {
                                    LogUtil.e("ConnGuideActivity ConnGuideActivity onUserHasAlreadyTurnedDownAndDontAsk");

                                    // The explanation popup is shown before the request so it sits
                                    // over the screen while the system dialog is up;
                                    // onRequestPermissionsResult dismisses it.
                                    showRequestLocationPermissionDialog();

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // Stamped just before the request so
                                        // onRequestPermissionsResult can tell whether the answer
                                        // came back within one second.
                                        requesetPermissionTime = System.currentTimeMillis();
                                        PermissionUtils.requestMorePermissions(NewAddDeviceGuideActivity.this, pers, 10001);
                                    } else {
                                        // Below P, while the stored Location_permission flag is 0,
                                        // the request is made and the flag saved as 1. So this
                                        // direct request happens only once per stored preference,
                                        // and later calls fall to the rationale check.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && UserPreferenceUtils.read("Location_permission", 0) == 0) {
                                            PermissionUtils.requestMorePermissions(NewAddDeviceGuideActivity.this, pers, 10001);
                                            UserPreferenceUtils.save("Location_permission", 1);
                                        } else {
                                            // When the system would not show a rationale for
                                            // coarse location, the user is sent to app settings
                                            // instead of being asked again.
                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(NewAddDeviceGuideActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                                ToastUtils.getInstance().showToast(NewAddDeviceGuideActivity.this, R.string.Is_the_wifi_name_automatically_permission, 5000);
                                                PermissionUtils.toAppSetting(NewAddDeviceGuideActivity.this);
                                            } else {
                                                PermissionUtils.requestMorePermissions(NewAddDeviceGuideActivity.this, pers, 10001);
                                            }
                                        }
                                    }

                                }
                            });
                }
            } else {
                // Reached only when opeatorType is not 1 and Wi-Fi is not connected.
                ToastUtils.getInstance().showToast(this, R.string.network_wifi_not_connected, 5000);
            }
        }
    }

    /**
     * 对比两个版本的大小
     *
     * @param v1 版本1 1.0.1
     * @param v2 版本2 1.0.9
     * @return 1: v1 < v2, 0: v1 == v2, -1: v1 > v2, -2: invalid version format
     */
    public static int compareVersions(String v1, String v2) {
        // A null argument throws NullPointerException here. After trimming, the regex admits only
        // dot-separated digit runs, so inputs like "1.0a" or "1..0" return -2.
        v1 = v1.trim();
        v2 = v2.trim();
        if (!v1.matches("[0-9]+(\\.[0-9]+)*") || !v2.matches("[0-9]+(\\.[0-9]+)*")) {
            return -2;
        }
        // Splits on literal dots; the regex above guarantees no empty pieces.
        String[] numbers1 = v1.split("\\.");
        String[] numbers2 = v2.split("\\.");
        int count1 = numbers1.length;
        int count2 = numbers2.length;
        int max = count1 > count2 ? count1 : count2;
        int result = 0;

        // Compares component by component, and the first unequal pair decides. For example, "8.0"
        // against "10": 8 < 10 gives 1.
        for (int i = 0; i < max; i++) {
            // Once the shorter version runs out, the rest of the longer one decides. Any non-zero
            // leftover makes the longer version greater, and all-zero leftovers count as equal.
            // For example, "8.0" against "8" leaves result 0, while "8.0.1" against "8.0" gives
            // -1.
            if (i >= count1 || i >= count2) {
                if (count1 > count2) {
                    for (int j = i; j < count1; j++) {
                        if (Integer.parseInt(numbers1[j]) > 0) {result = -1;
                        }
                    }
                    break;
                } else if (count1 < count2) {
                    for (int j = i; j < count2; j++) {
                        if (Integer.parseInt(numbers2[j]) > 0) {result = 1;
                        }
                    }
                    break;
                }
                result = 0;
                break;
            }
            // A component beyond int range makes Integer.parseInt throw NumberFormatException,
            // which this method does not catch.
            int a = Integer.parseInt(numbers1[i]);
            int b = Integer.parseInt(numbers2[i]);
            if (a > b) {
                result = -1;
                break;
            } else if (a < b) {
                result = 1;
                break;
            }
        }
        return result;
    }



    /**
     * Picks the permission set by system version. 9.0 or newer needs Wi-Fi state plus coarse and
     * fine location, 8.x needs Wi-Fi state plus coarse, and anything else, including a version
     * compareVersions rejects, needs only Wi-Fi state. At the first permission not granted it
     * requests the whole set with code 0 and returns false without waiting for the answer. True
     * means every checked permission was already granted.
     */
    private boolean checkPermission() {
        int result;
        String[] WIFIPermissions1 = new String[]{Manifest.permission.ACCESS_WIFI_STATE};
        String[] WIFIPermissions2 = new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        String[] WIFIPermissions3 = new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        String systemVersion = Utils.getSystemVersion();

        if (compareVersions("9.0", systemVersion) >=0) {
            for (int i = 0; i < WIFIPermissions3.length; i++) {
                result = ActivityCompat.checkSelfPermission(this,
                        WIFIPermissions3[i]);
                LogUtil.e("result: " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            WIFIPermissions3,
                            0);
                    return false;
                }
            }
        } else if (compareVersions("8.0", systemVersion) >=0) {
                for (int i = 0; i < WIFIPermissions2.length; i++) {
                    result = ActivityCompat.checkSelfPermission(this,
                            WIFIPermissions2[i]);
                    LogUtil.e("result: " + result);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                WIFIPermissions2,
                                0);
                        return false;
                    }
                }
            } else {
            result = ActivityCompat.checkSelfPermission(this,
                    WIFIPermissions1[0]);
            LogUtil.e("result: " + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        WIFIPermissions1,
                        0);
                return false;
            }
        }
        return true;
    }
    private boolean checkGpsIsOpen() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reports only the GPS provider; network-based location being enabled does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Dismissing also fires the popup's dismiss listener, which restores full window alpha.
        // Nulling the field forces a fresh popup next time.
        if (mShowRequestPermissionPw != null && mShowRequestPermissionPw.isShowing()) {
            mShowRequestPermissionPw.dismiss();
            mShowRequestPermissionPw = null;
        }

        // True only within 1000 ms after requesetPermissionTime. A request stamped at t and
        // answered at t+300 ms sends the user to app settings; one answered at t+2000 ms does not.
        if (requesetPermissionTime + 1000 >= System.currentTimeMillis()){
            ToastUtils.getInstance().showToast(this, R.string.Is_the_wifi_name_automatically_permission, 5000);
            PermissionUtils.toAppSetting(this);
        }
        boolean is_ACCESS_COARSE_LOCATION_checked = PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Re-clicking runs next() again, so once coarse location is granted the flow resumes
        // without another tap from the user.
        if (is_ACCESS_COARSE_LOCATION_checked) {
            button.callOnClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any result from a child screen ends this activity.
        super.onActivityResult(requestCode, resultCode, data);

        if (mShowRequestPermissionPw != null && mShowRequestPermissionPw.isShowing()) {
            mShowRequestPermissionPw.dismiss();
            mShowRequestPermissionPw = null;
        }

        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Set<String> keySet = extras.keySet();
                for (String key : keySet) {
                    // Logs only String-valued extras; the exact getClass comparison skips every
                    // other type.
                    if (extras.get(key) != null && extras.get(key).getClass() == String.class) {
                        LogUtil.e("ConnGuideActivity " + "Bundle Content", "Key=" + key + ", content=" + extras.getString(key));
                    }
                }

            }
        }


        // Passes the child's result code and data unchanged to whoever started this activity, then
        // closes it.
        setResult(resultCode, data);
        finish();
    }

    /**
     * Sets the given activity's window alpha: 0.5 while the permission popup shows, 1 to restore
     * it. FLAG_DIM_BEHIND is added on every call.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;  //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
    /**
     * Shows the location-permission explanation popup at the top of the first child of the content
     * view. The popup is built once and reused while the field holds it. The result handlers null
     * the field after dismissing, so the next call rebuilds it.
     */
    public void showRequestLocationPermissionDialog() {




        View rootview = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);

        if (mShowRequestPermissionPw == null) {
            View contentView = View.inflate(this, R.layout.dialog_show_request_permission, null);
            mRequestContextTv = contentView.findViewById(R.id.request_permission_context_tv);
            mRequestContextTv.setText(R.string.need_open_location_permission_get_wifi_info_set_network);

            // The popup height is this measured text height plus 50, passed through
            // DensityUtils.dp2px. For example, a text height of 40 gives dp2px(90).
            float height = Utils.calculateStringHeight(mRequestContextTv.getText().toString(), mRequestContextTv.getTextSize());

            Log.e("", "context_tv.getTextSize(): " + mRequestContextTv.getTextSize() + ", height: " + height);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Width is the full screen width in pixels, so the popup spans the top edge.
            mShowRequestPermissionPw = new PopupWindow(contentView, screenWidth, DensityUtils.dp2px(this, height + 50));

            mShowRequestPermissionPw.setAnimationStyle(R.style.mypopwindow_anim_style);
            mShowRequestPermissionPw.setFocusable(true);
            mShowRequestPermissionPw.setOutsideTouchable(false);

            ColorDrawable dw = new ColorDrawable(0x30000000);
            mShowRequestPermissionPw.setBackgroundDrawable(dw);
            backgroundAlpha(NewAddDeviceGuideActivity.this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootview, Gravity.TOP, 0, 0);
            // The listener restores full alpha whenever the popup closes, including the dismissals
            // in the result handlers.
            mShowRequestPermissionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(NewAddDeviceGuideActivity.this, 1);
                }
            });


        } else {
            // A reused popup still needs the window re-dimmed, because its dismiss listener reset
            // alpha to 1.
            backgroundAlpha(NewAddDeviceGuideActivity.this, 0.5f);
            mShowRequestPermissionPw.showAtLocation(rootview, Gravity.TOP, 0, 0);
        }


    }


}

package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvevel.tony.smarthouse.activity_new.SelectActivity;
import com.dalvevel.tony.smarthouse.advertisement.adgo.AdgoWelcomeActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

/**
 * The router the app starts through (after the splash, after a language change, and from every
 * push): a logged-in user goes to the main screen, with a push message's extras handed on; a new
 * user sees the first-run guide and then the register/login choice.
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_GUIDE = 1;

    /** True while the hotspot (AP) setup page is open: pushes must not take the user away from it. */
    public static boolean APPage = false;

    /**
     * Whether a push may open MainActivity over the given top activity: only over the app's own
     * screens after login, and never during the hotspot setup.
     */
    public static boolean isHandler(String className) {
        if (APPage || className == null || !className.startsWith("com.dalvevel.tony.smarthouse")) {
            return false;
        }
        return !TextUtils.isEmpty(UserPreferenceUtils.read("deviceToken", ""))
                && !className.equals(AdgoWelcomeActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        if (!TextUtils.isEmpty(UserPreferenceUtils.read("deviceToken", ""))) {
            Intent main = new Intent(this, RadioPageActivity.class);
            Bundle pushMsg = intent.getBundleExtra("pushMsg");
            if (pushMsg != null) {
                LogUtil.e("MainActivity", "push msg_type = " + pushMsg.getString("msg_type"));
                main.putExtra("pushMsg", pushMsg);
            }
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(main);
            finish();
        } else if (!"true".equals(UserPreferenceUtils.read("firstInstall", "false"))) {
            startActivityForResult(new Intent(this, WelcomeGuideActivity.class), REQUEST_GUIDE);
        } else {
            gotoSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GUIDE) {
            gotoSelect();
        }
    }

    private void gotoSelect() {
        startActivity(new Intent(this, SelectActivity.class));
        finish();
    }
}

/*
 * Hosts the sign-in and registration screens in one container and swaps between them, keeping the
 * two tab labels and indicator images in step. onCreate clears the stored deviceToken, registers
 * the activity with ScreenManagerUtils and shows the login page. onResume then closes every other
 * tracked activity and, once, shows a dialog when the stored push flag says another device logged
 * in. It also requests a set of runtime permissions and records in allPermissionGet whether all
 * were granted. Pressing back ends the whole process.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.fragment.LoginFragment;
import com.dalvevel.tony.smarthouse.fragment.RegistFragment;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";
    private static final long MAX_DOUBLE_BACK_DURATION = 1500L;
    private static final int REQEUST_STORAGE_PERMISSION = 1;
    private FragmentManager fragmentManager;
    private ImageView loginPic;
    private ImageView registPic;
    private TextView loginTv;
    private TextView registTv;
    /**
     * Public static and set in initView. onScollTo scrolls it.
     */
    public static ScrollView scrollView;
    /**
     * Snapshot of push_user_has_logined taken in initView. Only the exact string "true" triggers
     * the dialog.
     */
    private String pushHasLogined;

    private final long lastBackKeyDownTick = 0;

    /**
     * Placeholder fragment that showFragment hides on its first call, before currentFragment
     * points at a real fragment.
     */
    private Fragment currentFragment = new Fragment();
    private final List<Fragment> fragments = new ArrayList<>();
    private final int currentIndex = 0;
    /**
     * Starts true and is overwritten by checkReadStoragePermissions or by the permission result.
     */
    public boolean allPermissionGet = true;

    public void setAllPermissionGet(boolean allPermissionGet) {
        this.allPermissionGet = allPermissionGet;
    }

    public boolean getAllPermissionGet() {
        return allPermissionGet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window so the focused input stays visible above the soft keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        // Cleared before any page is shown. switchToLoginPage clears it again each time the login
        // tab opens.
        UserPreferenceUtils.save("deviceToken","");
        fragmentManager = getSupportFragmentManager();
        // Registers the activity on the tracked stack, so the pop in onResume can keep this
        // activity while closing the others.
        ScreenManagerUtils.getInstance().pushActivity(this);
        initView();
        initData();
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(LoginActivity.this,getResources().getColor(R.color.login_blue));
        StatusBarUtils.StatusBarLightMode(LoginActivity.this);
        loginPic = findViewById(R.id.pic_login);
        registPic = findViewById(R.id.pic_regist);
        loginTv = findViewById(R.id.login_tv);
        registTv = findViewById(R.id.regist_tv);
        scrollView = findViewById(R.id.scrollView);
        pushHasLogined = UserPreferenceUtils.read("push_user_has_logined", "");
    }

    private void initData() {
        switchToLoginPage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume and closes all tracked activities except LoginActivity.
        ScreenManagerUtils.getInstance().popAllActivityExceptOne(LoginActivity.class);
        LogUtil.e("onResume");
        // pushHasLogined is read once in initView and cleared here once the dialog is shown. The
        // dialog callback clears the stored flag.
        if ("true".equals(pushHasLogined)) {
            pushHasLogined = "";
            DialogUtils.getInstance().showDialog(this, getResources().getString(R.string.another_user_has_logined_in_other_device), new DialogUtils.DialogCallback() {
                @Override
                public void exectEvent() {
                    UserPreferenceUtils.save("push_user_has_logined", "");
                }
            });
        }

    }

    public void loginPage(View v) {
        switchToLoginPage();
    }

    public void registPage(View v) {
        switchToRegistPage();
    }

    public void switchToLoginPage() {
        UserPreferenceUtils.save("deviceToken","");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whichever page was shown, so each switch creates a new LoginFragment and
        // its state starts over.
        transaction.replace(R.id.login_fragment_container, new LoginFragment());
        transaction.commit();
        loginPic.setVisibility(View.VISIBLE);
        registPic.setVisibility(View.GONE);
        // The selected label is opaque white. The other label is black when Utils.isAnba is true,
        // otherwise white at alpha 0x80, about half opacity.
        loginTv.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        if(Utils.isAnba(this)) {
            registTv.setTextColor(Color.argb(0xff, 0x0, 0x0, 0x0));
        } else {
            registTv.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        }
    }

    public void switchToRegistPage() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.login_fragment_container, new RegistFragment());
        transaction.commit();
        loginPic.setVisibility(View.GONE);
        registPic.setVisibility(View.VISIBLE);
        registTv.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        if(Utils.isAnba(this)) {
            loginTv.setTextColor(Color.argb(0xff, 0x0, 0x0, 0x0));
        } else {
            loginTv.setTextColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        }
    }


    public void checkReadStoragePermissions() {

                int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int vibreatePermission = checkSelfPermission(Manifest.permission.VIBRATE);
                int getTask = checkSelfPermission(Manifest.permission.GET_TASKS);
                int getWifiState = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
                // All five permissions are requested together if any one is missing. The answer
                // arrives in onRequestPermissionsResult with request code 1.
                if (writePermission != PackageManager.PERMISSION_GRANTED ||
                        readPermission != PackageManager.PERMISSION_GRANTED ||
                        vibreatePermission != PackageManager.PERMISSION_GRANTED ||
                        getTask != PackageManager.PERMISSION_GRANTED ||
                        getWifiState != PackageManager.PERMISSION_GRANTED)

                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.GET_TASKS,
                            Manifest.permission.ACCESS_WIFI_STATE}, REQEUST_STORAGE_PERMISSION);
                } else {
                    setAllPermissionGet(true);
                }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQEUST_STORAGE_PERMISSION) {
            // An empty result, as when the request is interrupted, leaves allPermissionGet
            // unchanged.
            if (grantResults.length > 0) {
                List<String> denyPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(permissions[i]);
                    }
                }
                    // True only if every returned result is granted. For example, if write is
                    // denied, denyPermissions holds that one name and the flag becomes false.
                    setAllPermissionGet(denyPermissions.isEmpty());
            }
        }
    }

    private void showPermissionDialog() {
        DialogUtils.getInstance().showDialog(this, getResources().getString(R.string.please_select_the_permission), new DialogUtils.DialogCallback() {
            @Override
            public void exectEvent() {
                // The dialog's callback runs the permission check again.
                checkReadStoragePermissions();
            }
        });
    }

    private void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment 0 is added with tag "0" the first time and only shown after that; the current
        // fragment is hidden in both cases. fragments must hold at least one entry.
        if (!fragments.get(0).isAdded()) {
            // 如果此fragment没有加载则进行加载
            transaction.hide(currentFragment).add(R.id.login_fragment_container, fragments.get(0), String.valueOf(0));
            LogUtil.e(this,"currentFragment is not added");
        } else {
            //显示需要显示的fragment
            transaction.hide(currentFragment).show(fragments.get(0));
            LogUtil.e(this,"currentFragment is added");
        }
        //替换当前的fragment
        currentFragment = fragments.get(0);
        transaction.commit();
    }

    private void restoreFragment() {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Shows the first fragment and hides the rest, then makes the first one current.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        currentFragment = fragments.get(0);
    }

    @Override
    public void onBackPressed() {
            // Back does not return to an earlier screen: it finishes this activity, pops every
            // tracked activity and ends the process.
            finish();
            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
            System.exit(0);

    }

    public void onScollTo() {
        // Moves the scroll position 100 pixels down and keeps the horizontal offset.
        scrollView.scrollTo(scrollView.getScrollX(),scrollView.getScrollY() + 100);
    }
}

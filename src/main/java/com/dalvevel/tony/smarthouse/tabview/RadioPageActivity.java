package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.service.MyMqttService;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.connect.AutoConfigDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity.connect.Net4GScanAddSearchActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tab host of the camera list, hint, cloud and me tabs. A push message that
 * MainActivity hands on ("pushMsg" extra) is passed to the camera list, which opens its device.
 */
public class RadioPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** The open main screen, for the static goto* calls; null when none is open. */
    private static RadioPageActivity instance = null;

    private CameraFragment cameraFragment = null;
    private HintFragment hintFragment = null;
    private NewPersonFragment personFragment = null;
    /** The shown tabs' fragments and their buttons, in the tab bar's order. */
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<Integer> tabButtons = new ArrayList<>();
    private ViewPager viewPager = null;
    private RadioGroup radioGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_page);
        instance = this;
        registerPush();

        cameraFragment = restoredTab(CameraFragment.class, new CameraFragment());
        hintFragment = restoredTab(HintFragment.class, new HintFragment());
        personFragment = restoredTab(NewPersonFragment.class, new NewPersonFragment());
        for (int button : new int[] {R.id.radio_camera, R.id.radio_hint, R.id.radio_store, R.id.radio_person}) {
            Fragment fragment = tabFragment(button);
            findViewById(button).setVisibility(fragment == null ? View.GONE : View.VISIBLE);
            if (fragment != null) {
                tabs.add(fragment);
                tabButtons.add(button);
            }
        }

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioGroup.check(tabButtons.get(position));
            }
        });
        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(R.id.radio_camera);

        cameraFragment.checkRemotePush(true, getIntent().getBundleExtra("pushMsg"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        cameraFragment.checkRemotePush(true, intent.getBundleExtra("pushMsg"));
    }

    /**
     * The tab fragment of this type that the fragment manager restored, else the fresh one.
     */
    private <T extends Fragment> T restoredTab(Class<T> type, T fresh) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return fresh;
    }

    /**
     * The fragment of each tab; a tab whose fragment is null is hidden.
     */
    private Fragment tabFragment(int button) {
        if (button == R.id.radio_camera) {
            return cameraFragment;
        } else if (button == R.id.radio_hint) {
            return hintFragment;
        } else if (button == R.id.radio_store) {
            return new CloudFragment(); // cloud recordings: the CloudFragment tab
        } else if (button == R.id.radio_person) {
            return personFragment;
        }
        return null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = tabButtons.indexOf(checkedId);
        if (position >= 0 && position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, false);
        }
        if (checkedId == R.id.radio_person) {
            // the Me tab counts the cameras and photos as they are when it is shown
            personFragment.refreshUI();
        }
    }

    /**
     * The camera list asks for the access password through this screen (10001): its answer goes
     * to the list, which then plays the camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            cameraFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // the hint tab's web page goes back before the screen closes
        if (tabs.get(viewPager.getCurrentItem()) == hintFragment && !hintFragment.checkAndDoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public String getDeviceToken() {
        return UserPreferenceUtils.read("deviceToken", "");
    }

    /** The region's device server, e.g. "http://iot.cn.cloud.example:8080/". */
    public String getDeviceServer() {
        return RequestApiDataUtils.getServer();
    }

    /**
     * Registers with the push service: starts the MQTT service and subscribes to each listed
     * camera's alarm topic (on create, when the camera list has loaded, then every ten minutes).
     */
    public void registerPush() {
        if (!MyMqttService.connectStatus) {
            MyMqttService.startService(this);
        }
        for (ListDeviceStatus device : new ArrayList<>(CameraFragment.devicesList)) {
            MyMqttService.addsubScribe(device.getDeviceId());
        }
    }

    /**
     * The add-device menu at the bottom: the camera list's (add by hand, by LAN search, or by
     * scanning a code, whose result goes to the camera list).
     */
    public void showPopWindow() {
        cameraFragment.showPopWindow();
    }

    /**
     * A scanned code named a camera of the auto-config device type at configIndex
     * (CommonUtil.getDeviceConfigBean()): its setup guide for deviceId.
     */
    public static void gotoAutoConfigNet(int configIndex, String deviceId) {
        if (instance != null) {
            Intent intent = new Intent(instance, AutoConfigDeviceGuideActivity.class);
            intent.putExtra("INDEX", configIndex);
            intent.putExtra("device_id", deviceId);
            instance.cameraFragment.startActivityForResult(intent, CameraFragment.REQUEST_NET_CODE);
        }
    }

    /**
     * A scanned code named a 4G camera: its setup for deviceId.
     */
    public static void gotoScan4GConfigNet(String deviceId) {
        if (instance != null) {
            Intent intent = new Intent(instance, Net4GScanAddSearchActivity.class);
            intent.putExtra("wifi_name", UserPreferenceUtils.read("username", ""));
            intent.putExtra("wifi_password", "12345678");
            intent.putExtra("device_id", deviceId);
            instance.cameraFragment.startActivityForResult(intent, CameraFragment.REQUEST_NET_CODE);
        }
    }

    /**
     * Adding a camera by hand (the guide to its Wi-Fi setup).
     */
    public static void gotoHandConfigNet() {
        if (instance != null) {
            instance.cameraFragment.startActivityForResult(new Intent(instance, NewAddDeviceGuideActivity.class), CameraFragment.REQUEST_NET_CODE);
        }
    }
}

/*
 * Serves as the launch splash screen: onCreate either forwards straight to MainActivity or loads a
 * splash ad into the splashLayout view through UNADSplashAdLoader, with this activity as its
 * listener. The loader's callbacks drive the exit: onADReceive shows the ad once, and
 * onADDismissed and onADError both call next(). next(), onPause and onResume share the canJump
 * flag, so the screen leaves only when the ad is over and the activity is in the foreground.
 */
package com.dalvevel.tony.smarthouse.advertisement.adgo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.GetRegionUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.renrotor.sdk.UNADSplashAdLoader;
import com.renrotor.sdk.download.DownloadConfirmHelper;
import com.renrotor.sdk.dto.UnadError;

/**
 * 开屏示例，打开APP时，跳转此页面
 */
public class AdgoWelcomeActivity extends Activity implements UNADSplashAdLoader.UNADSplashADListener {

    private UNADSplashAdLoader unadSplashAdLoader;

    private ViewGroup container;

    private final String SPLASH_AD_ID_TEST = "YOUR_SPLASH_AD_UNIT_ID";
    private final String TAG = "unadsdk";


    //开屏跳转动作标记
    public boolean canJump = false;
    /**
     * Read from the isStartActivity extra; when false, next() finishes without starting
     * MainActivity and turns off the closing animation.
     */
    boolean isStartActivity=true;

    /**
     * 调用显示广告后设置为true，避免重复显示
     */
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adgo_welcome);
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("isStartActivity")){
                isStartActivity=getIntent().getExtras().getBoolean("isStartActivity");
            }
        }

        String isFirstInstall = UserPreferenceUtils.read("firstInstall", "false");
        String username = UserPreferenceUtils.read("username", "");
        int regionType = UserPreferenceUtils.read("area_type", -1);
        // A stored -1 means no region is saved; the looked-up region is used for this launch only
        // and is not written back.
        if (regionType == -1) {
            //获取所在地区
            regionType = GetRegionUtils.getRegion(this);
        }
        // The ad is shown only when all three hold: firstInstall reads "true", the username
        // differs from that one address, and the region is 0; e.g. region 1 goes straight to
        // MainActivity.
        if (!isFirstInstall.equals("true") || username.equals("user@mail.example") || regionType != 0) {
            startActivity(new Intent(AdgoWelcomeActivity.this, MainActivity.class));
            finish();
        } else {
            container = this.findViewById(R.id.splashLayout);
            showSplashAD(this, container, SPLASH_AD_ID_TEST, 0);
        }
    }

    /**
     * 展示开屏广告
     *
     * @param activity          界面容器
     * @param contentViewGroup  广告显示区域
     * @param unitId            广告id
     * @param fetchDelay        配置拉取最长等待时间
     */
    private void showSplashAD(Activity activity, ViewGroup contentViewGroup, String unitId, int fetchDelay) {
        // Kept in a field so onADReceive can call showAD() and onDestroy can release it; it stays
        // null when onCreate forwarded directly.
        unadSplashAdLoader = new UNADSplashAdLoader(activity, unitId, contentViewGroup, fetchDelay, true, R.drawable.logo1, 0, this);
        //自定义下载弹窗，根据自己的框架来定义
        unadSplashAdLoader.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        unadSplashAdLoader.loadAD();
    }


    @Override
    public void onADPresent() {//广告展示回调
        LogUtil.i(TAG, "UI:onADPresent");
    }

    @Override
    public void onADClicked() {//广告点击回调
        LogUtil.i(TAG, "UI:onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtil.i(TAG, "UI:onADTick");
    }

    //广告拉取成功回调
    @Override
    public void onADReceive(long expireTimestamp) {
        //广告加载完成后主动显示（仅一次）
        if (!isShow) {
            // Set before showAD() so a repeated receive callback cannot show the ad twice.
            isShow = true;
            unadSplashAdLoader.showAD();
        }
        LogUtil.i(TAG, "UI:onADLoaded");
    }

    @Override
    public void onADDismissed() {//广告关闭回调
        LogUtil.i(TAG, "UI:onADDismissed");
        next();
    }

    @Override
    public void onADError(UnadError error) {//广告展示失败回调
        LogUtil.e(TAG, "出错了：" + error.getCode() + "error:" + error.getMessage());
        next();
    }

    /**
     * 结束开屏页面
     */
    private void next() {
        // Two-step handshake: if the ad ends while the activity is paused, canJump is false, so
        // this call only sets it; the next onResume then sees true and calls next() again to
        // leave.
        if (canJump) {
            if (isStartActivity) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            finish();

            //设置忽略动画(在finish()方法后调用)
            if (!isStartActivity) {
                overridePendingTransition(0, 0);

            }
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes a dismiss or error that arrives in the background wait for the next resume instead
        // of leaving at once.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so the first resume only arms the flag; an ad that ends while in
        // the foreground then finds canJump true and leaves immediately.
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unadSplashAdLoader != null) {//销毁监听
            unadSplashAdLoader.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed by returning true; Back and every other key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}

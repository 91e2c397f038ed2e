/*
 * Starts the Tanx SDK at most once per process and records the attempt in one static flag.
 * initTanx checks the SDK's own init state and the local flag first. It then resolves an
 * Application, loads appId and appKey, runs UnadInitializer, builds a TanxConfig and calls
 * TanxSdk.init. The local flag is set before the asynchronous init and cleared only by the error
 * callback, which lets a later call retry. A true result means init was already done or has been
 * handed to the SDK, not that it succeeded.
 */
package com.renrotor.sdk.core.adn;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.UnadConfigHolder;
import com.renrotor.sdk.UnadInitializer;
import com.renrotor.sdk.core.adn.tanx.UnadTanxConfig;
import com.renrotor.sdk.utils.EmptyCheckUtils;

/**
 * 阿里妈妈-淘系广告初始化管理
 */
public abstract class TanxAdManager {

    /**
     * Guarded by the class monitor in initTanx and in the error callback. It becomes true before
     * the SDK reports back, so it means "started", not "finished".
     */
    private static boolean tanxInitialized = false;

    /**
     * 阿里妈妈-淘系广告初始化
     *
     * @param context 上下文
     * @return 是否初始化成功
     */
    public synchronized static boolean initTanx(Context context) {
        Log.d("TanxAdManagerHolder", "init");
        // When the SDK's own state equals 2, true is returned without touching tanxInitialized. In
        // that case isTanxInitialized can still return false.
        if (TanxSdk.mIsInit.get() == 2) {
            return true;
        }

        if (tanxInitialized) {
            return true;
        }

        if (null == context) {
            return false;
        }

        Context applicationContext;

        // An Application is used as-is. Any other context is replaced by its application context,
        // and false is returned if that still isn't an Application, for example in some test
        // contexts.
        if (context instanceof Application) {
            applicationContext = context;
        } else {
            applicationContext = context.getApplicationContext();
        }

        if (!(applicationContext instanceof Application)) {
            return false;
        }


        Application application = (Application) applicationContext;

        // The Tanx section of the holder's config is copied into the UnadTanxConfig statics only
        // when it is present and non-empty. Otherwise any values set earlier stay in effect.
        if (UnadConfigHolder.getUnadConfig() != null && !EmptyCheckUtils.isEmpty(UnadConfigHolder.getUnadConfig().getTanx())) {
            UnadTanxConfig.setConfig(UnadConfigHolder.getUnadConfig().getTanx());
        }

        // Both appId and appKey must be non-empty. If either is missing, false is returned before
        // UnadInitializer runs or the flag changes.
        if (EmptyCheckUtils.isEmpty(UnadTanxConfig.appId) || EmptyCheckUtils.isEmpty(UnadTanxConfig.appKey)) {
            return false;
        }

        // The original context is passed here, not the resolved Application.
        UnadInitializer.init(context);

        // oaidSwitch and idAllSwitch both take the negation of getDisablePersonalRecommend. With
        // personal recommendation disabled (true), both switches are false, and the OAID from
        // UNAD.oaid is still passed through oaid().
        TanxConfig config = new TanxConfig.Builder()
                // 透传应用名称（必传）
                .appName(UnadConfigHolder.getUnadConfig().getAppname())
                // 透传阿里妈妈分配的应用ID（必传）
                .appId(UnadTanxConfig.appId)
                // 透传阿里妈妈分配的应用的security key（必传）
                .appKey(UnadTanxConfig.appKey)
                // 透传设备oaid
                .oaid(UNAD.oaid)
                // oaid开关控制
                .oaidSwitch(!UNAD.unadConfig.getDisablePersonalRecommend())
                // 所有标识获取开关，oaid和imei都将不被获取
                .idAllSwitch(!UNAD.unadConfig.getDisablePersonalRecommend())
                // 调试模式，默认关闭，开启后将有Debug日志开启
                .debug(false)
                // 网络请求调试模式，默认关闭，开启后将有网络请求Debug日志开启
                .netDebug(false)
                .build();

        // The flag is set before TanxSdk.init. A second call made while init is still pending
        // therefore returns true instead of starting another init.
        tanxInitialized = true;
        TanxSdk.init(application, config, new TanxInitListener() {
            @Override
            public void succ() {
            }

            @Override
            public void error(int i, String s) {
                // The callback may run on another thread, so it takes the same class monitor as
                // initTanx. Clearing the flag lets the next initTanx call try again. succ has
                // nothing to do because the flag is already true.
                synchronized (TanxAdManager.class) {
                    tanxInitialized = false;
                }
            }
        });


        // This is reached as soon as init has been requested. The outcome only arrives later,
        // through the listener.
        return true;
    }

    /**
     * 阿里妈妈-淘系广告初始化状态
     *
     * @return 是否已初始化
     */
    public static boolean isTanxInitialized() {
        // Reports only the local flag, so it turns false again after an init error. It stays false
        // when initTanx returned early because TanxSdk.mIsInit was 2.
        return tanxInitialized;
    }

}

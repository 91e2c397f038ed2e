/*
 * Hands one boolean to the privacy and data-access hooks of the ad networks reached through the
 * anythink init managers, and to the static GlobalSetting switches. applyPermissions is the only
 * entry point, and it runs twelve configure methods in a fixed order. None of those methods
 * depends on another. Each network gets an anonymous controller that captures the flag by value.
 * Its answers are therefore fixed when applyPermissions runs, and only another call builds
 * controllers with different answers. Boolean hooks return the flag directly. String hooks return
 * the network's own default value when the flag is true and an empty string when it is false.
 */
package com.renrotor.sdk.core.adn;

import com.anythink.network.baidu.BaiduATCustomController;
import com.anythink.network.baidu.BaiduATInitManager;
import com.anythink.network.beizi.BzATInitManager;
import com.anythink.network.fanwei.FwATInitManager;
import com.anythink.network.gtm.GTMATCustomController;
import com.anythink.network.gtm.GTMATInitManager;
import com.anythink.network.jingdong.JADATInitManager;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.octopus.ZyATInitManager;
import com.anythink.network.qumeng.QMATInitManager;
import com.anythink.network.sigmob.SigmobATInitManager;
import com.anythink.network.tanx.TanxATCustomController;
import com.anythink.network.tanx.TanxATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.beizi.fusion.BeiZiCustomController;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.kwad.sdk.api.KsCustomController;
import com.octopus.ad.OctopusAdSdkController;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qumeng.advlib.core.QMCustomControl;
import com.sigmob.windad.WindCustomController;
import com.tk.adsdk.lib.interf.PtgCustomController;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.utils.CustomControllerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告聚合平台权限配置器
 * 统一配置各 ADN 的隐私权限开关。
 */
abstract class AdPermissionConfigurator {

    /**
     * 配置所有 ADN 的权限自定义控制器，传入值直接作为各控制器的开关。
     */
    static void applyPermissions(boolean isPermissionGranted) {
        // The argument is copied unchanged into isDenied and passed as-is to every configure
        // method. Passing true makes every boolean hook below return true, except Beizi's
        // forbidSensor, and lets every string hook fall through to the base class value.
        boolean isDenied = isPermissionGranted;
        configureTouTiao(isDenied);
        configureGlobalSetting(isDenied);
        configureKuaishou(isDenied);
        configureQumeng(isDenied);
        configureBeizi(isDenied);
        configureBaidu(isDenied);
        configureFanwei(isDenied);
        configureOctopus(isDenied);
        configureJad(isDenied);
        configureTanx(isDenied);
        configureGtm(isDenied);
        configureSigmob(isDenied);
    }

    private static void configureBaidu(boolean isDenyApkPermission) {
        // 百度
        BDAdConfig.Builder builder = new BDAdConfig.Builder();
        // Both extra params receive the flag as the text "true" or "false" through String.valueOf.
        // The builder is registered with the init manager before the controller is set.
        builder.putExtraParam("pk_change_rc", String.valueOf(isDenyApkPermission));
        builder.putExtraParam("mi_market_rc", String.valueOf(isDenyApkPermission));
        BaiduATInitManager.getInstance().setBDAdConfigBuilder(builder);
        // All eight Baidu permission getters return the same captured flag, so they cannot be
        // switched individually.
        BaiduATInitManager.getInstance().setBaiduATCustomController(new BaiduATCustomController() {

            @Override
            public boolean getPermissionRunningApp() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionReadDeviceID() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionOAID() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionLocation() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionDeviceInfo() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionAppUpdate() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionAppList() {
                return isDenyApkPermission;
            }

            @Override
            public boolean getPermissionStorage() {
                return isDenyApkPermission;
            }
        });
    }


    private static void configureBeizi(boolean isDenyApkPermission) {
        // Seven of Beizi's eight hooks are isCanUse-style and return the flag directly.
        BzATInitManager.getInstance().setBeiZiCustomController(new BeiZiCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUseWifiState() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUseOaid() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUseAppList() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return isDenyApkPermission;
            }

            @Override
            public boolean isCanUseGaid() {
                return isDenyApkPermission;
            }

            @Override
            public boolean forbidSensor() {
                // forbidSensor is phrased as a prohibition, so it returns the negation. A flag of
                // true gives false (sensors not forbidden), and a flag of false gives true.
                return !isDenyApkPermission;
            }
        });
    }

    private static void configureTouTiao(boolean canUseFlag) {
        // 头条
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseWifiState() {
                return canUseFlag;
            }

            @Override
            public boolean alist() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseLocation() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return canUseFlag;
            }
        });
    }

    private static void configureFanwei(boolean canUseFlag) {
        // 泛微
        FwATInitManager.getInstance().setFanWeiCustomController(new PtgCustomController() {
            @Override
            public boolean isAllowSDKObtainWifiState() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKObtainLocation() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKObtainOaId() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKObtainStoragePermission() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKObtainAndroidId() {
                return canUseFlag;
            }

            @Override
            public String getMediaDeviceImei() {
                // When the flag is true the base class value is passed through. When it is false
                // the IMEI is reported as an empty string. The five string getters that follow use
                // the same pattern.
                return canUseFlag ? super.getMediaDeviceImei() : "";
            }

            @Override
            public String getMediaDeviceOaId() {
                return canUseFlag ? super.getMediaDeviceOaId() : "";
            }

            @Override
            public String getMediaAndroidId() {
                return canUseFlag ? super.getMediaAndroidId() : "";
            }

            @Override
            public String getMediaMacAddress() {
                return canUseFlag ? super.getMediaMacAddress() : "";
            }

            @Override
            public String getAliBoot() {
                return canUseFlag ? super.getAliBoot() : "";
            }

            @Override
            public String getAliUpdate() {
                return canUseFlag ? super.getAliUpdate() : "";
            }

            @Override
            public boolean isAllowSDKObtainWriteExternal() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKObtainNetworkState() {
                return canUseFlag;
            }

            // The disk-size, install-list and carrier hooks follow the same flag as the identifier
            // hooks. They cannot be allowed separately.
            @Override
            public boolean isAllowHardDiskSizeKBytes() {
                return canUseFlag;
            }

            @Override
            public boolean isAllowSDKInstallList() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseCarrier() {
                return canUseFlag;
            }

        });
    }

    private static void configureGlobalSetting(boolean denied) {
        // A single-entry map is built fresh on each call, holding the key "hieib" mapped to the
        // flag.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("hieib", denied);
        com.qq.e.comm.managers.setting.GlobalSetting.setConvOptimizeInfo(map);
        // The same flag also turns app install status collection on (true) or off (false) through
        // a static setter, so the most recent call wins.
        com.qq.e.comm.managers.setting.GlobalSetting.setEnableCollectAppInstallStatus(denied);
    }

    private static void configureJad(boolean canUseFlag) {
        // 京东
        JADATInitManager.getInstance().setJADPrivateController(new JADPrivateController() {

            @Override
            public boolean isCanUseLocation() {
                return canUseFlag;
            }

            @Override
            public String getOaid() {
                // The OAID comes from UNAD.oaid rather than from the base class. With a flag of
                // false the network receives an empty string.
                return canUseFlag ? UNAD.oaid : "";
            }

            @Override
            public boolean isCanUseIP() {
                return canUseFlag;
            }
        });
    }

    private static void configureKuaishou(boolean canUseFlag) {

        KSATInitManager.getInstance().setKSATCustomController(new KSATCustomController() {
            @Override
            public KsCustomController getKsCustomeController() {
                // The Kuaishou-specific controller is built by CustomControllerFactory from the
                // same flag each time this getter is called. The three read-permission getters
                // below answer directly.
                return CustomControllerFactory.getInstance().getKsCustomController(canUseFlag);
            }

            @Override
            public boolean getCanReadMacAddress() {
                return canUseFlag;
            }

            @Override
            public boolean getCanReadICCID() {
                return canUseFlag;
            }

            @Override
            public boolean getCanReadNearbyWifiList() {
                return canUseFlag;
            }
        });
    }

    private static void configureGtm(boolean canUseFlag) {
        // gtm
        GTMATInitManager.getInstance().setGTMATCustomerController(new GTMATCustomController() {
            @Override
            public boolean getAuthorityDeviceID() {
                return canUseFlag;
            }

            @Override
            public boolean getAuthorityGeneralData() {
                return canUseFlag;
            }

            @Override
            public boolean getAuthoritySerialID() {
                return canUseFlag;
            }
        });
    }

    private static void configureOctopus(boolean canUseFlag) {
        // 章鱼
        ZyATInitManager.getInstance().setOctopusAdSdkController(new OctopusAdSdkController() {

            @Override
            public boolean isCanUseLocation() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return canUseFlag;
            }

            @Override
            public boolean isCanShake() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseAppList() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseOaid() {
                return canUseFlag;
            }

        });


    }

    private static void configureQumeng(boolean canUseFlag) {
        // Qumeng has three boolean permission hooks and five string getters. Each string getter
        // returns the base value when the flag is true and an empty string otherwise, for example
        // getOaid with a flag of false returns "".
        QMATInitManager.getInstance().setQMCustomControl(new QMCustomControl() {
            @Override
            public boolean isCanUseOaid() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return canUseFlag;
            }

            @Override
            public String getDevImei() {
                return canUseFlag ? super.getDevImei() : "";
            }

            @Override
            public String getAndroidId() {
                return canUseFlag ? super.getAndroidId() : "";
            }

            @Override
            public String getMacAddress() {
                return canUseFlag ? super.getMacAddress() :  "";
            }

            @Override
            public String getOaid() {
                return canUseFlag ? super.getOaid() : "";
            }

            @Override
            public String getDevImsi() {
                return canUseFlag ? super.getDevImsi() : "";
            }

            // The app-list and boot-id hooks come after the string getters but follow the same
            // flag.
            @Override
            public boolean isCanUseAppList() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseBootId() {
                return canUseFlag;
            }
        });
    }

    private static void configureSigmob(boolean canUseFlag) {
        // All six Sigmob hooks, covering location, app list, space size, SIM operator, Android ID
        // and OAID, return the flag.
        SigmobATInitManager.getInstance().setWindCustomController(new WindCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseAppList() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseSpaceSize() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseSimOperator() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return canUseFlag;
            }

            @Override
            public boolean isCanUseOaid() {
                return canUseFlag;
            }
        });
    }

    private static void configureTanx(boolean canUseFlag) {
        // These Tanx switches come from the mediation-side controller. TanxAdManager sets
        // oaidSwitch and idAllSwitch separately on TanxConfig, and derives those from
        // getDisablePersonalRecommend rather than from this flag.
        TanxATInitManager.getInstance().setCustomController(new TanxATCustomController() {
            @Override
            public boolean oaidSwitch() {
                // oaid开关控制
                return canUseFlag;
            }

            @Override
            public boolean imeiSwitch() {
                // imei开关控制
                return canUseFlag;
            }

            @Override
            public boolean idAllSwitch() {
                // 所有标识获取开关，oaid和imei都将不被获取
                return canUseFlag;
            }
        });
    }
}

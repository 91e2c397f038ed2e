// Stand-in for the Fanwei (tk.adsdk) ad SDK: the privacy switches an app may override.
package com.tk.adsdk.lib.interf;

public abstract class PtgCustomController {
    public boolean isAllowSDKObtainWifiState() { return true; }
    public boolean isAllowSDKObtainLocation() { return true; }
    public boolean isAllowSDKObtainOaId() { return true; }
    public boolean isAllowSDKObtainStoragePermission() { return true; }
    public boolean isAllowSDKObtainAndroidId() { return true; }
    public boolean isAllowSDKObtainWriteExternal() { return true; }
    public boolean isAllowSDKObtainNetworkState() { return true; }
    public boolean isAllowHardDiskSizeKBytes() { return true; }
    public boolean isAllowSDKInstallList() { return true; }
    public boolean isCanUseCarrier() { return true; }
    public String getMediaDeviceImei() { return ""; }
    public String getMediaDeviceOaId() { return ""; }
    public String getMediaAndroidId() { return ""; }
    public String getMediaMacAddress() { return ""; }
    public String getAliBoot() { return ""; }
    public String getAliUpdate() { return ""; }
}

// Stand-in for the Qumeng ad SDK: the privacy switches an app may override.
package com.qumeng.advlib.core;

public abstract class QMCustomControl {
    public boolean isCanUseOaid() { return true; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseAppList() { return true; }
    public boolean isCanUseBootId() { return true; }
    public String getDevImei() { return ""; }
    public String getAndroidId() { return ""; }
    public String getMacAddress() { return ""; }
    public String getOaid() { return ""; }
    public String getDevImsi() { return ""; }
}

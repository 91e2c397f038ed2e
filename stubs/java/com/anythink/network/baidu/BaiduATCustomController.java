// Stand-in for the anythink Baidu adapter: the privacy switches an app may answer.
package com.anythink.network.baidu;

public interface BaiduATCustomController {
    boolean getPermissionRunningApp();

    boolean getPermissionReadDeviceID();

    boolean getPermissionOAID();

    boolean getPermissionLocation();

    boolean getPermissionDeviceInfo();

    boolean getPermissionAppUpdate();

    boolean getPermissionAppList();

    boolean getPermissionStorage();
}

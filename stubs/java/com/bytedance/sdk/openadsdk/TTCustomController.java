// Stand-in for the Bytedance (Pangle) ad SDK: the privacy switches an app may answer.
package com.bytedance.sdk.openadsdk;

public interface TTCustomController {
    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean alist();

    boolean isCanUseLocation();

    boolean isCanUseWriteExternal();
}

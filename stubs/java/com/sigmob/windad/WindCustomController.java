// Stand-in for the Sigmob ad SDK: the privacy switches an app may answer.
package com.sigmob.windad;

public interface WindCustomController {
    boolean isCanUseLocation();

    boolean isCanUseAppList();

    boolean isCanUseSpaceSize();

    boolean isCanUseSimOperator();

    boolean isCanUseAndroidId();

    boolean isCanUseOaid();
}

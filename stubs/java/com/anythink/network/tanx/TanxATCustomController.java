// Stand-in for the anythink Tanx adapter: the privacy switches an app may answer.
package com.anythink.network.tanx;

public interface TanxATCustomController {
    boolean oaidSwitch();

    boolean imeiSwitch();

    boolean idAllSwitch();
}

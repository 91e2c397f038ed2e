// Stand-in for the Fanwei (tk.adsdk) ad SDK: how an ad is requested.
package com.tk.adsdk.lib.model;

public enum PtgAdLoadType {
    LOAD
}

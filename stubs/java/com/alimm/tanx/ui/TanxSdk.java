// Stand-in for the Tanx (Alimama) ad SDK: its start, which succeeds at once (2 = started).
package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class TanxSdk {
    public static final AtomicInteger mIsInit = new AtomicInteger(0);

    public static void init(Application application, TanxConfig config, TanxInitListener listener) {
        mIsInit.set(2);
        listener.succ();
    }
}

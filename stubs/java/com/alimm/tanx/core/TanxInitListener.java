// Stand-in for the Tanx (Alimama) ad SDK: the result of its start.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void succ();

    void error(int code, String message);
}

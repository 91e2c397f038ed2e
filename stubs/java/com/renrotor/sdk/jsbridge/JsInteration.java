// Stand-in for the UNAD SDK's JavaScript bridge: the game page calls window.android.postMessage(action).
package com.renrotor.sdk.jsbridge;

import android.webkit.JavascriptInterface;

public class JsInteration {
    public interface OnJSCallListener {
        void onJSCall(String action);
    }

    private OnJSCallListener listener;

    public void setListener(OnJSCallListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(String action) {
        if (listener != null) {
            listener.onJSCall(action);
        }
    }
}

/*
 * Stand-in for the vivo push SDK's receiver base (not served, a push service): the vivo push
 * service hands the app's receiver a broadcast with action ACTION and extra "type": transmission
 * (extra "message", an UnvarnishedMessage), clicked (extra "message", a UPSNotificationMessage) or
 * regid (extra "regid"); onReceive calls the matching callback.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.push.sdk.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "transmission": onTransmissionMessage(context, (UnvarnishedMessage) intent.getSerializableExtra("message")); break;
            case "clicked": onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("message")); break;
            case "regid": onReceiveRegId(context, intent.getStringExtra("regid")); break;
            default: break;
        }
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}

/*
 * Stand-in for the Xiaomi push SDK's receiver base (not served, a push service): the Xiaomi push
 * service hands a message or a command result to the app's receiver as a broadcast with action
 * ACTION, the message in extra "message" and what it is in extra "type" (pass_through, clicked,
 * arrived, register, command); onReceive calls the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.sdk.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "pass_through": onReceivePassThroughMessage(context, (MiPushMessage) message); break;
            case "clicked": onNotificationMessageClicked(context, (MiPushMessage) message); break;
            case "arrived": onNotificationMessageArrived(context, (MiPushMessage) message); break;
            case "register": onReceiveRegisterResult(context, (MiPushCommandMessage) message); break;
            default: onCommandResult(context, (MiPushCommandMessage) message); break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

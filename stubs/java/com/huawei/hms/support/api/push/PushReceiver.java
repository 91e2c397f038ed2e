/*
 * Stand-in for the Huawei push SDK's receiver base (not served, a push service): the Huawei push
 * service hands the app's receiver a broadcast with action ACTION and extra "type": token (extra
 * "token"), msg (extra "msg", the bytes of a pass-through message), event (extra "event", an Event
 * name) or state (extra "state"); extra "extras" is the Bundle passed along. The subclasses name
 * Event without an import: it is this class's nested type.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.huawei.hms.support.api.push.MESSAGE";

    /** What the user did with a notification. */
    public enum Event {
        NOTIFICATION_CLICKED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getBundleExtra("extras");
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "token": onToken(context, intent.getStringExtra("token"), extras); break;
            case "msg": onPushMsg(context, intent.getByteArrayExtra("msg"), extras); break;
            case "event": onEvent(context, Event.valueOf(intent.getStringExtra("event")), extras); break;
            case "state": onPushState(context, intent.getBooleanExtra("state", false)); break;
            default: break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}

/*
 * Broadcast receiver whose onReceive ignores every broadcast it receives, doing nothing.
 */
package com.dalvevel.tony.smarthouse.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

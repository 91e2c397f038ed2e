/*
 * Logs each push event after passing it to the base class handling from the HMS push library.
 */
package com.dalvevel.tony.smarthouse.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dalvevel.tony.smarthouse.util.LogUtil;

public class HWNotifyReceiver extends PushReceiver {

    @Override
    public void onEvent(Context context, Event event, Bundle extras){
        super.onEvent(context, event, extras);
        LogUtil.e("收到华为推送消息=");
    }
}

/*
 * Static helpers that post events on the default EventBus instance, so any subscriber registered
 * there for the event's class receives them. Each of the two methods accepts only its own message
 * type.
 */
package com.dalvevel.tony.smarthouse.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: CustomerEventBus
 */
public class CustomerEventBus {
    /**
     * 发送消息
     */
    public static void sendMessage(EventBusMessage msg) {
        EventBus.getDefault().post(msg);
    }

    /**
     * 发送广告显示消息
     */
    public static void postAdShowMessage(AdShowMessage msg) {
        EventBus.getDefault().post(msg);
    }
}

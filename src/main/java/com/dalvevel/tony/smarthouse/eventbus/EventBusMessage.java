/*
 * Generic EventBus event pairing an integer message id with a string-to-string map. Both fields
 * are public and mutable, and the map reference is stored exactly as passed.
 */
package com.dalvevel.tony.smarthouse.eventbus;

import java.util.HashMap;

/**
 * @ClassName: EventBusMessage
 */
public class EventBusMessage {
    /**
     * Message id a subscriber can compare against mMsgId.
     */
    public static final int MSG_EBM_MP4_DOWNLOAD_OK = 0x00010000;
    public int mMsgId;
    public HashMap<String, String> mData;

    public EventBusMessage(int msgId, HashMap<String, String> data) {
        mMsgId = msgId;
        mData = data;
    }
}

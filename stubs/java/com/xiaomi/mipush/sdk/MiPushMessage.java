/* Stand-in for the Xiaomi push SDK's message (not served, a push service): topic, alias and the extra fields. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String topic;
    private final String alias;
    private final HashMap<String, String> extra;

    public MiPushMessage(String topic, String alias, Map<String, String> extra) {
        this.topic = topic;
        this.alias = alias;
        this.extra = new HashMap<>(extra);
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", extra=" + extra + "}";
    }
}

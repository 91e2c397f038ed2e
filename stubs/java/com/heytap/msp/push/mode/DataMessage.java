/* Stand-in for the HeyTap (OPPO) push SDK's data message (not served, a push service): its content text. */
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

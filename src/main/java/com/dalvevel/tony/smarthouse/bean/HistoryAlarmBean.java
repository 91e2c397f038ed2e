package com.dalvevel.tony.smarthouse.bean;

/**
 * One row of a camera's alarm history: when the alarm went off, the length of its clip and what
 * set it off.
 */
public class HistoryAlarmBean {

    private String alarmTime;
    private String videoLength;
    private String action;

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getAction() {
        return action;
    }
}

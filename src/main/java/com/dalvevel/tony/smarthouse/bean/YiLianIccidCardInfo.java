package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the YiLian card platform (api-v1/traffic/getDeviceStatus): code 0 is a good reply;
 * sim_status 1 is an active card, remain_days the days left on its plan.
 */
public class YiLianIccidCardInfo {
    private int code;
    private int sim_status;
    private int remain_days;

    public int getCode() {
        return code;
    }

    public int getSim_status() {
        return sim_status;
    }

    public int getRemain_days() {
        return remain_days;
    }
}

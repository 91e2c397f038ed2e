package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the YiLian card platform's recharge link query (api-v1/traffic/getRechargeUrl): code 0
 * with the page that tops up the card.
 */
public class YiLianIccidRechargeUrl {
    private int code;
    private String recharge_url;

    public int getCode() {
        return code;
    }

    public String getRecharge_url() {
        return recharge_url;
    }
}

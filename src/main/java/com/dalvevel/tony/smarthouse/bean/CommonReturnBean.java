package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the cloud calls that return only a status: ret_code (0 is success) and err_msg.
 */
public class CommonReturnBean {

    private int ret_code;
    private String err_msg;

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}

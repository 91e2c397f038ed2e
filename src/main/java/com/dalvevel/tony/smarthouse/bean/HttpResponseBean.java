package com.dalvevel.tony.smarthouse.bean;

/**
 * A failed reply handed to ICCIDTokenResponseCallback.onFailed: the code and message.
 */
public class HttpResponseBean {
    private int ret_code;
    private String err_msg;

    public HttpResponseBean(int ret_code, String err_msg) {
        this.ret_code = ret_code;
        this.err_msg = err_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}

package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of dm/device/access_password/check_enabled: is_enabled 1 when the device asks for its
 * access password before it is opened.
 */
public class AccessPasswordStatusBean {
    private int ret_code;
    private String err_msg;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int is_enabled;

        public int getIs_enabled() {
            return is_enabled;
        }
    }
}

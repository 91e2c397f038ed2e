package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of dm/device_bind/add_device. ret_code 0 is bound; when the device is bound to another
 * account (143) result names that account.
 */
public class BindAddDeviceBean {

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
        private String username;

        public String getUsername() {
            return username;
        }
    }
}

package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of dm/device/get_device_infor: one bound device's login (user name, password) and type.
 */
public class UserDeviceInfo {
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
        private String device_username;
        private String device_passwd;
        private int device_type;

        public String getDevice_username() {
            return device_username;
        }

        public String getDevice_passwd() {
            return device_passwd;
        }

        public int getDevice_type() {
            return device_type;
        }
    }
}

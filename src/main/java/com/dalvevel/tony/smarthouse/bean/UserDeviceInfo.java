package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of dm/device/get_device_infor: the server's record of one bound camera, with the password
 * and user name the app connects to it with.
 */
public class UserDeviceInfo {
    private int ret_code;
    private String err_msg;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String device_passwd;
        private String device_username;
        private int device_type;

        public String getDevice_passwd() {
            return device_passwd;
        }

        public String getDevice_username() {
            return device_username;
        }

        public int getDevice_type() {
            return device_type;
        }
    }
}

package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of cms/device_app_bind/v1/get_device_infor: what a camera being set up registered under
 * the building key. ret_code 201 means no camera has registered yet.
 */
public class RegisterDeviceInfoBean {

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
        private int device_type;
        private String device_id;
        private String username;
        private String passwd;
        private String mac;
        private String func_mask;

        public int getDevice_type() {
            return device_type;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getUsername() {
            return username;
        }

        public String getPasswd() {
            return passwd;
        }

        public String getMac() {
            return mac;
        }

        public String getFunc_mask() {
            return func_mask;
        }
    }
}

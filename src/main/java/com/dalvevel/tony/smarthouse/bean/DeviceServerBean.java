package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of um/device_bind/get_device_server: the host name of the server a device is kept on.
 */
public class DeviceServerBean {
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
        private String server;

        public String getServer() {
            return server;
        }
    }
}

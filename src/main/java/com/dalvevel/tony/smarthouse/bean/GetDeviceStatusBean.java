package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the single-device status queries: on_line_status 1 online, 0 offline.
 */
public class GetDeviceStatusBean {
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
        private int on_line_status;

        public int getOn_line_status() {
            return on_line_status;
        }
    }
}

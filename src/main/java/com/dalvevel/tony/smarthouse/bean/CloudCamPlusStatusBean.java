package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of aicloud/store/app/v1/get_cam_plus_status: a device's cloud plan state and when it ends.
 */
public class CloudCamPlusStatusBean {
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
        private int cam_plus_status;
        private long expire_timestamp;

        public int getCam_plus_status() {
            return cam_plus_status;
        }

        public long getExpire_timestamp() {
            return expire_timestamp;
        }
    }
}

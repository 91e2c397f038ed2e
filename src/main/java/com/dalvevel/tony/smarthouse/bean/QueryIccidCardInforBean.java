package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the ICCID card query: the SIM's purchase page (h5_url, with {iccid}/{username}/{lang}
 * placeholders), the id of the card platform that serves it and the card's data (total, remaining,
 * expiry).
 */
public class QueryIccidCardInforBean {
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
        private String h5_url;
        private int platform_id;
        // the card's data as CameraFragment.clickFlowBtn hands it to the purchase page (read by
        // name from the JSON that ICCIDTokenResponseCallback makes of this object)
        private String expiration_time;
        private String filed;
        private String totalTraffic;
        private String remainingFlow;

        public String getH5_url() {
            return h5_url;
        }

        public int getPlatform_id() {
            return platform_id;
        }
    }
}

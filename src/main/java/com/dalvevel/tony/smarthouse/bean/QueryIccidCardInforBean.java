package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the ICCID card query: the SIM's purchase page (h5_url, with {iccid}/{username}/{lang}
 * placeholders) and the id of the card platform that serves it.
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

        public String getH5_url() {
            return h5_url;
        }

        public int getPlatform_id() {
            return platform_id;
        }
    }
}

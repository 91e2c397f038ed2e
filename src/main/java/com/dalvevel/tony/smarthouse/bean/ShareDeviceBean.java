package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the owner's share request for one device: ret_code (0 is success) and, on success, the
 * share code that ShareDeviceActivity shows as a QR image.
 */
public class ShareDeviceBean {

    private int ret_code;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String share_code;

        public String getShare_code() {
            return share_code;
        }
    }
}

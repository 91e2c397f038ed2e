package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of ota/query_upgrade_firmware: the newest firmware of a device type, its version and the
 * description shown in the upgrade dialog.
 */
public class UpgradeDataBean {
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
        private String firmware_verion;
        private String descript;

        public String getFirmware_verion() {
            return firmware_verion;
        }

        public String getDescript() {
            return descript;
        }
    }
}

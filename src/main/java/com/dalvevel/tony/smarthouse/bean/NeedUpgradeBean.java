package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of ota/check_need_upgrade: need_upgrade is nonzero when newer firmware exists for the
 * version asked about.
 */
public class NeedUpgradeBean {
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
        private int need_upgrade;

        public int getNeed_upgrade() {
            return need_upgrade;
        }
    }
}

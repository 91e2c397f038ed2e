package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Reply of the shared-users query for one device: ret_code (0 is success) and the names of the
 * accounts the device is shared with.
 */
public class ShareUsersBean {

    private int ret_code;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<String> share_users;

        public List<String> getShare_users() {
            return share_users;
        }
    }
}

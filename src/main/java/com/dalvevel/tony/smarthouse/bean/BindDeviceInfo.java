package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Reply of dm/device_bind/get_all: the ids of the devices bound to the account and how each is
 * held (manage_type 0 owner, 1 shared).
 */
public class BindDeviceInfo {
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
        private List<DevicesBean> devices;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public static class DevicesBean {
            private String device_id;
            private int manage_type;

            public String getDevice_id() {
                return device_id;
            }

            public int getManage_type() {
                return manage_type;
            }
        }
    }
}

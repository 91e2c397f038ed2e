package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Reply of dm/device/get_device_alias: the alias of each device asked for.
 */
public class DeviceAliasListBean {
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
            private String alias;

            public String getDevice_id() {
                return device_id;
            }

            public String getAlias() {
                return alias;
            }
        }
    }
}

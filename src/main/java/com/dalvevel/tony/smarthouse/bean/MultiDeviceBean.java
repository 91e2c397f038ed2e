package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Reply of dm/device_operation/get_multi_device_status: the online state of each device asked for.
 */
public class MultiDeviceBean {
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
            private int on_line_status;

            public String getDevice_id() {
                return device_id;
            }

            public int getOn_line_status() {
                return on_line_status;
            }
        }
    }
}

/*
 * Holds a bound-device list response: a return code, an error message and a result that wraps a
 * list of device records. Each record stores its fields exactly as its setters receive them,
 * except mac and funMark. Those two are filled either by their own setters or by passing the
 * extern JSON text to parseExternJson. Nothing here validates values, so unset strings and lists
 * read as null and unset numbers read as zero.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceListBean {
    private String err_msg;
    private ResultBean result;
    private int ret_code;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Wraps the device list; getDevices returns the very list passed to setDevices, or null if
     * none was set.
     */
    public static class ResultBean {
        private List<DevicesBean> devices;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        /**
         * One bound device. Setting device_extern does not fill mac or funMark; a caller has to
         * pass that text to parseExternJson for them to change.
         */
        public static class DevicesBean {
            private String device_alias;
            private int device_type;
            private String device_id;
            private String device_extern;
            private String device_username;
            private String device_passwd;
            private int manage_type;
            private String mac;
            private long funMark;

            public String getDevice_username() {
                return device_username;
            }

            public void setDevice_username(String device_username) {
                this.device_username = device_username;
            }

            public String getDevice_passwd() {
                return device_passwd;
            }

            public void setDevice_passwd(String device_passwd) {
                this.device_passwd = device_passwd;
            }

            public int getManage_type() {
                return manage_type;
            }

            public void setManage_type(int manage_type) {
                this.manage_type = manage_type;
            }

            public String getDevice_alias() {
                return device_alias;
            }

            public void setDevice_alias(String device_alias) {
                this.device_alias = device_alias;
            }

            public int getDevice_type() {
                return device_type;
            }

            public void setDevice_type(int device_type) {
                this.device_type = device_type;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getDevice_extern() {
                return device_extern;
            }

            public void setDevice_extern(String device_extern) {
                this.device_extern = device_extern;
            }

            /**
             * Reads the key mac as a string and funMark as a long from the given JSON object text;
             * for example {"mac":"ab","funMark":5} sets mac to ab and funMark to 5.
             */
            public void parseExternJson(String external){
                try {
                    JSONObject jsonObject = new JSONObject(external);
                    // mac is assigned before funMark is read, so text with a valid mac but a
                    // missing or non-numeric funMark updates mac and keeps the old funMark.
                    this.mac=jsonObject.getString("mac");
                    this.funMark=jsonObject.getLong("funMark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void setFunMark(long funMark) {
                this.funMark = funMark;
            }

            public long getFunMark() {
                return funMark;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getMac() {
                return mac;
            }
        }
    }
}

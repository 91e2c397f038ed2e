/*
 * Holds a device-alias list response in which every setter returns the object it was called on, so
 * calls chain, as in new DevicesDTO().setAlias(a).setDevice_id(id). Getters are named after their
 * fields without a get prefix, except getRet_code, and only alias() changes its value on the way
 * out.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DeviceAliasV2ListBean {

    private String errMsg;
    private ResultDTO result;
    private int ret_code;

    public ResultDTO result() {
        return result;
    }

    public DeviceAliasV2ListBean setResult(ResultDTO result) {
        this.result = result;
        return this;
    }

    public String errMsg() {
        return errMsg;
    }

    public DeviceAliasV2ListBean setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public int getRet_code() {
        return ret_code;
    }

    public DeviceAliasV2ListBean setRetCode(int ret_code) {
        this.ret_code = ret_code;
        return this;
    }

    public static class ResultDTO {
        private List<DevicesDTO> devices;

        public List<DevicesDTO> devices() {
            return devices;
        }

        public ResultDTO setDevices(List<DevicesDTO> devices) {
            this.devices = devices;
            return this;
        }

        public static class DevicesDTO {

            private String alias;
            private String device_id;

            // The alias arrives as ISO-8859-1 text; re-decode its bytes as UTF-8
            public String alias() {
                // Returns null if alias was never set. Characters outside
                // ISO-8859-1 become '?' before the UTF-8 decode, so such text is not restored.
                if (alias == null) {
                    return null;
                }
                // Example: the UTF-8 bytes C3 A9 arrive as the two ISO-8859-1 characters Ã and ©;
                // getBytes turns them back into C3 A9, and the UTF-8 decode yields é. The stored
                // field is never changed, so each call decodes afresh.
                return new String(alias.getBytes(StandardCharsets.ISO_8859_1),StandardCharsets.UTF_8);
            }

            /**
             * Stores the text as received; conversion happens only in alias() on each read.
             */
            public DevicesDTO setAlias(String alias) {
                this.alias = alias;
                return this;
            }

            public String device_id() {
                return device_id;
            }

            public DevicesDTO setDevice_id(String device_id) {
                this.device_id = device_id;
                return this;
            }
        }
    }
}

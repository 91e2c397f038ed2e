/*
 * Models a response in which a return code and error message wrap a result holding a timestamp, a
 * version and a state. The state's reported part carries the device's last reported values, such
 * as signal levels, battery, MAC and SIM identifiers. Every class only stores what its setters
 * receive; nothing here compares versions or timestamps or checks any range.
 */
package com.dalvevel.tony.smarthouse.bean;

public class DeviceShaowBean {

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

    public static class ResultBean {

        /**
         * Stored as an int, so only values from -2147483648 to 2147483647 fit here.
         */
        private int timestamp;
        private StateBean state;
        /**
         * Kept alongside timestamp, but nothing in these classes orders or compares results by
         * either.
         */
        private int version;

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public static class StateBean {

            /**
             * getReported returns null until setReported is called, and the same holds for
             * getState and getResult. A chain such as getResult().getState().getReported()
             * therefore needs a null check at each step.
             */
            private ReportedBean reported;

            public ReportedBean getReported() {
                return reported;
            }

            public void setReported(ReportedBean reported) {
                this.reported = reported;
            }

            public static class ReportedBean {

                private String sim_bind_customer_id;
                /**
                 * Signal levels and battery status and level are plain ints with no range check,
                 * so any value a setter receives is kept.
                 */
                private int wifi_signal_level;
                private int mobile_signal_level;
                private String mac;
                private int bat_status;
                /**
                 * An int, whereas the device list's funMark is a long; nothing here converts
                 * between the two.
                 */
                private int func_mask;
                private int bat_level;
                private String imsi;
                /**
                 * Written by both setCcid and setIccid, which assign this same field, so whichever
                 * runs last wins and getCcid returns it.
                 */
                private String ccid;
                /**
                 * A legal Java identifier, since names may contain $ and _ but may not start with
                 * a digit; it is read and written through get_$4g_platform_id and
                 * set_$4g_platform_id.
                 */
                private int _$4g_platform_id;

                public int getBat_status() {
                    return bat_status;
                }

                public void setBat_status(int bat_status) {
                    this.bat_status = bat_status;
                }

                public int getWifi_signal_level() {
                    return wifi_signal_level;
                }

                public void setWifi_signal_level(int wifi_signal_level) {
                    this.wifi_signal_level = wifi_signal_level;
                }

                public int getMobile_signal_level() {
                    return mobile_signal_level;
                }

                public void setMobile_signal_level(int mobile_signal_level) {
                    this.mobile_signal_level = mobile_signal_level;
                }

                public String getMac() {
                    return mac;
                }

                public void setMac(String mac) {
                    this.mac = mac;
                }

                public int getFunc_mask() {
                    return func_mask;
                }

                public void setFunc_mask(int func_mask) {
                    this.func_mask = func_mask;
                }

                public int getBat_level() {
                    return bat_level;
                }

                public void setBat_level(int bat_level) {
                    this.bat_level = bat_level;
                }

                public String getCcid() {
                    return ccid;
                }

                public void setIccid(String ccid) {
                    this.ccid = ccid;
                }

                public int get_$4g_platform_id() {
                    return _$4g_platform_id;
                }

                public void set_$4g_platform_id(int _$4g_platform_id) {
                    this._$4g_platform_id = _$4g_platform_id;
                }

                public void setCcid(String ccid) {
                    this.ccid = ccid;
                }

                public String getSim_bind_customer_id() {
                    return sim_bind_customer_id;
                }

                public void setSim_bind_customer_id(String sim_bind_customer_id) {
                    this.sim_bind_customer_id = sim_bind_customer_id;
                }

                public String getImsi() {
                    return imsi;
                }

                public void setImsi(String imsi) {
                    this.imsi = imsi;
                }
            }
        }
    }
}

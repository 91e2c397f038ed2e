package com.dalvevel.tony.smarthouse.bean;

/**
 * Parameter set of a camera of the new protocol (function bit 28), the JSON that
 * NewP2PVideoActivity reads from the camera: what the hardware has, its current status and its
 * configuration. Each configuration item keeps its settings under "value".
 */
public class DevParamInfo {
    private Capability capability;
    private Status status;
    private Config config;

    public Capability getCapability() {
        return capability;
    }

    public Status getStatus() {
        return status;
    }

    public Config getConfig() {
        return config;
    }

    public static class Capability {
        private Hardware hardware;

        public Hardware getHardware() {
            return hardware;
        }

        public static class Hardware {
            private int has_wifi;
            private int has_4g;

            public int getHasWifi() {
                return has_wifi;
            }

            public int getHas4G() {
                return has_4g;
            }
        }
    }

    public static class Status {
        private DeviceInfor device_infor;
        private Network network;
        private Bat bat;

        public DeviceInfor getDeviceInfor() {
            return device_infor;
        }

        public Network getNetwork() {
            return network;
        }

        public Bat getBat() {
            return bat;
        }

        public static class DeviceInfor {
            private String device_id;
            private int device_type;
            private String firmware_ver;
            private String mcu_ver;

            public String getDeviceId() {
                return device_id;
            }

            public int getDeviceType() {
                return device_type;
            }

            public String getFirmwareVer() {
                return firmware_ver;
            }

            public String getMcuVer() {
                return mcu_ver;
            }
        }

        public static class Network {
            private Wifi wifi;
            private Mobile mobile;

            public Wifi getWifi() {
                return wifi;
            }

            public Mobile getMobile() {
                return mobile;
            }

            public static class Wifi {
                private String ssid;
                /** Signal in percent. */
                private int level;

                public String getSsid() {
                    return ssid;
                }

                public int getLevel() {
                    return level;
                }
            }

            public static class Mobile {
                private String iccid;
                private String imei;
                /** Signal in percent. */
                private int level;

                public String getIccid() {
                    return iccid;
                }

                public String getIMEI() {
                    return imei;
                }

                public int getLevel() {
                    return level;
                }
            }
        }

        public static class Bat {
            /** Charge in percent. */
            private int level;
            /** 0 discharging, 1 charging, 2 full. */
            private int status;

            public int getLevel() {
                return level;
            }

            public int getStatus() {
                return status;
            }
        }
    }

    public static class Config {
        private Item<Pir> pir;
        private Item<Record> record;
        private Item<StatusLight> status_light;
        private Item<LogUpload> log_upload;
        private Item<Tz> tz;

        public Item<Pir> getPir() {
            return pir;
        }

        public Item<Record> getRecord() {
            return record;
        }

        public Item<StatusLight> getStatusLight() {
            return status_light;
        }

        public Item<LogUpload> getLogUpload() {
            return log_upload;
        }

        public Item<Tz> getTz() {
            return tz;
        }

        public static class Item<V> {
            private V value;

            public V getValue() {
                return value;
            }
        }

        public static class Pir {
            private int enable;
            /** 1 low, 2 middle, 3 high. */
            private int sensity;

            public int getEnable() {
                return enable;
            }

            public int getSensity() {
                return sensity;
            }
        }

        public static class Record {
            /** 1 continuous, otherwise on events. */
            private int record_mode;
            private int audio_enable;

            public int getRecordMode() {
                return record_mode;
            }

            public int getAudioEnable() {
                return audio_enable;
            }
        }

        public static class StatusLight {
            private int status;

            public int getStatus() {
                return status;
            }
        }

        public static class LogUpload {
            private int enable;

            public int getEnable() {
                return enable;
            }
        }

        public static class Tz {
            /** Time zone area, e.g. "Asia/Shanghai". */
            private String timezone;

            public String getTimezone() {
                return timezone;
            }
        }
    }
}

/*
 * Holds a list response with the same shape as CloudDeiceListBean: a private error code, a list of
 * ValidBean entries and a long sysDate behind plain getters and setters. ValidBean keeps its
 * fields public and adds setters for most of them, so a value can be assigned either way with the
 * same effect. No method checks or converts any value.
 */
package cloud.norvomex;

import java.util.ArrayList;

public class CloudValidListBean {

    /**
     * errorCode and data start null and sysDate starts at 0, so a reader sees those defaults until
     * the setters run.
     */
    private String errorCode = null;
    private ArrayList<ValidBean> data = null;
    private long sysDate = 0;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setData(ArrayList<ValidBean> data) {
        this.data = data;
    }

    public ArrayList<ValidBean> getData() {
        return data;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }

    public long getSysDate() {
        return sysDate;
    }

    /**
     * Static nested, so entries exist independently of any CloudValidListBean. permissionType,
     * channelCount and oemCode have no setter and can only be assigned through the public field.
     */
    public static class ValidBean {
        public int grantId;
        public String ipcMac;
        public String usreTag;
        public String permissionCode;
        public String permissionName;
        public int permissionType;
        public int permissionValue;
        public int grantStatus;
        public String streamId;
        public String belongServer;
        public long startTime;
        public long endTime;
        public int channelCount;
        public long initTime;
        public String oemCode;

        public void setGrantId(int grantId) {
            this.grantId = grantId;
        }

        public void setIpcMac(String ipcMac) {
            this.ipcMac = ipcMac;
        }

        public void setUsreTag(String usreTag) {
            this.usreTag = usreTag;
        }

        public void setPermissionCode(String permissionCode) {
            this.permissionCode = permissionCode;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }

        public void setPermissionValue(int permissionValue) {
            this.permissionValue = permissionValue;
        }

        public void setGrantStatus(int grantStatus) {
            this.grantStatus = grantStatus;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public void setBelongServer(String belongServer) {
            this.belongServer = belongServer;
        }

        /**
         * startTime and endTime are stored as given, and nothing here requires startTime to be
         * less than endTime.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setInitTime(long initTime) {
            this.initTime = initTime;
        }

    }
}

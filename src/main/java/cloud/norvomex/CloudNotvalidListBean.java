/*
 * Holds an error code, a long sysDate and a list of DataBean entries as public fields with no
 * accessors, so callers read and write them directly.
 */
package cloud.norvomex;

import java.util.ArrayList;

public class CloudNotvalidListBean {

    public String errorCode;
    public long sysDate;
    public ArrayList<DataBean> data;

    /**
     * Non-static inner class, so each DataBean instance is tied to an enclosing
     * CloudNotvalidListBean.
     */
    public class DataBean {

        public int grantId;
        public String ipcMac;
        public String userTag;
        public String permissionCode;
        public String permissionName;
        public int permissionType;
        public int permissionValue;
        public int grantStatus;
        public String streamId;
        public String belongServer;
        public int channelCount;
        public long initTime;
        public String oemCode;
    }
}

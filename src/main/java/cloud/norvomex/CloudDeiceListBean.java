/*
 * Holds a list response: an error code string, a list of DeiceBean entries and a long sysDate, all
 * set and read through plain accessors with no validation. DeiceBean carries per-entry fields
 * through setters, and only its macAddr can be read back through a method.
 */
package cloud.norvomex;

import java.util.ArrayList;

public class CloudDeiceListBean {
    /**
     * Starts null, as does data below, and sysDate starts at 0, so the getters return these
     * defaults until the matching setter runs.
     */
    private String errorCode = null;
    private ArrayList<DeiceBean> data = null;
    private long sysDate = 0;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getData.
     */
    public void setData(ArrayList<DeiceBean> data) {
        this.data = data;
    }

    public ArrayList<DeiceBean> getData() {
        return data;
    }


    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }

    public long getSysDate() {
        return sysDate;
    }

    /**
     * Static nested, so entries can be created without an outer instance; its fields stay private
     * and most have setters only.
     */
    public static class DeiceBean {

        private int userId;
        private String macAddr;
        private String deviceName;
        private String productName;
        private String username;
        private String password;
        private int hasusertag;
        private int supportStore;
        private int supportRichMedia;
        private String oemCode;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setMacAddr(String macAddr) {
            this.macAddr = macAddr;
        }

        public String getMacAddr() {
            return macAddr;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setpassword(String password) {
            this.password = password;
        }

        /**
         * Stores its argument in hasusertag.
         */
        public void setGasusertag(int hasusertag) {
            this.hasusertag = hasusertag;
        }

        public void setSupportStore(int supportStore) {
            this.supportStore = supportStore;
        }

        public void setSupportRichMedia(int supportRichMedia) {
            this.supportRichMedia = supportRichMedia;
        }

        public void setOemCode(String oemCode) {
            this.oemCode = oemCode;
        }
    }

}

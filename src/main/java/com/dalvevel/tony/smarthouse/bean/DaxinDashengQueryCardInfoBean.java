/*
 * Models a card-information query response: an int code and a message at the top level, and a Data
 * record with the card's identifiers, usage and balance figures, status integers, per-month usage
 * entries and package entries. Each class is a plain holder whose getters return exactly what the
 * setters stored, with no parsing, rounding or unit conversion. Quantities are split between
 * double fields in Data and String fields in MonthUsed and PackageItem, so readers must parse the
 * string forms themselves. Unset numbers read as zero, and unset strings and lists read as null.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

public class DaxinDashengQueryCardInfoBean {

    /**
     * Top-level result code; nothing here ties it to data, so data may be null whatever the code
     * is.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Card record. Scalar fields default to zero or null, so a zero reading cannot be told apart
     * from a field that was never set.
     */
    public static class Data {

        private String cardno;
        private String iccid;
        /**
         * used, surplus and canused are independent doubles; the bean never derives one from
         * another, so they agree only if whoever fills them keeps them so.
         */
        private double used;
        /**
         * state is a String while status is an int; they are separate fields and neither is
         * derived from the other.
         */
        private String state;
        private int status;
        private String imei;
        private String imsi;
        /**
         * Two sets of voice figures exist: voicetotal and voiceused here, and totalVoice,
         * usedVoice and surplusVoice below. They are stored separately, and setting one set leaves
         * the other unchanged.
         */
        private double voicetotal;
        private double voiceused;
        private int chtype;
        private double surplus;
        /**
         * Times such as expired_at, shouchong_time and jingtime are raw strings with no parsing or
         * format check, so comparing them needs parsing by the reader.
         */
        private String expired_at;
        /**
         * display_status, onlinestate, c_status, power_status and gprs_status are raw integer
         * codes; no constants or range checks here limit them.
         */
        private int display_status;
        private int onlinestate;
        private String shouchong_time;
        private double balance;
        /**
         * pool_id, ispick, autoid, interval and province_code are stored as given with no range
         * checks; balance and alert_per are doubles kept without rounding.
         */
        private int pool_id;
        private int ispick;
        private double alert_per;
        private String jingtime;
        private int autoid;
        private String autoname;
        private int c_status;
        private int interval;
        private double canused;
        private String offthenet;
        private int power_status;
        private int gprs_status;
        private int province_code;
        /**
         * Unlike the double usage fields, this one is a String and is returned exactly as stored,
         * without conversion.
         */
        private String used202512;
        /**
         * A text field separate from the top-level msg; neither is copied into the other.
         */
        private String message;
        private double totalVoice;
        private double usedVoice;
        private double surplusVoice;
        /**
         * dayused is a double kept apart from used; no sum or check links them.
         */
        private double dayused;
        /**
         * Per-month usage entries; setMonth_useds keeps the caller's list reference, so later
         * changes to that list show through getMonth_useds.
         */
        private List<MonthUsed> month_useds;
        /**
         * Named package_ because package is a reserved word in Java and cannot be a field name.
         */
        private List<PackageItem> package_;

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public double getUsed() {
            return used;
        }

        public void setUsed(double used) {
            this.used = used;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public double getVoicetotal() {
            return voicetotal;
        }

        public void setVoicetotal(double voicetotal) {
            this.voicetotal = voicetotal;
        }

        public double getVoiceused() {
            return voiceused;
        }

        public void setVoiceused(double voiceused) {
            this.voiceused = voiceused;
        }

        public int getChtype() {
            return chtype;
        }

        public void setChtype(int chtype) {
            this.chtype = chtype;
        }

        public double getSurplus() {
            return surplus;
        }

        public void setSurplus(double surplus) {
            this.surplus = surplus;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public int getDisplay_status() {
            return display_status;
        }

        public void setDisplay_status(int display_status) {
            this.display_status = display_status;
        }

        public int getOnlinestate() {
            return onlinestate;
        }

        public void setOnlinestate(int onlinestate) {
            this.onlinestate = onlinestate;
        }

        public String getShouchong_time() {
            return shouchong_time;
        }

        public void setShouchong_time(String shouchong_time) {
            this.shouchong_time = shouchong_time;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getPool_id() {
            return pool_id;
        }

        public void setPool_id(int pool_id) {
            this.pool_id = pool_id;
        }

        public int getIspick() {
            return ispick;
        }

        public void setIspick(int ispick) {
            this.ispick = ispick;
        }

        public double getAlert_per() {
            return alert_per;
        }

        public void setAlert_per(double alert_per) {
            this.alert_per = alert_per;
        }

        public String getJingtime() {
            return jingtime;
        }

        public void setJingtime(String jingtime) {
            this.jingtime = jingtime;
        }

        public int getAutoid() {
            return autoid;
        }

        public void setAutoid(int autoid) {
            this.autoid = autoid;
        }

        public String getAutoname() {
            return autoname;
        }

        public void setAutoname(String autoname) {
            this.autoname = autoname;
        }

        public int getC_status() {
            return c_status;
        }

        public void setC_status(int c_status) {
            this.c_status = c_status;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public double getCanused() {
            return canused;
        }

        public void setCanused(double canused) {
            this.canused = canused;
        }

        public String getOffthenet() {
            return offthenet;
        }

        public void setOffthenet(String offthenet) {
            this.offthenet = offthenet;
        }

        public int getPower_status() {
            return power_status;
        }

        public void setPower_status(int power_status) {
            this.power_status = power_status;
        }

        public int getGprs_status() {
            return gprs_status;
        }

        public void setGprs_status(int gprs_status) {
            this.gprs_status = gprs_status;
        }

        public int getProvince_code() {
            return province_code;
        }

        public void setProvince_code(int province_code) {
            this.province_code = province_code;
        }

        /**
         * Returns the stored list itself, not a copy, or null when setMonth_useds was never
         * called.
         */
        public List<MonthUsed> getMonth_useds() {
            return month_useds;
        }

        public void setMonth_useds(List<MonthUsed> month_useds) {
            this.month_useds = month_useds;
        }

        public String getUsed202512() {
            return used202512;
        }

        public void setUsed202512(String used202512) {
            this.used202512 = used202512;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public double getTotalVoice() {
            return totalVoice;
        }

        public void setTotalVoice(double totalVoice) {
            this.totalVoice = totalVoice;
        }

        public double getUsedVoice() {
            return usedVoice;
        }

        public void setUsedVoice(double usedVoice) {
            this.usedVoice = usedVoice;
        }

        public double getSurplusVoice() {
            return surplusVoice;
        }

        public void setSurplusVoice(double surplusVoice) {
            this.surplusVoice = surplusVoice;
        }

        public double getDayused() {
            return dayused;
        }

        public void setDayused(double dayused) {
            this.dayused = dayused;
        }

        public List<PackageItem> getPackage_() {
            return package_;
        }

        /**
         * Keeps the list reference as passed; null is accepted and later returned by getPackage_.
         */
        public void setPackage_(List<PackageItem> package_) {
            this.package_ = package_;
        }
    }

    /**
     * One month's usage, with month_date and used_flow both kept as strings; nothing orders,
     * deduplicates or checks entries in the list.
     */
    public static class MonthUsed {

        private String month_date;
        private String used_flow;

        public String getMonth_date() {
            return month_date;
        }

        public void setMonth_date(String month_date) {
            this.month_date = month_date;
        }

        public String getUsed_flow() {
            return used_flow;
        }

        public void setUsed_flow(String used_flow) {
            this.used_flow = used_flow;
        }
    }

    /**
     * One package on the card. state, package_type and monthly_flow are ints while flow, surplus
     * and used are strings, so arithmetic over a package needs those strings parsed first.
     */
    public static class PackageItem {

        private String orderno;
        private String package_name;
        private int state;
        /**
         * expired_at and created_at are raw strings, like the card-level expired_at, and are never
         * parsed here.
         */
        private String expired_at;
        private String created_at;
        private int package_type;
        private String flow;
        private int monthly_flow;
        private String surplus;

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        /**
         * Returns the used field, which is declared further down after its accessors.
         */
        public String getUsed() {
            return used;
        }

        public void setUsed(String used) {
            this.used = used;
        }

        /**
         * Field order does not matter in Java, so declaring used here after getUsed and setUsed
         * changes nothing about how they behave.
         */
        private String used;

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getPackage_type() {
            return package_type;
        }

        public void setPackage_type(int package_type) {
            this.package_type = package_type;
        }

        public String getFlow() {
            return flow;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        public int getMonthly_flow() {
            return monthly_flow;
        }

        public void setMonthly_flow(int monthly_flow) {
            this.monthly_flow = monthly_flow;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }
    }
}

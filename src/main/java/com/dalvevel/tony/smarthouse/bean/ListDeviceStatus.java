/*
 * Carries one device's status for a device list: mostly plain fields with getters and setters,
 * plus a SIM status shared through a static cache. setSim_info_status writes any non-negative
 * status under both the iccid and the deviceId. setIccid and getSim_info_status read it back from
 * that cache, iccid first. The write uses whichever keys are set at that moment, so setting
 * deviceId (through the constructor) and iccid before the status lets a later instance for the
 * same device or card recover it. Negative statuses mean unknown and are never cached.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.HashMap;

/**
 * 设备列表状态bean
 */
public class ListDeviceStatus {
	private int status;
	private String deviceId;
	private String bitmapUrl;
	private int needUpgrade;
	private int batteryLevel;

	/**
	 * Stays null until setDevicePassword is called; the constructor does not take it.
	 */
	private String devicePassword = null;

	private boolean isApMode = false;

	private int deviceType = 0;

	private String deviceMac = null;

	private long supportFun = 0;

	private String nickName;
	private String deviceUrl;
	private int manageType;

	private int wifiLevel;    //wifi信号强度
	/**
	 * Defaults to -1 rather than 0 until setVipStatus runs.
	 */
	private int vipStatus = -1;        //vip标识
	private int mobile4GLevel;    //4G信号强度
	/**
	 * Defaults to -1 until setPlatform_4g_id runs.
	 */
	private int platform_4g_id = -1;

	private String iccid = null;
	private String imsi = null;
	private String sim_bind_customer_id = null;
	/**
	 * Starts at -1, the unknown value; while it stays negative, getSim_info_status retries the
	 * shared cache on every call.
	 */
	private int sim_info_status = -1;

	private boolean isBindCard = false;
	/**
	 * Read and written through getCheckPwdEnable and setCheckPwdEnable, whose names drop the m
	 * prefix.
	 */
	private int mCheckPwdEnable = 0;

	public int getCheckPwdEnable() {
		return mCheckPwdEnable;
	}

	public void setCheckPwdEnable(int check_pwd_enable) {
		mCheckPwdEnable = check_pwd_enable;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBitmapUrl() {
		return bitmapUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}

	public int getNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(int needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getDeviceUrl() {
		return deviceUrl;
	}

	public void setDeviceUrl(String deviceUrl) {
		this.deviceUrl = deviceUrl;
	}

	public int getManageType() {
		return manageType;
	}

	public void setManageType(int manageType) {
		this.manageType = manageType;
	}

	/**
	 * Sets only these eight fields; the rest keep their declared defaults, so sim_info_status,
	 * vipStatus and platform_4g_id start at -1 and iccid, imsi, deviceMac and the other nullable
	 * strings start at null.
	 */
	public ListDeviceStatus(String deviceId, int status, String bitmapUrl, int needUpgrade, int batteryLevel, String nickName, String deviceUrl, int manageType) {
		this.status = status;
		this.deviceId = deviceId;
		this.bitmapUrl = bitmapUrl;
		this.needUpgrade = needUpgrade;
		this.batteryLevel = batteryLevel;
		this.nickName = nickName;
		this.deviceUrl = deviceUrl;
		this.manageType = manageType;
	}

	public void setDevicePassword(String devicePassword) {
		this.devicePassword = devicePassword;
	}

	public String getDevicePassword() {
		return this.devicePassword;
	}

	public void setApMode(boolean mode) {
		this.isApMode = mode;
	}

	public boolean isApMode() {
		return this.isApMode;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceType() {
		return this.deviceType;
	}

	public void setDeviceMac(String mac) {
		this.deviceMac = mac;
	}

	public String getDeviceMac() {
		return this.deviceMac;
	}

	public void setSupportFun(long fun) {
		this.supportFun = fun;
	}

	public long getSupportFun() {
		return this.supportFun;
	}

	public void setWifiLevel(int wifiLevel) {
		this.wifiLevel = wifiLevel;
	}

	public int getWifiLevel() {
		return this.wifiLevel;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public int getVipStatus() {
		return this.vipStatus;
	}

	/**
	 * Same field as getMobile4GLevel; the two accessor pairs read and write mobile4GLevel
	 * interchangeably.
	 */
	public int get4GLevel() {
		return this.mobile4GLevel;
	}

	public void set4GLevel(int level) {
		this.mobile4GLevel = level;
	}

	@Override
	public String toString() {
		// Prints only some fields: devicePassword, isApMode, deviceType, deviceMac, supportFun,
		// sim_info_status, isBindCard, the check flag, tolTraffic and flux are left out. Numbers
		// from manageType on are wrapped in single quotes.
		return "ListDeviceStatus{" +
				"status=" + status +
				", deviceId='" + deviceId + '\'' +
				", bitmapUrl='" + bitmapUrl + '\'' +
				", needUpgrade=" + needUpgrade +
				", batteryLevel=" + batteryLevel +
				", nickName='" + nickName + '\'' +
				", deviceUrl='" + deviceUrl + '\'' +
				", manageType='" + manageType + '\'' +
				", wifiLevel='" + wifiLevel + '\'' +
				", vipStatus='" + vipStatus + '\'' +
				", 4GLevel='" + mobile4GLevel + '\'' +
				", iccid='" + iccid + '\'' +
				", platform_4g_id='" + platform_4g_id + '\'' +
				", imsi='" + imsi + '\'' +
				", sim_bind_customer_id='" + sim_bind_customer_id + '\'' +
				'}';
	}

	/**
	 * Function numbers 0 to 28, each value distinct, with 10 and 11 not defined.
	 */
	public static final int FUNCTIOIN_SUPPORT_QHD = 27;

	public static final int FUCNTION_SUPPORT_NEW_PROTOCOL = 28;
	public static final int FUNCTION_CLOUD_MARK = 0;
	public static final int FUNCTION_SD_RECORD_MARK = 1;
	public static final int FUNCTION_SOS_MARK = 2;
	public static final int FUNCTION_ZLINK_MARK = 3;
	public static final int FUNCTION_LOG_MARK = 4;
	public static final int FUNCTION_LED_MARK = 5;
	public static final int FUNCTION_RECORD_IMAGE_MARK = 6;
	public static final int FUNCTION_RECORD_ONLINE_PLAY = 7;
	public static final int FUNCTION_SERVER_DEV_STATUS = 8;
	public static final int FUNCTION_RECORD_STRATEGY = 9;
	public static final int FUNCTION_PTZ_MARK = 12;
	public static final int FUNCTION_ALL_COLOR_NIGHT = 13;
	public static final int FUNCTION_NEW_TIMEZONE = 14;
	public static final int FUNCTION_V2_WAKEUP_SERVER = 15;
	public static final int FUNCTION_NIGHT_CLOSE_MODE_OLD = 16;
	public static final int FUNCTION_CLOUD_CLOSE_MODE = 17;
	public static final int FUNCTION_CUSTOM_MD_TIME = 18;
	public static final int FUNCTION_DEV_MESSAGE_SWITCH = 19;
	public static final int FUNCTION_SUPPORT_DELETE_RECORD = 20;
	public static final int FUNCTION_RECORD_AUDIO_SWITCH = 21;
	public static final int FUNCTION_NIGHT_CLOSE_MODE = 22;
	public static final int FUNCTION_SUPPORT_SHOW_DEV_BATTERY = 23;
	public static final int FUNCTION_SUPPORT_WHITE_LIGHT_SWITCH = 24;
	public static final int FUNCTION_SUPPORT_PLUGINS = 25;
	public static final int FUNCTION_SUPPORT_SIM_CARD_INFOER = 26;

	public int getPlatform_4g_id() {
		return platform_4g_id;
	}

	public void setPlatform_4g_id(int platform_4g_id) {
		this.platform_4g_id = platform_4g_id;
	}

	public String getIccid() {
		return iccid;
	}

	/**
	 * A cached status for the new iccid, or failing that for deviceId, replaces sim_info_status;
	 * with no cached entry the current value is kept. For example, a status of 2 cached under this
	 * iccid turns a -1 into 2.
	 */
	public void setIccid(String iccid) {
		// The iccid is stored first so the cache lookup that follows can use it.
		this.iccid = iccid;
		//查询一下缓存
		restoreSimStatusFromCache();
	}

	public int getMobile4GLevel() {
		return mobile4GLevel;
	}

	public void setMobile4GLevel(int mobile4GLevel) {
		this.mobile4GLevel = mobile4GLevel;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getSim_bind_customer_id() {
		return sim_bind_customer_id;
	}

	public void setSim_bind_customer_id(String sim_bind_customer_id) {
		this.sim_bind_customer_id = sim_bind_customer_id;
	}

	public int getSim_info_status() {
		// Negative means unknown, so the cache is tried; on a miss the value stays -1 and the
		// lookup runs again on the next call.
		if (sim_info_status < 0) {
			restoreSimStatusFromCache();
		}
		return sim_info_status;
	}

	//sim卡状态，小于0表示未知，不写入缓存
	public void setSim_info_status(int sim_info_status) {
		this.sim_info_status = sim_info_status;
		// A negative value is still stored in the field but never cached, so it cannot overwrite a
		// known status in the cache.
		if (this.sim_info_status >= 0) {
			// The status is written under each non-empty key so either identifier finds it later;
			// with both null or empty, nothing is cached.
			if (iccid != null && iccid.length() > 0)
				SIM_STATUS_CACHE.put(iccid, this.sim_info_status);
			if (deviceId != null && deviceId.length() > 0)
				SIM_STATUS_CACHE.put(deviceId, this.sim_info_status);
		}
	}

	/**
	 * Static, so every instance in the process shares it; iccids and deviceIds share one key
	 * space, and the shown code never removes entries.
	 */
	private static final HashMap<String, Integer> SIM_STATUS_CACHE = new HashMap<>();

	/**
	 * Uses the same filter as setSim_info_status: null or empty keys and negative statuses are
	 * ignored, so the cache only ever holds non-negative values.
	 */
	public static void cacheSimStatus(String key, int status) {
		if (key == null || key.length() == 0 || status < 0)
			return;
		SIM_STATUS_CACHE.put(key, status);
	}

	//先按iccid查缓存，查不到再按deviceId查
	private void restoreSimStatusFromCache() {
		Integer status = null;
		// Unlike the writes, this does not test for empty strings; an empty key just misses, since
		// no write ever stores one.
		if (iccid != null)
			status = SIM_STATUS_CACHE.get(iccid);
		// deviceId is tried only when the iccid lookup found nothing.
		if (status == null && deviceId != null)
			status = SIM_STATUS_CACHE.get(deviceId);
		// A miss leaves sim_info_status untouched rather than resetting it.
		if (status != null)
			this.sim_info_status = status;
	}

	public boolean isBindCard() {
		return isBindCard;
	}

	public void setBindCard(boolean bindCard) {
		isBindCard = bindCard;
	}

	// the SIM card's data plan in MB (total and remaining), 0 until known

	private int tolTraffic;
	private int flux;

	public int getTolTraffic() {
		return tolTraffic;
	}

	public int getFlux() {
		return flux;
	}
}

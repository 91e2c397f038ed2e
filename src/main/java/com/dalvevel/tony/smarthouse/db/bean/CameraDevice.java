package com.dalvevel.tony.smarthouse.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A camera of the account as kept in the local table CAMERA_DEVICE (see CameraDeviceDao).
 */
@Entity
public class CameraDevice {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String deviceId;
    private String nickName;
    private int onLineStatus;
    private int manageType;
    private String deviceServer;
    private String deviceVersion;
    private String deviceType;
    private String deviceUsername;
    private String devicePassword;
    private String imageUrl;
    private int batteryLevel;
    private int wifiSingalLevel;
    private String hardWearVersion;
    private String serialNo;
    private int usbStatus;
    private int needUpgrade;
    private String ssid;
    private byte horizationalRevert;
    private byte verticalRevert;
    private byte pirState;
    private byte tamperState;
    private String captureUrl;
    private String interruptTime;
    private boolean startTalk;
    private boolean hasVoice;
    private boolean isRecording;
    private boolean openIrCut;
    private long pushTime;
    private int diskTotal;
    private int diskUseSpace;
    private int diskFreeSpace;
    private int diskState;
    private int recordMode;
    private int recordAllTime;
    private int recordAlarmTime;
    private int timeZone;

    @Generated
    public CameraDevice(Long id, String deviceId, String nickName, int onLineStatus, int manageType, String deviceServer, String deviceVersion, String deviceType, String deviceUsername, String devicePassword, String imageUrl, int batteryLevel, int wifiSingalLevel, String hardWearVersion, String serialNo, int usbStatus, int needUpgrade, String ssid, byte horizationalRevert, byte verticalRevert, byte pirState, byte tamperState, String captureUrl, String interruptTime, boolean startTalk, boolean hasVoice, boolean isRecording, boolean openIrCut, long pushTime, int diskTotal, int diskUseSpace, int diskFreeSpace, int diskState, int recordMode, int recordAllTime, int recordAlarmTime, int timeZone) {
        this.id = id;
        this.deviceId = deviceId;
        this.nickName = nickName;
        this.onLineStatus = onLineStatus;
        this.manageType = manageType;
        this.deviceServer = deviceServer;
        this.deviceVersion = deviceVersion;
        this.deviceType = deviceType;
        this.deviceUsername = deviceUsername;
        this.devicePassword = devicePassword;
        this.imageUrl = imageUrl;
        this.batteryLevel = batteryLevel;
        this.wifiSingalLevel = wifiSingalLevel;
        this.hardWearVersion = hardWearVersion;
        this.serialNo = serialNo;
        this.usbStatus = usbStatus;
        this.needUpgrade = needUpgrade;
        this.ssid = ssid;
        this.horizationalRevert = horizationalRevert;
        this.verticalRevert = verticalRevert;
        this.pirState = pirState;
        this.tamperState = tamperState;
        this.captureUrl = captureUrl;
        this.interruptTime = interruptTime;
        this.startTalk = startTalk;
        this.hasVoice = hasVoice;
        this.isRecording = isRecording;
        this.openIrCut = openIrCut;
        this.pushTime = pushTime;
        this.diskTotal = diskTotal;
        this.diskUseSpace = diskUseSpace;
        this.diskFreeSpace = diskFreeSpace;
        this.diskState = diskState;
        this.recordMode = recordMode;
        this.recordAllTime = recordAllTime;
        this.recordAlarmTime = recordAlarmTime;
        this.timeZone = timeZone;
    }

    @Generated
    public CameraDevice() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnLineStatus() {
        return this.onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public int getManageType() {
        return this.manageType;
    }

    public void setManageType(int manageType) {
        this.manageType = manageType;
    }

    public String getDeviceServer() {
        return this.deviceServer;
    }

    public void setDeviceServer(String deviceServer) {
        this.deviceServer = deviceServer;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceUsername() {
        return this.deviceUsername;
    }

    public void setDeviceUsername(String deviceUsername) {
        this.deviceUsername = deviceUsername;
    }

    public String getDevicePassword() {
        return this.devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getWifiSingalLevel() {
        return this.wifiSingalLevel;
    }

    public void setWifiSingalLevel(int wifiSingalLevel) {
        this.wifiSingalLevel = wifiSingalLevel;
    }

    public String getHardWearVersion() {
        return this.hardWearVersion;
    }

    public void setHardWearVersion(String hardWearVersion) {
        this.hardWearVersion = hardWearVersion;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getUsbStatus() {
        return this.usbStatus;
    }

    public void setUsbStatus(int usbStatus) {
        this.usbStatus = usbStatus;
    }

    public int getNeedUpgrade() {
        return this.needUpgrade;
    }

    public void setNeedUpgrade(int needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public byte getHorizationalRevert() {
        return this.horizationalRevert;
    }

    public void setHorizationalRevert(byte horizationalRevert) {
        this.horizationalRevert = horizationalRevert;
    }

    public byte getVerticalRevert() {
        return this.verticalRevert;
    }

    public void setVerticalRevert(byte verticalRevert) {
        this.verticalRevert = verticalRevert;
    }

    public byte getPirState() {
        return this.pirState;
    }

    public void setPirState(byte pirState) {
        this.pirState = pirState;
    }

    public byte getTamperState() {
        return this.tamperState;
    }

    public void setTamperState(byte tamperState) {
        this.tamperState = tamperState;
    }

    public String getCaptureUrl() {
        return this.captureUrl;
    }

    public void setCaptureUrl(String captureUrl) {
        this.captureUrl = captureUrl;
    }

    public String getInterruptTime() {
        return this.interruptTime;
    }

    public void setInterruptTime(String interruptTime) {
        this.interruptTime = interruptTime;
    }

    public boolean getStartTalk() {
        return this.startTalk;
    }

    public void setStartTalk(boolean startTalk) {
        this.startTalk = startTalk;
    }

    public boolean getHasVoice() {
        return this.hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public boolean getIsRecording() {
        return this.isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean getOpenIrCut() {
        return this.openIrCut;
    }

    public void setOpenIrCut(boolean openIrCut) {
        this.openIrCut = openIrCut;
    }

    public long getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getDiskTotal() {
        return this.diskTotal;
    }

    public void setDiskTotal(int diskTotal) {
        this.diskTotal = diskTotal;
    }

    public int getDiskUseSpace() {
        return this.diskUseSpace;
    }

    public void setDiskUseSpace(int diskUseSpace) {
        this.diskUseSpace = diskUseSpace;
    }

    public int getDiskFreeSpace() {
        return this.diskFreeSpace;
    }

    public void setDiskFreeSpace(int diskFreeSpace) {
        this.diskFreeSpace = diskFreeSpace;
    }

    public int getDiskState() {
        return this.diskState;
    }

    public void setDiskState(int diskState) {
        this.diskState = diskState;
    }

    public int getRecordMode() {
        return this.recordMode;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public int getRecordAllTime() {
        return this.recordAllTime;
    }

    public void setRecordAllTime(int recordAllTime) {
        this.recordAllTime = recordAllTime;
    }

    public int getRecordAlarmTime() {
        return this.recordAlarmTime;
    }

    public void setRecordAlarmTime(int recordAlarmTime) {
        this.recordAlarmTime = recordAlarmTime;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}

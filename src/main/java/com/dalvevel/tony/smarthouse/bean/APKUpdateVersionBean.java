package com.dalvevel.tony.smarthouse.bean;

/**
 * The app update server's apk_ota_config.json: the newest app version (code and name), its notes
 * and where its APK is downloaded.
 */
public class APKUpdateVersionBean {

    private int versionCode;
    private String versionName;
    private String content;
    private String download;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }
}

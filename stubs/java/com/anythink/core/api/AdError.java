// Stand-in for the anythink (Taku) mediation SDK: an ad error (code, network code, message).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String platformCode;
    private final String platformMSG;

    public AdError(String code, String platformCode, String platformMSG) {
        this.code = code;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", platformCode:" + platformCode + ", platformMSG:" + platformMSG;
    }
}

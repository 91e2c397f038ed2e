/* Stand-in for the UNAD ad SDK (not served): an ad error with its code and message. */
package com.renrotor.sdk.dto;

public class UnadError {
    public static final int NO_FILL = 5004;

    private final int code;
    private final String message;

    public UnadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

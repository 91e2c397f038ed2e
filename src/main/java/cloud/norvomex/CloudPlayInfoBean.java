package cloud.norvomex;

/**
 * Reply of the cloud record play query (/stream?service=record.play): an empty errorCode is
 * success, secureUrl the recording's m3u8 address.
 */
public class CloudPlayInfoBean {
    private String errorCode = "";
    private String secureUrl = null;

    public String getErrorCode() {
        return errorCode;
    }

    public String getSecureUrl() {
        return secureUrl;
    }
}

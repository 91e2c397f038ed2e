package cloud.norvomex;

/**
 * Reply of the cloud-storage gateway calls that only report a status: an empty errorCode is
 * success, failureDetails explains a failure.
 */
public class CloudCommBean {

    private String errorCode;
    private String failureDetails;

    public String getErrorCode() {
        return errorCode;
    }

    public String getFailureDetails() {
        return failureDetails;
    }
}

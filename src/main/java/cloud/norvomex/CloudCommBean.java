package cloud.norvomex;

/**
 * Reply of the cloud gateway calls that return only a status: an empty errorCode is success,
 * otherwise errorCode names the failure (e.g. "020040" device bound by another user) and
 * failureDetails describes it.
 */
public class CloudCommBean {
    private String errorCode = "";
    private String failureDetails = null;

    public String getErrorCode() {
        return errorCode;
    }

    public String getFailureDetails() {
        return failureDetails;
    }
}

/*
 * Holds an error code, a failure detail string and one ServerInfoData record, all as public fields
 * that callers access directly.
 */
package cloud.norvomex;

public class CloudServerInfoBean {

    public String errorCode;
    public String failureDetails;
    public ServerInfoData data;

    /**
     * Inner rather than static, so creating one needs an enclosing CloudServerInfoBean instance.
     */
    public class ServerInfoData {

        public String sendMsgUrl;
        public String sendMsgUrlSecure;
        public String url;
        public String tag;
        public String area;
        public int userId;
        public int channelCount;
        public String subtoken;
        public String storeUrl;
        public String storeTag;
        public String alexaUrl;
        public String alexaTag;
    }
}

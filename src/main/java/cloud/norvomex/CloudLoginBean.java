package cloud.norvomex;

/**
 * Reply of the IVY login (/sso/authorize_by_token): data holds the account's openId and access
 * token, which every gateway call sends; it is null when the login failed.
 */
public class CloudLoginBean {

    public LoginData data;

    public static class LoginData {

        public String openId;
        public String access_token;
    }
}

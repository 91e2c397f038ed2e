package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the login calls: ret_code (0 is success) and the session token in result.
 */
public class LoginReturnBean {

    private int ret_code;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}

package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of the login calls: ret_code, err_msg and the session token in result.
 */
public class LoginReturnBean {

    private int ret_code;
    private String err_msg;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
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

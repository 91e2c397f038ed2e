/*
 * Holds an account-deletion response made of a return code, an error message and a result object.
 * Each setter stores its value and the matching getter returns it unchanged, with null for unset
 * references and zero for ret_code.
 */
package com.dalvevel.tony.smarthouse.bean;

public class DeleteAccountBean {

    private int ret_code;
    private String err_msg;
    private ResultBean result;

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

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
    }
}

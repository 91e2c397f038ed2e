/*
 * Holds err_msg, a boxed ret_code and a nested ResultDTO, each null until set.
 */
package com.dalvevel.tony.smarthouse.bean;

/**
 * 查询iccid绑定的customer_id的Bean类
 */
public class QueryIccidBindCustomerIdBean {

	private String err_msg;
	private Integer ret_code;
	private ResultDTO result;

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public Integer getRet_code() {
		return ret_code;
	}

	public void setRet_code(Integer ret_code) {
		this.ret_code = ret_code;
	}

	public ResultDTO getResult() {
		return result;
	}

	public void setResult(ResultDTO result) {
		this.result = result;
	}

	public static class ResultDTO {
		/**
		 * Private with no accessor in this class.
		 */
		private String customer_id;
	}
}

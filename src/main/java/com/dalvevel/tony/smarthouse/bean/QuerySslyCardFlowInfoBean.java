/*
 * Defaults read as success: ret_code 0, err_msg "success", result null until assigned.
 */
package com.dalvevel.tony.smarthouse.bean;

/**
 * 查询卡流量的Bean类
 */
public class QuerySslyCardFlowInfoBean {
	public int ret_code = 0;
	public String err_msg = "success";

	public ResultBean result;

	public class ResultBean {
		public String status = "stopthemachine";
	}
}

/*
 * Wraps a cloud-recording query reply: err_msg and ret_code beside a Result of six Integer
 * settings for VIP and non-VIP recording. Both classes are Serializable but declare no
 * serialVersionUID, so the JVM derives one from the class shape. Changing fields can then break
 * reading older serialized copies.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.io.Serializable;

/**
 * 查询云录Bean类
 */
public class QueryCloudInfo implements Serializable {

	private Result result;
	private String err_msg;
	/**
	 * Boxed; null when not set, so unboxing it directly throws NullPointerException.
	 */
	private Integer ret_code;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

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

	/**
	 * Must itself be Serializable, or writing an outer object whose result is non-null throws
	 * NotSerializableException.
	 */
	public static class Result implements Serializable {

		/**
		 * Every value is a boxed Integer with no default, so each one read must be null-checked.
		 */
		private Integer cloud_vip_life_days;
		private Integer non_vip_record_length;
		private Integer non_vip_record_interval;
		private Integer non_vip_life_days;
		private Integer cloud_vip_record_interval;
		private Integer cloud_vip_record_length;

		public Integer getCloud_vip_life_days() {
			return cloud_vip_life_days;
		}

		public void setCloud_vip_life_days(Integer cloud_vip_life_days) {
			this.cloud_vip_life_days = cloud_vip_life_days;
		}

		public Integer getNon_vip_record_length() {
			return non_vip_record_length;
		}

		public void setNon_vip_record_length(Integer non_vip_record_length) {
			this.non_vip_record_length = non_vip_record_length;
		}

		public Integer getNon_vip_record_interval() {
			return non_vip_record_interval;
		}

		public void setNon_vip_record_interval(Integer non_vip_record_interval) {
			this.non_vip_record_interval = non_vip_record_interval;
		}

		public Integer getNon_vip_life_days() {
			return non_vip_life_days;
		}

		public void setNon_vip_life_days(Integer non_vip_life_days) {
			this.non_vip_life_days = non_vip_life_days;
		}

		public Integer getCloud_vip_record_interval() {
			return cloud_vip_record_interval;
		}

		public void setCloud_vip_record_interval(Integer cloud_vip_record_interval) {
			this.cloud_vip_record_interval = cloud_vip_record_interval;
		}

		public Integer getCloud_vip_record_length() {
			return cloud_vip_record_length;
		}

		public void setCloud_vip_record_length(Integer cloud_vip_record_length) {
			this.cloud_vip_record_length = cloud_vip_record_length;
		}
	}
}

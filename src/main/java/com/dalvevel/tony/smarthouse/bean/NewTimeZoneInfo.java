/*
 * Plain public fields that callers fill directly; strings start null, both offsets 0 and tzDst
 * false.
 */
package com.dalvevel.tony.smarthouse.bean;

/**
 * new_timezone接口返回tzInfo的Bean类
 */
public class NewTimeZoneInfo {
	public String tzName = null;
	public String tzArea = null;
	public String tzUtcOffset = null;
	public String tzDstFrom = null;
	public String tzDstUntil = null;
	public long tzDstOffset = 0;
	public long tzRawOffset = 0;
	public boolean tzDst = false;
}

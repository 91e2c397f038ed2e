package com.dalvevel.tony.smarthouse.bean;

import java.util.Map;

/**
 * Reply of aicloud/cloud_storage/app/v1/query_month_record: day of the month ("1".."31") -> 1 when
 * it has cloud recordings.
 */
public class CloudRecordMonthInfoBean {
    private int ret_code;
    private String err_msg;
    private Map<String, Integer> result;

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Map<String, Integer> getResult() {
        return result;
    }
}

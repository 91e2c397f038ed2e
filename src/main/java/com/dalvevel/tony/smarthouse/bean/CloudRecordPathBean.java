package com.dalvevel.tony.smarthouse.bean;

import java.util.Map;

/**
 * Reply of aicloud/cloud_storage/app/v1/get_record_download_url: recording file name -> download
 * URL.
 */
public class CloudRecordPathBean {
    private int ret_code;
    private String err_msg;
    private Map<String, String> result;

    public int getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Map<String, String> getResult() {
        return result;
    }
}

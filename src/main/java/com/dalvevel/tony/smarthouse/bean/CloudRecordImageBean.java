package com.dalvevel.tony.smarthouse.bean;

import java.util.Map;

/**
 * Reply of aicloud/cloud_storage/app/v1/get_image_download_url: image file name -> download URL.
 */
public class CloudRecordImageBean {
    private int ret_code;
    private String err_msg;
    private Map<String, String> result;

    public int getRet_code() {
        return ret_code;
    }

    public Map<String, String> getResult() {
        return result;
    }
}

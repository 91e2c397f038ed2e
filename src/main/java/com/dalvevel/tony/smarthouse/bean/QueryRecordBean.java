package com.dalvevel.tony.smarthouse.bean;

import java.util.ArrayList;

/**
 * Reply of aicloud/cloud_storage/app/v1/query_record: the file names of one day's cloud recordings.
 */
public class QueryRecordBean {
    private int ret_code;
    private String err_msg;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private ArrayList<String> record_list;

        public ArrayList<String> getRecord_list() {
            return record_list;
        }
    }
}

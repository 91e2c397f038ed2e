package com.dalvevel.tony.smarthouse.bean;

/**
 * Reply of dm/push_msg/get_msg_close_config: ret_code (0 is success) and the do-not-disturb setting
 * of the user's alarm messages: enable 1 keeps messages quiet from start_time to end_time (hours).
 */
public class InterruptMsgBean {

    private int ret_code;
    private ResultBean result;

    public int getRet_code() {
        return ret_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int enable;
        private int start_time;
        private int end_time;

        public int getEnable() {
            return enable;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getEnd_time() {
            return end_time;
        }
    }
}

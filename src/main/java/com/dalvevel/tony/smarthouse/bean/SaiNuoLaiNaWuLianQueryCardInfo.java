package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Reply of the SaiNuoLaiNa card platform (Card/cardInfo): status 1 is a good reply; data holds the
 * card's state and its data plans (flow sizes in MB, times in seconds).
 */
public class SaiNuoLaiNaWuLianQueryCardInfo {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CardInfoBean card_info;
        private List<MealInfoBean> meal_info;

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public List<MealInfoBean> getMeal_info() {
            return meal_info;
        }

        public static class CardInfoBean {
            private int card_status;

            public int getCard_status() {
                return card_status;
            }
        }

        public static class MealInfoBean {
            private long threshold_flow_size;
            private long used_flow_size;
            private long flow_size;
            private long begin_time;
            private long end_time;

            public long getThreshold_flow_size() {
                return threshold_flow_size;
            }

            public long getUsed_flow_size() {
                return used_flow_size;
            }

            public long getFlow_size() {
                return flow_size;
            }

            public long getBegin_time() {
                return begin_time;
            }

            public long getEnd_time() {
                return end_time;
            }
        }
    }
}

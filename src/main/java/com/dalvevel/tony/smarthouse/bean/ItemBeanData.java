/*
 * Static helper that cannot be instantiated. getItemBeans builds a fresh list of five entries in
 * fixed order, all sharing one drawable, each with its own label and false as the last argument.
 * getDevicesItemBeans returns a new empty list.
 */
package com.dalvevel.tony.smarthouse.bean;

import com.dalvevel.tony.smarthouse.R;

import java.util.ArrayList;
import java.util.List;

public class ItemBeanData {

    private ItemBeanData() {
    }

    public static List<ItemBean> getItemBeans() {

        List<ItemBean> itemBeanList = new ArrayList<>();

        itemBeanList.add(new ItemBean(R.drawable.sidebar_favorit, "消息", false));
        itemBeanList.add(new ItemBean(R.drawable.sidebar_favorit, "设备管理", false));
        itemBeanList.add(new ItemBean(R.drawable.sidebar_favorit, "反馈", false));
        itemBeanList.add(new ItemBean(R.drawable.sidebar_favorit, "设置", false));
        itemBeanList.add(new ItemBean(R.drawable.sidebar_favorit, "关于", false));
        return itemBeanList;
    }



    public static  List<ItemBean> getDevicesItemBeans(){
        return new ArrayList<ItemBean>();
    }
}

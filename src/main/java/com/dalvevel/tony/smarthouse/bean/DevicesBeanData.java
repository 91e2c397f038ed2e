/*
 * Static helper that cannot be instantiated; getDevicesBean returns a new, empty, modifiable list
 * on each call.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.ArrayList;
import java.util.List;

public class DevicesBeanData {

    private DevicesBeanData (){}

    public static List<DevicesBean> getDevicesBean(){

       return new ArrayList<>();
    }

}

package com.dalvevel.tony.smarthouse.bean;

/**
 * An entry of the device list that DevicesBeanData starts empty.
 */
public class DevicesBean {
}

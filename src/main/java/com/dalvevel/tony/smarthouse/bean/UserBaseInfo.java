package com.dalvevel.tony.smarthouse.bean;

/**
 * The logged-in user's basic information, kept by SmartApplication.
 */
public class UserBaseInfo {
}

/*
 * A base URL and two OTA request paths. The base ends in '/' and each path ends in '?', so base,
 * path and query string join by plain concatenation.
 */
package com.dalvevel.tony.smarthouse.constants;

public class OTAUpgradeUrlConstants {

    public static final String OTA_UPGRADE_URL = "http://203.0.113.2:8310/";
    public static final String OTA_CHECK_NEED_UPGRADE_URL = "ota/check_need_upgrade?";
    public static final String OTA_QUERY_UPGRADE_FIRMWARE = "ota/query_upgrade_firmware?";
}

package com.dalvevel.tony.smarthouse.util;

/**
 * A compile-time constant; false keeps the security settings features off.
 */
public class DebugInfo {
    /*安全设置 正式屏蔽相关功能为false*/
    public final static boolean SECURITY_SETTINGS = false;
}

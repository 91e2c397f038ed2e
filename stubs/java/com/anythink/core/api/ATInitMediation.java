// Stand-in for the anythink (Taku) mediation SDK: map helpers for an adapter's server/local extras.
package com.anythink.core.api;

import java.util.Map;

public abstract class ATInitMediation {
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        try {
            return Integer.parseInt(map.get(key).toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

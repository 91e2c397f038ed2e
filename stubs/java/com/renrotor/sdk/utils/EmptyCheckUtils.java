// Stand-in for the UNAD SDK: null-or-empty check for texts and maps.
package com.renrotor.sdk.utils;

import java.util.Map;

public class EmptyCheckUtils {
    public static boolean isEmpty(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value == null || value.toString().isEmpty();
    }
}

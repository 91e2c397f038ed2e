package com.dalvevel.tony.smarthouse.util;

import java.util.HashMap;

/**
 * The form parameters of one request.
 */
public class Apiparams extends HashMap<String, String> {

    public Apiparams with(String key, String value) {
        put(key, value);
        return this;
    }
}

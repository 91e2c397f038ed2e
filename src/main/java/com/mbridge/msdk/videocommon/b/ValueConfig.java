/*
 * Holds a type number and a list of integer values that parse reads from a JSON object, with a
 * fallback of type 1 and values 1, 2, 3, 4.
 */
package com.mbridge.msdk.videocommon.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueConfig {

    private int type;

    private List<Integer> values;

    private ValueConfig(int type, List<Integer> values) {
        this.type = type;
        this.values = values;
    }

    public final int getType() {
        return this.type;
    }


    /**
     * Returns the stored list itself; for the default this is the fixed-size list from
     * Arrays.asList, so adding to it throws.
     */
    public final List<Integer> getValues() {
        return this.values;
    }

    public static ValueConfig parse(JSONObject jSONObject) {
        ValueConfig valueConfig = new ValueConfig(1, Arrays.asList(1, 2, 3, 4));
        if (jSONObject != null) {
            try {
                // For a non-null object, the default is returned only if an exception occurs.
                // Missing keys give type 0 and an empty list, and optInt turns a non-numeric entry
                // into 0, so {"type":2,"value":[5,"x"]} yields type 2 with values 5 and 0.
                int optInt = jSONObject.optInt("type");
                List<Integer> arrayList = new ArrayList<>();
                JSONArray optJSONArray = jSONObject.optJSONArray("value");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(Integer.valueOf(optJSONArray.optInt(i)));
                    }
                }
                return new ValueConfig(optInt, arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valueConfig;
    }
}

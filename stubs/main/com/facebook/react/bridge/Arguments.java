/* Stand-in for React Native's bridge (not served here): only the members this app calls. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** Strings, numbers and booleans become bundle values; null gives null. */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double) {
                bundle.putDouble(e.getKey(), (Double) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) v);
            } else {
                bundle.putString(e.getKey(), v == null ? null : v.toString());
            }
        }
        return bundle;
    }
}

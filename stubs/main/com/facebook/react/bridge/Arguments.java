/* Stand-in for React Native's bridge (not served here): only the members this app calls. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** The map's strings become bundle values; null gives null. */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            bundle.putString(e.getKey(), (String) e.getValue());
        }
        return bundle;
    }
}

// Stand-in for Google Play services' data map: a plain key-value map.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores only byte arrays and assets; the library's stores strings too.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public Asset getAsset(String key) {
        Object value = values.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }
}

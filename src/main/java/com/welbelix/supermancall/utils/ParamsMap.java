/*
 * A String-to-String HashMap whose put helpers each return this for chaining and differ only in
 * how they treat null or empty input.
 */
package com.welbelix.supermancall.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParamsMap extends HashMap<String, String> {
    public ParamsMap(int capacity) {
        super(capacity);
    }

    public ParamsMap() {
        super();
    }

    /**
     * Unlike the other constructors, this skips the pair when value is null or empty, leaving the
     * map empty.
     */
    public ParamsMap(String key, String value) {
        putParamsWithNotNull(key, value);
    }

    public ParamsMap putAllOpt(Map<String, String> map) {
        if (map == null) {
            return this;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Entries with a null key or null value are skipped; the rest overwrite existing keys.
            if (key != null && map.get(key) != null) {
                put(key, map.get(key));
            }
        }
        return this;
    }

    public ParamsMap putParams(String key, String value) {
        put(key, value);
        return this;
    }

    public ParamsMap putParams(String[] keys, String... values) {
        // If either array is null or their lengths differ, nothing is added; two keys with one
        // value add no entry.
        if (keys != null && values != null && keys.length == values.length) {
            for (int i = 0, length = keys.length; i < length; i++) {
                put(keys[i], values[i]);
            }
        }
        return this;
    }

    public ParamsMap putOpt(String key, String value) {
        if (key != null && value != null) {
            put(key, value);
        }
        return this;
    }

    public ParamsMap putParamsWithNotNull(String key, String value) {
        // Only the value is checked, so a null key with a non-empty value is still stored.
        if (!TextUtils.isEmpty(value)) {
            put(key, value);
        }
        return this;
    }

    public ParamsMap putOptWithEmpty(String key, String value) {
        if (key != null) {
            // A null value becomes "", so the key is always present: ("a", null) stores a -> "".
            put(key, value == null ? "" : value);
        }
        return this;
    }

    public ParamsMap putOptParams(String[] keys, String... values) {
        if (keys == null || values == null) {
            return this;
        }
        if (keys.length != values.length) {
            return this;
        }
        for (int i = 0, length = keys.length; i < length; i++) {
            putOpt(keys[i], values[i]);
        }
        return this;
    }
}

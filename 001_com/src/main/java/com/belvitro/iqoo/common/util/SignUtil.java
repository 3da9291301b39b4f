/*
 * Helpers that prepare input for signing. They URL-decode text, turn lists into arrays and split
 * query strings into maps. They also forward to the proxy from Sign.getInstance.
 */
package com.belvitro.iqoo.common.util;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    /**
     * Returns the input unchanged when decoding fails.
     */
    public static String decode(String str) {
        if (str != null) {
            try {
                str = URLDecoder.decode(str, "utf-8");
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * Changes the caller's list in place: nulls become "" and, when ordered is true, entries are
     * sorted before the copy.
     */
    public static String[] getStringArray(List<String> values, Boolean ordered) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                values.set(i, "");
            }
        }
        if (ordered.booleanValue()) {
            Collections.sort(values);
        }
        return values.toArray(new String[values.size()]);
    }

    public static String getStringSign(String key, String[] values) {
        return Sign.getInstance().getSign(key, values, null);
    }

    /**
     * Passes selfKey through, which matters only for version "3".
     */
    public static Object getStringSign(String key, String[] values, String selfKey) {
        return Sign.getInstance().getSign(key, values, selfKey);
    }

    /**
     * Splits "a=1&b=%20" into a to "1" and b to " ". Only values are URL-decoded; a key with no
     * "=" maps to "".
     */
    public static Map<String, String> getQueryArgs(String query) {
        try {
            String[] args = query.split("&");
            Map<String, String> queryArgs = new HashMap<>(args.length);
            Set<String> duplicateKeys = new HashSet<>();
            for (String pair : args) {
                String[] entry = pair.split("=", 2);
                String key = entry[0];
                String value = entry.length > 1 ? entry[1] : null;
                if (value == null) {
                    value = "";
                } else {
                    value = URLDecoder.decode(value, "utf-8");
                }
                // A key that appears more than once is dropped entirely, not kept as first or
                // last.
                if (queryArgs.containsKey(key)) {
                    duplicateKeys.add(key);
                }
                queryArgs.put(key, value);
            }
            for (String dup : duplicateKeys) {
                queryArgs.remove(dup);
            }
            return queryArgs;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Gson TypeToken that captures Map<String, String>, so a generic map keeps its full type when
 * parsed.
 */
package com.vivo.vreader.skit;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StringMapTypeToken extends TypeToken<Map<String, String>> {
    public StringMapTypeToken(SkitActivity activity) {
    }
}

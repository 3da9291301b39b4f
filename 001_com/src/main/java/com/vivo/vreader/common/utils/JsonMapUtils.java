/*
 * Every public parse method, whatever its name, returns parseMap's result, so all of them accept
 * JSON objects and links alike. parseMap decides by the first non-blank character and, for links,
 * decodes each key and value through decode.
 */
package com.vivo.vreader.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Maps out of links and JSON: the parse methods read a JSON object ("{...}") into its top-level
 * fields, any other string as a link into its decoded query parameters; encodeValue makes a value
 * safe for a query or cookie.
 */
public class JsonMapUtils {

    /** A link with a scheme of letters and digits, e.g. vivovreader://host/path. */
    public static final Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    /**
     * Null gives an empty string; spaces become '+', so "a b&c" encodes to "a+b%26c".
     */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static Map<String, String> parseMap(String text) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // Values keep their JSON text: 3 becomes "3", a nested object becomes its JSON
                    // string, and JSON null becomes a null entry.
                    map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
                }
            } catch (Exception e) {
                // not a JSON object: nothing to read
            }
            return map;
        }
        int q = trimmed.indexOf('?');
        // Without '?', the whole text counts as a query only if it holds '=': "a=1&b" gives {a=1,
        // b=""}, while "host/path" gives an empty map.
        String query = q >= 0 ? trimmed.substring(q + 1) : (trimmed.contains("=") ? trimmed : "");
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // On a repeated key the last pair wins; the empty pieces from "&&" are skipped.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Split at the first '=' only, so "k=a=b" maps k to "a=b".
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // URLDecoder rejects a bad escape such as "%zz" with IllegalArgumentException;
            // Uri.decode then decodes what it can and, unlike URLDecoder, leaves '+' as it is.
            return Uri.decode(s);
        }
    }

    public static Map<String, String> parseJsonMap(String text) {
        return parseMap(text);
    }

    public static Map<String, String> parseToMap(String text) {
        return parseMap(text);
    }

    public static Map<String, String> toMap(String text) {
        return parseMap(text);
    }

    public static Map<String, String> getUrlParams(String url) {
        return parseMap(url);
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseMap(url);
    }
}

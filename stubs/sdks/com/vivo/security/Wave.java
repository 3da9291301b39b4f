package com.vivo.security;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the request-signing SDK (its native signer is not on this machine). A signature is
 * the CRC32 checksum, in decimal, of the request's values sorted and joined as ":v1:v2...", so the
 * same values always give the same "s" and the local server can recompute it.
 */
public final class Wave {
    /** The signer is always present in this stand-in. */
    public static boolean available = true;

    private Wave() {
    }

    /** Checksum of one prepared string. */
    public static long waveStringNet(Context context, String prepared) {
        CRC32 crc = new CRC32();
        crc.update((prepared == null ? "" : prepared).getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    /** The values as the signer reads them (unchanged in this stand-in). */
    public static String[] transformValues(String[] values) {
        return values == null ? new String[0] : values.clone();
    }

    /** Signs a list of values (the caller URL-decodes the result). */
    public static String signParams(Context context, List<String> values) {
        return sign(context, values);
    }

    /** Signs the query values of a GET url. */
    public static String getValueForGetRequest(Context context, String url) {
        List<String> values = new ArrayList<>();
        if (url != null) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                values.add(value == null ? "" : value);
            }
        }
        return sign(context, values);
    }

    /** Signs the form values of a POST to url. */
    public static String getValueForPostRequest(Context context, String url, Map<String, String> params) {
        List<String> values = new ArrayList<>();
        if (params != null) {
            for (String value : params.values()) {
                values.add(value == null ? "" : value);
            }
        }
        return sign(context, values);
    }

    private static String sign(Context context, List<String> values) {
        List<String> sorted = new ArrayList<>(values == null ? Collections.<String>emptyList() : values);
        Collections.sort(sorted);
        StringBuilder prepared = new StringBuilder();
        for (String value : sorted) {
            prepared.append(':').append(value);
        }
        return String.valueOf(waveStringNet(context, prepared.toString()));
    }
}

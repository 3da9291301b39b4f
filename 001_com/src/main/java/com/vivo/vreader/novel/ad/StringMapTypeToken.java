/*
 * A Gson TypeToken that captures Map<String, String>, so CpdDownloadAppHelper can deserialize its
 * daily download map with the right generic type.
 */
package com.vivo.vreader.novel.ad;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StringMapTypeToken extends TypeToken<Map<String, String>> {
}

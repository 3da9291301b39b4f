package com.vivo.browser.base.weex.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Gson type of the maps handed to Weex scripts. */
public class WeexMapTypeToken extends TypeToken<Map<String, Object>> {
}

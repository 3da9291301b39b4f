/*
 * Gives Gson the full generic type Map<String, List<CpdAdObject>>, so ad lists keyed by task id
 * deserialize with typed elements.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.ad.CpdAdObject;

import java.util.List;
import java.util.Map;

public class AdListTypeToken extends TypeToken<Map<String, List<CpdAdObject>>> { }

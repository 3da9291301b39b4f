package com.vivo.vreader.common.weex.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * map类型的json字符串转换工具
 */
public class MapTypeToken extends TypeToken<Map<String,Object>> {
}

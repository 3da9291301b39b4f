package com.vivo.content.base.utils;

/** The JSON reading helpers (getString, getInt, getBoolean: key first, then the object). */
public class JsonUtils extends com.vivo.vreader.common.utils.JsonParserUtils {
}

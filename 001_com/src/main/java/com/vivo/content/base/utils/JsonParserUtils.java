package com.vivo.content.base.utils;

/** The JSON reading helpers (getRawString, getString...: key first, then the object). */
public class JsonParserUtils extends com.vivo.vreader.common.utils.JsonParserUtils {
}

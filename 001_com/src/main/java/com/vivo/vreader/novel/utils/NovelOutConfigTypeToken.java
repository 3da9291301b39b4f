/*
 * Captures NovelOutConfigBean as a generic type for Gson parsing.
 */
package com.vivo.vreader.novel.utils;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.bean.NovelOutConfigBean;

public class NovelOutConfigTypeToken extends TypeToken<NovelOutConfigBean> {
}

/*
 * Gson type token for a list of NovelSearchCardDetail, used to parse the server's card list.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;

import java.util.List;

public class NovelSearchCardListType extends TypeToken<List<NovelSearchCardDetail>>{
    public NovelSearchCardListType(BaseNetResult baseNetResult) {
    }
}

/*
 * Gives Gson the NovelCommentItem type so handleNetData can parse a page's data object into it.
 */
package com.vivo.vreader.novel.comment.me.comment;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;

/**
 * Model需要的Comment接口返回的数据格式
 */
public class NovelCommentTypeToken extends TypeToken<NovelCommentItem> {
    public NovelCommentTypeToken(MyCommentController controller) {
        super();
    }
}

/*
 * Captures NovelLikesItem as a Gson TypeToken so the likes response can be parsed into that type.
 */
package com.vivo.vreader.novel.comment.me.like;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;

public class LikesItemTypeToken extends TypeToken<NovelLikesItem> {
    public LikesItemTypeToken(MyLikesController controller) {}
}

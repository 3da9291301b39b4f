/*
 * Keeps chapter comment query results in memory, keyed by chapter id, so they can be looked up
 * again without a new request.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 章评缓存model
 */
public class ChapterCommentCacheModel extends BaseCommentModel {

    static {
        SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_chapter_comment_height);
        SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_comment_margin_top);
    }

    /**
     * Filled by ChapterCommentCacheListener each time a query succeeds.
     */
    public final Map<String, QueryChapterCommentBean> chapterCommentMap = new HashMap<>();

    /**
     * Returns null both when the id was never cached and when null was stored under it.
     */
    public final QueryChapterCommentBean getChapterComment(String chapterId) {
        if (chapterCommentMap.containsKey(chapterId)) {
            return chapterCommentMap.get(chapterId);
        }
        return null;
    }

}

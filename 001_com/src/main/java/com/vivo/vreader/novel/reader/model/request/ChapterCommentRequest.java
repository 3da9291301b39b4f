/*
 * Contract for a chapter-comment requester: it supplies request parameters, may receive loaded
 * comments, and inherits the availability check.
 */
package com.vivo.vreader.novel.reader.model.request;

import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import java.util.Map;

public interface ChapterCommentRequest extends RequestAvailability {
    Map<String, Object> getRequestParams();

    /**
     * Defaults to doing nothing, so implementers override it only when they use the result.
     */
    default void onChapterCommentLoaded(String channelId, QueryChapterCommentBean queryChapterCommentBean) {
    }
}

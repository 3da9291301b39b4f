package com.vivo.vreader.novel.comment.util;

/**
 * 响应删除/举报的点击事件
 */
public interface CommentTarget {
}

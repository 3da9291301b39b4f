/*
 * Receives a chapter's text, or null when it could not be loaded.
 */
package com.vivo.vreader.novel.listen.manager;

/**
 * 章节内容回调
 */
public interface ChapterContentListener {
    void onContentLoaded(String text);
}

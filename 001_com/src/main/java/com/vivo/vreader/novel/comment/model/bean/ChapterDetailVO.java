/*
 * Serializable holder that pairs a chapter id with its title.
 */
package com.vivo.vreader.novel.comment.model.bean;

import java.io.Serializable;

public class ChapterDetailVO implements Serializable {
    public String chapterId;
    public String chapterTitle;
}

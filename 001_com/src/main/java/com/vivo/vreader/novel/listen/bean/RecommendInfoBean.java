/*
 * Serializable holder for one recommended book, used as an element of
 * LikeRecommendBean.Data.bookList. It has only public fields and no logic, so every value is
 * whatever the code filling it sets, with the Java defaults (null, 0, false) otherwise.
 */
package com.vivo.vreader.novel.listen.bean;

import java.io.Serializable;

public class RecommendInfoBean implements Serializable {
    public String title;
    public String cover;
    public String bookId;
    public String cpBookId;
    public int status;
    public String description;
    public int bookType;
    public int currentChapterCount;
    public int includeTrackCount;
    public String source;
    public int wordCount;
    public String author;
    public int latestChapterOrder;
    public String recommendFrom;

    public float score;

    public boolean free;

    public int freeType;

    public String label;

    public String typeLabel;

    public int state;

    public boolean ableSearchTab;
    public int groupId;
    public int itemId;
    public String secondCategory;
    public int popularity;
    public int startChargeChapter;
}

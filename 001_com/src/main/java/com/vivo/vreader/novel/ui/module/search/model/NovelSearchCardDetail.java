/*
 * Carries one card's details for the search page: type, title, day and night images, leaderboard
 * name and type, extra info, and lists of labels and books. Nested beans describe a label with its
 * popularity and a book with its display and reading fields.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NovelSearchCardDetail implements Serializable {
    /**
     * Constant names for card types; nothing in this class compares them with cardType.
     */
    public static final String RANK_TYPE = "leaderboard";
    public static final String RECOMMEND_TYPE = "algorithm";
    public static final String LABEL_TYPE = "label";

    public String cardType;
    public String cardTitle;
    public String dayImage;
    public String nightImage;
    public String leaderboardName;
    public int leaderboardType;
    public List<String> extraInfoList;
    public List<LabelVOListBean> labelVOList;
    public List<BookListBean> bookList;

    @Keep
    public static class LabelVOListBean implements Serializable {
        public String label;
        public int popularity;
        /**
         * Starts false for each new label bean.
         */
        public boolean isReport = false;
    }

    @Keep
    public static class BookListBean implements Serializable {
        public String bookId;
        public String cover;
        public String title;
        public String categoryLabel;
        public String typeLabel;
        public String author;
        public String description;
        public String source;
        public int bookType;
        public int status;
        public int wordCount;
        public String secondCategory;
        public String recommendFrom;
        public String label;
        public Boolean ableSearchTab;
        public Boolean free;
        public Double recNumber;
        public int popularity;
        public int latestChapterOrder;
        public int state;
        public int currentChapterCount;
        public Double score;
        public int readNumber;
        public int freeType;
        public int startChargeChapter;
        /**
         * A boxed Boolean, unlike the label's primitive flag, so it can hold null if set that way;
         * it starts false.
         */
        public Boolean isReport = false;
    }
}

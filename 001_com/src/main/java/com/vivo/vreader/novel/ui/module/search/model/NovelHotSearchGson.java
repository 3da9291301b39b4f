/*
 * Holds a hot-search response: carousel words, search words, a hot-word count and a refresh
 * interval, readable only through getters with no setters.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import java.io.Serializable;
import java.util.List;

public class NovelHotSearchGson implements Serializable {
    private List<WordBean> carouselWordList;
    private int hotWordCount;
    private int refreshInterval;
    private List<WordBean> searchWordList;

    /**
     * One word entry, which carries a type and a book id along with the word text.
     */
    public static class WordBean implements Serializable {
        public int type;
        public String word;
        public String bookId;
    }

    public List<WordBean> getCarouselWordList() {
        return carouselWordList;
    }

    public int getHotWordCount() {
        return hotWordCount;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public List<WordBean> getSearchWordList() {
        return searchWordList;
    }
}

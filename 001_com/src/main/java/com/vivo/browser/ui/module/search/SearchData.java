package com.vivo.browser.ui.module.search;

/**
 * A search to start: the text to search (or open), the page it came from, where it was started
 * and whether it came from the search pendant.
 */
public class SearchData {
    public String content;
    public String url;
    public int from;
    public boolean fromPendant;

    public SearchData(String content, String url, int from) {
        this.content = content;
        this.url = url;
        this.from = from;
    }

    public void setFromPendant(boolean fromPendant) {
        this.fromPendant = fromPendant;
    }
}

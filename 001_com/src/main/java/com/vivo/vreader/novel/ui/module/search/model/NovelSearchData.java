/*
 * Holds the current search input text; a suggestion task delivers results only while this text
 * equals its keyword.
 */
package com.vivo.vreader.novel.ui.module.search.model;

public class NovelSearchData {

    public String content;

    public NovelSearchData() {
    }

    @Override
    public String toString() {
        return "NovelSearchData { " +
                " mContent = " + content + " }";
    }

    public NovelSearchData(String content) {
        this.content = content;
    }

}

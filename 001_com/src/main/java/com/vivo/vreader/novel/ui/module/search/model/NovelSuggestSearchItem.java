/*
 * One suggestion entry naming either an author or a book; isAuthor picks which name field
 * getDisplayName returns, and the two-argument constructor fills only that field.
 */
package com.vivo.vreader.novel.ui.module.search.model;

public class NovelSuggestSearchItem {

    public String novelName;
    public String authorName;
    public boolean isAuthor;

    public NovelSuggestSearchItem() {
    }

    public String getDisplayName() {
        return isAuthor ? authorName : novelName;
    }

    @Override
    public String toString() {
        return "NovelSuggestSearchItem { " +
                " mNovelName = " + novelName +
                ", mAuthorName = " + authorName +
                ", mIsAuthor = " + isAuthor +
                " }";
    }

    public NovelSuggestSearchItem(String name, boolean isAuthor) {
        this.isAuthor = isAuthor;
        if (isAuthor) {
            authorName = name;
        } else {
            novelName = name;
        }
    }
}

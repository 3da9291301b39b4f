/*
 * Parses a book id and a page type, both strings, from JSON through Gson. fromJson logs and
 * returns null when the text cannot be parsed, and a missing key leaves its field null.
 */
package com.vivo.vreader.novel.jsinterface.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;

import java.io.Serializable;
import java.lang.reflect.Type;

public class PageInfo implements Serializable {
    private static final String TAG = "NOVEL_PageInfo";
    private String bookId;
    private String pageType;

    public static PageInfo fromJson(String json) {
        PageInfo params = null;
        try {
            Gson gson = new Gson();
            // The TypeToken gives the same type as PageInfo.class here, since the class has no
            // type parameters.
            Type type = new TypeToken<PageInfo>() {
            }.getType();
            params = gson.fromJson(json, type);
        } catch (Exception e) {
            VivoLog.warn(TAG, "from json error!", e);
        }
        return params;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

}

package com.vivo.vreader.novel.novelbookmark;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bookmarks of web novel pages, kept on this device one per page address.
 */
public class NovelBookmarkManager {
    public final SharedPreferences preferences;

    public NovelBookmarkManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("novel_bookmark", Context.MODE_PRIVATE);
    }

    /** Keeps (or replaces) the page's bookmark; false when it could not be written. */
    public boolean addBookmark(String url, long pageId, String bookId, String chapterId, String title,
                               String chapterTitle) {
        JSONObject bookmark = new JSONObject();
        try {
            bookmark.put("url", url);
            bookmark.put("pageId", pageId);
            bookmark.put("bookId", bookId);
            bookmark.put("chapterId", chapterId);
            bookmark.put("title", title);
            bookmark.put("chapterTitle", chapterTitle);
            bookmark.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return false;
        }
        return preferences.edit().putString(url, bookmark.toString()).commit();
    }

    public boolean hasBookmark(String url) {
        return preferences.contains(url);
    }
}

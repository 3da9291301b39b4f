/*
 * Applies one latest-chapter response batch to the reminder, then counts that batch as finished.
 * Only a response with code 0 and a data object is read. Each non-web entry in bookList goes to
 * updateLatestChapter, and a non-empty tip is stored in the reminder preferences.
 * triggerCallBackIfDone runs whatever the response held, so an empty or failed response still
 * completes its batch.
 */
package com.vivo.vreader.novel.reminder.model;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.sp.inner.NovelUpdateReminderPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestChapterResponseTask implements Runnable {
    public final LatestChapterRequestTask callback;
    public final JSONObject response;

    public LatestChapterResponseTask(LatestChapterRequestTask callback, JSONObject rsp) {
        this.callback = callback;
        response = rsp;
    }

    @Override
    public void run() {
        UpdateReminder reminder = callback.reminder;
        JSONObject rsp = this.response;
        if (rsp != null && JsonUtils.getIntOrMinusOne(rsp, "code") == 0) {
            JSONObject dataJson = JsonUtils.getJSONObjectSafe("data", rsp);
            if (dataJson != null) {
                // bookList
                JSONArray jsonArray = JsonUtils.getJSONArray("bookList", dataJson);
                if (jsonArray != null && jsonArray.length() > 0) {
                    // A JSONException ends the loop: entries before the malformed one stay
                    // applied, and the entries after it are skipped.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            boolean isWeb = JsonUtils.getBooleanOrFalse("isWeb", json);
                            if (!isWeb) {
                                String bookId = JsonUtils.getString("bookId", json);
                                long time = JsonUtils.getLong("updateTime", json);
                                String chapterName = JsonUtils.getString("latestChapterName", json);
                                int status = JsonUtils.getIntOrZero("status", json);
                                int latestOrder = JsonUtils.getIntOrZero("order", json);
                                reminder.updateLatestChapter(bookId, time, chapterName, status, latestOrder);
                            }
                        }
                    } catch (JSONException e) {
                        VivoLog.error("NOVEL_NovelUpdateRequest", e.toString());
                    }
                }
                // tip
                String tip = JsonUtils.getString("tip", dataJson);
                if (!TextUtils.isEmpty(tip)) {
                    // Stored under key_menu_update_hint; an empty or missing tip leaves the
                    // previous value in place.
                    NovelUpdateReminderPrefs.prefs.putString("key_menu_update_hint", tip);
                }
            }
        }
        // Runs outside every branch, so the pending counter drops exactly once per batch whatever
        // the response held.
        UpdateReminder.triggerCallBackIfDone(callback.reminder);
    }
}

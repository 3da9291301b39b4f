/*
 * Handles the reply to a bookshelf full-sync request. On code 0 it turns the data object's
 * toAddList, toUpdateList and toDelList arrays into ShelfBook lists and applies all three in a
 * single BookshelfModel.dealBookFullSync call. The server dataVersion is saved and the
 * app_user_add_bookshelf preference cleared only after that call returns true. Network errors are
 * ignored.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.AppInitPrefs;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfSyncCallback extends BaseNetResult {

    @Override
    public void onSuccess(final Object object) {
        JSONObject response = (JSONObject) object;
        // A missing code reads as -1, so only an explicit 0 goes on.
        int code = JsonUtils.getIntOrMinusOne(response, "code");
        if (code == 0) {
            // 有内容则走书架全量处理流程
            try {
                JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
                if (data == null) {
                    return;
                }
                ArrayList<ShelfBook> bookToAdd = new ArrayList<>();
                JSONArray toAddList = JsonUtils.getJSONArray("toAddList", data);
                if (toAddList != null && toAddList.length() > 0) {
                    for (int i =0; i < toAddList.length(); ++i) {
                        // Null entries are skipped. An entry that is not a JSON object throws
                        // JSONException, which abandons the whole sync.
                        JSONObject item = toAddList.getJSONObject(i);
                        if (item != null) {
                            ShelfBook shelfBook = ShelfBook.fromJson(item);
                            bookToAdd.add(shelfBook);
                        }
                    }
                }
                ArrayList<ShelfBook> bookToUpdate = new ArrayList<>();
                JSONArray toUpdateList = JsonUtils.getJSONArray("toUpdateList", data);
                if (toUpdateList != null && toUpdateList.length() > 0) {
                    for (int i = 0; i < toUpdateList.length(); ++i) {
                        JSONObject item = toUpdateList.getJSONObject(i);
                        if (item != null) {
                            ShelfBook shelfBook = ShelfBook.fromJson(item);
                            bookToUpdate.add(shelfBook);
                        }
                    }
                }
                ArrayList<ShelfBook> bookToDel = new ArrayList<>();
                JSONArray toDelList = JsonUtils.getJSONArray("toDelList", data);
                if (toDelList != null && toDelList.length() > 0) {
                    for (int i = 0; i < toDelList.length(); ++i) {
                        JSONObject item = toDelList.getJSONObject(i);
                        if (item != null) {
                            ShelfBook shelfBook = ShelfBook.fromJson(item);
                            bookToDel.add(shelfBook);
                        }
                    }
                }
                // If all three lists are empty or missing, nothing is applied and the stored
                // version stays as it was.
                if (bookToAdd.isEmpty() && bookToUpdate.isEmpty() && bookToDel.isEmpty()) {
                    return;
                }
                boolean result = BookshelfModel.getInstance().dealBookFullSync(bookToAdd, bookToUpdate, bookToDel);
                // Version and flag are written only after a successful apply, so a failed apply
                // keeps the old version.
                if (result) {
                    String version = JsonUtils.getString("dataVersion", data);
                    BookshelfModel.getInstance().saveDataVersion(version);
                    AppInitPrefs.AppInitHolder.instance.prefs.edit().putBoolean("app_user_add_bookshelf", false).apply();
                }
            } catch (Exception e) {
                // Parse or apply exceptions are only printed, and no version is saved.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }

}

/*
 * Parses the raw string reply of a directory request into a NovelStoreDirList of NovelStoreDirItem
 * entries, then routes it. A list built with an accepted code and at least one item is cached by
 * book id and passed to onResult. Anything else becomes onFailure with the list's index, and
 * transport errors report 2147483643.
 */
package com.vivo.vreader.teenager.reader.request;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.teenager.reader.cache.CacheHolder;
import com.vivo.vreader.teenager.reader.model.NovelStoreDirList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryCallback extends BaseNetResult {
    public final DirectoryRequest request;
    public final RequestResultCallback callback;
    public final DirectoryRequest.DirectoryParams params;

    public DirectoryCallback(DirectoryRequest request, RequestResultCallback callback, DirectoryRequest.DirectoryParams params) {
        this.request = request;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (this.callback != null) {
            this.callback.onFailure(errorMsg, 2147483643);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to String without a check, so a non-String response throws here,
        // outside the try block.
        String result = (String) response;
        ArrayList<NovelStoreDirItem> items = new ArrayList<>();
        NovelStoreDirList dirList;
        // A null or empty body gives an empty list with code -1, which falls through to the
        // generic failure branch.
        if (TextUtils.isEmpty(result)) {
            dirList = new NovelStoreDirList(items, -1);
        } else {
            int code = -1;
            try {
                JSONObject json = new JSONObject(result);
                int responseCode = JsonUtils.getIntOrMinusOne(json, "code");
                // Items are read only for codes 0 and 20002. Any other code, such as 30020, keeps
                // an empty list but still carries its code.
                if (responseCode == 0 || responseCode == 20002) {
                    JSONArray array = JsonUtils.getJSONArray("data", json);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            NovelStoreDirItem item = null;
                            if (jo != null) {
                                item = new NovelStoreDirItem();
                                // A missing order becomes -1, and the title and chapter id come
                                // from the title and cpChapterId fields.
                                item.setOrder(JsonUtils.getIntOrMinusOne(jo, "order"));
                                item.setTitle(JsonUtils.getString("title", jo));
                                item.setChapterId(JsonUtils.getString("cpChapterId", jo));
                            }
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    }
                }
                // the code is only kept once the whole list parsed
                code = responseCode;
            } catch (JSONException e) {
                // A JSONException keeps the items parsed before it but leaves code at -1. The
                // result then goes to the generic failure branch even when some entries were read.
                VivoLog.error("NovelStoreDirJson", e.toString());
            }
            dirList = new NovelStoreDirList(items, code);
        }

        if (dirList.index == 0 || dirList.index == 20002) {

            // An accepted code with no items still fails, reporting "message is null" with that
            // index; for example, a body of {"code":0,"data":[]} ends up here.
            if (CommonUtils.isListEmpty(dirList.items)) {
                this.callback.onFailure("message is null", dirList.index);
                return;
            }
            // The list is cached under the book id only when the id is non-empty, and the caching
            // happens before onResult runs.
            if (!TextUtils.isEmpty(this.params.bookId)) {
                CacheHolder.bookCache.books.put(this.params.bookId, dirList);
            }
            this.callback.onResult(dirList);
        } else if (dirList.index == 30020) {
            VivoLog.info("DirectoryRequest", "onSuccess, novelStoreDirJson.mCode =  30020");
            this.callback.onFailure("", dirList.index);
        } else {
            VivoLog.info("DirectoryRequest", "requestNetDirectory failed, code = " + dirList.index);
            this.callback.onFailure("", dirList.index);
        }
    }
}

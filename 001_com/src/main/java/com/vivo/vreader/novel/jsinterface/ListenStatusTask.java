/*
 * Stops listen playback, but only when the ListenManager is playing and its current book id equals
 * the "bookId" in the given params. Otherwise it logs a warning and leaves playback as it is.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import org.json.JSONObject;

public final class ListenStatusTask implements Runnable {
    public final JSONObject params;

    public ListenStatusTask(JSONObject params) {
        this.params = params;
    }

    @Override
    public final void run() {
        String selectBookId = JsonUtils.getString("bookId", this.params);
        boolean isListen = ListenManager.getInstance().playing;
        // TextUtils.equals treats two nulls as equal, so a missing bookId matches a current book
        // id of null.
        if (isListen && TextUtils.equals(ListenManager.getInstance().getCurrentBookId(), selectBookId)) {
            ListenManager.getInstance().stop();
        } else {
            VivoLog.warn("NOVEL_BookStoreJs", "listen status error");
        }
    }
}

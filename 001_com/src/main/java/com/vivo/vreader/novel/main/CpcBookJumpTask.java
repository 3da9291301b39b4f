/*
 * Runs one launch step and then hands off to the jump. invoke marks a cold start. When the
 * bookshelf preference key_is_first_in_complete_app is true, it clears that state through
 * NovelUtils. If shouldSync is also set, it raises the NovelUtils request flags and posts the user
 * JSON to the chapter sync endpoint, with CpcBookCheckCallback as the handler. Whatever happened
 * before, it then queues a JumpFinishRunnable on the main thread with the stored activity, url,
 * intent and jumpFlag, so the jump and the finish run there.
 */
package com.vivo.vreader.novel.main;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.utils.CpcBookCheckCallback;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONObject;

public final class CpcBookJumpTask implements Action {

    public final boolean shouldSync;
    public final Activity activity;
    public final String url;
    public final Intent intent;
    public final boolean jumpFlag;

    public CpcBookJumpTask(boolean shouldSync, Activity activity, String url, Intent intent, boolean jumpFlag) {
        this.shouldSync = shouldSync;
        this.activity = activity;
        this.url = url;
        this.intent = intent;
        this.jumpFlag = jumpFlag;
    }

    @Override
    public final void invoke() {
        boolean shouldSync = this.shouldSync;
        Activity activity = this.activity;
        String url = this.url;
        Intent intent = this.intent;
        boolean jumpFlag = this.jumpFlag;
        NovelUtils.startColdStart();
        if (BookshelfSp.SP.getBoolean("key_is_first_in_complete_app", false)) {
            NovelUtils.setFirstInCompleteApp(false);
            if (shouldSync) {
                // Both flags are raised before the request is built and executed, so they are
                // already true while the request is under way.
                NovelUtils.cpcBookRequesting = true;
                NovelUtils.cpcBookCheckPending = true;
                VivoLog.debug("NOVEL_VReaderCpcBookCheckUtils", "requestCpcBook hasValue"
                        + (DeviceInfo.getInstance().getValue(AdSdkUtils.getContext()) != null));
                JSONObject params = NovelUtils.buildUserJson();
                NetRequester.NetRequest builder = NetRequester.newRequest();
                String body = params.toString();
                CpcBookCheckCallback callback = new CpcBookCheckCallback();
                builder.requestType = 200;
                builder.url = "https://books.example/book/lock/chapter/syn.do";
                builder.body = body;
                builder.callback.callback = callback;
                builder.execute();
            }
        }
        // Runs on every path, including when the preference is false or shouldSync is false, so
        // the jump never depends on whether a sync request was sent.
        ThreadManager.getInstance().runOnMainThread(new JumpFinishRunnable(activity, url, intent, jumpFlag));
    }
}

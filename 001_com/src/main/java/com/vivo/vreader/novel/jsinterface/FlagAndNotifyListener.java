/*
 * Dialog click listener that marks the shared flag true and then reports it through the bridge's
 * callJsFunction under the stored callback name.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagAndNotifyListener implements DialogInterface.OnClickListener {
    public final NovelBookStoreJsBridge task;
    public final AtomicBoolean flag;
    public final String callbackName;

    public FlagAndNotifyListener(NovelBookStoreJsBridge voteShowRetryTask, AtomicBoolean atomicBoolean, String str) {
        this.task = voteShowRetryTask;
        this.flag = atomicBoolean;
        this.callbackName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NovelBookStoreJsBridge voteShowRetryTask = this.task;
        AtomicBoolean atomicBoolean = this.flag;
        String str = this.callbackName;
        // Because the flag is set first, this listener always reports true, and later listeners
        // that read the same flag report true as well.
        atomicBoolean.set(true);
        NovelBookStoreJsBridge.callJsFunction(voteShowRetryTask, str, atomicBoolean.get());
    }
}

/*
 * Dialog click listener that dismisses the dialog and then reports the shared flag's current value
 * to the bridge's callJsFunction. It never changes the flag, so the result reflects whether an
 * earlier click on a listener sharing it set it to true.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DismissAndNotifyOtherListener implements DialogInterface.OnClickListener {
    public final NovelBookStoreJsBridge task;
    public final String callbackName;
    public final AtomicBoolean flag;

    public DismissAndNotifyOtherListener(NovelBookStoreJsBridge voteShowRetryTask, String str, AtomicBoolean atomicBoolean) {
        this.task = voteShowRetryTask;
        this.callbackName = str;
        this.flag = atomicBoolean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NovelBookStoreJsBridge voteShowRetryTask = this.task;
        String str = this.callbackName;
        AtomicBoolean atomicBoolean = this.flag;
        dialogInterface.dismiss();
        NovelBookStoreJsBridge.callJsFunction(voteShowRetryTask, str, atomicBoolean.get());
    }
}

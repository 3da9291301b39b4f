/*
 * Dialog click listener that dismisses the dialog and then reports the flag's current value,
 * without changing it, to the bridge's callJsFunction. The callback therefore gets true only if a
 * listener sharing the same flag set it before this click.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DismissAndNotifyListener implements DialogInterface.OnClickListener {
    public final NovelBookStoreJsBridge task;
    public final String callbackName;
    public final AtomicBoolean flag;

    public DismissAndNotifyListener(NovelBookStoreJsBridge voteShowTask, String str, AtomicBoolean atomicBoolean) {
        this.task = voteShowTask;
        this.callbackName = str;
        this.flag = atomicBoolean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NovelBookStoreJsBridge voteShowTask = this.task;
        String str = this.callbackName;
        AtomicBoolean atomicBoolean = this.flag;
        dialogInterface.dismiss();
        NovelBookStoreJsBridge.callJsFunction(voteShowTask, str, atomicBoolean.get());
    }
}

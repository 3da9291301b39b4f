/*
 * Dialog click listener that sets the shared flag to true and then passes the flag to the bridge's
 * callJsFunction along with the stored callback name.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfirmFlagListener implements DialogInterface.OnClickListener {
    public final NovelBookStoreJsBridge task;
    public final AtomicBoolean flag;
    public final String callbackName;

    public ConfirmFlagListener(NovelBookStoreJsBridge voteShowTask, AtomicBoolean atomicBoolean, String str) {
        this.task = voteShowTask;
        this.flag = atomicBoolean;
        this.callbackName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NovelBookStoreJsBridge voteShowTask = this.task;
        AtomicBoolean atomicBoolean = this.flag;
        String str = this.callbackName;
        // The flag is set before it is read, so the callback always receives true, and every
        // listener sharing this AtomicBoolean sees it set from then on.
        atomicBoolean.set(true);
        NovelBookStoreJsBridge.callJsFunction(voteShowTask, str, atomicBoolean.get());
    }
}

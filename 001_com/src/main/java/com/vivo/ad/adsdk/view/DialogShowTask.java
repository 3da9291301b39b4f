/*
 * When run, builds an AdElementDialog from the context and item list and shows it. It then hands
 * the shown dialog to the callback, if one is set, so the caller can keep a reference to it.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;

import java.util.List;

/**
 * 显示Dialog并回调的任务。
 */
public final class DialogShowTask implements Runnable {

    public final Context context;
    public final List items;
    public final kotlin.jvm.functions.Function1 callback;

    public DialogShowTask(Context context, List items,
                          kotlin.jvm.functions.Function1 callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdElementDialog dialog = new AdElementDialog(context, 1, items);
        dialog.show();
        if (callback != null) {
            callback.invoke(dialog);
        }
    }

}

/*
 * Runnable that calls AdElementDialog.showFromJson with the bridge's context and the stored text,
 * so the dialog is created on whichever thread runs the task.
 */
package com.vivo.vreader.novel.jsinterface;

import com.vivo.ad.adsdk.view.AdElementDialog;

public final class ShowAdDialogTask implements Runnable {
    public final NovelBookStoreJsBridge handler;
    public final String text;

    @Override
    final public void run() {
        AdElementDialog.showFromJson(this.handler.context, this.text);
    }

    public ShowAdDialogTask(NovelBookStoreJsBridge handler, String text) {
        this.handler = handler;
        this.text = text;
    }
}

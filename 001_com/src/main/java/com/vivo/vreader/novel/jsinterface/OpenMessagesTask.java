/*
 * Runnable that opens the comment page through JumpNovelFragmentHelper with the bridge's context
 * and container, launch source "2" and a last argument of 3. Any exception is only printed.
 * OpenMyLikesTask differs only in passing 2 there.
 */
package com.vivo.vreader.novel.jsinterface;

import android.os.Bundle;

import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;

public final class OpenMessagesTask implements Runnable {
    public final NovelBookStoreJsBridge handler;

    @Override
    public void run() {
        NovelBookStoreJsBridge handler = this.handler;
        Bundle bundle = new Bundle();
        bundle.putString("string_launch_src", "2");
        try {
            JumpNovelFragmentHelper.openCommentPage(handler.context, handler.container, 1, bundle, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OpenMessagesTask(NovelBookStoreJsBridge handler) {
        this.handler = handler;
    }
}

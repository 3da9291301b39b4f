/*
 * Opens the comment page through JumpNovelFragmentHelper, using the bridge's context and container
 * and marking the launch source as "2" in the extras bundle.
 */
package com.vivo.vreader.novel.jsinterface;

import android.os.Bundle;

import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;

public final class OpenMyCommentsTask implements Runnable {
    public final NovelBookStoreJsBridge owner;

    public OpenMyCommentsTask(NovelBookStoreJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NovelBookStoreJsBridge bridge = owner;
        Bundle extras = new Bundle();
        extras.putString("string_launch_src", "2");
        // Any exception is printed and swallowed, so a failed jump does not escape the task.
        try {
            JumpNovelFragmentHelper.openCommentPage(bridge.context, bridge.container, 1, extras, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

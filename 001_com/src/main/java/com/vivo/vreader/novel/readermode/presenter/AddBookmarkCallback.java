/*
 * Shows the result of a bookmark attempt as a toast, posted to the main thread.
 */
package com.vivo.vreader.novel.readermode.presenter;

import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.R;

/** Tells the reader (a toast, on the main thread) whether the page was bookmarked. */
public class AddBookmarkCallback {
    public final ReadModePresenter presenter;

    public AddBookmarkCallback(ReadModePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Safe to call from any thread because the toast is posted to the main thread; the runnable
     * captures added to choose between the two messages.
     */
    public void onResult(final boolean added) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(added ? R.string.read_mode_bookmark_added : R.string.read_mode_bookmark_failed);
            }
        });
    }
}

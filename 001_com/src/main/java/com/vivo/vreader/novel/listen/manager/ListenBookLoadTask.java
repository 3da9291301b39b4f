/*
 * Runnable that passes a loaded ListenBookInfo to onBookLoaded. run casts the callback, so it must
 * be a ListenManager.ListenCallbackHandler.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.listen.data.ListenBookInfo;

/**
 * 将书籍信息交给回调
 */
public final class ListenBookLoadTask implements Runnable {
    private final ListenCallback callback;
    private final ListenBookInfo bookInfo;

    public ListenBookLoadTask(ListenCallback callback, ListenBookInfo bookInfo) {
        this.callback = callback;
        this.bookInfo = bookInfo;
    }

    public final void run() {
        ((ListenManager.ListenCallbackHandler) callback).onBookLoaded(bookInfo);
    }
}

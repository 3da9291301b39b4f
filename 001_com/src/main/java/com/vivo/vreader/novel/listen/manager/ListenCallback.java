package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.listen.data.ListenBookInfo;

/**
 * Result of loading a book for listening; ListenManager.ListenCallbackHandler implements it.
 */
public interface ListenCallback {
    void onBookLoaded(ListenBookInfo bookInfo);

    void onStateChanged(int state);

    void onError(int code);
}

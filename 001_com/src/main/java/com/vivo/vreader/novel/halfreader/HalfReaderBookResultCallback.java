/*
 * Receives the chapter-content result for the single book requested by
 * HalfReaderManager.fetchRecBooks. It queues the book when its content loaded, clears the
 * manager's request flag and posts a HalfReaderEvent on the default EventBus.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public final class HalfReaderBookResultCallback implements HalfReaderResultListener {
    public final HalfReaderManager manager;

    @Override
    public final void onResult(HalfReaderBookInfo info) {
        HalfReaderManager manager = this.manager;
        // Only state 1 queues the book; any other state still clears isRequesting and posts the
        // event.
        boolean stateLoaded = info.contentReqState == 1;
        if (stateLoaded) {
            manager.loadedBeans.add(info);
        }
        manager.isRequesting = false;
        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        eventBus.post(new BookStoreFragment.HalfReaderEvent());
    }

    public HalfReaderBookResultCallback(HalfReaderManager manager) {
        this.manager = manager;
    }
}

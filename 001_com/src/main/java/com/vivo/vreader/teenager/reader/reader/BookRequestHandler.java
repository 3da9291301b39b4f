/*
 * Callback for the catalog request that loadBook issues. A result is stored as the controller's
 * catalog, turned into the chapter list and passed to openReader. A failure, or an exception while
 * doing this, leaves the controller showing its no-network layer.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.teenager.reader.model.NovelStoreDirList;
import com.vivo.vreader.teenager.reader.request.RequestResultCallback;

public class BookRequestHandler implements RequestResultCallback {
    public final TeenagerReaderController controller;

    public BookRequestHandler(TeenagerReaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object result) {
        NovelStoreDirList catalogData = (NovelStoreDirList) result;
        controller.catalog = catalogData;
        //使用bookId 完整一下textchapter
        try {
            // Needs bookItem and bookInfo already set on the controller. The book title goes in as
            // bookName and the latest chapter name goes in as authorName, matching the names of
            // buildChapterList's parameters.
            controller.chapters = TeenagerReaderController.buildChapterList(catalogData.items,
                    controller.bookItem.mBookId, controller.bookInfo.getTitle(),
                    controller.bookInfo.getLatestChapterName());
            //至此，完整的 textChapter已经ok
            controller.openReader(controller.chapters, controller.bookInfo, controller.catalog);
        } catch (Exception e) {
            // Catches a result of the wrong type, a null item list or a missing book, so the error
            // layer is shown instead of the callback throwing.
            e.printStackTrace();
            controller.showNoNetwork();
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        controller.showNoNetwork();
    }
}

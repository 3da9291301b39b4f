/*
 * Opens the text reader for the book being listened to. Before that, it finishes any reader page
 * that sits directly below this listen page in the shared activity stack.
 */
package com.vivo.vreader.novel.listen.activity;

import android.app.Activity;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class OpenReaderClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;
    public OpenReaderClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) {
        // Without book info nothing opens, but event 9 is still reported.
        if (activity.listenBookInfo != null && activity.listenBookInfo.book != null) {
            BookshelfReaderActivityManager readerActManager = BookshelfReaderActivityManager.getInstance();
            // With fewer than two tracked activities there can be no page below this one.
            if (readerActManager.activityStack.size() >= 2) {
                int listenActivityIndex = -1;
                // Finds this activity's position by identity; if it is absent, the index stays -1
                // and nothing is finished.
                for (int i = 0; i < readerActManager.activityStack.size(); i++) {
                    if (readerActManager.activityStack.get(i) == activity) {
                        listenActivityIndex = i;
                        break;
                    }
                }
                // finish the reader page directly below this one
                if (listenActivityIndex > 0) {
                    Activity tempActivity = readerActManager.activityStack.get(listenActivityIndex - 1);
                    // For example, in a stack of [home, reader, listen] this page is at position
                    // 2, so the reader at position 1 is removed from the stack and finished if
                    // still alive; a page below that is not a reader is left alone.
                    if(tempActivity instanceof ReaderBaseActivity){
                        readerActManager.activityStack.remove(listenActivityIndex - 1);
                        if(GeneralUtils.isActivityAlive(tempActivity)){
                            tempActivity.finish();
                        }
                    }
                }
            }

            ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
            builder.bookId = activity.listenBookInfo.book.bookId;
            // The reader receives chapter order -1 and the offline flag taken from showBotListen.
            builder.chapterOrder = -1;
            builder.isOffline = activity.showBotListen;
            ReaderActivity.startReader(activity, builder.build());
        }
        activity.reportButtonEvent("9");
    }
}

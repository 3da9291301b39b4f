/*
 * Delays the start of one chapter batch. run builds a BatchRequestContentHandler from the owning
 * NovelContentDownloadHandler's book ids and a new callback carrying this batch's chapter
 * versions, which sends the request at once. NovelDownloadHandler queues these when too many
 * batches are running, and onFinishCheck runs one whenever a batch finishes.
 */
package com.vivo.vreader.novel.download.io;

import java.util.List;
import java.util.Map;

public final class BatchRequestRunnable implements Runnable{
    public final List chapterOrders;
    public final List chapterIds;
    public final Map chapterVersions;
    public final NovelContentDownloadHandler handler;

    public BatchRequestRunnable(NovelContentDownloadHandler handler, List chapterOrders, List chapterIds, Map chapterVersions) {
        this.handler = handler;
        this.chapterOrders = chapterOrders;
        this.chapterIds = chapterIds;
        this.chapterVersions = chapterVersions;
    }

    @Override
    public final void run() {
        NovelContentDownloadHandler handler = this.handler;
        new BatchRequestContentHandler(handler.bookId, handler.progress.cpBookId, this.chapterOrders,
                this.chapterIds, handler.new BatchRequestContentCallback(this.chapterVersions));
    }
}

/*
 * Receives the incentive ad result for a whole-book download started by AdDialogClickListener.
 * With an ad, it reports an ad event through AdClickHandler for the presenter's context; with no
 * ad, it starts the download directly. In both cases it then reports the dialog event with the
 * book id and download count.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.IncentiveAdManager;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

import java.util.HashMap;

/**
 * 全书下载（先请求激励广告，再回调至此）
 */
public final class NovelAdDownloadCallback implements IncentiveAdManager.IncentiveAdCallback {
    public final AdDialogClickListener listener;
    public final ShelfBook book;

    @Override
    public final void onAdResult(AdObject adObject) {
        AdDialogClickListener outer = this.listener;
        ShelfBook book = this.book;
        // When an ad is present, this callback does not start the download itself.
        if (adObject != null) {
            AdClickHandler.reportAdEvent(outer.mHost.presenter.context, adObject, 10, book.bookId, 11, "");
        } else {
            // adObject == null 需要自己启动下载
            outer.mHost.presenter.startDownloadNovel(null);
        }
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put("bookid", book.bookId);
        reportData.put("num", String.valueOf(AdConfigModel.getInstance(outer.mHost.presenter.readerType).getDownloadConfig().downloadNum));
        // Button type 1 marks the confirm path; AdDownloadCancelListener sends 2 for cancel.
        reportData.put("button_type", String.valueOf(1));
        NovelReaderUtils.reportEvent("216|002|01|216", reportData);
    }

    public NovelAdDownloadCallback(AdDialogClickListener outer, ShelfBook book) {
        this.listener = outer;
        this.book = book;
    }
}

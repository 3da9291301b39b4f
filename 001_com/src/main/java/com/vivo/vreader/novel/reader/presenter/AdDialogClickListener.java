/*
 * Handles the confirm button of the whole-book download dialog. It builds a
 * NovelAdDownloadCallback for the book. It then either requests an incentive ad for the reader
 * type's configured download ad id, or calls the callback with a null ad, which makes the callback
 * start the download itself.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.IncentiveAdLoaderCallback;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

public class AdDialogClickListener implements DialogInterface.OnClickListener {
    public final ReaderMenuListener mHost;
    public final ShelfBook mBook;

    public AdDialogClickListener(ReaderMenuListener host, ShelfBook book) {
        this.mHost = host;
        this.mBook = book;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShelfBook book = this.mBook;
        NovelAdDownloadCallback cb = new NovelAdDownloadCallback(this, book);
        int type = this.mHost.presenter.readerType;
        String key = AdConfigModel.getInstance(type).getDownloadConfig().advertisementId;
        // A null or empty ad id skips the ad request entirely, so the download still happens
        // without an ad.
        if (TextUtils.isEmpty(key)) {
            cb.onAdResult(null);
        } else {
            NovelReaderUtils.requestAd(key, "feeds", type, "2", new IncentiveAdLoaderCallback(cb));
        }
    }
}

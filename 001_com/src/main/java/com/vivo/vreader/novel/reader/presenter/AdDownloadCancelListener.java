/*
 * Reports the cancel button of the whole-book download dialog and does nothing else. On click it
 * sends event "216|002|01|216" with the book id, the configured download count for the presenter's
 * reader type, and a button type.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

import java.util.HashMap;

public class AdDownloadCancelListener implements DialogInterface.OnClickListener {
    public final ReaderMenuListener mHost;
    public final ShelfBook mBook;

    public AdDownloadCancelListener(ReaderMenuListener host, ShelfBook book) {
        this.mHost = host;
        this.mBook = book;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put("bookid", this.mBook.bookId);
        reportData.put("num", String.valueOf(AdConfigModel.getInstance(this.mHost.presenter.readerType).getDownloadConfig().downloadNum));
        // Button type 2 marks the cancel path; NovelAdDownloadCallback sends the same event with 1
        // for the confirm path.
        reportData.put("button_type", String.valueOf(2));
        NovelReaderUtils.reportEvent("216|002|01|216", reportData);
    }
}

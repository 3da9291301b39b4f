/*
 * Handles the HTTP reply to a directory request made for listening. onSuccessHook parses the JSON,
 * turns each directory item into a ListenChapterInfo through ListenDataManager and gives the list,
 * or null, to the optional DirectoryLoadListener. onFailureHook gives null. Each outcome is
 * reported to NovelReaderUtils.reportTransResult with the milliseconds elapsed since startTime.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.callback.StringCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirBaseModel;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.IOException;
import java.util.ArrayList;

public class DirectoryRequestCallback extends StringCallback {
    private static final String TAG = "BaseOkCallback";
    /**
     * SystemClock.elapsedRealtime value taken when the request started; 10,000 at start and 10,450
     * on reply give a consume of 450 ms.
     */
    public final long startTime;
    public final ShelfBook book;
    public final String bookId;
    public final DirectoryLoadListener callback;

    public DirectoryRequestCallback(long startTime, DirectoryLoadListener callback, String bookId,
                                    boolean isShowFailView, ShelfBook book) {
        this.startTime = startTime;
        this.callback = callback;
        this.bookId = bookId;
        this.book = book;
    }

    @Override
    public void onSuccessHook(String data) {
        String novelStoreDirJson = data;
        long consume = SystemClock.elapsedRealtime() - startTime;
        NovelStoreDirBaseModel.ParseResult parse = NovelStoreDirBaseModel.parseDirectory(novelStoreDirJson);
        VivoLog.info(TAG, "requestNovelDirectory：onAsynSuccess， code = " + parse.code);
        // Codes 0 and 20002 are handled alike. The third report argument is "1" for an empty list
        // or an unlisted code, "0" when a list is delivered and "3" for 30020. Every branch still
        // reports when callback is null.
        switch (parse.code) {
            case 0:
            case 20002:
                // 目录为空
                if (GeneralUtils.isListEmpty(parse.items)) {
                    if (callback != null) {
                        callback.onDirectoryLoaded(null);
                    }
                    NovelReaderUtils.reportTransResult(bookId, "2", "1", false, consume, "1", null);
                } else {
                    ArrayList<ListenChapterInfo> list = new ArrayList<>();
                    for (NovelStoreDirItem item : parse.items) {
                        // Items keep the server's order, one ListenChapterInfo per item.
                        list.add(ListenDataManager.createListenChapterInfo(book, item));
                    }
                    if (callback != null) {
                        callback.onDirectoryLoaded(list);
                    }
                    // The raw JSON is cached under book.bookId only for a non-empty list, and only
                    // after the listener has received it.
                    NovelStoreDirBaseModel.saveDirectory(novelStoreDirJson, book.bookId);
                    NovelReaderUtils.reportTransResult(bookId, "2", "0", false, consume, "1", null);
                }
                break;
            case 30020:
                VivoLog.info(TAG, "onSuccess, novelStoreDirJson.mCode =  30020");
                if (callback != null) {
                    callback.onDirectoryLoaded(null);
                }
                NovelReaderUtils.reportTransResult(bookId, "2", "3", false, consume, "1", null);
                break;
            default:
                VivoLog.info(TAG, "requestNetDirectory failed, code = " + parse.code);
                if (callback != null) {
                    callback.onDirectoryLoaded(null);
                }
                // 目录请求失败
                NovelReaderUtils.reportTransResult(bookId, "2", "1", false, consume, "1", null);
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        String result = data;
    }

    @Override
    public void onFailureHook(IOException e) {
        // A network failure delivers null like the failed codes but reports "2" as the third
        // argument.
        long consume = SystemClock.elapsedRealtime() - startTime;
        VivoLog.error(TAG, "requestNetDirectory failed, e = " + e.toString());
        if (callback != null) {
            callback.onDirectoryLoaded(null);
        }
        NovelReaderUtils.reportTransResult(bookId, "2", "2", false, consume, "1", null);
    }
}

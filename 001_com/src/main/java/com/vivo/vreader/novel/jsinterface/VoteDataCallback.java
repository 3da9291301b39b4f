/*
 * Network result for vote data that keeps the bridge, book id and source for the dialog it will
 * open.
 */
package com.vivo.vreader.novel.jsinterface;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.vote.BookVoteDataBean;

public class VoteDataCallback extends BaseNetResult<BookVoteDataBean> {
    public final String bookId;
    public final String fromSource;
    public final NovelBookStoreJsBridge jsBridge;

    public VoteDataCallback(NovelBookStoreJsBridge novelBookStoreJsBridge, String str, String str2) {
        this.jsBridge = novelBookStoreJsBridge;
        this.bookId = str;
        this.fromSource = str2;
    }

    /**
     * On success a ShowVoteDialogTask is posted to the main thread, because the dialog is created
     * and shown there with these stored values.
     */
    @Override
    public void onSuccess(BookVoteDataBean bookVoteDataBean2) {
        ThreadManager.getInstance().runOnMainThread(new ShowVoteDialogTask(this, bookVoteDataBean2));
    }
}

/*
 * Reacts to the result of adding the open book to the shelf: on success it marks the presenter as
 * shelved, shows a toast, reports the add, refreshes the presenter's shelf state and notifies the
 * bookshelf over EventBus; failure is ignored.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/** 书架回调 */
public class AddShelfCallback implements ReaderPresenter.ShelfAddCallback {
    public final NovelReaderPresenter presenter;

    public AddShelfCallback(NovelReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        presenter.isAddedToShelf = true;
        ToastUtils.showToastResId(R.string.novel_add_shelf_with_read_times);
        // The report needs a book id, so it is sent only when the bound item carries a book; the
        // state refresh and the event below run either way.
        if (presenter.bookItem.book != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bookID", presenter.bookItem.book.bookId);
            params.put("from_page",String.valueOf(presenter.bookItem.fromPage));
            DataReportUtil.reportSingleDefault("00787|216", params);
            NovelReaderUtils.reportToCashTask("00787|216", params);
        }
        presenter.refreshAddShelfState();
        EventBus.getDefault().post(new BookshelfFragment.BookAddedEvent());
    }

    @Override
    public void onFailure() {
    }
}

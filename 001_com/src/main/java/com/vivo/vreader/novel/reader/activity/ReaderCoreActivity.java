/*
 * Sets up the reader for an item passed in by intent or by a static field, and reports
 * reading-time and exit analytics for it. isBookSourceValid checks the source first: it loads the
 * item, entry type and browser-search flag, and finishes the activity when no item exists.
 * createReaderModel and createPresenter then read those fields, so they rely on that check having
 * run and passed first. Both report methods get the model back from the presenter and send their
 * detailed data only when it is a ReaderModeModel.
 */
package com.vivo.vreader.novel.reader.activity;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.declaim.utils.DeclaimReporter;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.model.ReaderModel;
import com.vivo.vreader.novel.reader.model.ReaderModeModel;
import com.vivo.vreader.novel.reader.presenter.ReaderCorePresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderSessionPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPresenterContract;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;

import java.util.HashMap;

public class ReaderCoreActivity extends ReaderBaseActivity {
    /**
     * Static fallback used only when the launching intent carries no item; it is read here but
     * never cleared.
     */
    public static ReaderModeItem pendingModeItem;
    public ReaderModeItem readerModeItem;
    public String enterType;
    public boolean fromBrowserSearch;
    public ReaderCorePresenter presenter;

    /**
     * Copies the item's origin position and page into both the activity and the model, and blanks
     * request id and topic name, so later exit reports send the same values. readerModeItem must
     * already be set by isBookSourceValid.
     */
    @Override
    public ReaderModel createReaderModel() {
        ReaderModeModel readerModeModel = new ReaderModeModel();
        requestId = "";
        topicName = "";
        fromPosition = readerModeItem.getFromPosition();
        fromPage = readerModeItem.getFromPage();
        readerModeModel.fromPosition = fromPosition;
        readerModeModel.fromPage = fromPage;
        readerModeModel.requestId = requestId;
        readerModeModel.fromPositionTopicName = topicName;
        readerModeModel.readerModeItem = readerModeItem;
        readerModeModel.shelfBook = readerModeItem.getShelfBook();
        // An item whose extra is null or "" falls back to its current URL; any non-empty extra is
        // used instead of the current URL.
        String url = TextUtils.isEmpty(readerModeItem.getExtra()) ?
                readerModeItem.getCurrentUrl() : readerModeItem.getExtra();
        readerModeModel.url = url;
        return readerModeModel;
    }

    /**
     * Kept in a field so both report methods can ask it for the model and the session id.
     */
    @Override
    public ReaderPresenterContract createPresenter() {
        presenter = new ReaderCorePresenter(findViewById(R.id.layout_main), this,
                (FrameLayout) findViewById(android.R.id.content));
        presenter.setEnterType(enterType);
        presenter.setFromBrowserSearch(fromBrowserSearch);
        return presenter;
    }

    @Override
    public boolean isBookSourceValid() {
        readerModeItem = getIntent().getParcelableExtra("reader_mode_info");
        enterType = getIntent().getStringExtra("reader_mode_enter_type");
        fromBrowserSearch = getIntent().getBooleanExtra("reader_mode_from_browser_search", false);
        // 意图中没有条目时，使用静态传入的条目
        if (readerModeItem == null)
            readerModeItem = pendingModeItem;
        // With neither the intent item nor the static one present, the activity finishes and
        // reports the source as invalid.
        if (readerModeItem == null) {
            finish();
            return false;
        }
        // OcpcHelper is turned off only on the path where an item was found.
        OcpcHelper.setEnabled(false);
        return true;
    }

    @Override
    public void reportReadDuration(long duration) {
        // Sent before any checks, so this event goes out even when the presenter or model is
        // missing. novel_type is 3 here and 2 in the net reader.
        DataReport.reportEvent(
                "297|000|30|216",
                1,
                DataAnalyticsMapUtil.get().putString("duration", String.valueOf(duration))
                        .putString("novel_type", "3")
                        .putString("src", enterType));
        // A null presenter stops here, after the first event has already been sent.
        if (presenter == null)
            return;
        ReaderModel model = presenter.getModel();
        if (!(model instanceof ReaderModeModel))
            return;
        ReaderModeItem item = ((ReaderModeModel) model).readerModeItem;
        // A model without an item reports an empty domain.
        String domain = item == null ? "" : DeclaimReporter.getDomain(item.getCurrentUrl());
        ShelfBook book = model.shelfBook;
        // cloud_trans is 0 here and 1 in the net reader; the session id comes from casting the
        // presenter to ReaderSessionPresenter.
        HashMap map = DataAnalyticsMapUtil.get()
                .putString("readermode_session_id", ((ReaderSessionPresenter) presenter).getSessionId())
                .putString("duration", String.valueOf(duration))
                .putString("domain", domain)
                .putString("cloud_trans", "0");
        // Book name and author are added only when the model has a shelf book.
        if (book != null) {
            map.put("book_name", book.getBookName());
            map.put("author", book.getAuthor());
        }
        DataReport.reportSingleEvent("00195|216", map);
    }

    @Override
    public void reportReadExit(String exitType, long dwellTime) {
        LogUtils.log("NOVEL_ReaderCoreActivity", "exit type is " + exitType + ", usetime is " + dwellTime);
        HashMap map = DataAnalyticsMapUtil.get()
                .putString("duration", String.valueOf(dwellTime))
                .putString("novel_type", "3");
        // A model of any other type returns here, so no exit event is sent at all.
        ReaderModel model = presenter.getModel();
        if (!(model instanceof ReaderModeModel))
            return;
        ReaderModeItem item = ((ReaderModeModel) model).readerModeItem;
        String domain = item == null ? "" : DeclaimReporter.getDomain(item.getCurrentUrl());
        ShelfBook book = model.shelfBook;
        if (book != null) {
            map.put("book_name", book.getBookName());
            map.put("author", book.getAuthor());
        }
        map.put("domain", domain);
        map.put("src", enterType);
        map.put("request_id", requestId);
        map.put("from_position_topicname", topicName);
        map.put("from_position", String.valueOf(fromPosition));
        map.put("from_page", String.valueOf(fromPage));
        // from_position and from_page carry the values copied in createReaderModel.
        DataReport.reportEvent("147|000|30|216", 1, map);
    }
}

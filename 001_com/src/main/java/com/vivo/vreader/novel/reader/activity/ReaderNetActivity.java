/*
 * Opens a network reader for an item plus an optional JSON-encoded list of alternative sources,
 * and reports reading-time and exit analytics for it. start packs the item, entry type, source
 * title, book name, author and the list into intent extras. createReaderModel unpacks them into a
 * ReaderNetModel, and decodes the list only when the from_core_source flag is set.
 * isBookSourceValid always passes, so a missing or wrong-typed item shows up as createReaderModel
 * returning null. The report methods follow the core reader, but they take the domain from the
 * model's current URL and mark cloud_trans as 1.
 */
package com.vivo.vreader.novel.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.declaim.utils.DeclaimReporter;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.model.ReaderModel;
import com.vivo.vreader.novel.reader.model.ReaderNetModel;
import com.vivo.vreader.novel.reader.presenter.ReaderNetPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderSessionPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderSourceListAdapter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPresenterContract;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;

import java.util.HashMap;
import java.util.List;

public class ReaderNetActivity extends ReaderBaseActivity {
    public String enterType;
    public boolean fromBrowserSearch;

    /**
     * Returns without doing anything when context or item is null. The transition override after
     * starting casts context to Activity, so callers need to pass an Activity.
     */
    public static void start(Context context, ReaderModeItem readerModeItem, String enterType,
                             List<ReaderSourceListAdapter.SourceBean> sourceBeans,
                             String currentTitle, String currentBookName, String currentAuthor
    ) {
        LogUtils.log("NOVEL_NewNovelReaderModeActivity", "startNewNovelReaderModeActivity()");
        if (context == null || readerModeItem == null) {
            return;
        }
        Intent intent = new Intent(context, ReaderNetActivity.class);
        intent.putExtra("reader_mode_info", readerModeItem);
        intent.putExtra("reader_mode_enter_type", enterType);
        // Setting this flag to true is what makes createReaderModel read the title, book name,
        // author and source list.
        intent.putExtra("from_core_source", true);
        // The list travels as a Gson JSON string; createReaderModel turns it back into SourceBean
        // objects with a TypeToken.
        intent.putExtra("source_list", new Gson().toJson(sourceBeans));
        intent.putExtra("source_title", currentTitle);
        intent.putExtra("source_bookname", currentBookName);
        intent.putExtra("source_author", currentAuthor);
        AppContextProxy.startActivity(context, intent);
        ((Activity)context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public ReaderModel createReaderModel() {
        Object extra = getIntent().getParcelableExtra("reader_mode_info");

        // Only a ReaderModeItem extra builds a model; anything else, including no extra at all,
        // returns null.
        if (extra != null && extra instanceof ReaderModeItem) {
            ReaderNetModel readerNetModel = new ReaderNetModel();
            ReaderModeItem item = (ReaderModeItem)extra;
            // Origin position and page are copied into both the activity fields and the model, and
            // request id and topic name are blanked, so reportReadExit sends the same values.
            fromPosition = item.getFromPosition();
            fromPage = item.getFromPage();
            requestId = "";
            topicName = "";
            readerNetModel.fromPosition = fromPosition;
            readerNetModel.fromPage = fromPage;
            readerNetModel.requestId = requestId;
            readerNetModel.fromPositionTopicName = topicName;
            readerNetModel.setCurrentUrl(item.getCurrentUrl());
            readerNetModel.pageInfo = item.getPageInfo();
            readerNetModel.chapterInfo = item.getChapterInfo();
            readerNetModel.shelfBook = item.getShelfBook();
            readerNetModel.setBookInfo(item.getBookInfo());

            Intent intent = getIntent();
            readerNetModel.fromCoreSource = intent.getBooleanExtra("from_core_source", false);
            // Without the flag, sourceTitle, sourceList and the name and author overrides stay at
            // whatever the model starts with.
            if (readerNetModel.fromCoreSource) {
                readerNetModel.sourceTitle = intent.getStringExtra("source_title");
                readerNetModel.setBookName(intent.getStringExtra("source_bookname"));
                readerNetModel.setAuthor(intent.getStringExtra("source_author"));

                String sourceListStr = intent.getStringExtra("source_list");
                // An empty or missing string skips decoding and leaves sourceList untouched.
                if (!TextUtils.isEmpty(sourceListStr)) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SourceBean elements rather than untyped maps.
                    readerNetModel.sourceList = new Gson().fromJson(
                            sourceListStr,
                            new TypeToken<List<ReaderSourceListAdapter.SourceBean>>() {}.getType());
                }
            }
            return readerNetModel;
        }

        return null;
    }

    /**
     * Unlike the core reader, the presenter is only returned here; the report methods read the
     * inherited presenter field instead.
     */
    @Override
    public ReaderPresenterContract createPresenter() {
        ReaderNetPresenter presenter = new ReaderNetPresenter(findViewById(R.id.layout_main), this,
                (FrameLayout) findViewById(android.R.id.content));
        presenter.setEnterType(enterType);
        presenter.setFromBrowserSearch(fromBrowserSearch);
        return presenter;
    }

    @Override
    public boolean isBookSourceValid() {
        // Never rejects the source and never finishes the activity; it only loads the entry type
        // and browser-search flag that createPresenter passes on.
        OcpcHelper.setEnabled(false);
        enterType = getIntent().getStringExtra("reader_mode_enter_type");
        fromBrowserSearch = getIntent().getBooleanExtra("reader_mode_from_browser_search", false);
        return true;
    }

    @Override
    public void reportReadDuration(long duration) {
        // Sent before any checks, with novel_type 2, so this event goes out even when the
        // presenter or model is missing.
        DataReport.reportEvent(
                "297|000|30|216",
                1,
                DataAnalyticsMapUtil.get().putString("duration", String.valueOf(duration))
                        .putString("novel_type", "2")
                        .putString("src", enterType));
        if (presenter == null)
            return;
        ReaderModel model = ((ReaderPresenterContract) presenter).getModel();
        // The detailed event needs a ReaderNetModel; for other models only the first event is
        // sent.
        if (!(model instanceof ReaderNetModel))
            return;
        String domain = DeclaimReporter.getDomain(((ReaderNetModel)model).currentUrl);
        ShelfBook book = model.shelfBook;
        // cloud_trans is 1 here and 0 in the core reader; the session id comes from casting the
        // presenter to ReaderSessionPresenter.
        HashMap map = DataAnalyticsMapUtil.get()
                .putString("readermode_session_id", ((ReaderSessionPresenter) presenter).getSessionId())
                .putString("duration", String.valueOf(duration))
                .putString("domain", domain)
                .putString("cloud_trans", "1");
        if (book != null) {
            map.put("book_name", book.getBookName());
            map.put("author", book.getAuthor());
        }
        DataReport.reportSingleEvent("00195|216", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void reportReadExit(String exitType, long dwellTime) {
        LogUtils.log("NOVEL_NewNovelReaderModeActivity", "exit type is " + exitType + ", usetime is " + dwellTime);
        HashMap map = DataAnalyticsMapUtil.get()
                .putString("duration", String.valueOf(dwellTime))
                .putString("novel_type", "2");
        ReaderModel model = ((ReaderPresenterContract) presenter).getModel();
        // A model of any other type returns before the exit event is sent.
        if (!(model instanceof ReaderNetModel))
            return;
        String domain2 = DeclaimReporter.getDomain(((ReaderNetModel)model).currentUrl);
        ShelfBook book = model.shelfBook;
        if (book != null) {
            map.put("book_name", book.getBookName());
            map.put("author", book.getAuthor());
        }

        // domain, src and the origin fields are added after the book fields, so a model without a
        // shelf book still reports them.
        map.put("domain", domain2);

        map.put("src", enterType);
        map.put("request_id", requestId);
        map.put("from_position_topicname", topicName);
        map.put("from_position", String.valueOf(fromPosition));
        map.put("from_page", String.valueOf(fromPage));
        DataReport.reportEvent("147|000|30|216", 1, map);
    }

}

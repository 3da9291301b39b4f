/*
 * Opens a local text book from a file path carried in the launch intent. start and startWithExtras
 * build that intent. The base onCreate calls isBookSourceValid to read the extras into fields, and
 * createReaderModel then copies them into a PackageBookItem that LocalReaderPresenter displays.
 * When the reader stops, the base class calls the two report hooks, and the exit report is sent
 * only for a PackageBookItem model.
 */
package com.vivo.vreader.novel.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.PackageBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.presenter.LocalReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.utils.txt.TxtPathHistory;

import java.util.HashMap;

/**
 * txt阅读器本地书籍Activity
 */
public class ReaderLocalActivity extends ReaderBaseActivity {
    public static final String TAG = "NOVEL_ReaderLocalActivity";
    private static final String EXTRA_BOOK_PATH = "extra_local_book_path";
    private static final String EXTRA_BOOK_POSITION = "extra_local_book_position";
    private static final String EXTRA_BOOK_FROM_PACKAGE = "extra_open_from_package";
    private static final String EXTRA_BOOK_FROM_NOVEL = "extra_open_from_novel";
    private static final String EXTRA_BOOK_FROM_EXTERNAL = "extra_local_book_from_external";
    public String localBookPath;
    public int localBookPosition;
    public String openFromPackage;
    public boolean openFromNovel;
    public boolean fromExternal = false;

    /**
     * 从阅读器外部启动阅读器
     */
    public static void start(Context context, String path,int fromPosition,int fromPage) {
        // Starts with no saved position (-1) and no source package.
        startWithExtras(context, path, -1, null,fromPosition,fromPage);
    }

    /**
     * 从阅读器外部启动阅读器
     *
     * @param position 启动位置，-1时无效.
     */
    public static void startWithExtras(Context context,
                                       String path,
                                       int position,
                                       String fromPackage,
                                       int fromPosition,
                                       int fromPage) {
        // Nothing is launched when the context is null or the path is null or empty.
        if (context != null && !TextUtils.isEmpty(path)) {
            Intent intent = new Intent(context, ReaderLocalActivity.class);
            intent.putExtra(EXTRA_BOOK_PATH, path);
            intent.putExtra(EXTRA_BOOK_POSITION, position);
            // Intents built here carry the given source package and open-from-novel true.
            intent.putExtra(EXTRA_BOOK_FROM_PACKAGE, fromPackage);
            // EXTRA_BOOK_FROM_EXTERNAL is never put here, so isBookSourceValid reads false for
            // intents built by these methods.
            intent.putExtra(EXTRA_BOOK_FROM_NOVEL, true);
            intent.putExtra("from_position",fromPosition);
            intent.putExtra("from_page",fromPage);
            AdSdkUtils.startActivitySafely(context, intent);
        }
    }

    @Override
    public void reportReadExit(String exitType, long time) {
        VLog.i(TAG, "exit type is "+exitType+", usetime is "+time);
        // The exit report is built from the presenter's book model. Any model other than a
        // PackageBookItem sends nothing.
        ReaderBookItem book = presenter.getPageSettings();
        if(!(book instanceof PackageBookItem)){
            return;
        }

        HashMap<String, String> input = DataAnalyticsMapUtil.get();
        if (((PackageBookItem) book).openFromNovel){
            input.put("is_novel", "1");
        } else {
            input.put("is_novel", "0");
        }
        input.put("novel_type","4");
        ShelfBook sb = ((PackageBookItem) book).book;

        // A missing shelf book is reported with an empty file name.
        input.put("file_name", sb == null ? "" : sb.title); // 文件名称
        input.put("duration", String.valueOf(time));
        // requestId and topicName are always empty strings for local books, as isBookSourceValid
        // sets them.
        input.put("request_id", requestId);
        input.put("from_position_topicname", topicName);
        input.put("from_position", String.valueOf(fromPosition));
        input.put("from_page", String.valueOf(fromPage));

        NovelReaderUtils.reportEventImmediate("147|000|30|216", input);
    }

    @Override
    public void reportReadDuration(long time){
        // The duration is sent with novel_type "4", the same type the exit report uses.
        NovelReaderUtils.reportEvent("297|000|30|216", DataAnalyticsMapUtil.get().putString("duration", String.valueOf(time))
                .putString("novel_type","4"));
    }

    @Override
    public ReaderBookItem createReaderModel() {
        PackageBookItem book = new PackageBookItem();
        // The file path serves as the book id. A position of -1 comes from a missing extra or from
        // start().
        book.bookId = localBookPath;
        book.bytePosition = localBookPosition;
        book.openFromPackage = openFromPackage;
        book.openFromNovel = openFromNovel;
        book.fromExternal = fromExternal;
        book.fromPosition = fromPosition;
        book.fromPage = fromPage;
        book.requestId = requestId;
        book.fromPositionTopicName = topicName;
        return book;
    }

    @Override
    public ReaderControlView createPresenter() {
        // LocalReaderPresenter has to be both a ReaderPresenter and a PrimaryPresenter, because
        // the base class casts to both.
        return new LocalReaderPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VLog.i(TAG, "onCreate");
        // The base class may finish inside this call when isBookSourceValid returns false.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isBookSourceValid() {
        try {
            // The fields are read before the base onCreate, and so before createReaderModel copies
            // them. An exception part way leaves the remaining fields at their defaults.
            Intent intent = getIntent();
            if (intent != null) {
                localBookPath = intent.getStringExtra(EXTRA_BOOK_PATH);
                localBookPosition = intent.getIntExtra(EXTRA_BOOK_POSITION, -1);
                openFromPackage = intent.getStringExtra(EXTRA_BOOK_FROM_PACKAGE);
                openFromNovel = intent.getBooleanExtra(EXTRA_BOOK_FROM_NOVEL, false);
                fromExternal = intent.getBooleanExtra(EXTRA_BOOK_FROM_EXTERNAL, false);
                requestId = "";
                topicName = "";
                fromPosition = intent.getIntExtra("from_position",0);
                fromPage = intent.getIntExtra("from_page",0);
                // The path goes into the recent-path history before the validity check below.
                TxtPathHistory.getInstance().addRecentPath(localBookPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Validity depends only on the path. An intent without it returns false, and the base
        // onCreate finishes the activity.
        return !TextUtils.isEmpty(localBookPath);
    }

    @Override
    public void onDestroy() {
        // Adds nothing; all cleanup happens in the base onDestroy.
        super.onDestroy();
    }
}

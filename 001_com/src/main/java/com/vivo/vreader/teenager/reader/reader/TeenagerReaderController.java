/*
 * Drives the teenage-mode reader screen from data loading to display. The constructor binds the
 * page view layers and the loading layer from the activity's layout and applies the window mode.
 * loadBook shows loading, then either reopens chapters already held or fetches the book detail and
 * then the catalog, taking each from its cache when present. BookRequestHandler then builds the
 * chapter list and calls openReader. bookItem must be set before loadBook, and presenter before
 * openReader; otherwise openReader falls back to the no-network layer. Failures show that layer
 * or, for one code, the off-shelf layer, and systemReceiver feeds battery level and minute ticks
 * to the presenter.
 */
package com.vivo.vreader.teenager.reader.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.PageHeaderPainter;
import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;
import com.vivo.vreader.novel.reader.presenter.NoBooksHolder;
import com.vivo.vreader.novel.reader.presenter.ReaderLoadingPresenter;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.teenager.reader.HorizontalContentViewPresenter;
import com.vivo.vreader.teenager.reader.VerticalContentViewPresenter;
import com.vivo.vreader.teenager.reader.cache.CacheHolder;
import com.vivo.vreader.teenager.reader.model.BookInfoBean;
import com.vivo.vreader.teenager.reader.model.NovelStoreDirList;
import com.vivo.vreader.teenager.reader.model.bean.ReaderBookItem;
import com.vivo.vreader.teenager.reader.reader.page.TeenagerPageView;
import com.vivo.vreader.teenager.reader.request.BookInfoCallback;
import com.vivo.vreader.teenager.reader.request.RequestResultCallback;
import com.vivo.vreader.teenager.reader.request.DirectoryCallback;
import com.vivo.vreader.teenager.reader.request.DirectoryRequest;
import com.vivo.vreader.teenager.reader.request.RequestKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TeenagerReaderController implements ReaderHost {
    /**
     * Log tag used by the battery and time broadcasts.
     */
    private static final String TAG = "NovelReaderController";

    public FragmentActivity activity;

    public TeenagerPageView pageView;

    /**
     * Last value passed to updateWindowMode.
     */
    public boolean inMultiWindow;

    /**
     * Not assigned in this class. While it is null, openReader shows the no-network layer and the
     * broadcasts skip the page.
     */
    public TeenagerReaderPresenter presenter;
    /**
     * Last battery level seen, starting at 0. It is updated on every change, even when the page
     * controller is not told.
     */
    public int batteryLevel;
    /**
     * Time in milliseconds of the last level passed to the page controller; starting at 0 lets the
     * first change through.
     */
    public long lastBatteryUpdate;

    public ReaderLoadingPresenter loadingPresenter;
    /**
     * Created on the first off-shelf failure by inflating its ViewStub, then reused.
     */
    public NoBooksHolder offShelfPresenter;
    /**
     * Created on the first showNoNetwork by inflating its ViewStub. It is reused afterwards
     * because a ViewStub can be inflated only once.
     */
    public NetworkErrorHolder noNetworkPresenter;

    /**
     * Must be set before loadBook, which reads its mBookId without a null check.
     */
    public ReaderBookItem bookItem;
    public BookInfoBean bookInfo;
    public NovelStoreDirList catalog;

    /**
     * Filled by BookRequestHandler. When it is non-empty and bookInfo is set, loadBook skips both
     * requests.
     */
    public ArrayList<TextChapter> chapters;
    /**
     * The activity must already have its content view, since initView looks up its views and
     * throws on a missing reader_view.
     */
    public TeenagerReaderController(FragmentActivity activity) {
        this.activity = activity;
        initView();
        updateWindowMode(this.activity.isInMultiWindowMode());
    }

    private void initView() {
        //外层
        pageView = ( TeenagerPageView)activity.findViewById(R.id.reader_view);
        //外层loading
        View mLayerReaderLoadingMore = activity.findViewById(R.id.layer_reader_loading_more);


        TeenagerPageView dataPageView = pageView;
        View view = activity.findViewById(R.id.layout_main);

        // Throws at construction if the layout has no reader_view.
        Objects.requireNonNull(dataPageView);
        //翻页
        dataPageView.primaryLayer = new HorizontalContentViewPresenter(
                view.findViewById(R.id.layer_content_view_horizontal), view.findViewById(R.id.cover_shadow));//页面覆盖
        // Only the horizontal layer gets the cover shadow view; the vertical layer has none.
        dataPageView.secondaryLayer = new VerticalContentViewPresenter(
                view.findViewById(R.id.layer_content_view_vertical));//页面覆盖

        //初始化loading
        loadingPresenter = new ReaderLoadingPresenter(activity.findViewById(R.id.layer_reader_loading));
        loadingPresenter.bind(null);
    }

    /**
     * Hides loading first so that only the error layer is visible. It then sets the layer's state
     * from current connectivity, 1 when isNetworkAvailable is true and 0 otherwise, before making
     * the layer visible.
     */
    public final void showNoNetwork() {
        hideLoading();

        if (noNetworkPresenter == null) {
            noNetworkPresenter = new NetworkErrorHolder(
                    ((ViewStub) activity.findViewById(R.id.layer_reader_no_network)).inflate(),
                    new NoNetworkRetryHandler(this));
            noNetworkPresenter.bind(null);
        }

        if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            noNetworkPresenter.state = 1;
        } else {
            noNetworkPresenter.state = 0;
        }
        noNetworkPresenter.onVisibilityChanged(true);
    }

    public void hideLoading() {
        if (loadingPresenter != null) {
            loadingPresenter.onVisibilityChanged(false);
        }
    }

    /**
     * Shows loading, then takes one of the two paths chosen by the check below. Results arrive
     * through callbacks, possibly synchronously from a cache, and the fields they set are what
     * openReader later receives.
     */
    public final void loadBook() {
        if (loadingPresenter != null) {
            //显示loading
            loadingPresenter.onVisibilityChanged(true);
        }
        // A full load runs when book info is missing or the chapter list is null or empty. For
        // example, a retry after the catalog failed has bookInfo but no chapters, so the detail
        // lookup runs again before the catalog.
        if (bookInfo == null || chapters == null || chapters.size() <= 0) {
            //加载书籍
            RequestKeys keys = new RequestKeys();
            RequestKeys.Key key = new RequestKeys.Key();
            String bookId = key.value = bookItem.mBookId;
            // Handles the book detail by storing it, then loads the catalog for the id returned in
            // the detail rather than for bookItem's id.
            RequestResultCallback callback = new RequestResultCallback() {
                @Override
                public void onResult(Object result) {
                    BookInfoBean bookInfoBean = (BookInfoBean) result;
                    bookInfo = bookInfoBean;
                    DirectoryRequest directoryRequest = new DirectoryRequest();
                    DirectoryRequest.DirectoryParams params = new DirectoryRequest.DirectoryParams();
                    String currentBookId = params.bookId = bookInfoBean.getBookId();
                    BookRequestHandler handler = new BookRequestHandler(TeenagerReaderController.this);
                    // catalog already cached for this book
                    NovelStoreDirList cachedCatalog = CacheHolder.bookCache.books.get(currentBookId);
                    // A cached catalog is passed to the handler at once, on the calling thread,
                    // without a request.
                    if (cachedCatalog != null) {
                        handler.onResult(cachedCatalog);
                    } else {
                        NetRequester.NetRequest builder = NetRequester.newRequest();
                        String body = params.toJson();
                        DirectoryCallback directoryCallback = new DirectoryCallback(directoryRequest, handler, params);
                        builder.requestType = 200;
                        builder.url = "https://books.example/book/catalogue.do";
                        builder.body = body;
                        builder.callback.callback = directoryCallback;
                        builder.execute();
                    }
                }

                // Code 2147483642 shows the off-shelf layer, which is inflated once and reused.
                // Any other code shows the no-network layer.
                @Override
                public void onFailure(Object result, int code) {
                    if (code == 2147483642) {
                        hideLoading();
                        if (offShelfPresenter == null) {
                            offShelfPresenter = new NoBooksHolder(((ViewStub) activity.findViewById(R.id.layer_book_off_shelf)).inflate(),
                                    new OffShelfBackHandler(TeenagerReaderController.this));
                            offShelfPresenter.bind(null);
                        }
                        offShelfPresenter.onVisibilityChanged(true);
                    } else {
                        showNoNetwork();
                    }
                }

            };
            //bookid 数据请求
            BookInfoBean cachedBook = CacheHolder.bookInfoCache.bookInfos.get(bookId);
            // A cached detail skips the request and runs the callback immediately. If the catalog
            // is cached too, the whole load can finish before this method returns.
            if (cachedBook != null) {
                callback.onResult(cachedBook);
            } else {
                NetRequester.NetRequest builder = NetRequester.newRequest();
                JSONObject object = NovelUtils.buildBaseJson();
                // If put fails, the trace is printed and the body is sent with only the base
                // fields.
                try {
                    object.put("bookId", key.value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String body = object.toString();
                // BookInfoCallback receives the same key that holds the book id, along with the
                // callback above.
                BookInfoCallback bookInfoCallback = new BookInfoCallback(keys, callback, key);
                builder.requestType = 200;
                builder.url = "https://books.example/book/detail.do";
                builder.body = body;
                builder.callback.callback = bookInfoCallback;
                builder.execute();
            }
        } else {
            //直接使用缓存数据
            openReader(chapters, bookInfo, catalog);
        }
    }


    //监听手机状态变化
    public BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        // Battery changes are stored for every new level but passed to the page controller at most
        // once per ten minutes (600000 ms). A change 3 minutes after the last push updates
        // batteryLevel only, and later broadcasts of that same level are ignored, so the page
        // keeps the older value until the level changes again after the window. Math.abs lets a
        // clock that moved backwards still count. A minute tick redraws pages only when a current
        // page exists, printing any exception.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                VivoLog.info(TAG, "battery action, level: " + level);
                if (level != batteryLevel) {
                    batteryLevel = level;
                    if (Math.abs(System.currentTimeMillis() - lastBatteryUpdate) > 10 * 60 * 1000) {
                        VivoLog.info(TAG, "battery action, update: " + level);
                        lastBatteryUpdate = System.currentTimeMillis();
                        if (presenter != null) {
                            presenter.pageController.setBatteryLevel(level);
                        }
                    }
                }
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                VivoLog.info(TAG, "time tick action");
                if (presenter != null) {
                    Objects.requireNonNull(presenter);
                    try {
                        if (presenter.currentPage != null) {
                            presenter.pageView.refreshPages(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Makes one TextChapter per catalog item in list order, copying title, order and chapter id,
     * and setting bookId and a loadCount of 0. sourceUrl and chapterName receive bookName and
     * authorName only when bookName is non-empty. A null list throws, and an empty list returns an
     * empty list, which openReader then rejects.
     */
    public static ArrayList<TextChapter> buildChapterList(List<NovelStoreDirItem> dirs,
                                                          String bookId, String bookName, String authorName) {
        ArrayList<TextChapter> chapters = new ArrayList<>();
        for (int i = 0; i < dirs.size(); i++) {
            NovelStoreDirItem item = dirs.get(i);
            TextChapter chapter = new TextChapter();
            chapter.loadCount = 0;
            chapter.bookId = bookId;
            chapter.title = item.getTitle();
            chapter.order = item.getOrder();
            chapter.chapterId = item.getChapterId();

            if (!TextUtils.isEmpty(bookName)) {
                chapter.sourceUrl = bookName;
                chapter.chapterName = authorName;
            }

            chapters.add(chapter);
        }
        return chapters;
    }

    /**
     * Outside multi-window, on Android P and later, the window's display cutout mode is set to 1
     * and the layout is made immersive. Both modes call setFullScreen with false.
     */
    public void updateWindowMode(boolean multiWindow) {
        inMultiWindow = multiWindow;
        if (!multiWindow) {
            if (!multiWindow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (activity instanceof Activity)) {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode = 1;
                    activity.getWindow().setAttributes(attributes);
                }
                StatusBarUtils.setFullScreen(activity, false);
                StatusBarUtils.setImmersiveLayout(activity);
            }
        } else {
            StatusBarUtils.setFullScreen(activity, false);
        }
    }

    //数据打开
    public final synchronized void openReader(ArrayList<TextChapter> chapter, BookInfoBean bookInfo,
                                              NovelStoreDirList catalogData) {
        // Synchronized, so callbacks hand data to the presenter one at a time. A missing piece,
        // such as an unset presenter, an empty chapter list or null catalog items, shows the
        // no-network layer. Otherwise the presenter gets the chapters, the book info and the
        // catalog items.
        if (presenter == null || chapter == null || chapter.size() <= 0 || bookInfo == null
                || catalogData == null || catalogData.items == null) {
            showNoNetwork();
        } else {
            presenter.setBookData(chapter, bookInfo, catalogData.items);
        }
    }
}

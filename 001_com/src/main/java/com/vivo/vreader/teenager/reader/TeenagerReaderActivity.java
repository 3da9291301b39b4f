/*
 * Full-screen reader activity for teenager mode. launch packs a ChapterInfo into intent extras;
 * onCreate reads them back, settles the chapter and word offset against the bookshelf record,
 * hands a ReaderBookItem to a TeenagerReaderController, builds its TeenagerReaderPresenter and
 * loads the book. Later lifecycle callbacks reach that presenter through the controller: progress
 * is saved on pause, the display is prepared again after a configuration change, and skin changes
 * from either skin manager repaint its views. Each callback checks for null, because the presenter
 * is never built when the book id is empty.
 */
package com.vivo.vreader.teenager.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;
import com.vivo.vreader.novel.reader.presenter.ReaderLoadingPresenter;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinChangeListener;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.reader.adapter.DirectoryView;
import com.vivo.vreader.teenager.reader.model.bean.ReaderBookItem;
import com.vivo.vreader.teenager.reader.reader.PrepareDisplayTask;
import com.vivo.vreader.teenager.reader.reader.ReaderHost;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderController;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;
import com.vivo.vreader.teenager.reader.reader.page.menu.TeenagerReaderMenuView;
import com.vivo.vreader.teenager.reader.reader.page.view.ReaderIntroView;

public class TeenagerReaderActivity extends BaseFullScreenPage implements SkinChangeListener,
        com.vivo.vreader.common.skin.skin.SkinManager.SkinChangedListener {
    public String bookId;
    /**
     * Zero-based: parseIntentExtras subtracts one from the extra, so an extra of 3 becomes 2.
     */
    public int chapterOrder;
    public int wordOffset;
    public int lineNum;        // 章节内行号
    /**
     * Last known night-mode state, which ReaderSkinListener compares against to decide whether to
     * switch the skin.
     */
    public boolean nightMode;
    public BookRecord bookRecord;
    /**
     * Typed as ReaderHost, but onCreate assigns a TeenagerReaderController, and every callback
     * casts it back to that type.
     */
    public ReaderHost presenter;

    /**
     * The chapter order is put as given and reduced by one when read back; line_num carries
     * info.columnCount.
     */
    public static void launch(ChapterInfo info, Context context) {
        Intent intent = new Intent(context, TeenagerReaderActivity.class);
        intent.putExtra("extra_book_id", info.bookId);
        intent.putExtra("extra_chapter_order", info.chapterOrder);
        intent.putExtra("word_offset", info.wordOffset);
        intent.putExtra("extra_chapter_id", info.chapterId);
        intent.putExtra("reader_open_from", info.openFrom);
        intent.putExtra("string_launch_src", info.launchSrc);
        intent.putExtra("string_rec_type", info.recType);
        intent.putExtra("string_detail_enter_from", info.detailEnterFrom);
        intent.putExtra("extra_arithmetic_src", info.arithmeticSrc);
        intent.putExtra("is_skip_detail_page", info.isSkipDetailPage);
        intent.putExtra("line_num", info.columnCount);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    /**
     * 获取启动时携带的数据
     */
    public boolean parseIntentExtras() {
        bookId = getIntent().getStringExtra("extra_book_id");
        lineNum = getIntent().getIntExtra("line_num", -1);
        // The bookshelf record is looked up with "0" in basic mode and "1" otherwise, and may be
        // null.
        bookRecord = BookshelfModel.getInstance().findBookRecord(bookId, PrivacyPolicyPrefs.isBasicMode() ? "0" : "1");
        // A missing chapter extra reads as 0 and becomes -1, which selects the record's chapter
        // below, e.g. record chapter 5 gives 4.
        chapterOrder = getIntent().getIntExtra("extra_chapter_order", 0) - 1;
        wordOffset = getIntent().getIntExtra("word_offset", 0);
        // 未指定章节时使用书架记录中的章节
        if (bookRecord != null && chapterOrder <= -1) {
            chapterOrder = bookRecord.chapterOrder - 1;
        }
        // Always returns true; a failure shows up only as an exception, which onCreate catches.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setCutoutFullscreen(this);
		setContentView(R.layout.youth_novel_activity_reader);
        NavigationBarUtils.resetNavigationBarColor(this);
        presenter = new TeenagerReaderController(this); //控制层
        try {
            parseIntentExtras(); // 取出意图携带信息
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // 是否是黑夜模式
        nightMode = AdSdkUtils.isSystemNightModeOpen() == 1;
        SkinManager.getInstance().switchSkin(ReaderSettings.getInstance().getBackgroundStyleIndex());
        ReaderBookItem bookItem = new ReaderBookItem();
        bookItem.mBookId = bookId;
        bookItem.mChapterOrder = chapterOrder;
        bookItem.mWordOffset = Math.max(wordOffset, 0); //偏移量不小于 0
        // A bookshelf record's offset overrides the launch offset only when the record's chapter is
        // the one being opened. Both offsets are clamped: -5 becomes 0.
        if (bookRecord != null && bookRecord.chapterOrder - 1 == chapterOrder) {
            bookItem.mWordOffset = Math.max(bookRecord.wordOffset, 0);
        }
        //启动阅读器
        TeenagerReaderController controller = (TeenagerReaderController) presenter;
        // An empty book id shows a short toast and finishes before the presenter is built, so
        // controller.presenter stays null and the receiver is never registered.
        if (TextUtils.isEmpty(bookItem.mBookId)) {
            Toast.makeText(controller.activity, "\u4e66\u7c4did \u65e0\u6548", Toast.LENGTH_SHORT).show();
            controller.activity.finish();
            return;
        }
        controller.bookItem = bookItem;
        // The presenter gets the controller's page view, the layout_main root and the book item,
        // and it is assigned before loadBook runs.
        controller.presenter = new TeenagerReaderPresenter(controller.pageView, controller,
                (ViewGroup) controller.activity.findViewById(R.id.layout_main), controller.bookItem);
        controller.loadBook();
        // Battery changes and minute ticks go to controller.systemReceiver; onDestroy unregisters
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.intent.action.TIME_TICK");
        controller.activity.registerReceiver(controller.systemReceiver, filter);
        // Applies the saved brightness, either following the system or using the custom level.
        NovelReaderUtils.setScreenBrightness(this, ReaderSettings.getInstance().isFollowSystemBrightness(),
                ReaderSettings.getInstance().getCustomBrightness());
        // Listens to both skin managers; both callbacks end in onSkinChanged, and onDestroy
        // removes both.
        SkinManager.getInstance().addListener(this);
        //换肤监听
        com.vivo.vreader.common.skin.skin.SkinManager.instance.addChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            TeenagerReaderController controller = (TeenagerReaderController) presenter;
            try {
                // The catch also absorbs the IllegalArgumentException that Android throws when
                // unregistering a receiver that was never registered, as after the empty-id
                // return.
                BroadcastReceiver receiver = controller.systemReceiver;
                if (receiver != null) {
                    controller.activity.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SkinManager.getInstance().removeListener(this);
        com.vivo.vreader.common.skin.skin.SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            TeenagerReaderPresenter readerPresenter = ((TeenagerReaderController) presenter).presenter;
            if (readerPresenter != null) {
                // Progress is saved every time the activity pauses, as long as the presenter
                // exists.
                readerPresenter.saveReadingProgress();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, reapplies cutout full screen and the navigation bar color of the
        // current reader theme.
        StatusBarUtils.setCutoutFullscreen(this);
        if (presenter != null) {
            NavigationBarUtils.setNavigationBarColor(((TeenagerReaderController) presenter).activity, NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_bg_color));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            TeenagerReaderPresenter readerPresenter = ((TeenagerReaderController) presenter).presenter;
            if (readerPresenter != null) {
                VivoLog.debug("TeenagerReaderPresenter", "onConfigurationChanged");
                // Display preparation is posted to run 200 ms later instead of at once.
                ThreadManager.getInstance().postDelayed(new PrepareDisplayTask(readerPresenter), 200L);
            }
        }
        // Queries the current night mode; ReaderSkinListener switches the background only if it
        // changed.
        AdSdkUtils.queryNightMode(false, new ReaderSkinListener(this));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Forwards the new multi-window state to the controller.
        if (presenter != null) {
            ((TeenagerReaderController) presenter).updateWindowMode(isInMultiWindowMode);
        }
    }

    @Override
    public void onSkinChanged() {
        if (presenter != null) {
            TeenagerReaderController controller = (TeenagerReaderController) presenter;
            TeenagerReaderPresenter readerPresenter = controller.presenter;
            if (readerPresenter != null) {
                ReaderTheme pageStyle = ReaderSettings.getInstance().getBackgroundStyle();
                // Reapplies the current background style to the page controller, redraws the
                // pages, then refreshes whichever of the menu, intro and directory views exist.
                readerPresenter.pageController.setListener(pageStyle);
                readerPresenter.pageView.refreshPages(false);
                TeenagerReaderMenuView menuView = readerPresenter.menuView;
                if (menuView != null) {
                    menuView.applySkinColors();
                }
                ReaderIntroView introView = readerPresenter.introView;
                if (introView != null) {
                    introView.applySkin();
                }
                DirectoryView directoryView = readerPresenter.headerAdapter;
                if (directoryView != null) {
                    directoryView.applySkin();
                }
            }
            // The loading and network-error holders belong to the controller and are refreshed
            // even when the reader presenter is null.
            ReaderLoadingPresenter loadingPresenter = controller.loadingPresenter;
            if (loadingPresenter != null) {
                loadingPresenter.refreshSkin();
            }
            NetworkErrorHolder networkErrorHolder = controller.noNetworkPresenter;
            if (networkErrorHolder != null) {
                networkErrorHolder.refreshSkin();
            }
            NavigationBarUtils.setNavigationBarColor(controller.activity, NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_bg_color));
        }
        // Brightness is reapplied on every skin change, with or without a presenter.
        NovelReaderUtils.setScreenBrightness(this, ReaderSettings.getInstance().isFollowSystemBrightness(),
                ReaderSettings.getInstance().getCustomBrightness());
    }

    @Override
    public void onSkinChanged2() {
        // The common skin manager's callback follows the same path as the novel one.
        onSkinChanged();
    }
}

/*
 * A reading-mode title bar with back, open-original and add-bookmark buttons. Each click reaches
 * the presenter through a chain of casts: clickListener to ReadModeTitleClickAdapter, then its
 * dialog's menuClickListener to ReadModePresenter.MenuListener, whose owner is the
 * ReadModePresenter. onMeasure fixes the bar's height to the title dimension plus a status bar
 * height that is zero when statusBarPadding is false. A top space view gets that same height as
 * its top margin. onConfigurationChanged recomputes statusBarPadding; it runs once after the first
 * global layout and again from refreshLayout and setAdapterFullScreen.
 */
package com.vivo.vreader.novel.readermode.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.adsdk.utils.ThemeSelectorUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.declaim.utils.DeclaimReporter;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.novelbookmark.NovelBookmarkManager;
import com.vivo.vreader.novel.readermode.model.ReadModeTitleFormatter;
import com.vivo.vreader.novel.readermode.presenter.AddBookmarkCallback;
import com.vivo.vreader.novel.readermode.presenter.ReadModePresenter;
import com.vivo.vreader.novel.readermode.utils.AddBookmarkTask;
import com.vivo.vreader.novel.readermode.widget.ReadModeMenuNewDialog;
import com.vivo.vreader.novel.readermode.widget.ReadModeTitleClickAdapter;
import com.vivo.vreader.novel.ui.module.history.model.HistoryManager;

/**
 * The button handlers below cast clickListener without checking its type, so only a
 * ReadModeTitleClickAdapter whose dialog's listener is a ReadModePresenter.MenuListener avoids a
 * ClassCastException.
 */
public class ReadModeTitleView extends LinearLayout {
    public Context context;
    public ImageView backImage;
    public ImageView openOriginalImage;
    public ImageView addBookmarkImage;
    public ReadModeTitleClickListener clickListener;
    /**
     * When true, getStatusBarHeight returns the real status bar height; when false it returns 0,
     * which shrinks both the measured height and the top margin.
     */
    public boolean statusBarPadding = true;
    /**
     * Cached by the first global layout and by setAdapterFullScreen; onConfigurationChanged reads
     * it only on the notch-adaptation branch.
     */
    public boolean windowFullScreen = false;

    public interface ReadModeTitleClickListener {
    }

    public ReadModeTitleView(Context context) {
        this(context, null);
    }

    public ReadModeTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor preview the constructor stops here, so nothing is inflated and every
        // view field stays null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's children directly under this vertical
        // LinearLayout, which the findViewById calls below and the LayoutParams cast in
        // applyStatusBarTopMargin rely on.
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_readermode_title_view, this, true);

        backImage = findViewById(R.id.readermode_back_iv);
        openOriginalImage = findViewById(R.id.readermode_open_original_iv);
        addBookmarkImage = findViewById(R.id.readermode_addbookmark_iv);
        // Nothing happens on back unless both clickListener and the dialog's menuClickListener are
        // set; the presenter's onBack then handles it.
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    ReadModeTitleClickAdapter adapter = (ReadModeTitleClickAdapter) clickListener;
                    if (adapter.dialog.menuClickListener != null) {
                        ReadModeMenuNewDialog.MenuClickListener menuClickListener = adapter.dialog.menuClickListener;
                        ((ReadModePresenter.MenuListener) menuClickListener).onBack();
                    }
                }
            }
        });
        openOriginalImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    ReadModeTitleClickAdapter adapter = (ReadModeTitleClickAdapter) clickListener;
                    if (adapter.dialog.menuClickListener != null) {
                        ReadModeMenuNewDialog.MenuClickListener menuClickListener = adapter.dialog.menuClickListener;
                        ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                        // If no original opener is returned, the click does nothing at all, and no
                        // history entry is written either.
                        if (ReadModePresenter.getOriginalOpener(listener.owner) != null) {
                            ReadModePresenter.getOriginalOpener(listener.owner)
                                    .openOriginal(listener.owner.getUrl(), listener.owner.inBookshelf);
                            HistoryManager historyManager = HistoryManager.getInstance();
                            ReadModePresenter presenter = listener.owner;
                            // The history entry gets the presenter's book and chapter ids, its
                            // formatted page info, its URL and its title formatted with an empty
                            // second argument.
                            historyManager.addHistory(null, presenter.bookId, presenter.chapterId, "", null,
                                    DeclaimReporter.format(presenter.pageModel.getPageInfo()), -1, null,
                                    listener.owner.getUrl(), 1, 4, -1,
                                    ReadModeTitleFormatter.format(listener.owner.getTitle(), ""),
                                    BrowserSettings.instance.getSource());
                        }
                    }
                }
            }
        });
        addBookmarkImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    ReadModeTitleClickAdapter adapter = (ReadModeTitleClickAdapter) clickListener;
                    if (adapter.dialog.menuClickListener != null) {
                        ReadModeMenuNewDialog.MenuClickListener menuClickListener = adapter.dialog.menuClickListener;
                        ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                        String url = listener.owner.getUrl();
                        String title = listener.owner.getTitle();
                        ReadModePresenter presenter = listener.owner;
                        String bookId = presenter.bookId;
                        String chapterId = presenter.chapterId;
                        // The presenter's bookmark manager is created lazily on the first bookmark
                        // click and stored back on the presenter, so later clicks reuse the same
                        // instance.
                        if (presenter.bookmarkManager == null) {
                            presenter.bookmarkManager = new NovelBookmarkManager(presenter.mContext);
                        }
                        NovelBookmarkManager bookmarkManager = presenter.bookmarkManager;
                        long pageId = presenter.pageId;
                        String formattedTitle = ReadModeTitleFormatter.format(presenter.getTitle(), "");
                        AddBookmarkCallback callback = new AddBookmarkCallback(presenter);
                        // The bookmark task runs on the worker handler, off the click thread, and
                        // only when the URL is non-empty; the report below is sent either way.
                        if (!TextUtils.isEmpty(url)) {
                            AddBookmarkTask task = new AddBookmarkTask(bookmarkManager,
                                    url, pageId, bookId, chapterId, title, formattedTitle, callback);
                            DownloadNotifyManager.getInstance().workerHandler.post(task);
                        }
                        DataReport.report("025|004|01|216", 1,
                                DataAnalyticsMapUtil.get().putString("url", url).putString("title", title));
                    }
                }
            }
        });
        // Registering a click listener makes the bar clickable, so taps on its empty area are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //空实现
            }
        });
        applyTheme();
        // The listener removes itself after its first call, so full-screen detection runs only
        // once; later changes must come in through setAdapterFullScreen or refreshLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                windowFullScreen = AppContextProxy.isWindowFullScreen(ReadModeTitleView.this, DensityUtils.isNotchScreen(getContext()));
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 按当前配置刷新布局
     */
    public void refreshLayout() {
        // Re-runs the padding decision with the current configuration, without waiting for a real
        // configuration change.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Re-reads colours and drawables from the current skin, so it must be called again after a
     * skin or night-mode switch; it needs the three image views found first.
     */
    public void applyTheme() {
        setBackgroundColor(SkinResourceUtils.getColor(R.color.news_mode_header_color));
        backImage.setImageDrawable(SkinResourceUtils.getTintedDrawable(AppContextProxy.isOsEleven()
                ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi, SkinResourceUtils.getColor(R.color.global_menu_icon_color_default_theme_nomal)));
        openOriginalImage.setImageDrawable(ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.original_open_iv));
        addBookmarkImage.setImageDrawable(ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.ic_menu_addbookmark));
    }

    public int getStatusBarHeight() {
        StatusBarUtils.ensureInit();

        // Example: with a 72px status bar, this returns 72 when statusBarPadding is true and 0
        // when it is false.
        return statusBarPadding ? WindowUtils.getStatusBarHeight(getContext()) : 0;
    }

    public int getTitleHeight() {
        // Example: a 48px title dimension with a 72px status bar gives 120px; with padding off it
        // gives 48px.
        return getResources().getDimensionPixelSize(R.dimen.readermode_title_height) + getStatusBarHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Decision table: with notch adaptation in night mode, padding is kept only on a notch
        // screen that is full screen; in day mode it is always kept. Without notch adaptation in
        // night mode, padding is dropped on API 27 and below, and on newer APIs it is kept only
        // when the window is full screen; in day mode it is always kept. Every branch then
        // reapplies the top margin.
        boolean currentSystemNightMode = DeviceInfo.sInstance.systemNightMode;
        boolean notchScreenFlag = DensityUtils.isNotchScreen(getContext());
        if (AppContextProxy.useNotchAdaptation()) {
            if (currentSystemNightMode) {
                if (notchScreenFlag && windowFullScreen) {
                    statusBarPadding = true;
                } else {
                    statusBarPadding = false;
                }
                applyStatusBarTopMargin();
            } else {
                statusBarPadding = true;
                applyStatusBarTopMargin();
            }
        } else {
            if (currentSystemNightMode) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    statusBarPadding = false;
                    applyStatusBarTopMargin();
                } else {
                    // This branch asks for the full-screen state again instead of reading the
                    // cached windowFullScreen field.
                    boolean fullScreen = (AppContextProxy.isWindowFullScreen(this, DensityUtils.isNotchScreen(getContext())));
                    if (fullScreen) {
                        statusBarPadding = true;
                    } else {
                        statusBarPadding = false;
                    }
                    applyStatusBarTopMargin();
                }
            } else {
                statusBarPadding = true;
                applyStatusBarTopMargin();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by an exact getTitleHeight(); the width
        // is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY));
        // Runs on every measure pass, so the top margin follows the current statusBarPadding even
        // if nothing else reapplied it.
        applyStatusBarTopMargin();
    }

    public final void applyStatusBarTopMargin() {
        // Requires a space_top child whose params are LinearLayout.LayoutParams; any other params
        // type makes this cast throw.
        LayoutParams layoutParams = (LayoutParams) findViewById(R.id.space_top)
                .getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(layoutParams);
    }

    /**
     * Stores the flag and reapplies the padding decision at once; ReadModeMenuNewDialog calls it
     * with false.
     */
    public void setAdapterFullScreen(boolean windowFullScreen) {
        this.windowFullScreen = windowFullScreen;
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Stored without a type check, but the button handlers later cast it to
     * ReadModeTitleClickAdapter.
     */
    public void setReadModeTitleClickListener(ReadModeTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

/*
 * The reader's top menu bar: back, add or open bookshelf, download, exit mode and a "more" toggle.
 * Every click handler reaches the reader through the attached ReadModeTitleClickListener. It is
 * cast to ReaderMenuTopListener, then its menuView's click listener is cast to ReaderMenuListener
 * to get at the presenter. Each handler does nothing until a listener is set. The bar's height is
 * forced to the title height plus the status bar height. onConfigurationChanged decides whether
 * the status bar height counts, and both onMeasure and updateStatusBarPadding rely on that choice.
 * applySkin and the setters redraw labels and icons from the stored bookshelfAdded, downloadType
 * and downloadProgress.
 */
package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.AdDialogClickListener;
import com.vivo.vreader.novel.reader.presenter.AdDownloadCancelListener;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;
import com.vivo.vreader.novel.reader.presenter.ReadStateCallback;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;
import java.util.Map;

public class ReaderMenuTopView extends LinearLayout {
    /**
     * Holds the last value given to setTvBookshelfType. applySkin reads it so a reskin keeps the
     * matching bookshelf icon.
     */
    public boolean bookshelfAdded;
    public TextView bookshelfText;
    public ImageView backIcon;
    public View divider;
    public TextView downloadText;
    public TextView exitModeText;
    public ImageView moreIcon;
    /**
     * Null until setReadModeTitleClickListener is called. Every click handler returns early while
     * it is null.
     */
    public ReadModeTitleClickListener readModeTitleClickListener;
    /**
     * When false, getStatusBarHeight returns 0. That removes the status bar spacer margin and
     * shrinks the measured height by the same amount.
     */
    public boolean statusBarEnabled = true;
    /**
     * Set from the view's position on the first global layout or by setAdapterFullScreen. It is
     * only consulted on the ear-display branch of onConfigurationChanged.
     */
    public boolean fullScreenMode = false;
    /**
     * True shows the downloaded state in setDownloadType. applySkin replays it so the colours
     * follow the new skin.
     */
    public boolean downloadType = false;
    /**
     * Read by setDownloadType: only a value strictly between 0 and 100 shows a percentage.
     */
    public int downloadProgress;

    /**
     * Declares no methods. Every handler casts an instance of it to ReaderMenuTopListener to reach
     * the menu view.
     */
    public interface ReadModeTitleClickListener {
    }

    public ReaderMenuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In layout previews it returns before inflating, so the child view fields stay null and
        // no skin or listeners are applied.
        if (isInEditMode()) {
            return;
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reader_menu_top_view, this, true);
        this.backIcon = (ImageView) findViewById(R.id.readermode_back_iv);
        this.bookshelfText = (TextView) findViewById(R.id.reader_title_bookshelf_tv);
        this.downloadText = (TextView) findViewById(R.id.reader_title_download_tv);
        this.exitModeText = (TextView) findViewById(R.id.reader_title_exit_mode);
        this.moreIcon = (ImageView) findViewById(R.id.reader_title_menu_icon);
        this.divider = findViewById(R.id.menu_top_divider);
        // The download tap goes through checks in order. Off-shelf books, no network and a missing
        // directory list each show a toast and stop. Only when all pass does the download dialog
        // open.
        this.downloadText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (readModeTitleClickListener == null) {
                    return;
                }
                // The menu listener is assumed to be a ReaderMenuListener; the
                // cast is unchecked.
                ReaderMenuView.ReadModeMenuClickListener menuListener = ((ReaderMenuTopListener) readModeTitleClickListener).menuView.readModeMenuClickListener;
                if (menuListener != null) {
                    ReaderMenuListener listener2 = (ReaderMenuListener) menuListener;
                    if (listener2.presenter.getBookItem() != null && listener2.presenter.getBookItem().book != null) {
                        ReaderPageView readerView = listener2.presenter.contentPresenter;
                        if (readerView != null && readerView.getPageFactory() != null) {
                            if (readerView.getPageFactory().offBookshelf) {
                                ToastUtils.showToastResId(R.string.novel_download_chapter_off);
                            } else if (!NetworkUtilities.isNetworkAvailableQuietly(AdSdkUtils.getCoreContext())) {
                                ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
                            } else if (listener2.presenter.dirItems == null) {
                                ToastUtils.showToastResId(R.string.novel_download_dir_error);
                            } else {
                                ShelfBook book = listener2.presenter.getBookItem().book;
                                int downloadNum = AdConfigModel.getInstance(listener2.presenter.readerType).getDownloadConfig().downloadNum;

                                // The config value picks the dialog wording. For example, 50 gives
                                // the count title and a button formatted with "50". A value of 0
                                // or less gives the download-all title and the plain download
                                // button.
                                boolean allBook = downloadNum <= 0;
                                String title = SkinHelper.getString(allBook ? R.string.reader_book_download_all : R.string.reader_download_novel_title);
                                String ok = allBook
                                        ? SkinHelper.getString(R.string.reader_book_download_button)
                                        : SkinHelper.getString(R.string.reader_book_download_counts, String.valueOf(downloadNum));
                                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(listener2.presenter.context);
                                builder.params.title = title;
                                String msg = SkinHelper.getString(R.string.reader_download_novel_message);
                                DialogParams params = builder.params;
                                params.message = msg;
                                params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
                                // Both buttons receive the presenter listener and the same book,
                                // so cancel and confirm act on the book read here.
                                builder.setNegativeButton(R.string.cancel, new AdDownloadCancelListener(listener2, book));
                                builder.setPositiveButton(ok, new AdDialogClickListener(listener2, book));
                                AlertDialog dialog = builder.create();
                                // Lets a tap outside the dialog dismiss it, the same as cancel
                                // without a button press.
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();

                                // Reports after the dialog is shown, with the book id and the
                                // configured download number read again from the same config.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("bookid", book.bookId);
                                GeneratedOutlineSupport.reportCountEvent(AdConfigModel.getInstance(listener2.presenter.readerType).getDownloadConfig().downloadNum, map, "num", "216|002|02|216", map);
                            }
                        }
                    }
                }
            }
        });
        this.backIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (readModeTitleClickListener == null) {
                    return;
                }
                ReaderMenuView.ReadModeMenuClickListener menuListener = ((ReaderMenuTopListener) readModeTitleClickListener).menuView.readModeMenuClickListener;
                if (menuListener != null) {
                    ReaderMenuListener listener2 = (ReaderMenuListener) menuListener;
                    // The back action only runs while the presenter's context is alive. The cast
                    // assumes that context is an Activity.
                    if (GeneralUtils.isContextAlive(listener2.presenter.context)) {
                        ((Activity) listener2.presenter.context).onBackPressed();
                    }
                }
            }
        });
        this.exitModeText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (readModeTitleClickListener == null) {
                    return;
                }
                ReaderMenuView.ReadModeMenuClickListener menuListener = ((ReaderMenuTopListener) readModeTitleClickListener).menuView.readModeMenuClickListener;
                if (menuListener != null) {
                    ((ReaderMenuListener) menuListener).presenter.onPrepareDone();
                }
            }
        });
        this.moreIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (readModeTitleClickListener == null) {
                    return;
                }
                ReaderMenuTopListener listener = (ReaderMenuTopListener) readModeTitleClickListener;
                // Toggles the pop-up menu. Exposure events are reported only when opening, and
                // only when the bookshelf client's menu item ids contain 4 or 5 respectively.
                if (listener.menuView.menuPopLayout.getVisibility() == GONE) {
                    listener.menuView.menuPopLayout.setVisibility(VISIBLE);
                    if (listener.menuView.bookshelfClient != null && !AppConfig.isEmpty(listener.menuView.bookshelfClient.getMenuItemIds()) && listener.menuView.bookshelfClient.getMenuItemIds().contains(4)) {
                        // The reported type is "1" when the menu adapter's showWatchComment is
                        // true and "0" otherwise.
                        NovelReaderUtils.reportEvent("147|087|02|216", DataAnalyticsMapUtil.get().putString("type", listener.menuView.menuAdapter.showWatchComment ? "1" : "0"));
                    }
                    if (listener.menuView.bookshelfClient != null && !AppConfig.isEmpty(listener.menuView.bookshelfClient.getMenuItemIds()) && listener.menuView.bookshelfClient.getMenuItemIds().contains(5)) {
                        NovelReaderUtils.reportSimpleEvent("147|091|02|216");
                    }
                    // Repositions the pop-up under the bar only when it becomes visible.
                    ReaderMenuView.updateMenuTopMargin(listener.menuView);
                } else {
                    listener.menuView.menuPopLayout.setVisibility(GONE);
                }
                // Refreshes the more icon on the menu view's top bar and on this view, whichever
                // state the pop-up is in.
                listener.menuView.topMenuView.updateMoreIcon();
                updateMoreIcon();
            }
        });
        // An empty listener makes the bar clickable, so taps on blank parts of it are consumed
        // here instead of reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs after all child fields are assigned, since applySkin touches each of them.
        applySkin();
        // Runs once after the first layout, when the view's position on screen is known. It sets
        // fullScreenMode from whether the view sits at the screen edge, reruns the status bar
        // decision, then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fullScreenMode = NetworkUtilities.isViewAtEdge(ReaderMenuTopView.this, AppConfig.isImmersiveMode(ReaderMenuTopView.this.getContext()));
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The space_top spacer's top margin is the only place the status bar height is applied inside
     * the bar. It becomes 0 when statusBarEnabled is false.
     */
    public final void updateStatusBarPadding() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.space_top).getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(lp);
    }

    public void applySkin() {
        setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_bg_color));
        // The back icon depends on the OS check and is tinted with the skin's back icon colour.
        this.backIcon.setImageDrawable(SkinHelper.getDrawable(NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi, NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_back_icon_color)));
        this.exitModeText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_other_open_type), null, null, null);
        this.exitModeText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
        this.divider.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.read_mode_menu_dialog_bottom_divider_color));
        this.bookshelfText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
        // Only the icon follows bookshelfAdded here. The text is left as setTvBookshelfType set
        // it.
        if (this.bookshelfAdded) {
            this.bookshelfText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_title_open_bookshelf), null, null, null);
        } else {
            this.bookshelfText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_title_add_bookshelf), null, null, null);
        }
        // Reapplies the current download state so its icon and colours come from the new skin.
        setDownloadType(this.downloadType);
        updateMoreIcon();
    }

    public void updateMoreIcon() {
        this.moreIcon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.top_more_default));
    }

    public int getStatusBarHeight() {
        // Only reads the field; the value is not used.
        int dummy = StatusBarUtils.TRANSPARENT_WHITE;
        if (this.statusBarEnabled) {
            return NovelUtils.getStatusBarHeight(getContext());
        }
        return 0;
    }

    /**
     * Title height is the title dimension plus the divider dimension plus the status bar height.
     * With 48px, 1px and 72px that gives 121px, or 49px when statusBarEnabled is false.
     */
    public int getTitleHeight() {
        return getResources().getDimensionPixelSize(R.dimen.readermode_title_height) + getResources().getDimensionPixelSize(R.dimen.readermode_title_bottom_divider_height) + getStatusBarHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        VivoLog.debug("NOVEL_ReaderMenuTopView", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // With ear-display support and the dirty flag set, the status bar space is kept only when
        // immersive mode and fullScreenMode are both true. Without the dirty flag it is always
        // kept. Without ear-display support and with the flag set, it is dropped on API 27 or
        // lower. Above that it is kept only when the view is at the screen edge. Every branch
        // updates the spacer immediately.
        boolean earDirty = ScreenConfigManager.INSTANCE.isDirty;
        boolean isImmersiveMode = AppConfig.isImmersiveMode(getContext());
        if (AdSdkUtils.isEarDisplaySupported()) {
            if (earDirty) {
                if (isImmersiveMode && this.fullScreenMode) {
                    this.statusBarEnabled = true;
                    updateStatusBarPadding();
                    // Returning here skips only the "disabled" lines below, which belong to the
                    // other outcome.
                    return;
                }
                this.statusBarEnabled = false;
                updateStatusBarPadding();
            } else {
                this.statusBarEnabled = true;
                updateStatusBarPadding();
            }
        } else if (earDirty) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                this.statusBarEnabled = false;
                updateStatusBarPadding();
            } else if (NetworkUtilities.isViewAtEdge(this, AppConfig.isImmersiveMode(getContext()))) {
                this.statusBarEnabled = true;
                updateStatusBarPadding();
            } else {
                this.statusBarEnabled = false;
                updateStatusBarPadding();
            }
        } else {
            this.statusBarEnabled = true;
            updateStatusBarPadding();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and forces an exact height (1073741824 is
        // MeasureSpec.EXACTLY) of getTitleHeight. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getTitleHeight(), 1073741824));
        // Keeps the spacer margin in step with the height just measured, both from
        // getStatusBarHeight.
        updateStatusBarPadding();
    }

    public void setAdapterFullScreen(boolean fullScreen) {
        // Stores the flag and recomputes the status bar space at once instead of waiting for a
        // configuration change.
        this.fullScreenMode = fullScreen;
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Has three states. If type is true, it shows the downloaded label, disabled. Otherwise a
     * progress from 1 to 99 shows the label with a percentage, disabled: 45 gives the label plus
     * "(45%)". Any other progress, including 0 and 100, shows the plain label and is enabled.
     */
    public void setDownloadType(boolean type) {
        this.downloadType = type;
        if (type) {
            this.downloadText.setEnabled(false);
            this.downloadText.setText(SkinHelper.getString(R.string.reader_menu_download_type_is_download));
            this.downloadText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.novel_top_menu_download), null, null, null);
            this.downloadText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_menu_novel_downloaded_color));
            return;
        }
        int i = this.downloadProgress;
        if (i <= 0 || i >= 100) {
            this.downloadText.setEnabled(true);
            this.downloadText.setText(SkinHelper.getString(R.string.reader_add_bookshelf_and_download));
            this.downloadText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
            this.downloadText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.reader_download_icon), null, null, null);
            return;
        }
        this.downloadText.setEnabled(false);
        this.downloadText.setText(SkinHelper.getString(R.string.reader_add_bookshelf_and_download) + "(" + this.downloadProgress + "%)");
        this.downloadText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.reader_download_icon), null, null, null);
        this.downloadText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
    }

    public void setExitVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.exitModeText.setVisibility(visible ? 0 : 8);
    }

    public void setMenuVisible(boolean visible) {
        this.moreIcon.setVisibility(visible ? 0 : 8);
    }

    public void setReadModeTitleClickListener(ReadModeTitleClickListener listener) {
        this.readModeTitleClickListener = listener;
    }

    public void setShowDownloadButton(boolean isShow) {
        if (isShow) {
            this.downloadText.setVisibility(VISIBLE);
        } else {
            this.downloadText.setVisibility(GONE);
        }
    }

    /**
     * Sets the icon and text for the given state and replaces the click listener. The listener
     * captures value, so a tap acts on the state from the most recent call.
     */
    public void setTvBookshelfType(final boolean value) {
        this.bookshelfAdded = value;
        if (value) {
            this.bookshelfText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_title_open_bookshelf), null, null, null);
            this.bookshelfText.setText(R.string.reader_mode_open_bookshelf);
            this.bookshelfText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
        } else {
            this.bookshelfText.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_title_add_bookshelf), null, null, null);
            this.bookshelfText.setText(R.string.reader_add_bookshelf);
            this.bookshelfText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
        }
        this.bookshelfText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (readModeTitleClickListener == null) {
                    return;
                }
                // If the book is already on the shelf, the tap hides the menu, exits the reader
                // and reports. Otherwise it reports and adds the book to the shelf.
                if (value) {
                    ReaderMenuTopListener listener = (ReaderMenuTopListener) readModeTitleClickListener;
                    ReaderMenuView menuView = listener.menuView;
                    if (menuView.readModeMenuClickListener != null) {
                        menuView.hideMenu();
                        ((ReaderMenuListener) listener.menuView.readModeMenuClickListener).presenter.onExitReader();
                        DataReportUtil.reportTraceDelayed("147|004|01|216", 1, null);
                        NovelReaderUtils.reportToCashTask("147|004|01|216", null);
                    }
                } else {
                    ReaderMenuView.ReadModeMenuClickListener listener2 = ((ReaderMenuTopListener) readModeTitleClickListener).menuView.readModeMenuClickListener;
                    if (listener2 != null) {
                        ReaderMenuListener presenterListener = (ReaderMenuListener) listener2;
                        if (presenterListener.presenter.getBookItem() != null) {
                            ShelfBook book = presenterListener.presenter.getBookItem().book;
                            if (book != null) {
                                String requestId = presenterListener.presenter.getBookItem().requestId;
                                HashMap<String, String> bookData = new HashMap<>();
                                // Books of type 2 are reported with novel_type "4" and the file
                                // name. Every other type uses "1" and the book id.
                                if (book.bookType == 2) {
                                    bookData.put("novel_type", "4");
                                    bookData.put("file_name", book.title);
                                } else {
                                    bookData.put("novel_type", "1");
                                    bookData.put("novel_id", book.bookId);
                                }
                                // data is the same map as bookData, so the request_id put here is
                                // included in both reports below.
                                Map<String, String> data = bookData;
                                // A missing request id is reported as an empty string.
                                if (requestId == null) {
                                    requestId = "";
                                }
                                data.put("request_id", requestId);
                                DataReportUtil.reportTraceDelayed("147|003|01|216", 1, bookData);
                                NovelReaderUtils.reportToCashTask("147|003|01|216", bookData);
                                // The shelf add runs after both reports, with a ReadStateCallback
                                // wrapping the same presenter listener.
                                presenterListener.presenter.addToShelfAndNotify(true, false, new ReadStateCallback(presenterListener));
                            }
                        }
                    }
                }
            }
        });
    }
}

/*
 * Builds the reader menu's top bar: a back button that finishes the reading activity, a bookshelf
 * label that opens the menu view's listen dialog, and a divider, all coloured from the current
 * skin. Its height is forced to the title height plus the divider plus the status bar height, and
 * a top spacer gets a status-bar-sized margin so the title row sits below the status bar. Clicks
 * reach the presenter and menu view by casting titleClickListener to MenuTopViewListener. After
 * the first layout the bar records whether the window starts near the screen's top edge and
 * reapplies the margin.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;

/**
 * 阅读界面菜单顶部布局
 */
public class TeenagerReaderMenuTopView extends LinearLayout {
    public ImageView backView;
    public TextView bookshelfTextView;
    public View dividerView;
    public Context context;
    /**
     * When true, getStatusBarHeight returns the real status bar height, otherwise 0. Every path
     * here sets it to true.
     */
    public boolean statusBarEnabled = true;
    /**
     * Set once after the first layout: true when the decor view's top (portrait) or left
     * (landscape) lies within a quarter of the display height.
     */
    public boolean atTopEdge = false;
    /**
     * Set through setTvBookshelfType; true hides the bookshelf label.
     */
    public boolean bookshelfType;

    public TeenagerReaderMenuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout preview nothing is inflated, so all the view fields stay null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reader_menu_top_view, this, true);

        backView = findViewById(R.id.readermode_back_iv);
        dividerView = findViewById(R.id.menu_top_divider);
        bookshelfTextView = findViewById(R.id.reader_title_bookshelf_tv);
        // The bookshelf label shows only in basic mode; setTvBookshelfType can hide it later.
        bookshelfTextView.setVisibility(PrivacyPolicyPrefs.isBasicMode() ? VISIBLE : GONE);
        // The download label is always hidden in this bar.
        findViewById(R.id.reader_title_download_tv).setVisibility(GONE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back button does nothing. A null presenter or activity is
                // skipped in the same way.
                if (titleClickListener != null) {
                    TeenagerReaderPresenter presenter = ((ReaderMenuController) ((MenuTopViewListener) titleClickListener)
                            .readerMenuView.readModeMenuClickListener).session;
                    if (presenter != null) {
                        Activity activity = presenter.activity;
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            }
        });

        bookshelfTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    TeenagerReaderMenuView menuView = ((MenuTopViewListener) titleClickListener).readerMenuView;
                    // The bookshelf label opens the listen dialog of the menu view reached through
                    // the listener.
                    menuView.showListenDialog();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止点击穿透，拦截点击事件
            }
        });

        // Called after the views are found, since applySkin paints them.
        applySkin();
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isPortrait = GeneralUtils.isPortraitInPhysicalDisplay(getContext());
                // The context given to the constructor must be an Activity, or this cast throws.
                Activity activity = (Activity) TeenagerReaderMenuTopView.this.context;
                View decorView = activity.getWindow().getDecorView();
                int[] location = new int[2];
                decorView.getLocationOnScreen(location);
                // Example: with a display height of 2400 the threshold is 600, so a decor view at
                // y=0 in portrait gives atTopEdge true. Landscape compares the x position against
                // the same height-based threshold.
                int defaultCanvasHeight = (int) (AdSdkUtils.getDisplayHeight(activity) / 4.0f);
                if (isPortrait) {
                    atTopEdge = location[1] <= defaultCanvasHeight;
                } else {
                    atTopEdge = location[0] <= defaultCanvasHeight;
                }
                // Reapplies the status bar margin now that the window position is known.
                onConfigurationChanged(context.getResources().getConfiguration());
                // Removed here so this check runs only for the first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void applySkin() {
        // Can be called again after a skin change to repaint. Every colour comes from the current
        // theme, and one of two back drawables is chosen by an OS check and tinted with the
        // back-icon colour.
        setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_bg_color));
        backView.setImageDrawable(SkinHelper.createTintedSelector(NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi, NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_back_icon_color)));
        dividerView.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.read_mode_menu_dialog_bottom_divider_color));
        bookshelfTextView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_add_bookshelf_text_color));
        bookshelfTextView.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.ic_title_add_bookshelf), null, null, null);
    }

    public void setTvBookshelfType(boolean bookshelfType) {
        this.bookshelfType = bookshelfType;
        // This only ever hides the label; passing false does not show it again.
        if (bookshelfTextView != null && bookshelfType) {
            bookshelfTextView.setVisibility(GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        VivoLog.debug("ReaderMenuTopView", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        GeneralUtils.isPortraitInPhysicalDisplay(getContext());
        // Either branch keeps the status bar space reserved and reapplies the margin.
        if (AdSdkUtils.isEarDisplaySupported()) {
            statusBarEnabled = true;
            applyStatusBarMargin();
        } else {
            statusBarEnabled = true;
            applyStatusBarMargin();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact height. For example, a 56 px title, 1
        // px divider and 24 px status bar give 81 px.
        int heightSpec = MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
        // The spacer margin is reapplied on each measure, so it follows any change in status bar
        // height.
        applyStatusBarMargin();
    }

    public final void applyStatusBarMargin() {
        // space_top must be a direct child with LinearLayout params for this cast. Its top margin
        // pushes the title row down by the status bar height, which getTitleHeight already counts.
        LayoutParams params = (LayoutParams) findViewById(R.id.space_top).getLayoutParams();
        params.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(params);
    }

    public int getTitleHeight() {
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.readermode_title_height);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.readermode_title_bottom_divider_height);
        // The status bar part is 0 when statusBarEnabled is false, so the bar then shrinks to
        // title plus divider.
        return titleHeight + dividerHeight + getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        int reserveHeight = 0;
        if (statusBarEnabled) {
            reserveHeight = NovelUtils.getStatusBarHeight(getContext());
        }
        return reserveHeight;
    }

    /**
     * Click handlers cast this to MenuTopViewListener, so any other implementation throws on
     * click, and null makes the clicks do nothing.
     */
    public TitleClickListener titleClickListener;

    public void setReadModeTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Declares no methods; it only marks the listener type that is set on this bar.
     */
    public interface TitleClickListener {

    }

    /**
     * Reruns onConfigurationChanged with the current configuration, which reserves the status bar
     * space and reapplies the margin.
     */
    public void setAdapterFullScreen(boolean isFullScreen) {
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }
}

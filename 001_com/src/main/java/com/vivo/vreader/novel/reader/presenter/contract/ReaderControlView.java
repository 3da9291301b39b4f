/*
 * Declares what the reader's control layer must provide: menu and top and bottom bars, loading and
 * error display, page settings and animation, chapter opening, and reading state. Three methods
 * have defaults, so implementers may skip getPageTitle, onRestart and onChapterPageChanged; every
 * other method is abstract. Several names also appear in ReaderPageView (openChapter,
 * getPageAnimation, isMenuShowing, isPageAnimating, setNightMode, refreshPage). So a class
 * implementing both interfaces must reconcile them.
 */
package com.vivo.vreader.novel.reader.presenter.contract;

import android.content.res.Configuration;
import android.view.View;

import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.Map;

public interface ReaderControlView {

    void addToBookshelf(boolean showDialog, boolean fromMenu);

    BookRecord getChapterInfo();

    int getCurrentPosition();

    /**
     * Returns null unless overridden, so callers must handle a page with no title.
     */
    default String getPageTitle(TextPage page) {
        return null;
    }

    /**
     * Same signature as in ReaderPageView and ReaderPagePresenter, so one implementation can serve
     * all three.
     */
    PageAnimation getPageAnimation();

    /**
     * Called from the reader activity's onRestart. The presenters re-check their state in
     * onResume, so by default nothing happens here.
     */
    default void onRestart() {
    }

    ReaderBookItem getPageSettings();

    boolean hasPageAd(TextPage page);

    boolean isChapterEnd();

    boolean isFullScreen();

    boolean isMenuShowing();

    /**
     * Same signature as ReaderPageView.openChapter. The callback carries the result back to the
     * caller.
     */
    void openChapter(String str, ChapterRecommendModel.RecommendCallback recommendCallback);

    boolean isAutoReading();

    /**
     * Empty by default, so only implementations that track chapter or page changes need to
     * override it.
     */
    default void onChapterPageChanged(boolean z, TextChapter textChapter) {
    }

    void clearSelection();

    void dismissDialog();

    void hideBottomBar();

    void hideLoading();

    void hideMenu();

    void hideTopBar();

    /**
     * Abstract here but given a default in ReaderPageView. A class implementing both must still
     * override it, since Java will not let that default satisfy this abstract declaration.
     */
    boolean isPageAnimating();

    void refreshMenu();

    void refreshPage();

    /**
     * Same clash as isMenuShowing and isPageAnimating: ReaderPageView supplies a default for
     * setNightMode(boolean), so a class implementing both interfaces has to define it itself.
     */
    void setNightMode(boolean z);

    void setAutoScroll(boolean z);

    void setFontSize(int i2);

    void setScreenOn(boolean z);

    void setTitle(String str);

    void showBatteryInfo();

    void showBottomBar();

    void showError();

    void showLoading();

    void showReadProgress();

    void showSearchView();

    void showSettings();

    void showTopBar();

    void updateMenuState(boolean z, boolean z2);

    // The reader presenter's contract (ReaderBaseContract in the callers' naming).
    String getChapterName();
    boolean isInBookshelf();
    void reloadPage();
    void onRetry();
    /**
     * Takes untyped data, so implementations must check its type themselves before using it.
     */
    void onBind(Object data);
    void onStart();
    void onStop();
    void onDisplayUpdated(View contentView);
    void onConfigurationChanged(Configuration configuration);
    void onLoadComplete();
    void onFirstPageShown();
    boolean isLoading();
    void onSkinChanged();
    void hideSnapShot(boolean force);
    boolean isBottomAdShowing();
    void startLoading();
    boolean isBottomAdVisible();
    boolean canHandleTouch();
    void hideReadProgress();
    void resumeReading();
    void applyLineSpace();
    void requestHideStatusBar();
    void markRetryPending();
    void showMenu();
    void closeReading();
    void onMultiWindowModeChanged(boolean inMultiWindow);
    void onStateChanged(boolean enabled);
    void onTextChanged(String text);
    void onRefresh();
    void onAdStateChanged(boolean enabled);
    void onReset();
    /**
     * Keys and values are whatever the implementation puts in the map.
     */
    Map<String, Object> getReportParams();
}

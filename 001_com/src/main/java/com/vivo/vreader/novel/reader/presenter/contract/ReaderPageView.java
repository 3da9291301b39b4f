/*
 * Declares the page-level contract between the reader presenters and the page widget. It covers
 * drawing into bitmaps; current, previous and next pages; chapter and page caches; auto-turn;
 * theme and status bar; and listener and callback wiring. Most defaulted methods are one-line
 * forwards to an abstract method under another name in the block at the end. An implementer
 * supplies that block and gets the defaults with it, or overrides a default to cut the link.
 * stopListen is the one default that reaches outside the interface, to the ListenManager
 * singleton. onBookInfoChanged and onPageReady do nothing by default.
 */
package com.vivo.vreader.novel.reader.presenter.contract;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;

/**
 * Page-level view contract for the reader, covering drawing, page and chapter state, caching,
 * auto-turn and listener wiring. The methods under their
 * first names with a default body forward to the ReaderEventHub method that does the work.
 */
public interface ReaderPageView {

    /**
     * Does nothing beyond redrawPage, so whatever redrawPage does is the whole effect.
     */
    default void checkNetwork() {
        redrawPage();
    }

    void clearCache();

    void clearPageCache();

    /**
     * There are two drawCoverPage overloads. This one takes two bitmaps and a flag; the one
     * declared at the end takes a page and a PageMode.
     */
    void drawCoverPage(Bitmap bitmap, Bitmap bitmap2, boolean z);

    /**
     * The argument types pick the drawCoverPage(Bitmap, TextPage, PageMode) overload, not the
     * two-bitmap one above.
     */
    default void drawPage(Bitmap bitmap, TextPage textPage, PageMode pageMode) {
        drawCoverPage(bitmap, textPage, pageMode);
    }

    default void drawPageBitmap(Bitmap bitmap, Bitmap bitmap2, TextPage textPage, boolean z) {
        drawContent(bitmap, bitmap2, textPage, z);
    }

    int getCurrentChapterIndex();

    TextPage getCurrentPage();

    BookRecord getChapterData();

    TextPage getNextPage();

    /**
     * Returns getPrevPage's result unchanged, including null.
     */
    default TextPage getPreviousPage() {
        return getPrevPage();
    }

    default void hideStatusBar() {
        prepareDisplayDefault();
    }

    default boolean isBookOpened() {
        return isFullScreen();
    }

    boolean isChapterCached(int i2);

    boolean isLandscape();

    default boolean isLoadingChapter() {
        return hasNextPage();
    }

    boolean isLastPage(TextPage textPage);

    boolean isPageLoaded();

    boolean isPageCached(int i2);

    boolean isSaving();

    /**
     * Returns an array, the same shape ReaderPagePresenter.setPages takes.
     */
    TextPage[] getVisiblePages();

    default void prepareBitmaps() {
        onPrevFinish();
    }

    default void recycleBitmaps() {
        onPageViewReady();
    }

    /**
     * No animation call is made here. The boolean comes straight from isChapterEdge for the same
     * direction.
     */
    default boolean startPageAnimation(PageAnimation.Direction direction) {
        return isChapterEdge(direction);
    }

    default void refreshDisplay() {
        requestPrepareDisplay();
    }

    default void setAutoPaging(boolean z) {
        reloadWithNext(z);
    }

    default void setBrightness(int i2) {
        onBatteryChanged(i2);
    }

    void setCoverBitmap(Bitmap bitmap);

    void setLineSpacing(int i2);

    /**
     * The page goes to setPreviousPage, so an implementation sees current-page updates there
     * unless it overrides this method.
     */
    default void setCurrentPage(TextPage textPage) {
        setPreviousPage(textPage);
    }

    default void setFontSizeLevel(int i2) {
        onPageTurnNotify(i2);
    }

    /**
     * Forwards to refreshPagesIfReady, not refreshPages. The unconditional refreshPages has no
     * default alias.
     */
    default void setNightMode(boolean z) {
        refreshPagesIfReady(z);
    }

    void setOnChapterListener(ReaderEventHub.ChapterListener chapterListener);

    void setOnPageListener(ReaderEventHub.PageListener pageListener);

    void setPageMode(PageMode pageMode);

    /**
     * Takes a ReaderPresenter.ReaderHost rather than a listener, and hands it to setReaderHost, so
     * both names set the same host.
     */
    default void setPageTapListener(ReaderPresenter.ReaderHost readerHost) {
        setReaderHost(readerHost);
    }

    /**
     * Reaches the one-argument setTheme. The two-argument overload is reached only through
     * updatePageState.
     */
    default void setReaderTheme(ReaderTheme theme) {
        setTheme(theme);
    }

    void setTextOnly(boolean z);

    default void setVolumeKeyTurn(boolean z) {
        reloadWithPrev(z);
    }

    boolean canTurnPage();

    default void pauseAutoTurn() {
        onTurnPrevCancel();
    }

    default void resetPages() {
        markNeedSyncListen();
    }

    void restoreState();

    void saveProgress();

    void setChapterName(int i2, String str);

    void setPageAdManager(PageAdManager pageAdManager);

    void setPageConfig(ReaderBookItem readerBookItem);

    boolean isAutoTurning();

    /**
     * The answer comes from isNextEnabled.
     */
    default boolean isNightMode() {
        return isNextEnabled();
    }

    void showStatusBar();

    void showTipMessage(int i2, String str);

    void startAutoTurn();

    /** Stops the listen session the reader follows (no reader method does it). */
    default void stopListen() {
        com.vivo.vreader.novel.listen.manager.ListenManager.getInstance().stop();
    }

    default void updateBattery() {
        onTimeChanged();
    }

    /**
     * Passes the flag and theme together to the two-argument setTheme overload.
     */
    default void updatePageState(boolean z, ReaderTheme theme) {
        setTheme(z, theme);
    }

    /**
     * By default, teardown only calls cancelAutoTurn. Releasing anything else requires an
     * override.
     */
    default void onDestroyView() {
        cancelAutoTurn();
    }

    void onReaderClose();

    void onResumeReading();

    /**
     * Shares its name with refreshPage in ReaderControlView and ReaderPagePresenter, but here it
     * defaults to setOnChapterLoadTrigger.
     */
    default void refreshPage() {
        setOnChapterLoadTrigger();
    }

    /**
     * Same signature as ReaderControlView.openChapter, so one implementation serves both.
     */
    void openChapter(String str, ChapterRecommendModel.RecommendCallback recommendCallback);

    void showChapterRecommend(int i2, BookRecord bookRecord, String str);

    default void showCatalog() {
        onTurnNextCancel();
    }

    void showLoadingError();

    default boolean isPageReady() {
        return isShowLoadingImage();
    }

    void setProgress(float f2);

    /**
     * ReaderControlView declares isMenuShowing as abstract. A class implementing both interfaces
     * must override it, because Java will not pick this default over that declaration.
     */
    default boolean isMenuShowing() {
        return isMenuVisible();
    }

    default boolean isPageAnimating() {
        return isListenJumping();
    }

    /**
     * Returns the int from getPageCount, not a PageMode, even though setPageMode takes a PageMode.
     */
    default int getPageMode() {
        return getPageCount();
    }

    PageAnimation getPageAnimation();

    /**
     * Returns the TextChapter that getPageFactory gives.
     */
    default TextChapter getTextChapter() {
        return getPageFactory();
    }

    PageLayer getPageLayer();

    boolean hasContent();

    /**
     * Empty by default, so implementations that ignore title and cover changes need not override
     * it. setBookInfo, by contrast, is abstract.
     */
    default void onBookInfoChanged(String title, String coverUrl, String fullCoverUrl) {
    }

    ListenBookInfo getListenBookInfo();

    default void onPageReady() {
    }

    /**
     * The forward targets for the defaults above, plus methods with no default alias such as
     * onViewCreated, setBookInfo, setMenuCallback and setReaderPresenterCallback. Every
     * implementation must supply all of them.
     */
    void cancelAutoTurn();
    void drawContent(Bitmap bitmap, Bitmap bitmap2, TextPage textPage, boolean z);
    void drawCoverPage(Bitmap bitmap, TextPage page, PageMode mode);
    void drawCurrentPage(Bitmap bitmap, Bitmap bitmap2, boolean z);
    int getPageCount();
    TextChapter getPageFactory();
    TextPage getPrevPage();
    int getRoundCounter();
    boolean isChapterEdge(PageAnimation.Direction direction);
    boolean isFullScreen();
    boolean isLandscapeOrNotFullScreen();
    boolean isListenJumping();
    boolean isMenuVisible();
    boolean isNextEnabled();
    boolean hasNextPage();
    boolean isShowLoadingImage();
    void markNeedSyncListen();
    void onBatteryChanged(int level);
    void onPageTurnNotify(int type);
    void onPageViewReady();
    void onPrevFinish();
    void onTimeChanged();
    void onTurnNextCancel();
    void onTurnPrevCancel();
    void onViewCreated(View view);
    void prepareDisplayDefault();
    void redrawPage();
    void refreshPages(boolean z);
    void refreshPagesIfReady(boolean z);
    void reloadWithNext(boolean z);
    void reloadWithPrev(boolean z);
    void requestPrepareDisplay();
    void setBookInfo(String bookId, String bookName, String author);
    void setMenuCallback(ReaderEventHub.ReaderMenuCallback callback);
    void setOnChapterLoadTrigger();
    void setPreviousPage(TextPage page);
    void setReaderHost(ReaderPresenter.ReaderHost host);
    void setReaderPresenterCallback(ReaderEventHub.ReaderPresenterCallback callback);
    void setTheme(ReaderTheme theme);
    void setTheme(boolean z, ReaderTheme theme);
    void showDialogIfNeeded();
    void showPageSettings();
    void startListenFromScratch();
}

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
import com.vivo.vreader.novel.reader.page.PageView2;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;

/**
 * Page-level view contract for the reader, covering drawing, page and chapter state, caching,
 * auto-turn and listener wiring. Only onBookInfoChanged and onPageReady have default bodies.
 */
public interface ReaderView2 {

    void checkNetwork();

    void clearCache();

    void clearPageCache();

    void drawCoverPage(Bitmap bitmap, Bitmap bitmap2, boolean z);

    void drawPage(Bitmap bitmap, TextPage textPage, PageMode pageMode);

    void drawPageBitmap(Bitmap bitmap, Bitmap bitmap2, TextPage textPage, boolean z);

    int getCurrentChapterIndex();

    TextPage getCurrentPage();

    BookRecord getChapterData();

    TextPage getNextPage();

    TextPage getPreviousPage();

    void hideStatusBar();

    boolean isBookOpened();

    /**
     * Chapter and page cache checks take an int index.
     */
    boolean isChapterCached(int i2);

    boolean isLandscape();

    boolean isLoadingChapter();

    boolean isLastPage(TextPage textPage);

    boolean isPageLoaded();

    boolean isPageCached(int i2);

    boolean isSaving();

    TextPage[] getVisiblePages();

    void prepareBitmaps();

    void recycleBitmaps();

    boolean startPageAnimation(PageAnimation.Direction direction);

    void refreshDisplay();

    void setAutoPaging(boolean z);

    void setBrightness(int i2);

    void setCoverBitmap(Bitmap bitmap);

    void setLineSpacing(int i2);

    void setCurrentPage(TextPage textPage);

    void setFontSizeLevel(int i2);

    void setNightMode(boolean z);

    void setOnChapterListener(ReaderEventHub.ChapterListener chapterListener);

    void setOnPageListener(ReaderEventHub.PageListener pageListener);

    void setPageMode(PageMode pageMode);

    void setPageTapListener(ReaderPresenter.ReaderHost readerHost);

    void setPageView2(PageView2 pageView2);

    void setTextOnly(boolean z);

    void setVolumeKeyTurn(boolean z);

    boolean canTurnPage();

    void pauseAutoTurn();

    void resetPages();

    void restoreState();

    void saveProgress();

    void setChapterName(int i2, String str);

    void setPageAdManager(PageAdManager pageAdManager);

    void setPageConfig(ReaderBookItem readerBookItem);

    boolean isAutoTurning();

    boolean isNightMode();

    void showStatusBar();

    void showTipMessage(int i2, String str);

    void startAutoTurn();

    void stopListen();

    void updateBattery();

    void updatePageState(boolean z, PageView2 pageView2);

    void onDestroyView();

    void onReaderClose();

    void onResumeReading();

    void refreshPage();

    /**
     * openChapter has the same signature as in ReaderControlView, so one class can implement both.
     */
    void openChapter(String str, ChapterRecommendModel.RecommendCallback recommendCallback);

    void showChapterRecommend(int i2, BookRecord bookRecord, String str);

    void showCatalog();

    void showLoadingError();

    boolean isPageReady();

    void setProgress(float f2);

    /**
     * isMenuShowing and isPageAnimating mirror the methods of the same name in ReaderControlView.
     */
    boolean isMenuShowing();

    boolean isPageAnimating();

    /**
     * The mode is returned as an int here, while setPageMode takes a PageMode.
     */
    int getPageMode();

    PageAnimation getPageAnimation();

    TextChapter getTextChapter();

    PageLayer getPageLayer();

    boolean hasContent();

    /**
     * Does nothing unless overridden. Implementers that display the title or cover react to
     * changes here.
     */
    default void onBookInfoChanged(String title, String coverUrl, String fullCoverUrl) {
    }

    ListenBookInfo getListenBookInfo();

    /**
     * Does nothing unless overridden.
     */
    default void onPageReady() {
    }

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
    boolean isNextEnabled2();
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
    void setTheme(PageView2 theme);
    void setTheme(boolean z, PageView2 theme);
    void showDialogIfNeeded();
    void showPageSettings();
    void startListenFromScratch();
}

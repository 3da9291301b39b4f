package com.vivo.vreader.novel.reader.presenter.contract;

import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

/**
 * Contract for the reader's control UI. Only getPageTitle and onChapterPageChanged have defaults;
 * everything else must be implemented.
 */
public interface ReaderControlView {

    BookRecord getChapterInfo();

    int getCurrentPosition();

    /**
     * Returns null unless overridden, so callers must accept a null title.
     */
    default String getPageTitle(TextPage page) {
        return null;
    }

    PageAnimation getPageAnimation();

    ReaderBookItem getPageSettings();

    boolean hasPageAd(TextPage page);

    boolean isChapterEnd();

    boolean isFullScreen();

    boolean isMenuShowing();

    void openChapter(String str, ChapterRecommendModel.RecommendCallback recommendCallback);

    boolean isAutoReading();

    /**
     * Does nothing unless overridden.
     */
    default void onChapterPageChanged(boolean z, TextChapter textChapter) {
    }

    void clearSelection();

    void dismissDialog();

    void hideBottomBar();

    void hideLoading();

    void hideMenu();

    void hideTopBar();

    boolean isPageAnimating();

    void refreshMenu();

    void refreshPage();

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
}

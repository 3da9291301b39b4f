package com.vivo.vreader.novel.reader.presenter.contract;

import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.ui.base.PresenterAware;

/**
 * Presenter bound to ReaderPageView through PresenterAware. getPageAnimation and refreshPage share
 * names with the view's own methods, and setPages replaces pages as a whole array.
 */
public interface ReaderPagePresenter extends PresenterAware<ReaderPageView> {

    void cancelLoad();

    void changePageMode(PageMode pageMode, boolean z);

    PageAnimation getPageAnimation();

    int getViewHeight();

    int getViewWidth();

    boolean isRunning();

    void onResume();

    void refreshPage();

    void setBatteryLevel(int i2);

    void setCurrentIndex(int i2);

    void setNightModeEnabled(boolean z);

    void setPages(TextPage[] pageArr);
}

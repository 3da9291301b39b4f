/*
 * Contract for an ad view shown inside the reader. The view is bound to a TextPage, decides
 * through shouldShowOn whether it belongs on a page, follows skin and lifecycle changes, and holds
 * the PageAnimation set on it. The page-view, visibility and page-change hooks are optional
 * no-ops.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.TextPage;

/**
 * 广告实现类的接口
 */
public interface ReaderAdView {

    View getView();

    void bindPage(TextPage page);

    default void bindPageView(PageView pageView) {
    }

    boolean shouldShowOn(TextPage page);

    void refreshSkin();

    default void onVisibilityChanged(boolean isShown) {
    }

    void onDestroy();

    void onStop();

    void setTitle(String title);

    default void onPageChanged() {
    }

    TextPage getPage();

    PageAnimation getPageAnimation();

    void setPageAnimation(PageAnimation animation);
}

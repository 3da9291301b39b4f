/*
 * Declares a page renderer's operations: layout, style and device-state setters, per-page queries,
 * and a drawPage call covering one page draw.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Bitmap;

/**
 * Contract for drawing TextPage content into bitmaps. setNightMode and setListener take a
 * ReaderTheme, the same type ReaderConstants uses for color sets.
 */
public interface PageRenderer {
    int getPageCount();

    void setNightMode(boolean nightMode, ReaderTheme pageStyle);

    void setTextSize(int textSize);

    void onLayoutChanged(int width, int height, int pageContentHorizontalMargin);

    void clearPage();

    boolean getTopListenVisibility();

    void setBackground(Bitmap bitmap);

    void setBatteryLevel(int level);

    /**
     * getLineHeight and getCharOffset both look up a value by index within the given TextPage.
     */
    float getLineHeight(TextPage textPage, int index);

    int getCharOffset(TextPage textPage, int index);

    void setCurrentPage(Bitmap bitmap, TextPage textPage, PageMode pageMode);

    void setTextFont(int index, String path);

    void setOffset(float offset);

    void setListener(ReaderTheme listener);

    void setPageMode(PageMode pageMode);

    boolean isAnimating();

    /**
     * One call receives the current and the next bitmap, a reversed flag, the page index and
     * width, and separate refreshAll and animated flags.
     */
    void drawPage(Bitmap bitmap, Bitmap nextBitmap, TextPage textPage, boolean reversed, PageMode pageMode, int pageIndex, int width, boolean refreshAll, boolean animated);

    boolean isReady();
}

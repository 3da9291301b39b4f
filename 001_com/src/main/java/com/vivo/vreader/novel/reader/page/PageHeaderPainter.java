/*
 * Builds the reusable parts for drawing a page header: pixel sizes from NovelReaderUtils.dpToPx,
 * an ARGB_8888 bitmap sized from those values, and a Paint with anti-aliasing, dithering and the
 * header text color taken from NovelSkinResources.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class PageHeaderPainter implements PageListener {

    public int leftMargin = NovelReaderUtils.dpToPx(1);
    public int rightMargin = NovelReaderUtils.dpToPx(1);
    public int textSize = NovelReaderUtils.dpToPx(23);
    public int titleSpacing = NovelReaderUtils.dpToPx(5);
    public int bottomPadding = NovelReaderUtils.dpToPx(10);
    public int topPadding = NovelReaderUtils.dpToPx(1);
    public int headerPadding = NovelReaderUtils.dpToPx(1);

    public Bitmap headerBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public Paint headerPaint;

    public int pageHeightOffset;
    public int pageWidthOffset;

    public PageHeaderPainter() {
        // Field initializers run before this body, so the sizes are already set here. The width
        // sums four of them (1, 1, 23 and 1 dp, each converted separately) and the height sums
        // bottomPadding and headerPadding (10 and 1 dp).
        bitmapWidth = leftMargin + rightMargin + textSize + headerPadding;
        bitmapHeight = bottomPadding + headerPadding;
        headerBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setDither(true);
        headerPaint.setColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_header_text_color));
    }
}

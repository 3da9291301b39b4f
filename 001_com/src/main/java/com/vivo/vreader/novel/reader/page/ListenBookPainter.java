/*
 * Holds the sizes, paints and vector icon for the listen-book badge on reader pages. The
 * constructor computes every pixel size from dp and prepares the bitmap, the paints and the icon
 * once.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class ListenBookPainter implements PageDecor {

    public final int iconWidth;
    public final int bitmapWidth;
    public final int bitmapHeight;
    public final int textPadding;
    public final Bitmap bitmap;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Paint.FontMetrics fontMetrics;
    public final VectorDrawableCompat listenIcon;
    public int textColor;
    public int paintFlags;
    public boolean isVisible;
    public Path path = new Path();
    public int pageState;
    public int backgroundColor;
    public int fillColor;
    public final int cornerRadius = NovelReaderUtils.dpToPx(3);

    public ListenBookPainter() {
        iconWidth = NovelReaderUtils.dpToPx(16);
        bitmapWidth = NovelReaderUtils.dpToPx(60);
        bitmapHeight = NovelReaderUtils.dpToPx(22);
        textPadding = NovelReaderUtils.dpToPx(12);

        // RGB_565 has no alpha channel, so every pixel of this 60 by 22 dp bitmap is opaque.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(NovelReaderUtils.dpToPx(12));
        textPaint.setAntiAlias(true);
        // Read after the 12 dp text size is set, so the metrics match that size.
        fontMetrics = textPaint.getFontMetrics();

        // The icon is inflated from the ad SDK core context's resources, with no theme passed.
        listenIcon = VectorDrawableCompat.create(AdSdkUtils.getCoreContext().getResources(), R.drawable.icon_listen_book, null);
    }
}

/*
 * Immersive ad download button that draws its own rounded background, a progress fill in states 2
 * and 4, and a sweeping bitmap when isDownloading is true, while keeping the text white. Both
 * constructors call initAttrs after the parent constructor. initAttrs reads the stroke width and
 * loads colors and labels, then overwrites the palette so primary, blue and gray become dark blue
 * and whiteColor comes from the white resource. doDraw clips the canvas to the rounded rect before
 * filling, so the progress and the sweep stay inside the corners.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.adsdk.AdStyleableAttrs;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;

public class AdImmersiveAppDownloadButton extends ADAppDownloadButton {

    /**
     * -1 means no press text color has been set; initAttrs checks for this value.
     */
    public int pressTextColor = -1;
    public int darkBlueColor;
    /**
     * Border stroke width in pixels; it stays 4 unless the btn_strokeWidth attribute gives another
     * value.
     */
    public float strokeWidth2 = 4f;

    public Xfermode xfermode;

    public AdImmersiveAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public AdImmersiveAppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    /**
     * 绘制按钮，最后刷新字色为白色
     */
    @Override
    public void doDraw(final Canvas canvas) {
        AdLog.d("AfterAdAppDownloadButton", "doDraw() mState=" + state);
        int width = getWidth();
        int height = getHeight();
        // Only the first draw allocates the rect; later draws resize the same object.
        if (drawRect == null) {
            drawRect = new RectF(0, 0, width, height);
        } else {
            drawRect.set(0, 0, width, height);
        }
        // 画圆角矩形
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        path.reset();
        path.addRoundRect(drawRect, corner, corner, Path.Direction.CCW);
        canvas.clipPath(path);
        // strokeW = 0 时四周有白色边框
        drawRect.set(strokeWidth2 / 2 + 0.5f, strokeWidth2 / 2, getWidth() - strokeWidth2 / 2 - 0.5f,
                getHeight() - strokeWidth2 / 2);

        // With the default stroke of 4, the rect spans (2.5, 2) to (width-2.5, height-2), so the
        // outer edge of the FILL_AND_STROKE outline reaches 0.5px from the sides and exactly the
        // top and bottom.
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth2);
        canvas.drawRoundRect(drawRect, corner, corner, paint);
        // 画进度条
        if (!pressed) {
            if (2 == state || 4 == state) {
                paint.setColor(getProgressColor(state));
                paint.setStyle(Paint.Style.FILL);
                // The bar width is the progress percentage of the view width; for example,
                // progress 40 on a 300px button fills 120px. The bar is skipped while pressed.
                canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height), paint);
            }
        }

        if (isDownloading()) {
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(drawRect, corner, corner, paint);
            // shaderBitmap绘制动画
            int left = animOffset * 2 - shaderBitmap.getWidth();
            // The bitmap starts one bitmap width left of 0 and moves 2px per animOffset step. Once
            // its left edge passes the right side, it wraps back and animOffset resets to 0.
            // shaderBitmap must be loaded before this branch runs.
            if (left > width) {
                left = -shaderBitmap.getWidth();
                animOffset = 0;
            }
            int right = left + shaderBitmap.getWidth();
            canvas.drawBitmap(shaderBitmap, shaderSrcRect, new RectF(left, 0, right, height), null);
        }
        getPaint().setXfermode(xfermode);
        setTextColor(whiteColor);
        // Removes the clip and draw filter, so later drawing is not limited to the rounded rect.
        canvas.restore();
    }

    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableAttrs
                .AppDownloadButton);
        // Falls back to 4f when the attribute is absent.
        if (typedArray != null) {
            strokeWidth2 = typedArray.getFloat(AdStyleableAttrs.AppDownloadButton_btn_strokeWidth, 4f);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        Resources res = getContext().getResources();
        darkBlueColor = res.getColor(ColorResources.app_download_btn_dark_blue);
        // Order matters: refreshColors and loadStrings run first, and the lines below then
        // overwrite the secondary, primary, blue, white and gray colors, so the final palette
        // comes from this method.
        refreshColors();
        // A 14dp corner, used by both the clip and the filled rect in doDraw.
        corner = NovelUtils.dpToPx(context, 14);
        loadStrings(context);
        setTextColor(whiteColor);
        setText(getDownloadStr());

        setFocusableInTouchMode(true);

        res = getContext().getResources();
        // The pressed color is dark blue at 30% alpha.
        secondaryColor = SkinHelper.adjustAlpha(darkBlueColor, 0.3f);
        if (pressTextColor != -1) {
            primaryColor = pressTextColor;
        }
        // primaryColor是实际绘制颜色
        blueColor = primaryColor = darkBlueColor;
        whiteColor = res.getColor(ColorResources.app_download_btn_white);
        grayColor = darkBlueColor;
        if (null != getPaint()) {
            // Saved so doDraw can put it back on the text paint.
            xfermode = getPaint().getXfermode();
        }
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * 重写按钮方法 刷新下载状态变化的颜色为白色
     *
     * @param pressed 按钮是否被按下
     * @param state    按钮状态
     */
    @Override
    public void updateTextColor(boolean pressed, int state) {
        setTextColor(whiteColor);
    }

}

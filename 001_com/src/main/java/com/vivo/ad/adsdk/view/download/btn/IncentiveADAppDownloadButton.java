/*
 * Draws a rounded download button whose whole palette comes from one background color resource,
 * unless customColor replaces the main color. Both constructors call initAttrs, which reads the
 * stroke width, resolves colors through refreshColors, sets the corner, strings and label, and
 * saves the text paint's transfer mode. Each doDraw clips to the rounded shape and fills an inset
 * rounded rect. It may then overlay a progress bar or a scrolling bitmap, and finally restores the
 * saved transfer mode and white text.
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

public class IncentiveADAppDownloadButton extends ADAppDownloadButton {

    private static final String TAG = "IncentiveADAppDownloadButton";

    /**
     * 背景色
     */
    public int backgroundColor;

    /**
     * 文字画笔原有的混合模式
     */
    public Xfermode xfermode;

    /**
     * 自定义主色，-1 表示不使用
     */
    public int customColor = -1;

    /**
     * 自定义宽度
     */
    public float strokeWidth3 = 4;

    public IncentiveADAppDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public IncentiveADAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    @Override
    public void doDraw(Canvas canvas) {
        AdLog.d(TAG, "doDraw() mState=" + state);
        final int w = getWidth();
        final int h = getHeight();

        if (drawRect == null) {
            drawRect = new RectF(0, 0, w, h);
        } else {
            drawRect.set(0, 0, w, h);
        }

        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        path.reset();
        // The clip keeps the square progress rect and the bitmap drawn below inside the rounded
        // corners.
        path.addRoundRect(drawRect, corner, corner, Path.Direction.CCW);
        canvas.clipPath(path);

        // Insets the rect by half the stroke so the FILL_AND_STROKE outline stays within the clip;
        // with stroke 4 on a 100x40 view the rect is (2.5, 2, 97.5, 38).
        drawRect.set(strokeWidth3 / 2 + 0.5f, strokeWidth3 / 2, getWidth() - strokeWidth3 / 2 - 0.5f, getHeight() - strokeWidth3 / 2);
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth3);
        canvas.drawRoundRect(drawRect, corner, corner, paint);

        // The progress fill runs from the left edge to progress percent of the width, so w 200 and
        // progress 40 give an 80 px wide rect; it is skipped while pressed.
        if (!pressed && (2 == state || 4 == state)) {
            paint.setColor(getProgressColor(state));
            paint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(0, 0, w * progress * 1.0f / 100, h);
            canvas.drawRect(rect, paint);
        }
        // The rounded fill is painted again first, so it covers what was drawn above before the
        // bitmap goes on top.
        if (isDownloading()) {
            // 正在下载
            // 先画背景色
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(drawRect, corner, corner, paint);

            // 绘制滚动的位图
            int left = animOffset * 2 - shaderBitmap.getWidth();
            if (left > w) {
                left = -shaderBitmap.getWidth();
                animOffset = 0;
            }
            int right = left + shaderBitmap.getWidth();
            RectF dst = new RectF(left, 0, right, h);
            canvas.drawBitmap(shaderBitmap, shaderSrcRect, dst, null);
        }

        // Puts back the transfer mode saved in initAttrs on the text paint before the clip is
        // restored.
        this.getPaint().setXfermode(this.xfermode);
        setTextColor(whiteColor);
        canvas.restore();
    }

    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AdStyleableAttrs.AppDownloadButton);
        if (ta != null) {
            strokeWidth3 = ta.getFloat(AdStyleableAttrs.AppDownloadButton_btn_strokeWidth, 4);
            ta.recycle();
        }

        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        // Must be read before refreshColors, which copies it into the other color fields.
        backgroundColor = getContext().getResources().getColor(ColorResources.incentive_ad_button_bg);
        refreshColors();

        corner = NovelUtils.dpToPx(context, 14f);
        loadStrings(context);
        setTextColor(whiteColor);
        setText(getDownloadStr());
        setFocusableInTouchMode(true);

        if (getPaint() != null) {
            xfermode = getPaint().getXfermode();
        }
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void refreshColors() {
        Resources resources = getContext().getResources();
        primaryColor = backgroundColor;
        blueColor = backgroundColor;
        whiteColor = resources.getColor(ColorResources.app_download_btn_white);
        grayColor = backgroundColor;
        // Derived from grayColor, which equals the background here, through SkinHelper.adjustAlpha
        // with 0.3.
        secondaryColor = SkinHelper.adjustAlpha(grayColor, 0.3f);

        if (customColor != -1) {
            primaryColor = customColor;
        }

        setTextColor(whiteColor);
        refreshShader();
    }

    @Override
    public void updateTextColor(boolean pressed, int state) {
        setTextColor(whiteColor);
    }
}

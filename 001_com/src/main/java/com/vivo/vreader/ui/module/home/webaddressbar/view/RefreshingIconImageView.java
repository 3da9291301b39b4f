/*
 * Draws the normal image, and while refreshAnimator is running also draws icon clipped to a 16.3dp
 * by 14dp box centred in the canvas. The bitmap is shifted horizontally by offsetX inside that
 * box, so only the part of it inside the box shows. The box is computed on the first frame that
 * needs it and reused afterwards.
 */
package com.vivo.vreader.ui.module.home.webaddressbar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.browser.utils.proxy.AppContextProxy;

/**
 * 刷新图标布局
 */
public class RefreshingIconImageView extends AppCompatImageView {
    public ValueAnimator refreshAnimator;

    /**
     * 刷新中要显示的icon
     */
    public Bitmap icon;

    /**
     * 裁剪范围
     */
    public float iconLeft, iconTop, iconRight, iconBottom;

    /**
     * Horizontal pixel shift of icon from the left edge of the clip box; parts shifted outside the
     * box are cut off.
     */
    public int offsetX;

    public Paint paint = new Paint();

    public RefreshingIconImageView(Context context) {
        this(context, null);
    }

    public RefreshingIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshingIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            // A zero iconLeft means the box has not been computed yet; once set it stays, so a
            // later size change keeps the old box. Example: canvas width 100 px with 16.3dp = 48.9
            // px gives iconLeft = (100 - 48.9) / 2 = 25.55 and iconRight = 74.45.
            if (iconLeft == 0) {
                float width = canvas.getWidth();
                float height = canvas.getHeight();
                iconLeft = (width - AppContextProxy
                        .dp2px(getContext(), 16.3f)) / 2;
                iconRight = iconLeft + AppContextProxy.dp2px(getContext(), 16.3f);
                iconTop = (height - AppContextProxy.dp2px(getContext(), 14f)) / 2;
                iconBottom = iconTop + AppContextProxy.dp2px(getContext(), 14f);
            }
            // Saving and restoring keeps the clip from affecting anything drawn after the icon.
            canvas.save();
            canvas.clipRect(iconLeft, iconTop, iconRight, iconBottom);
            canvas.drawBitmap(icon,
                    iconLeft + offsetX, iconTop, paint);
            canvas.restore();
        }
    }
}

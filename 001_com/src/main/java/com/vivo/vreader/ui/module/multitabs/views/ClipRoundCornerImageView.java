/*
 * A view that draws nothing itself and, on Lollipop and newer, clips itself to a rounded rectangle
 * through a RoundCornerOutlineProvider. setRoundSize builds the provider from the current bottom
 * inset and radius and turns on outline clipping. setBottomInset and clearBottomInset then push a
 * new inset into that same provider and invalidate the outline, so the rounded shape shrinks from
 * the bottom. Calling setBottomInset before setRoundSize only stores the value, which the provider
 * takes when it is created.
 */
package com.vivo.vreader.ui.module.multitabs.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ClipRoundCornerImageView extends View {

    public Rect clipRect = new Rect();
    public Rect boundsRect = new Rect();
    public RectF contentRect = new RectF();
    public Path clipPath = new Path();
    public Paint paint = new Paint();
    public RectF outlineRectF = new RectF();
    /**
     * round部分大小
     */
    public int roundSize = 0;
    /**
     * layer的底部补齐
     */
    public int bottomInset = 0;
    /**
     * topButtomBar的高度
     */
    public int toolBarHeight = 0;
    /**
     * Created by setRoundSize on API 21 and newer; it stays null on older versions, so the inset
     * setters there only store the field.
     */
    public RoundCornerOutlineProvider outlineProvider;

    public ClipRoundCornerImageView(Context context) {
        this(context, null);
    }

    public ClipRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipRoundCornerImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the provider with a new one, so a new radius is applied by rebuilding the
     * provider rather than by changing cornerRadius in place.
     */
    public void setRoundSize(int value) {
        roundSize = value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop or newer
            outlineProvider = new RoundCornerOutlineProvider(bottomInset, roundSize);
            setOutlineProvider(outlineProvider);
            setClipToOutline(true);
        }
    }

    public void setBottomInset(int bottom) {
        bottomInset = bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (outlineProvider != null) {
                outlineProvider.bottomInset = bottomInset;
                invalidateOutline();
            }
        }
    }

    /**
     * Returning early when the inset is already zero avoids an extra outline invalidation.
     */
    public void clearBottomInset() {
        if (bottomInset == 0) {
            return;
        }
        bottomInset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (outlineProvider != null) {
                outlineProvider.bottomInset = bottomInset;
                invalidateOutline();
            }
        }
    }

    public void setToolBarHeight(int height) {
        // A redraw is requested only when the height really changes.
        if (toolBarHeight != height) {
            toolBarHeight = height;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {}

    @TargetApi(21)
    public static class RoundCornerOutlineProvider extends ViewOutlineProvider {

        public int bottomInset = 0;
        public int cornerRadius = 0;

        public RoundCornerOutlineProvider(int bottom, int radius) {
            bottomInset = bottom;
            cornerRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline spans the full measured width and the measured height minus bottomInset,
            // so the rect uses measured size, not laid-out size. For example, 400x600 with an
            // inset of 100 gives a 400x500 rounded rect, which clips away the bottom 100 px.
            Rect rect = new Rect();
            rect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() - bottomInset);
            outline.setRoundRect(rect, cornerRadius);
        }

    }

}

/*
 * Wraps a drag-sort row's content in a RelativeLayout that paints its own background behind the
 * children. In SHADOW style that background is a rounded rectangle with a blurred shadow, and in
 * SOLID style a flat colour. Padding keeps the content clear of that background; the constructor
 * and applyConfig set it. setDragging strips the padding and stops the background painting while
 * the row is dragged.
 */
package com.vivo.browser.widget.dragsort;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.vivo.browser.uikit.R;
import com.vivo.browser.widget.dragsort.DragSortConfig.ItemDragViewBackgroundStyle;

public class DragSortShadowImageLayout extends RelativeLayout {

    /**
     * Shadow blur radius and corner radius in pixels, and also the inset of the rounded rectangle.
     */
    public int shadowRound = 0;
    public int shadowColor;
    public int dragColor = Color.WHITE;
    /**
     * Padding that keeps children inside the painted background; dispatchDraw also uses it as the
     * rectangle's bottom inset.
     */
    public int contentPadding;
    public boolean dragging;
    public ItemDragViewBackgroundStyle backgroundStyle = ItemDragViewBackgroundStyle.SHADOW;
    public int solidColor = Color.WHITE;

    public Paint shadowPaint = new Paint();

    public int getShadowRound() {
        return shadowRound;
    }

    public DragSortShadowImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSortShadowImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With no attributes the radius stays 0, so scaling it by density still gives 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortShadowImageLayout);
            shadowRound = a.getDimensionPixelSize(R.styleable.DragSortShadowImageLayout_dragsortshadowRound, shadowRound);
            shadowColor = a.getColor(R.styleable.DragSortShadowImageLayout_dragsortshadowColor, Color.parseColor("#8D8D8D"));
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            shadowRound *= density;
        }

        //内容的实际距离 default shadow
        contentPadding = getPaddingBottom();
        // Padding below the radius is replaced by twice the radius: radius 8 with bottom padding 4
        // gives 16 on every side.
        if (contentPadding < shadowRound) {
            contentPadding = shadowRound * 2;
        }

        setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

        setGravity(Gravity.START);

        // Shadow layers on shapes are not drawn under hardware acceleration on older Android
        // versions, so the view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDragColor(int dragColor) {
        this.dragColor = dragColor;
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

    /**
     * SHADOW sets uniform padding to twice the config radius, and SOLID uses the config stroke
     * padding; other styles only record the style.
     */
    public void applyConfig(DragSortConfig config, ItemDragViewBackgroundStyle backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        switch (backgroundStyle) {
            case SHADOW:
                shadowRound = config.getShadowRadius();
                // default shadow
                contentPadding = shadowRound * 2;

                setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

                setGravity(Gravity.START);

                setLayerType(LAYER_TYPE_SOFTWARE, null);
                break;
            case SOLID:
                int padding = config.getStrokePadding();
                //内容的实际距离 default shadow
                contentPadding = getPaddingBottom();
                contentPadding = padding;
                setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
                break;
            default:
                break;
        }

    }

    /**
     * Acts only on a change. Entering the drag state drops horizontal padding for SHADOW and all
     * padding otherwise, and SOLID turns its background transparent. Leaving it only redraws,
     * without restoring padding.
     */
    public void setDragging(boolean dragging) {
        boolean wasDragging = this.dragging;
        this.dragging = dragging;
        if (wasDragging != this.dragging) {
            if (this.dragging) {
                if (backgroundStyle == ItemDragViewBackgroundStyle.SHADOW) {
                    setPadding(0, contentPadding, 0, contentPadding);
                } else {
                    setPadding(0, 0, 0, 0);
                    if (backgroundStyle == ItemDragViewBackgroundStyle.SOLID) {
                        setBackgroundColor(Color.TRANSPARENT);
                    }
                }

            }
            invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The background is painted only while not dragging, before super draws the children, so
        // it sits behind them.
        if (dragging == false) {
            if (shadowPaint == null) {
                shadowPaint = new Paint();
            }
            switch (backgroundStyle) {
                case SHADOW:
                    shadowPaint.setColor(dragColor);
                    shadowPaint.setStyle(Paint.Style.FILL);
                    shadowPaint.setAntiAlias(true);
                    shadowPaint.setShadowLayer(shadowRound, 0, 0, shadowColor);
                    // The rectangle is inset by the radius on three sides and by contentPadding at
                    // the bottom: a 200 by 100 view with radius 8 and padding 16 gives (8, 8, 192,
                    // 84).
                    canvas.drawRoundRect(new RectF(shadowRound, shadowRound, getMeasuredWidth() - shadowRound, getMeasuredHeight() - contentPadding),
                            shadowRound, shadowRound, shadowPaint);
                    canvas.save();
                    break;
                case SOLID:
                    // Reapplied on each non-dragging draw, which brings back the colour after
                    // setDragging made it transparent.
                    this.setBackgroundColor(solidColor);
                    break;
                default:
                    break;
            }

        }
        super.dispatchDraw(canvas);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

}

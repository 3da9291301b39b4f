/*
 * CardView that clips its drawing to a rectangle with four separately set corner radii. The
 * constructor reads the radii from attributes, zeroes CardView's own radius and builds cornerRadii
 * once. onDraw turns that array into a rounded-rect path over the drawing rect and clips the
 * canvas before CardView draws.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.quadedor.vv.base.R;

/**
 * @Description 可自定义圆角的CardView
 */
public class RadiusCardView extends CardView {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    /**
     * Pairs of x and y radius in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects. The array is built once, so changing the four radius fields
     * afterwards does not change the clip.
     */
    public float[] cornerRadii;
    public Path clipPath = new Path();

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zeroing the uniform radius leaves the per-corner clip as the only rounding.
        setRadius(0);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = a.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu, 0);
        topRightRadius = a.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu, 0);
        bottomRightRadius = a.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu, 0);
        bottomLeftRadius = a.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu, 0);
        a.recycle();
        setBackground(new ColorDrawable());
        cornerRadii = new float[] {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
    }

    private RectF getRectF(){
        Rect rect = new Rect();
        // getDrawingRect includes the scroll offset, so the clip is placed in scrolled
        // coordinates.
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(clipPath != null && cornerRadii != null){
            RectF rectF = getRectF();
            clipPath.reset();
            clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        super.onDraw(canvas);
    }
}

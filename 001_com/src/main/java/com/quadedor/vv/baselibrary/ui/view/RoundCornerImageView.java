/*
 * ImageView that clips its image to a rectangle with rounded corners of radius cornerRadius. The
 * radius comes from the radius_corner attribute, with a default of 12, or from setRadius. onDraw
 * builds the clip path from the current size and applies it before the image is drawn.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import com.quadedor.vv.base.R;

/**
 * 圆角Image
 */
public class RoundCornerImageView extends androidx.appcompat.widget.AppCompatImageView {

	public float cornerRadius = 12;
	public Path clipPath;
	public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
	public float viewWidth;//图像的宽度
	public float viewHeight;//图像的高度

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readAttributes(context, attrs);
	}

	public final void readAttributes(final Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
			if (a != null) {
				cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_radius_corner, 12);
				a.recycle();
			}
		}
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// Views narrower than the radius, or not taller than it, are drawn unclipped.
		if (viewWidth >= cornerRadius && viewHeight > cornerRadius) {
			// The path is rebuilt on every draw from the current size and radius.
			if (clipPath == null) {
				clipPath = new Path();
			}
			clipPath.reset();
			// Each corner is a quadratic curve whose control point is the rectangle corner, which
			// gives an approximate rather than circular arc. For 100x60 with radius 12, the top
			// edge runs from (12,0) to (88,0) and then curves to (100,12).
			clipPath.moveTo(cornerRadius, 0);
			clipPath.lineTo(viewWidth - cornerRadius, 0);
			clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius); // 右上
			clipPath.lineTo(viewWidth, viewHeight - cornerRadius);
			clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight); // 右下
			clipPath.lineTo(cornerRadius, viewHeight);
			clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius); // 左下
			clipPath.lineTo(0, cornerRadius);
			clipPath.quadTo(0, 0, cornerRadius, 0); // 左上
			// The filter turns on anti-aliasing for the paints used in the drawing that follows.
			canvas.setDrawFilter(drawFilter);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}

	/**
	 * Only stores the value; it is used at the next onDraw, and no redraw is requested here.
	 */
	public void setRadius(float radius) {
		this.cornerRadius = radius;
	}
}

/*
 * Draws its drawable inside the padded content box as a rounded rectangle. It turns the drawable
 * into a bitmap, wraps it in a BitmapShader, and fills a rounded rect with that shader. The corner
 * radius is read from attributes and can be changed with setRadius, which redraws.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.vreader.Styleables;

/**
 * 类描述 :圆角图片
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, used for both x and y radii; 0 gives square corners.
     */
    public int radius;

    public BitmapShader shader;

    public Matrix matrix;

    public Paint paint;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RoundImageView);
        // Falls back to 0 when the attribute is absent.
        radius = typedArray.getDimensionPixelOffset(13, 0);
        typedArray.recycle();
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn; super.onDraw is never called, so the normal image
        // drawing is always replaced.
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap  = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size (reported as ≤ 0) are rasterized at the view's
            // own width or height.
            int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            // 创建bitmap
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvasD = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvasD);
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // Scales each axis separately to fill the content box, ignoring the aspect ratio and
        // scaleType. Example: a 100x50 bitmap in a 200x200 box gives scaleX 2 and scaleY 4.
        float scaleX = 1f * contentWidth / bitmap.getWidth();
        float scaleY = 1f * contentHeight / bitmap.getHeight();
        matrix.setScale(scaleX, scaleY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight);
        canvas.drawRoundRect(rectF, radius , radius, paint);
    }

    public void setRadius(int radiusPixels) {
        if (radius != radiusPixels) {
            radius = radiusPixels;
            requestLayout();
            invalidate();
        }
    }
}

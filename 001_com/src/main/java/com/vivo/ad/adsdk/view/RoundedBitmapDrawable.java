/*
 * Draws a bitmap with rounded corners by painting it through a clamped BitmapShader, and lets each
 * corner be kept square through a bit mask. create builds the drawable, reads the radius from a
 * dimension resource, keeps a weak link to the ImageView and installs itself there. updateDrawRect
 * lazily recomputes the destination rectangle and shader matrix after a bounds change. draw
 * reshapes that rectangle to the target view's aspect ratio for MATRIX and CENTER_CROP, scales the
 * radius to match, fills a rounded rectangle, then paints square patches over masked-off corners.
 * getOpacity and getOutline reuse the radius computed by the last draw.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.vivo.ad.adsdk.DimenResourceIds;

import java.lang.ref.WeakReference;

/**
 * 圆角位图 Drawable
 */
public class RoundedBitmapDrawable extends Drawable {

    public final Bitmap bitmap;
    /**
     * Starts at the 160 dpi baseline and is replaced by the display density when resources are
     * given; intrinsic sizes are scaled to this density.
     */
    public int targetDensity = 160;
    public int gravity = Gravity.FILL;

    /**
     * Selects how draw reshapes the rectangle; any type other than MATRIX or CENTER_CROP draws
     * with the unscaled cornerRadius.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    /**
     * With a shader attached, draw fills a rounded rectangle; with none, it draws the bitmap
     * plainly into destRect.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final BitmapShader shader;

    public int intrinsicWidth;
    public int intrinsicHeight;
    /**
     * These three are recomputed only while boundsDirty is set, so repeated draws reuse them.
     */
    public final Matrix shaderMatrix = new Matrix();
    public final Rect destRect = new Rect();
    public final RectF destRectF = new RectF();
    public boolean boundsDirty = true;

    public float cornerRadius;
    /**
     * Written by draw, so getOpacity and getOutline see 0 until the first draw.
     */
    public float scaledCornerRadius;
    /**
     * Bit 0x01 is top-left, 0x02 top-right, 0x04 bottom-left and 0x08 bottom-right; a set bit
     * keeps that corner rounded, so 0xF rounds all four.
     */
    public int cornerMask = 0xF;

    /**
     * Held weakly so the drawable does not keep the view alive; while the view exists, its size
     * replaces the canvas size in draw.
     */
    public WeakReference<ImageView> targetView;

    /**
     * 创建圆角位图并设置到 ImageView
     *
     * @param context   上下文
     * @param container 目标 ImageView
     * @param bitmap    原始位图
     * @param mask      圆角掩码
     */
    public static RoundedBitmapDrawable create(Context context, ImageView container, Bitmap bitmap, int mask) {
        RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(context.getResources(), bitmap);
        float radius = context.getResources().getDimensionPixelOffset(DimenResourceIds.image_round_corner_radius_six);
        // cornerRadius starts at 0, so this runs for any non-zero resource radius; a radius of
        // 0.05 px or less detaches the shader from the paint.
        if (drawable.cornerRadius != radius) {
            boolean roundedCorners = radius > 0.05f;
            drawable.paint.setShader(roundedCorners ? drawable.shader : null);
            drawable.cornerRadius = radius;
            drawable.invalidateSelf();
        }
        drawable.cornerMask = mask;
        drawable.targetView = new WeakReference<ImageView>(container);
        container.setImageDrawable(drawable);

        return drawable;
    }

    /**
     * Intrinsic sizes are scaled from the bitmap's density to targetDensity, so a 300 px wide
     * bitmap at 480 dpi reports 100 at 160 dpi; a null bitmap gives -1 and no shader.
     */
    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        if (res != null) {
            targetDensity = res.getDisplayMetrics().densityDpi;
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            intrinsicWidth = bitmap.getScaledWidth(targetDensity);
            intrinsicHeight = bitmap.getScaledHeight(targetDensity);
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            shader = null;
            intrinsicHeight = intrinsicWidth = -1;
        }
    }

    public void updateDrawRect() {
        if (boundsDirty) {
            // With the default FILL gravity, destRect becomes the full bounds.
            Gravity.apply(gravity, intrinsicWidth, intrinsicHeight,
                    getBounds(), destRect, 0);
            destRectF.set(destRect);
            if (shader != null) {
                shaderMatrix.setTranslate(destRectF.left, destRectF.top);
                // Maps bitmap pixels onto destRect; a 200 px wide bitmap in a 400 px wide
                // rectangle gets a horizontal scale of 2.
                shaderMatrix.preScale(destRectF.width() / bitmap.getWidth(), destRectF.height() / bitmap.getHeight());
                shader.setLocalMatrix(shaderMatrix);
                paint.setShader(shader);
            }
            boundsDirty = false;
        }
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }
        updateDrawRect();
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, destRect, paint);
        } else {
            // Works on a copy so the adjustments below leave the cached destRectF intact for later
            // draws and getOutline.
            RectF rect = new RectF();
            rect.set(destRectF);
            float bitmapHeight = intrinsicHeight;
            float bitmapWidth = intrinsicWidth;

            float canvasWidth = canvas.getWidth();
            float canvasHeight = canvas.getHeight();
            if (targetView != null) {
                ImageView imageView = targetView.get();
                if (imageView != null) {
                    canvasWidth = imageView.getWidth();
                    canvasHeight = imageView.getHeight();
                }
            }
            float canvasRatio = canvasWidth / canvasHeight;

            if (scaleType == ImageView.ScaleType.MATRIX) {
                // When the bitmap is wider than the view in proportion, the width is cut to match
                // the view's ratio, keeping the height; for example a 400x200 bitmap in a 300x300
                // view gives right = 200 * 1 = 200. Both branches read right and bottom as sizes,
                // so they assume the rectangle starts at the origin.
                if (bitmapWidth * canvasHeight > canvasWidth * bitmapHeight) {
                    rect.right = rect.bottom * canvasRatio;
                } else {
                    rect.bottom = rect.right / canvasRatio;
                }
                // Converts the radius from view pixels to drawable pixels: cornerRadius 6 with a
                // 200 px tall rectangle in a 300 px tall view gives 4.
                this.scaledCornerRadius = cornerRadius * (rect.bottom - rect.top) / canvasHeight;
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if (bitmapWidth * canvasHeight > canvasWidth * bitmapHeight) {
                    // The destRectF.right factors cancel, leaving a visible width of canvasWidth *
                    // bitmapHeight / canvasHeight centred on right / 2; a 400x200 bitmap in a
                    // 300x300 view gives width 200, from 100 to 300.
                    rect.left = destRectF.right / 2 - canvasWidth / (canvasHeight / bitmapHeight * destRectF.right) * destRectF.right / 2;
                    rect.right = rect.left + canvasWidth / (canvasHeight / bitmapHeight * destRectF.right) * destRectF.right;
                } else {
                    // Same centring on the vertical axis, with a visible height of canvasHeight *
                    // bitmapWidth / canvasWidth.
                    rect.top = destRectF.bottom / 2 - canvasHeight / (canvasWidth / bitmapWidth * destRectF.bottom) * destRectF.bottom / 2;
                    rect.bottom = rect.top + canvasHeight / (canvasWidth / bitmapWidth * destRectF.bottom) * destRectF.bottom;

                }
                this.scaledCornerRadius = cornerRadius * (rect.bottom - rect.top) / canvasHeight;
            } else {
                this.scaledCornerRadius = cornerRadius;
            }
            canvas.drawRoundRect(rect, scaledCornerRadius, scaledCornerRadius, paint);
            // A corner whose mask bit is clear gets a radius-sized square painted over it with the
            // same shader, turning that corner back to a right angle.
            if (((~cornerMask) & 0x01) != 0x00) {
                canvas.drawRect(rect.left, rect.top, rect.left + scaledCornerRadius, rect.top + scaledCornerRadius, paint);
            }
            if (((~cornerMask) & 0x02) != 0x00) {
                canvas.drawRect(rect.right - scaledCornerRadius, rect.top, rect.right, rect.top + scaledCornerRadius, paint);
            }
            if (((~cornerMask) & 0x04) != 0x00) {
                canvas.drawRect(rect.left, rect.bottom - scaledCornerRadius, rect.left + scaledCornerRadius, rect.bottom, paint);
            }
            if (((~cornerMask) & 0x08) != 0x00) {
                canvas.drawRect(rect.right - scaledCornerRadius, rect.bottom - scaledCornerRadius, rect.right, rect.bottom, paint);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Opaque only with FILL gravity, a bitmap without alpha, full paint alpha and no rounding
        // from the last draw.
        return gravity != Gravity.FILL || bitmap == null || bitmap.hasAlpha() ||
                paint.getAlpha() < 255 || scaledCornerRadius > 0.05f ?
                PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidates only when the alpha actually changes, which avoids needless redraws.
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }
    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }
    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public void getOutline(Outline outline) {
        // Refreshes destRect first so the outline follows the current bounds; it uses the
        // unadjusted rectangle with the radius from the last draw.
        updateDrawRect();
        outline.setRoundRect(destRect, scaledCornerRadius);
    }
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Deferred: the rectangle and shader matrix are rebuilt at the next draw or getOutline.
        boundsDirty = true;
    }
}

/*
 * Wraps a bitmap as a drawable that paints it through a BitmapShader into a rectangle with
 * selectable rounded corners or into a circle, and also provides a color-only drawable that fills
 * the same kind of shape. Placement is lazy. Setters and bounds changes raise mApplyGravity, and
 * then draw or getOutline calls updateDstRect to place the bitmap by gravity and map the shader
 * onto that rectangle. When the paint holds the shader, draw paints a round rect. For the MATRIX
 * and CENTER_CROP scale types that rect is first trimmed to the bound ImageView's aspect ratio,
 * with the drawn radius derived to match. Corners missing from the corner mask are then squared
 * off with small rectangles. With no shader on the paint, draw paints the bitmap plainly into the
 * placed rectangle.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.tools.r8.a_2;
import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;

import java.lang.ref.WeakReference;

public class RoundedCornerDrawable extends Drawable {

    /**
     * Anti-aliasing smooths the rounded edges, and bitmap filtering smooths the shader's scaling.
     */
    public static final int DEFAULT_PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
    /**
     * Corner bits combine by OR into a mask. A set bit rounds that corner, and draw squares off
     * every corner whose bit is clear.
     */
    public static final int CORNER_TOP_LEFT = 0x01;
    public static final int CORNER_TOP_RIGHT = 0x02;
    /**
     * Equal to CORNER_TOP_LEFT | CORNER_TOP_RIGHT, so only the two top corners are rounded.
     */
    public static final int CORNER_HALF =0x03;
    public static final int CORNER_BOTTOM_LEFT = 0x04;
    public static final int CORNER_BOTTOM_RIGHT = 0x08;
    public static final int CORNER_ALL = CORNER_BOTTOM_LEFT |
            CORNER_BOTTOM_RIGHT| CORNER_TOP_LEFT| CORNER_TOP_RIGHT ;
    public static final int CORNER_NONE = 0;

    /**
     * May be null. Then the shader is null, the intrinsic size is -1 and draw paints nothing.
     */
    public final Bitmap mBitmap;
    /**
     * Bitmap size scaled to mTargetDensity by computeBitmapSize. It is used as the intrinsic size,
     * for gravity placement and for the aspect comparisons in updateClipRegion.
     */
    public int mBitmapWidth;
    public int mBitmapHeight;
    public final BitmapShader mBitmapShader;
    /**
     * Held weakly so the drawable does not keep the view alive. updateClipRegion uses the view's
     * size while it is reachable and the canvas size otherwise.
     */
    public WeakReference<ImageView> mImageView;
    /* The radius in pixels of the corners of the rounded rectangle shape.
     */
    public float mCornerRadius;
    /* The corner radius in pixels actually used when drawing.
         */
    public float mDrawCornerRadius;
    public boolean mIsCircular;
    /**
     * Selects how updateClipRegion trims the drawn area. getAdImageDrawable leaves it at MATRIX.
     */
    public ImageView.ScaleType mScaleType = ImageView.ScaleType.MATRIX;
    public int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
    public int mGravity = Gravity.FILL;
    public final Paint mPaint = new Paint(DEFAULT_PAINT_FLAGS);
    public final Matrix mShaderMatrix = new Matrix();
    public final Rect mDstRect = new Rect();
    public final RectF mDstRectF = new RectF();
    public boolean mApplyGravity = true;//是否应用放置方式

    /**
     * Mask of rounded corners built from the CORNER_ constants. It takes effect on the next draw.
     */
    public int mCornerStyle = CORNER_ALL;

    /**
     * Solid color drawable filled as a rectangle whose corners listed in mCorners are rounded arcs
     * of cornerRadius; its other corners are square.
     */
    public static class RoundColorDrawable extends ColorDrawable {
        public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF mRect = new RectF();
        public int mCorners;
        public float cornerRadius;

        public RoundColorDrawable(int color,int cornerRadius,int corners) {
            super(color);
            this.cornerRadius = cornerRadius;
            this.mCorners = corners;
        }

        @Override
        public void draw(Canvas canvas) {
            mRect.set(0, 0, getBounds().width(), getBounds().height());
            mPaint.setColor(getColor());

            Path path = new Path();
            // Bits set here mark square corners. With mCorners = CORNER_HALF (0x03) this is 0x0C,
            // so both bottom corners get straight edges and the top corners get arcs.
            int neededCorners = CORNER_ALL ^ mCorners;

            // The outline runs clockwise from the left edge. Each corner either passes through the
            // square corner point or sweeps a 90-degree arc inside a box twice the radius wide,
            // starting at the angle that meets the incoming edge.
            path.moveTo(0,cornerRadius);
            if ((neededCorners & CORNER_TOP_LEFT) != 0) {
                path.lineTo(0, 0);
                path.lineTo(cornerRadius, 0);
            } else {
                path.arcTo(new RectF(0,0,cornerRadius * 2,cornerRadius * 2),180,90);
            }
            path.lineTo(getBounds().right - cornerRadius,0);
            if ((neededCorners & CORNER_TOP_RIGHT) != 0) {
                path.lineTo(getBounds().right, 0);
                path.lineTo(getBounds().right,cornerRadius);
            } else {
                path.arcTo(new RectF(getBounds().right - cornerRadius*2,
                        0, getBounds().right, cornerRadius * 2),270,90);
            }
            path.lineTo(getBounds().right,getBounds().bottom - cornerRadius);
            if ((neededCorners & CORNER_BOTTOM_RIGHT) != 0) {
                path.lineTo(getBounds().right, getBounds().bottom);
                path.lineTo(getBounds().right - cornerRadius,getBounds().bottom);
            } else {
                path.arcTo(new RectF(getBounds().right - cornerRadius*2,
                        getBounds().bottom - cornerRadius * 2,
                        getBounds().right,
                        getBounds().bottom),0,90);
            }
            path.lineTo(cornerRadius,getBounds().bottom);
            if ((neededCorners & CORNER_BOTTOM_LEFT) != 0) {
                path.lineTo(0, getBounds().bottom);
                path.lineTo(0, getBounds().bottom - cornerRadius);
            } else {
                path.arcTo(new RectF(0,
                        getBounds().bottom - cornerRadius*2,
                        cornerRadius * 2,
                        getBounds().bottom),90,90);
            }
            path.lineTo(0, cornerRadius);

            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, mPaint);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Builds the default cover placeholder: a color chosen by the value of a_2.a(), with all four
     * corners rounded by the image_round_corner_radius_six dimension.
     */
    public static Drawable getDefaultRoundColorDrawable() {
        // Kept when the switch below matches none of 0, 1 or 2.
        int drawableColor = R.color.adsdk_news_cover;
        // 按当前主题选择封面颜色
        switch (a_2.a()) {
            case 0:
                drawableColor = R.color.adsdk_news_cover_color_night;
                break;
            case 1:
                drawableColor = R.color.adsdk_news_cover;
                break;
            case 2:
                drawableColor = R.color.adsdk_news_cover_base;
                break;
        }
        // Resources come from AdSdk.getContext(), which must return a usable context here.
        int dimensionPixelOffset = AdSdk.getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        return RoundedCornerDrawable.getDefaultRoundColorDrawable(CORNER_ALL,
                dimensionPixelOffset,
                AdSdk.getContext().getResources().getColor(drawableColor));
    }

    /**
     * Argument order is corner mask, radius, color, while the RoundColorDrawable constructor takes
     * color, radius, mask.
     */
    public static Drawable getDefaultRoundColorDrawable(int corner, int cornerRadius, int color) {
        return new RoundColorDrawable(color, cornerRadius, corner);
    }

    /**
     * @param res The resources for this drawable.
     * @param bitmap The bitmap to wrap.
     */
    public RoundedCornerDrawable(Resources res, Bitmap bitmap) {
        // Without resources the density stays at DENSITY_DEFAULT (160 dpi).
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        mBitmap = bitmap;
        if (mBitmap != null) {
            computeBitmapSize();
            // CLAMP repeats the edge pixels wherever the drawn shape reaches past the mapped
            // bitmap.
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            mBitmapWidth = mBitmapHeight = -1;
            mBitmapShader = null;
        }
    }

    private void computeBitmapSize() {
        // getScaledWidth converts from the bitmap's own density to the target density. These
        // scaled sizes are what getIntrinsicWidth and getIntrinsicHeight report.
        mBitmapWidth = mBitmap.getScaledWidth(mTargetDensity);
        mBitmapHeight = mBitmap.getScaledHeight(mTargetDensity);
    }

    /**
     * Builds an ad image drawable with the image_round_corner_radius_six radius and the given
     * corner mask. It binds the view so clipping follows the view's size, then installs the
     * drawable on it.
     */
    public static RoundedCornerDrawable getAdImageDrawable(Context context, ImageView imageView,
                                                           Bitmap bitmap, int corner) {
        RoundedCornerDrawable roundedCornerDrawable = new RoundedCornerDrawable(
                context.getResources(),
                bitmap);
        roundedCornerDrawable.setCornerRadius(
                context.getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six));
        roundedCornerDrawable.setCornerStyle(corner);
        roundedCornerDrawable.bindImage(imageView);
        imageView.setImageDrawable(roundedCornerDrawable);
        return roundedCornerDrawable;
    }

    public final Paint getPaint() {
        return mPaint;
    }

    /**
     * 更新圆形图片的圆角半径
     */
    private void updateCircularCornerRadius() {
        // Uses integer division, so a 101 by 150 bitmap gives 50. updateDstRect later replaces
        // this with half the side of the placed square.
        mDrawCornerRadius = Math.min(mBitmapHeight, mBitmapWidth) / 2;
    }

    /**
     * Sets whether or not this drawable should be circular, rather than
     * rounded corners through {@link #setCornerRadius(float)}.
     *
     * @param isCircular True if this drawable should be circular
     */
    public void setCircular(boolean isCircular) {
        // Raising mApplyGravity makes the next draw rebuild the square destination and its radius.
        mIsCircular = isCircular;
        mApplyGravity = true;

        if (isCircular) {
            updateCircularCornerRadius();
            mPaint.setShader(mBitmapShader);
            invalidateSelf();
        } else {
            setCornerRadius(0);
        }
    }
    /**
     * Return whether this drawable is circular.
     *
     * @see #setCircular(boolean)
     */
    public boolean isCircular() {
        return mIsCircular;
    }

    /**
     * Recomputes only while mApplyGravity is set, so repeated draws reuse mDstRect, mDstRectF and
     * the shader matrix until gravity, bounds or circular mode change.
     */
    public void updateDstRect() {
        //如果有放置方式就更新矩形 draw()也调用了updateDstRect
        if (mApplyGravity) {
            if (mIsCircular) {
                final int minDimen = Math.min(mBitmapWidth, mBitmapHeight);//宽高最短边
                gravityCompatApply(
                        mGravity, minDimen, minDimen, getBounds(), mDstRect);//将位图放置mDstRect中

                final int minDrawDimen = Math.min(mDstRect.width(), mDstRect.height());//放置后的宽高最短边
                // Example: 200 by 100 bounds with FILL give a 200 by 100 rect. minDrawDimen is
                // 100, widthPadding 50 and heightPadding 0, so the inset leaves a centered 100 by
                // 100 square with radius 50.
                final int widthPadding = Math.max(0, (mDstRect.width() - minDrawDimen) / 2);//放置后宽度与最短边之差的一半
                final int heightPadding = Math.max(0, (mDstRect.height() - minDrawDimen) / 2);
                mDstRect.inset(widthPadding, heightPadding);
                mDrawCornerRadius = minDrawDimen * 0.5f;
            } else {
                gravityCompatApply(
                        mGravity, mBitmapWidth, mBitmapHeight, getBounds(), mDstRect);//将位图放置mDstRect中
            }
            //dst区域表示放置后的区域
            mDstRectF.set(mDstRect);
            if (mBitmapShader != null) {
                //平移到放置区域的左上角，并缩放位图以填满该区域
                mShaderMatrix.setTranslate(mDstRectF.left, mDstRectF.top);
                // Scales by the raw pixel size of mBitmap, since the shader samples raw pixels. A
                // 400-pixel-wide bitmap placed in a 200-wide rect gets an x scale of 0.5.
                mShaderMatrix.preScale(mDstRectF.width() / mBitmap.getWidth(),
                        mDstRectF.height() / mBitmap.getHeight());
                mBitmapShader.setLocalMatrix(mShaderMatrix);
                // After every placement pass the paint carries the shader whenever a bitmap
                // exists.
                mPaint.setShader(mBitmapShader);
            }
            mApplyGravity = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }
        //更新图片的位置区域
        updateDstRect();

        // A paint without a shader draws the bitmap stretched into mDstRect with no rounding.
        if (mPaint.getShader() == null) {
            // 如果pain没有shader则直接在dstrect该组件的边界矩形中绘制位图
            canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
        } else {
            // Circular mode uses the placed square with the radius from updateDstRect. Otherwise
            // the region is trimmed to the view's aspect ratio.
            RectF clipRegion = mIsCircular ? new RectF(mDstRectF) : updateClipRegion(canvas);
            // Outside circular mode the radius comes from updateClipRegion, so that call has to
            // run before this line.
            canvas.drawRoundRect(clipRegion, mDrawCornerRadius, mDrawCornerRadius, mPaint);
            // Clear bits in mCornerStyle mark square corners. Each gets a radius-sized rectangle
            // painted with the same shader over the rounded corner, so with CORNER_HALF the bottom
            // two come out square.
            int neededCorners = CORNER_ALL ^ mCornerStyle;
            // Fill corner square if needed
            if ((neededCorners & CORNER_TOP_LEFT) != 0) {
                canvas.drawRect(
                          clipRegion.left,
                          clipRegion.top,
                          clipRegion.left + mDrawCornerRadius,
                          clipRegion.top + mDrawCornerRadius,
                          mPaint);
            }
            if ((neededCorners & CORNER_TOP_RIGHT) != 0) {
                canvas.drawRect(
                        clipRegion.right - mDrawCornerRadius,
                           clipRegion.top,
                          clipRegion.right,
                          clipRegion.top + mDrawCornerRadius,
                          mPaint);
            }

            if ((neededCorners & CORNER_BOTTOM_LEFT) != 0) {
                canvas.drawRect(
                        clipRegion.left,
                           clipRegion.bottom - mDrawCornerRadius,
                          clipRegion.left + mDrawCornerRadius,
                          clipRegion.bottom,
                          mPaint);
            }
            if ((neededCorners & CORNER_BOTTOM_RIGHT) != 0) {
                canvas.drawRect(
                        clipRegion.right - mDrawCornerRadius,
                           clipRegion.bottom - mDrawCornerRadius,
                          clipRegion.right,
                          clipRegion.bottom, mPaint);
            }
        }
    }

    /**
     * Returns the part of mDstRectF to fill and sets mDrawCornerRadius to match, comparing the
     * bitmap's aspect ratio with the bound view's or the canvas's.
     */
    private RectF updateClipRegion(Canvas canvas) {
        RectF clipRegion = new RectF();
        clipRegion.set(mDstRectF);
        //bitmap是裁剪之前的大小
        float scaleWidth = mBitmapHeight, scaleHeight = mBitmapWidth;

        float canvasWidth = canvas.getWidth(), canvasHeight = canvas.getHeight();
        //view作为逻辑画布大小
        if (mImageView != null) {
            ImageView imageView = mImageView.get();
            if (imageView != null) {
                canvasWidth = imageView.getWidth();
                canvasHeight = imageView.getHeight();
            }
        }
        //ViewSize aspect ratio
        float viewSizeRatio = canvasWidth / canvasHeight;

        ImageView.ScaleType scaleType = mScaleType;
        if (scaleType == ImageView.ScaleType.MATRIX) {
            // Example: dst 0,0,400,200 with a 400 by 200 bitmap in a 200 by 200 view. The bitmap
            // is wider, so right becomes 200 * 1 = 200, a square at the left edge.
            if (scaleHeight * canvasHeight > canvasWidth * scaleWidth) {//位图的宽高比大于视图
                clipRegion.right = clipRegion.bottom * viewSizeRatio;//裁剪以bottom为基准 右边缘为 bottom * ratio(大于1的放大 小于1为缩小)
            } else {
                clipRegion.bottom = clipRegion.right / viewSizeRatio;
            }
            // Scales the radius by clip height over view height. A 200-high clip in a 200-high
            // view keeps mCornerRadius, and a 100-high clip would get half of it.
            mDrawCornerRadius = (clipRegion.bottom - clipRegion.top) * mCornerRadius / canvasHeight;
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (scaleHeight * canvasHeight > canvasWidth * scaleWidth) {
                //位图比视图更宽，按视图宽高比水平居中裁剪
                float localScalePicHeight = canvasHeight / scaleWidth * mDstRectF.right;
                // Example: dst 0,0,400,200, bitmap 400 by 200, view 200 by 200.
                // localScalePicHeight is 200 / 200 * 400 = 400 and ratio is 0.5, so left is 200 -
                // 100 = 100 and right is 300, a centered strip 200 wide.
                float ratio = canvasWidth / localScalePicHeight;
                clipRegion.left = mDstRectF.right / 2 - ratio * mDstRectF.right / 2;
                clipRegion.right = ratio * mDstRectF.right + clipRegion.left;
            } else {
                //位图比视图更高，按视图宽高比垂直居中裁剪
                float localScalePicWidth = canvasWidth / scaleHeight * mDstRectF.bottom;
                // Same centering along the height. The strip keeps ratio times the dst height,
                // split evenly above and below.
                float ratio = canvasHeight / localScalePicWidth;
                clipRegion.top = mDstRectF.bottom / 2 - ratio * mDstRectF.bottom / 2;
                clipRegion.bottom = ratio * mDstRectF.bottom + clipRegion.top;
            }
            mDrawCornerRadius = (clipRegion.bottom - clipRegion.top) * mCornerRadius / canvasHeight;
        } else {
            // Other scale types fill the whole dst rect with the radius as set.
            mDrawCornerRadius = mCornerRadius;
        }

        return clipRegion;
    }
    /**
     * Stores the requested radius; the radius actually drawn is derived later in updateClipRegion.
     * A radius of 0.05 or below removes the shader.
     */
    public void setCornerRadius(float radius) {
        // An unchanged radius returns before circular mode is cleared.
        if (mCornerRadius == radius) {
            return;
        }
        //设置圆角半径会取消圆形模式
        mIsCircular = false;
        if (isGreaterThanZero(radius)) {
            mPaint.setShader(mBitmapShader);//圆角才绘制shader
        } else {
            mPaint.setShader(null);
        }

        mCornerRadius = radius;
        //强制触发draw()方法
        invalidateSelf();
    }

    /**
     * Returns the radius left by the last placement or draw, not the value given to
     * setCornerRadius.
     */
    public float getCornerRadius() {
        return mDrawCornerRadius;
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    public void setTargetDensity(Canvas canvas) {
        setTargetDensity(canvas.getDensity());
    }
    public void setTargetDensity(DisplayMetrics metrics) {
        setTargetDensity(metrics.densityDpi);
    }
    public void setTargetDensity(int density) {
        if (mTargetDensity != density) {
            // A density of 0 falls back to DENSITY_DEFAULT. A changed density recomputes the
            // intrinsic size.
            mTargetDensity = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            if (mBitmap != null) {
                computeBitmapSize();
            }
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        // Opaque only when the bitmap fills the bounds, has no alpha and is drawn at full paint
        // alpha, not as a circle, with a drawn radius of 0.05 or less.
        if (mGravity == Gravity.FILL && !mIsCircular && mBitmap != null
                && !mBitmap.hasAlpha() && mPaint.getAlpha() >= 255
                    && !isGreaterThanZero(mDrawCornerRadius)) {
            return PixelFormat.OPAQUE;
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Both are -1 without a bitmap, which Drawable treats as having no intrinsic size.
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public void setFilterBitmap(final boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(final boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    public final Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The circular radius is refreshed at once so getCornerRadius has a value before the next
        // draw. The placement itself waits for updateDstRect.
        if (mIsCircular) {
            updateCircularCornerRadius();
        }
        mApplyGravity = true;
    }

    public boolean hasAntiAlias() {
        return mPaint.isAntiAlias();
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            mApplyGravity = true;
            invalidateSelf();
        }
    }

    public int getGravity() {
        return mGravity;
    }

    /**
     * Has no effect without a bitmap.
     */
    public void setMipMap(boolean mipMap) {
        if (mBitmap != null) {
            mBitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

    public boolean hasMipMap() {
        return mBitmap != null && mBitmap.hasMipMap();
    }

    /**
     * Always resolves gravity left to right, so START and END act as LEFT and RIGHT.
     */
    public void gravityCompatApply(
            int gravity, int w, int h, Rect container, Rect outRect) {
        Gravity.apply(gravity, w, h, container, outRect, View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void getOutline(Outline outline) {
        // Placement runs first so the outline matches the drawn rect. The radius is whatever the
        // last draw or circular update left, since updateClipRegion runs only in draw.
        updateDstRect();
        outline.setRoundRect(mDstRect, getCornerRadius());
    }

    public void setCornerStyle(int cornerStyle) {
        mCornerStyle = cornerStyle;
    }

    /**
     * Read by updateClipRegion on the next draw; no repaint is requested here.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void bindImage(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
    }

    /**
     * Treats values up to 0.05 as zero, so sub-pixel radii draw square.
     */
    public static boolean isGreaterThanZero(float toCompare) {
        return toCompare > 0.05f;
    }
}

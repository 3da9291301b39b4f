/*
 * Glide bitmap transformation that redraws the source with rounded corners, squaring again any
 * corner cleared in the static cornerFlags mask. The output is an ARGB_4444 bitmap the size of the
 * source, taken from Glide's pool when one is available.
 */
package com.vivo.vreader.common.glide.ImageReport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {
    /**
     * Every constructor writes this, so it holds the radius of the most recently created instance;
     * transform uses the per-instance mRadius instead.
     */
    public static float radius;

    private final float mRadius;

    /**
     * Shared by all instances: bit 0x1 is top-left, 0x2 top-right, 0x4 bottom-left and 0x8
     * bottom-right. Set bits stay rounded, and the default 0xF rounds all four.
     */
    public static int cornerFlags = 0xF;

    public RoundedCornerTransformation(Context context, float radius) {
        super(context);
        RoundedCornerTransformation.radius = radius;
        mRadius = radius;
    }

    @Override
    public String getId() {
        // The cache id varies only by the rounded radius: 7.6 gives suffix 8, while 7.0 and 7.4
        // both give 7. cornerFlags is not part of the id.
        return RoundedCornerTransformation.class.getName() + Math.round(mRadius);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result keeps the source dimensions.
        float radius = mRadius;
        if (null == toTransform) {
            return null;
        }
        Bitmap source = toTransform;
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Corners not selected in cornerFlags are drawn square again
        int flag = ~cornerFlags & 0xF;

        // Each square is filled through the same shader paint, so it shows source pixels. For
        // example, cornerFlags 0x3 gives flag 0xC, so only the two bottom squares are drawn and
        // the top corners stay round.
        if ((flag & 0x1) != 0) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }

        if ((flag & 0x2) != 0) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }

        if ((flag & 0x4) != 0) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if ((flag & 0x8) != 0) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return bitmap;
    }
}

/*
 * Draws a blurred copy of a bitmap as this layout's background, clipped to a rounded rectangle.
 * setBg blurs the given bitmap with RenderScript's intrinsic blur and stores the result in
 * blurredBackground. onDraw then copies out the part of that bitmap lying under the view's
 * on-screen position, so the bitmap is expected to be in screen coordinates, such as a capture of
 * the whole screen. cornerRadius and overlayEnabled are shared fields read by both blurBitmap and
 * onDraw.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.android.base.log.VivoLog;

/**
 * 模糊背景布局<br/>
 * 调用setBg(bitmap) 以后以模糊后的位图作为背景绘制
 */
public class BackgroundBlurLayout extends RelativeLayout {

    public int cornerRadius = 0;
    public Bitmap blurredBackground;
    public boolean overlayEnabled;

    public BackgroundBlurLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundBlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the blurred
        // background.
        setWillNotDraw(false);
    }

    /**
     * Returns a mutable copy of bmp. The copy is blurred only when a RenderScript context can be
     * created, so with a null context the result is an unblurred copy.
     */
    public final Bitmap blurBitmap(Context context, Bitmap bmp, int radius) {
        // 限制模糊半径在0~25之间
        if (radius > 25) {
            radius = 25;
        } else if (radius <= 0) {
            radius = 0;
        }

        Bitmap finalBitmap = bmp.copy(bmp.getConfig(), true);
        RenderScript rs = context != null ? RenderScript.create(context) : null;
        if (rs != null) {

            // The input reads from the original bmp and the output is copied into finalBitmap, so
            // the source bitmap itself is not written.
            Allocation input = Allocation.createFromBitmap(
                    rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);

            // The allocations, the script and the RenderScript context are destroyed once the
            // result has been copied out, because each call creates fresh ones.
            output.copyTo(finalBitmap);
            input.destroy();
            output.destroy();
            blur.destroy();
            rs.destroy();
        }


        if (overlayEnabled) {
            int radius1 = cornerRadius; // 圆角半径，根据需要设置
            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.parseColor("#99000000"));
            canvas.drawRoundRect(rectF, radius1, radius1, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(finalBitmap, new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight()), rect, paint);


        }

        return finalBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blurredBackground != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The offscreen layer makes SRC_IN composite against the white rounded rectangle
            // alone, not against whatever the parent already drew.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            int[] loc = new int[2];
            this.getLocationOnScreen(loc);
            // For example, a 1080x300 view at screen position (0, 600) samples bitmap region
            // (0,600)-(1080,900) and draws it into its own (0,0)-(1080,300).
            Rect src = new Rect(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());

            RectF dest = new RectF(0, 0, getWidth(), getHeight());

            VivoLog.d("Maoboli", "on draw:" + blurredBackground + " src:" + src + " dest:" + dest
                    + " localtion:" + loc[0] + "," + loc[1] + " radius:" + cornerRadius);

            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(dest, cornerRadius, cornerRadius, paint);
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, which gives
            // the rounded corners; with cornerRadius 0 the whole view rectangle is filled.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(blurredBackground, src, dest, paint);
            canvas.restore();
        }
    }

    public void setBg(Bitmap icon) {
        if (icon != null) {
            // A null icon is ignored and leaves any earlier background in place. On success the
            // blur radius is fixed at 15, and cornerRadius is reset to 0, so onDraw draws square
            // corners until a caller changes the field.
            if (blurBitmap(getContext(), icon, 15) != null) {
                cornerRadius = 0;
                overlayEnabled = false;
                blurredBackground = blurBitmap(getContext(), icon, 15);
            }
        }
    }
}

/*
 * A RelativeLayout that paints a blurred bitmap behind its children, clipped to a rounded
 * rectangle. applyBlur makes the blurred copy with RenderScript's intrinsic blur, optionally bakes
 * in a translucent rounded mask, and stores it with the corner radius. onDraw takes the part of
 * that bitmap at the view's on-screen position and composites it into a white rounded rectangle on
 * an offscreen layer.
 */
package com.vivo.browser.ui;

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

import com.vivo.android.base.log.LogUtils;

public class BackgroundBlurLayout extends RelativeLayout {
    /**
     * When this is null, onDraw draws nothing beyond the default layout drawing.
     */
    public Bitmap blurredBitmap;
    public int cornerRadius = 0;
    public boolean clipRounded;

    public BackgroundBlurLayout(Context context) {
        this(context, null);
    }

    public BackgroundBlurLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BackgroundBlurLayout(Context context, AttributeSet attr, int defAttr) {
        super(context, attr, defAttr);
        setWillNotDraw(false);
    }

    /**
     * 模糊背景图片, 并以指定圆角绘制
     */
    public void blurBackground(Bitmap src, int cornerRadius, int blurRadius) {
        // Passes clip as false, so no mask is baked into the bitmap and rounding happens only at
        // draw time.
        applyBlur(src, cornerRadius, blurRadius, false);
    }

    /**
     * 以默认模糊半径设置背景
     */
    public void setBg(Bitmap src) {
        blurBackground(src, 0, 15);
    }

    public void applyBlur(Bitmap src, int cornerRadius, int blurRadius, boolean clip) {
        // The fields change only when src is non-null. clipRounded is set before the stored bitmap
        // is built because createBlurredBitmap reads it to decide on the mask.
        if (src != null && createBlurredBitmap(getContext(), src, blurRadius) != null) {
            this.cornerRadius = cornerRadius;
            this.clipRounded = clip;

            this.blurredBitmap = createBlurredBitmap(getContext(), src, blurRadius);

        }
    }

    public final Bitmap createBlurredBitmap(Context context, Bitmap bitmap, int blur) {
        // Radius for Gaussian Blur, Max 25.0f
        if (blur <= 0) {
            blur = 0;
        } else if (blur > 25) {
            blur = 25;
        }

        // The blur is written into a mutable copy, so the input bitmap is never changed. If
        // context or RenderScript is null, or blur is zero or less, the copy is returned unblurred.
        Bitmap tmpBmp = bitmap.copy(bitmap.getConfig(), true);
        RenderScript renderScript = (context != null && blur > 0) ? RenderScript.create(context) : null;
        if (renderScript != null) {
            // The original bitmap is the input and the mutable copy receives the result. The
            // allocations, script and context are destroyed afterwards to free their native
            // resources.
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

            theIntrinsic.setRadius(blur);//容错处理blur是0-25之间的值
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(tmpBmp);
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            renderScript.destroy();

        }

        // The mask is a rounded rectangle in black with alpha 0x99. Drawing the blurred image over
        // it with SRC_IN keeps its colors only inside the rectangle at about 60 percent opacity,
        // and leaves the corners transparent.
        if (clipRounded) {
            // 在模糊图上直接绘制圆角遮罩
            int mCornerRadius = this.cornerRadius;
            Bitmap output = Bitmap.createBitmap(tmpBmp.getWidth(), tmpBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, tmpBmp.getWidth(), tmpBmp.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, tmpBmp.getWidth(), tmpBmp.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.parseColor("#99000000"));
            canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tmpBmp, new Rect(0, 0, tmpBmp.getWidth(), tmpBmp.getHeight()), rect, paint);
            tmpBmp = output;
        }

        return tmpBmp;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blurredBitmap == null) {
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The offscreen layer makes the SRC_IN draw combine only with the white rectangle drawn
        // into it, not with what is already on the canvas. restore merges the result back.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));


        // src 相对于 dest位置尺寸
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The source rectangle is the view's screen position, so a view at (0, 200) sized 1080x300
        // reads bitmap pixels 0 to 1080 across and 200 to 500 down.
        Rect src = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());

        RectF srcRect = new RectF(0, 0, getWidth(), getHeight());

        LogUtils.log("Maoboli", "on draw:" + blurredBitmap + " src:" + src.toString()
                + " dest:" + srcRect.toString() + " localtion:" + location[0] + "," + location[1]
                + " radius:" + cornerRadius);

        // 绘制圆角区域并叠加模糊图
        {
            paint.setColor(Color.WHITE);
            // The opaque white rounded rectangle serves as the mask, so the bitmap drawn next with
            // SRC_IN shows only inside it.
            canvas.drawRoundRect(srcRect, cornerRadius, cornerRadius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(blurredBitmap, src, srcRect, paint);
        }

        canvas.restore();
    }
}

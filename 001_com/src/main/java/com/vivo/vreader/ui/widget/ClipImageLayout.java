package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * The head-image crop area: the picture fills the area (centre crop) under a square frame in the
 * middle, and clip() gives what the frame holds.
 */
public class ClipImageLayout extends RelativeLayout {
    public static final float FRAME_MARGIN_RATIO = 0.1f;
    public final ImageView imageView;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Shows the picture at the given content or file URI (nothing when it cannot be read). */
    public void setImageDrawable(String uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int frameSize() {
        return (int) (Math.min(getWidth(), getHeight()) * (1 - 2 * FRAME_MARGIN_RATIO));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = frameSize();
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(left, top, left + size, top + size, framePaint);
    }

    /** The square inside the frame, as a bitmap; null before the layout has a size. */
    public Bitmap clip() {
        int size = frameSize();
        if (size <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-(getWidth() - size) / 2f, -(getHeight() - size) / 2f);
        imageView.draw(canvas);
        return bitmap;
    }
}

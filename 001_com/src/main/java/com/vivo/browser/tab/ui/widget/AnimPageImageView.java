/*
 * An ImageView that always runs its own draw pass, scales its image to the top-left keeping aspect
 * ratio, takes clicks, and prepares a paint colored from a night-cover color resource.
 */
package com.vivo.browser.tab.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.browser.common.tabmanager.R;

public class AnimPageImageView extends ImageView {
    public boolean animating = false;
    public Paint paint;

    public AnimPageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimPageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clearing the will-not-draw flag makes the framework call onDraw for this view even
        // though it is used only as an image holder.
        setWillNotDraw(false);
        setScaleType(ScaleType.FIT_START);
        setClickable(true);
        // The resolved color goes only into the paint field, which this class creates but does not
        // draw with itself.
        int alphaColorResId = R.color.video_whole_night_cover;
        int alpaColor = context.getResources().getColor(alphaColorResId);
        paint = new Paint();
        paint.setColor(alpaColor);
        setBackground(new ColorDrawable(0xFF0000));
    }

    public void setDrawFinishListener(DrawFinishListener drawFinishListener) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animating flag is consulted only once the view has been measured to a nonzero width.
        if(getMeasuredWidth() > 0) {
            if(animating) {
            }
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    public interface DrawFinishListener {
    }
}

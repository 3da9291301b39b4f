/*
 * Draws a two-part page indicator: two rounded horizontal bars, each filled with its own
 * left-to-right gradient and centred as a pair in the view. Colours and sizes come from styled
 * attributes in initAttributes. Level callbacks from the PageIndicator interface go through
 * updateOffset, which sets currentOffset and requests a redraw. onDraw turns currentOffset into
 * where the left bar ends and the right bar begins. At level 0 the left bar is long and the right
 * bar is a dot; at any other level the two swap.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.support.R;
import com.vivo.browser.tab.ui.widget.PageIndicator;

public class PageViewIndicator extends View implements PageIndicator {

    public int leftStartColor = 0;
    public int leftEndColor = 0;
    public int rightStartColor = 0;
    public int rightEndColor = 0;

    /**
     * indicatorDistance is the span between the two outer end points, centred on the view;
     * indicatorSpace is the gap kept between the left bar's end and the right bar's start. Both,
     * like indicatorHeight, stay 0 when no attributes are given.
     */
    public int indicatorDistance = 0;
    public int indicatorSpace = 0;
    public int indicatorHeight;

    /**
     * Pixels the left bar extends past its start; updateOffset sets it from the level, to 0 or to
     * indicatorDistance - indicatorSpace.
     */
    public float currentOffset = 0;

    public Paint paint;

    public PageViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public PageViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Without attrs every colour stays 0 (transparent) and every size stays 0, so nothing
        // visible is drawn; the Paint is still created below because onDraw needs it.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PageViewIndicator, 0, 0);
            try {
                leftStartColor = a.getColor(R.styleable.PageViewIndicator_indicator_left_start_color,
                        0);
                leftEndColor = a.getColor(R.styleable.PageViewIndicator_indicator_left_end_color,
                        0);
                rightStartColor = a.getColor(R.styleable.PageViewIndicator_indicator_right_start_color,
                        0);
                rightEndColor = a.getColor(R.styleable.PageViewIndicator_indicator_right_end_color,
                        0);

                // These defaults are raw pixel values, not dp.
                indicatorDistance = a.getDimensionPixelOffset(
                        R.styleable.PageViewIndicator_indicatorDistance, 22);
                indicatorSpace = a.getDimensionPixelOffset(
                        R.styleable.PageViewIndicator_indicatorSpace, 11);
                indicatorHeight = a.getDimensionPixelOffset(
                        R.styleable.PageViewIndicator_indicatorHeight, 4);
            } finally {
                a.recycle();
            }
        }
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clamps the bar height to the view height; the field itself is overwritten, so the
        // smaller height stays if the view later grows.
        if(getHeight() < indicatorHeight) {
            indicatorHeight = getHeight();
        }
        int width = getWidth();
        float cenY = getHeight() / 2.0F;

        // Example with width 100 and the default sizes 22, 11 and 4: leftStart 39 and rightStart
        // 61, radius 2. Level 0 gives offset 11, so the left bar spans 39..50 and the right bar is
        // a dot at 61; other levels give offset 0, a dot at 39 and a right bar spanning 50..61.
        final float leftStart = (width - indicatorDistance) / 2.0F;
        final float leftEnd = currentOffset + leftStart;
        float top = cenY - indicatorHeight / 2f;
        float bottom = cenY + indicatorHeight / 2f;
        float radius = indicatorHeight / 2f;
        RectF leftRect = new RectF(leftStart - radius, top, leftEnd + radius, bottom);

        LinearGradient linearGradient1 = new LinearGradient(leftRect.left, 0, leftRect.right, 0,
                leftStartColor, leftEndColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient1);

        canvas.drawRoundRect(leftRect, radius, radius, paint);

        final float rightStart = (width + indicatorDistance) / 2.0F;
        // The right bar begins indicatorSpace after the left bar ends and always finishes at
        // rightStart, so the two bars trade length as currentOffset changes.
        final float rightEnd = indicatorSpace + leftEnd;
        RectF rightRect = new RectF(rightEnd - radius, top, rightStart + radius, bottom);

        LinearGradient linearGradient2 = new LinearGradient(rightRect.left, 0, rightRect.right, 0,
                rightStartColor, rightEndColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient2);

        canvas.drawRoundRect(rightRect, radius, radius, paint);
    }

    public void updateOffset(int positionOffset, float positionOffsetPixels) {
        if (positionOffset == 0) {
            // Both callers pass positionOffsetPixels 0, so this is indicatorDistance -
            // indicatorSpace, e.g. 22 - 11 = 11 with the defaults; the cast truncates toward zero.
            currentOffset = (int) ((1 - positionOffsetPixels) * (indicatorDistance - indicatorSpace));
        } else {
            currentOffset = 0;
        }
        LogUtils.d("dragging", "mCurrentOffset = "+currentOffset);
        // invalidate may only be called on the UI thread; postInvalidate queues the redraw from
        // any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void onScrolled(int position, int offset) {// nothing to do here
    }

    @Override
    public void setLevel(int level) {
        updateOffset(level, 0);
    }

    @Override
    public boolean onLevelChanged(int oldLevel, int level) {
        // Levels above 2 are refused without changing the offset, and the false return reports
        // that.
        if (level > 2) {
            return false;
        }
        updateOffset(level, 0);
        return true;
    }

    public void setTotalLevel(int totalLevel) {// no need to set total level
    }


}

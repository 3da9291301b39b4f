/*
 * A horizontal slider for choosing a text size. It draws a track, one dot and label per item from
 * setItems, and a thumb drawable. A tap picks the choice nearest the finger; a drag on the thumb
 * moves it and highlights the nearest choice; releasing commits that choice. The thumb's bounds
 * are both where it is drawn and its hit area. onDraw sets them whenever no drag is running, so
 * touch handling relies on an earlier draw.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * 选择字号大小的拖动轴,用来改变文本显示的字号
 */

public class SelectTextSizeView extends View {

    public int trackHeight;
    public int trackInset;
    public int trackTop;
    public int thumbWidth;
    public int thumbPadding;
    public int selectedColor;
    public int normalColor;
    public int textHeight;
    public int gapSmall;
    public int gapTiny;
    public int gapMedium;
    /**
     * Index drawn highlighted and where the thumb rests. During a drag it follows the thumb;
     * select and setTextSizeSelection set it together with selectedSize.
     */
    public int displaySize;// 本次点击或者滑动位置
    public Drawable thumbDrawable;
    public Paint linePaint;
    /**
     * lastX holds the previous move's x so each ACTION_MOVE shifts the thumb by the change since
     * the last event.
     */
    public int lastX, downX, downY;

    public int trackPaddingTop;

    /**
     * The thumb bounds grown by thumbWidth on every side, rebuilt on each ACTION_DOWN.
     */
    public Rect thumbTouchArea;

    public int selectedSize = 0;

    public int touchSlop;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Set when a press starts inside thumbTouchArea and cleared by select. While it is true,
     * onDraw leaves the thumb where the finger put it.
     */
    public boolean pressedInThumb;
    /**
     * When true, every touch is consumed and ignored.
     */
    public boolean touchDisabled = false;
    public Paint dotPaint;
    /** The choices' labels and text sizes (setItems). */
    public String[] labels;
    public int[] sizes;

    public SelectTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackInset = context.getResources().getDimensionPixelSize(R.dimen.margin6);
        thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.width12);
        thumbPadding = context.getResources().getDimensionPixelSize(R.dimen.margin16);

        trackPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.margin8);
        trackHeight = context.getResources().getDimensionPixelSize(R.dimen.margin2);
        gapSmall = context.getResources().getDimensionPixelSize(R.dimen.margin5);
        gapMedium = context.getResources().getDimensionPixelSize(R.dimen.margin7);
        gapTiny = context.getResources().getDimensionPixelSize(R.dimen.margin3);
        // Unlike the other sizes, this one is read with getDimension and truncated to int.
        textHeight = (int) context.getResources().getDimension(R.dimen.margin33);

        thumbTouchArea = new Rect();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // 主题配色 start
        linePaint.setColor(SkinHelper.getColor(R.color.read_mode_menu_dialog_line_color));// line

        selectedColor = SkinHelper.getColor(R.color.read_mode_menu_dialog_textsize_selected_color); // 选中字体
        normalColor = SkinHelper.getColor(R.color.read_mode_menu_dialog_textsize_normal_color);// 未选中文字

        thumbDrawable = SkinHelper.getDrawable(R.drawable.icon_text_size_thumb);
        // 主题配色 end

        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop() + trackPaddingTop;
        // The right edge is the content right plus one pixel.
        int lineRight = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) + 1;
        int lineBottom = getPaddingTop() + trackPaddingTop + trackHeight;

        RectF rectf = new RectF(lineLeft, lineTop, lineRight, lineBottom);

        // With zero corner radii, the track is a plain rectangle.
        canvas.drawRoundRect(rectf, 0f, 0f, linePaint);

        this.trackTop = lineTop;
        int count = labels == null ? 0 : labels.length;
        // With no items, only the track is drawn. The thumb is not drawn and its bounds stay as
        // they were.
        if (count == 0) {
            return;
        }
        float centerY = lineTop + trackHeight / 2f;
        for (int i = 0; i < count; i++) {
            int cx = positionOf(i);
            // One paint serves both the dot and its label, so each label takes its dot's colour.
            dotPaint.setColor(i == displaySize ? selectedColor : normalColor);
            canvas.drawCircle(cx, centerY, gapSmall, dotPaint);
            dotPaint.setTextAlign(Paint.Align.CENTER);
            // The label's size comes from sizes[i] when that entry exists; otherwise it falls back
            // to half of textHeight.
            dotPaint.setTextSize(sizes != null && i < sizes.length ? sizes[i] : textHeight / 2f);
            canvas.drawText(labels[i], cx, lineBottom + gapMedium + textHeight / 2f, dotPaint);
        }
        // While dragged the thumb stays where the finger put it; otherwise it sits on the shown size.
        if (!pressedInThumb) {
            int cx = positionOf(displaySize);
            // The thumb is a square of side thumbPadding, centred on the choice's x and on the
            // track's vertical centre.
            thumbDrawable.setBounds(cx - thumbPadding / 2, (int) centerY - thumbPadding / 2,
                    cx + thumbPadding / 2, (int) centerY + thumbPadding / 2);
        }
        thumbDrawable.draw(canvas);
    }

    /** The x of choice i on the track, the choices spread evenly from end to end. */
    public final int positionOf(int index) {
        int count = labels == null ? 0 : labels.length;
        int left = getPaddingLeft();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Integer arithmetic is used. For example, with 5 labels, left padding 10 and content
        // width 400, index 2 gives 10 + 400*2/4 = 210. With zero or one label, the result is the
        // content centre.
        return count > 1 ? left + width * index / (count - 1) : left + width / 2;
    }

    /** The choice nearest to x. */
    public final int indexAt(int x) {
        int count = labels == null ? 0 : labels.length;
        int nearest = 0;
        // A linear scan. Because the comparison is strict, a tie goes to the lower index: with
        // dots at 10 and 110, x = 60 returns 0. With zero or one label, the result is 0.
        for (int i = 1; i < count; i++) {
            if (Math.abs(positionOf(i) - x) < Math.abs(positionOf(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    /** Picks a choice: shown, kept and told to the listener. */
    public final void select(int index) {
        // Clearing the drag flag makes the next onDraw snap the thumb onto the chosen dot. The
        // listener is told even if the index has not changed.
        pressedInThumb = false;
        selectedSize = index;
        displaySize = index;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    /** The choices' labels and their text sizes (pixels). */
    public void setItems(String[] labels, int[] sizes) {
        // Both arrays are kept as given. The sizes array may be shorter than labels, or null.
        this.labels = labels;
        this.sizes = sizes;
        invalidate();
    }

    /** Takes the current skin's colours and thumb. */
    public void applySkin() {
        linePaint.setColor(SkinHelper.getColor(R.color.read_mode_menu_dialog_line_color));
        selectedColor = SkinHelper.getColor(R.color.read_mode_menu_dialog_textsize_selected_color);
        normalColor = SkinHelper.getColor(R.color.read_mode_menu_dialog_textsize_normal_color);
        thumbDrawable = SkinHelper.getDrawable(R.drawable.icon_text_size_thumb);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the gesture, so no click or parent handling follows.
        if (touchDisabled) { // 不可操控状态
            return true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                downX = lastX;
                downY = (int) event.getY();

                // These are the bounds from the last onDraw, or from an earlier drag.
                int left = thumbDrawable.getBounds().left;
                int right = thumbDrawable.getBounds().right;
                int top = thumbDrawable.getBounds().top;
                int bottom = thumbDrawable.getBounds().bottom;

                // 检测点击的区域是否在圆点的一定范围内,有一定偏移
                thumbTouchArea.left = left - thumbWidth;
                thumbTouchArea.top = top - thumbWidth;
                thumbTouchArea.right = right + thumbWidth;
                thumbTouchArea.bottom = bottom + thumbWidth;

                pressedInThumb = thumbTouchArea.contains(downX, downY);
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int dx = x - lastX;
                // The thumb moves only if the press began on it and the finger has moved more than
                // touchSlop horizontally from the down point. lastX still updates on every move,
                // so the distance covered before crossing the slop is never applied to the thumb.
                if (pressedInThumb && Math.abs(downX - x) > touchSlop) {
                    // The clamp keeps the thumb's centre between the content's left and right
                    // edges. For example, with left padding 10 and thumbPadding 32, left can go no
                    // lower than -6, which puts the centre at 10.
                    left = Math.min(getMeasuredWidth() - getPaddingRight() - thumbPadding / 2,
                            Math.max(getPaddingLeft() - thumbPadding / 2, thumbDrawable.getBounds().left + dx));
                    thumbDrawable.setBounds(left,
                            thumbDrawable.getBounds().top,
                            left + thumbPadding,
                            thumbDrawable.getBounds().bottom);
                    // Only the highlight follows the drag; selectedSize and the listener wait for
                    // release.
                    displaySize = indexAt(thumbDrawable.getBounds().centerX());
                    invalidate();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a release and can commit a choice.
            case MotionEvent.ACTION_CANCEL:
                x = (int) event.getX();
                int y = (int) event.getY();
                // A tap inside the slop on both axes picks the choice nearest the finger, even
                // away from the thumb. A longer gesture commits the choice under the thumb only if
                // it began on the thumb; otherwise nothing changes.
                if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop) {
                    select(indexAt(x));
                } else if (pressedInThumb) {
                    select(indexAt(thumbDrawable.getBounds().centerX()));
                }
                break;
        }

        return true;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Moves the selection and the thumb without notifying the listener.
     */
    public void setTextSizeSelection(int tween) {
        selectedSize = tween;
        displaySize = tween;
        invalidate();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

}

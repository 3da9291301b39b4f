/*
 * A seek bar for chapter progress that paints a filled circle just below the thumb to mark the
 * initial reading position. onMeasure pads the bar by half the thumb width on each side and by 18
 * px above and below. onLayout records the thumb center, and onDraw paints the marker there. While
 * updateInitialProgress is true, onDraw re-reads the thumb center on every draw, and setProgress
 * invalidates, so the marker follows the thumb. Otherwise the marker stays at the position
 * recorded in the last layout. Touches reach the normal seek bar handling only when no client is
 * set or the client reports a chapter count of exactly 2.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class AdjustChapterProgressSeekBar extends AppCompatSeekBar {

    /**
     * Pixels used both as top and bottom padding and as the offset of the marker below the thumb
     * center.
     */
    private static final int BOTTOM_MARGIN = 18;
    public Paint paint;
    public float thumbCenterX;
    public float thumbCenterY;
    public int thumbWidth;
    public ReaderMenuView.BookshelfClient bookshelfClient;
    public boolean updateInitialProgress;

    public AdjustChapterProgressSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustChapterProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // When false, the marker keeps the coordinates from onLayout, so it stays fixed while the
        // thumb moves.
        if (updateInitialProgress) {
            thumbCenterX = getThumb().getBounds().exactCenterX();
            thumbCenterY = getThumb().getBounds().exactCenterY();
        }
        // The radius uses integer division, so a 25 px thumb gives a 12 px radius. The marker is
        // drawn before super, so the bar and thumb paint over any overlap.
        canvas.drawCircle(thumbCenterX, thumbCenterY + BOTTOM_MARGIN, thumbWidth / 2, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thumbCenterX = getThumb().getBounds().exactCenterX();
        thumbCenterY = getThumb().getBounds().exactCenterY();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbWidth = getThumb().getBounds().width();
        // Half-thumb side padding keeps the whole thumb inside the view at progress 0 and at max.
        // The vertical padding leaves room for the marker.
        setPadding(thumbWidth / 2, BOTTOM_MARGIN, thumbWidth / 2, BOTTOM_MARGIN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes nothing, so the bar cannot be dragged in that case.
        if (null == bookshelfClient || bookshelfClient.getChapterCount() == 2) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 在章节进度条下方添加小圆点来标记初始阅读位置
     *
     * @param thumbColor 小圆点颜色
     */
    public void setInitialThumbColor(int thumbColor) {
        paint.setColor(thumbColor);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Forces onDraw to run again so a following marker is repainted at the new thumb position.
        invalidate();
    }

    public void setBookshelfClient(ReaderMenuView.BookshelfClient bookshelfClient) {
        this.bookshelfClient = bookshelfClient;
    }

    public void setIsUpdateInitialProgress(boolean updateInitialProgress) {
        this.updateInitialProgress = updateInitialProgress;
    }
}

/*
 * Single-line text that scrolls horizontally when it is wider than the view. startScroll measures
 * the text's pixel width, starts a linear Scroller over the remaining distance and clears
 * scrollFinished. Each frame, computeScroll advances the scroll through the superclass. When the
 * scroller ends, it either restarts from just past the right edge (mode 100) or resets to the
 * start (mode 101). The listener is told about each start and reset.
 */
package com.vivo.vreader.common.ui.widget;

import com.vivo.vreader.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;


/**
 * 本文用于实现可以跑马灯的文本
 */
public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Milliseconds needed to scroll the full text width; the default is 10000.
     */
    public int scrollInterval;

    /**
     * Starting scroll x. It is 0 for the first pass, then minus the view width, so later passes
     * enter from the right edge.
     */
    public int scrollOffset = 0;

    /**
     * True while no scroll is running; startScroll returns at once unless it is true.
     */
    public boolean scrollFinished = true;
    // 100：一直循环；101：滚动一遍就停止
    public int scrollMode;
    public Scroller scroller;

    public ScrollListener scrollListener;

    /**
     * 滚动监听器
     */
    public interface ScrollListener{
        void onScrollReset();
        void onScrollStart();
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        scrollInterval = typedArray.getInt(R.styleable.MarqueeTextView_scroll_interval, 10000);//10s
        scrollMode = typedArray.getInt(R.styleable.MarqueeTextView_scroll_mode, 100);
        typedArray.recycle();
        // Ellipsizing is turned off so the full line is laid out and can scroll.
        setSingleLine();
        setEllipsize(null);
    }

    @Override
    public void computeScroll(){
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // The !scrollFinished check makes each finished pass handled only once. Setting the flag
        // to true in the loop branch lets startScroll run again.
        if(scroller.isFinished() && !scrollFinished){
            if(scrollMode == 101){
                resetScroll();
            } else {
                scrollFinished = true;
                scrollOffset = -1 * getWidth();
                startScroll();
            }
        }
    }

    public void startScroll(){
        if(!scrollFinished){
            return;
        }
        setHorizontallyScrolling(true);
//       默认线性
        if(scroller == null){
            scroller = new Scroller(getContext(),new LinearInterpolator());
            setScroller(scroller);
        }
//        计算字符串宽度
        TextPaint paint = getPaint();
        Rect bounds = new Rect();
        String text =getText().toString();
        paint.getTextBounds(text,0,text.length(),bounds);
        int textWidth = bounds.width();
//控件宽度
        int scrollerWidth = getWidth();//真的是tv控件的宽度

        // Text that fits inside the view does not scroll, and scrollFinished stays true.
        if(textWidth <= scrollerWidth){
            return ;//不需要滚动
        }

        // Duration scales with distance. With an interval of 10000, text 500 wide and offset 0,
        // the duration is 10000 ms. With offset −300 the distance is 800 and the duration 16000
        // ms. Either way the scroll ends at x equal to the text width.
        int width = textWidth - scrollOffset;
        int duration = Double.valueOf(scrollInterval * width * 1.0 / textWidth).intValue();
        scroller.startScroll(scrollOffset, 0, width, 0, duration);//设置滚动速度
        invalidate();//view 重绘  draw()
        scrollFinished = false;
        if(scrollListener != null){
            scrollListener.onScrollStart();
        }
    }

    public void resetScroll(){
        if (scroller == null) {return;}
        scrollFinished = true;
        // A zero-length, zero-duration scroll to 0 moves the text back to its start and ends the
        // scroller at once.
        scroller.startScroll(0,0,0,0, 0);
        if (scrollListener != null){
            scrollListener.onScrollReset();
        }
    }

    public int getRndDuration(){
        return scrollInterval;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setRndDuration(int duration) {
        this.scrollInterval = duration;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}

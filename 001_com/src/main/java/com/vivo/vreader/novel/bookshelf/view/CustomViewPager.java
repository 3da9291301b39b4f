/*
 * A ViewPager that draws the child nearest its horizontal centre last, can be locked against
 * swiping, and stops an injected Scroller when its width changes. getChildDrawingOrder caches
 * screen distances in distances and indexByDistance and rebuilds them at the start of each draw
 * pass. canScroll controls both touch interception and touch handling.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    /**
     * Sorted ascending after each rebuild; each entry is a unique key in indexByDistance.
     */
    public ArrayList<Integer> distances = new ArrayList<>();
    /**
     * Maps a distance key to a child index; after a rebuild it holds one entry per child.
     */
    public SparseArray<Integer> indexByDistance = new SparseArray<>();
    public boolean canScroll = true;
    public Scroller scroller;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 关闭边缘滑动效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setClipToPadding(false);
    }

    public void setViewPagerScroll(Scroller scroller) {
        this.scroller = scroller;
    }

    // 按子View中心到ViewPager中心的距离排序，距离越近越后绘制
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Rebuilds on the first drawing slot or when the child count no longer matches. Example:
        // children at distances 0, 300 and 300 get keys 0, 300 and 301, which sort to [0, 300,
        // 301].
        if (i == 0 || indexByDistance.size() != childCount) {
            distances.clear();
            indexByDistance.clear();
            int[] pViewLocation = new int[2];
            getLocationOnScreen(pViewLocation);
            int pViewCenterX = pViewLocation[0] + getWidth() / 2;

            for (int j = 0; j < childCount; j++) {
                View child = getChildAt(j);
                int[] childLocation = new int[2];
                child.getLocationOnScreen(childLocation);
                int childCenterX = childLocation[0] + child.getWidth() / 2;
                int d = Math.abs(pViewCenterX - childCenterX);

                // Equal distances are bumped by one until free so two children do not share a key.
                while (indexByDistance.get(d) != null) {
                    d++;
                }

                distances.add(d);
                indexByDistance.append(d, j);
            }

            Collections.sort(distances);
        }

        // Reading from the end gives farthest-first order. In the example, slot 0 draws the 301
        // child and slot 2 draws the centred child, so the centred child ends up on top.
        int d = distances.get(childCount - 1 - i);

        return indexByDistance.get(d);
    }

    public void setIsCanScroll(boolean isScrollable) {
        canScroll = isScrollable;
    }

    /**
     * 如果不可滑动，当前ViewPager不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves touches to the children while the pager is locked.
            return false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw && scroller != null) {
            // Any running scroll is stopped before ViewPager handles the new width.
            scroller.forceFinished(true);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 捕获IllegalArgumentException，避免崩溃
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // ViewPager's touch handling can throw IllegalArgumentException; the event is then
                // reported as unhandled.
                return false;
            }
        } else {
            // While the pager is locked, the event is consumed so the parent does not handle it.
            return true;
        }
    }
}

/*
 * Turns a ListView's scroll position into a blur fraction from 0 to 1. computeBlur measures the
 * gap between the first child's top and contentView's bottom and scales it linearly over 16dp. It
 * stores the result in blurRatio and reports it to the callback. applyBlur then passes that stored
 * fraction to UiUtils.updateBlurByScroll, so it depends on the last computeBlur call.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.LogUtils;
import com.vivo.content.widgets.ext.blur.BlurViewHelper;

public class ListViewScrollBlur implements BlurStrategy<ListView> {

    /**
     * The pixel distance at which the fraction reaches 1; its value depends on screen density.
     */
    public float maxBlurDistance; // 设定最大模糊背景上限距离
    /**
     * The last computed fraction, 0 until computeBlur runs; each call overwrites it.
     */
    public float blurRatio; // 初始化位置不做模糊处理
    public float maxRatio;

    public ListViewScrollBlur() {
        this.maxBlurDistance = androidx.transition.UiUtils.dpToPx(16.0F); // 设定最大模糊背景上限距离
        this.blurRatio = 0;
        this.maxRatio = 1;
    }

    @Override
    public void applyBlur(float ratio, int blurRadius, BlurCallback callback) {
        androidx.transition.UiUtils.updateBlurByScroll(ratio, blurRadius, maxBlurDistance, blurRatio, maxRatio, callback);
    }

    @Override
    public void computeBlur(ListView listView, View contentView, View boundary, BlurCallback callback) {
        if (contentView != null) {
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            View topChild = listView.getChildAt(0);
            int bottom = contentView.getBottom();
            // getBottom() is 0 before layout, so nothing is computed or reported until contentView
            // has a positive bottom edge.
            if (bottom <= 0) {
                LogUtils.d("VListViewScrollBlur", "bottom <= 0");
                return;
            }
            // With no adapter or no items the blur drops to 0.
            if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                blurRatio = 0;
            } else {
                if (firstVisibleItemPosition <= 0 && topChild != null) {
                    // For example, a child top of 100 against a bottom of 100 gives 0, meaning no
                    // blur. A top of 76 gives -24, and only its size, 24, is used.
                    float scrollOffset = topChild.getTop() - bottom;
                    if (scrollOffset == 0) {
                        blurRatio = 0;
                        if (LogUtils.debugEnabled) {
                            LogUtils.d("VListViewScrollBlur", "ListView处于初始化位置，不做模糊处理");
                        }
                    } else if (Math.abs(scrollOffset) <= maxBlurDistance) {
                        // This rounds to two decimals: with a distance of 48, a gap of 24 gives
                        // 0.5, and 10 gives 0.2083, which becomes 0.21.
                        double blur = Math.round((Math.abs(scrollOffset) / maxBlurDistance) * 100d) / 100d;
                        blurRatio = (float) blur;
                        if (LogUtils.debugEnabled) {
                            LogUtils.d("VListViewScrollBlur", "此时ListView顶部滑动介于0-16dp，模糊百分比：" + blurRatio);
                        }
                    } else {
                        blurRatio = 1;
                        if (LogUtils.debugEnabled) {
                            LogUtils.d("VListViewScrollBlur", "此时ListView顶部滑动超过16dp，顶部模糊百分比为：" + blurRatio);
                        }
                    }
                } else {
                    // Once item 0 has scrolled away, or the list has no child, the fraction is
                    // pinned at 1.
                    blurRatio = 1;
                }
            }
            // The callback is cast without a check, so it must be a
            // BlurViewHelper.ScrollBlurCallback. With a null callback only blurRatio changes.
            if (callback != null) {
                ((BlurViewHelper.ScrollBlurCallback) callback).onBlurProgress(blurRatio);
            }
        }
    }
}

/*
 * Maps a NestedScrollView's vertical scroll, getScrollY(), to a blur fraction from 0 to 1. The
 * fraction rises linearly over the first 16dp and stays at 1 beyond that. computeBlur stores it in
 * blurRatio and reports it to the callback, and applyBlur passes it to UiUtils.updateBlurByScroll.
 * The view must have at least one child, because getChildAt(0).getHeight() runs before any check.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.LogUtils;
import com.vivo.content.widgets.ext.blur.BlurViewHelper;

public class NestedScrollViewScrollBlur implements BlurStrategy<NestedScrollView> {
    /**
     * The scroll distance in pixels at which the fraction reaches 1.
     */
    public float maxBlurDistance; // 设定最大模糊背景上限距离
    public float blurRatio; // 初始化位置不做模糊处理
    public float maxRatio;

    public NestedScrollViewScrollBlur() {
        this.maxBlurDistance = androidx.transition.UiUtils.dpToPx(16.0F); // 设定最大模糊背景上限距离
        this.blurRatio = 0;
        this.maxRatio = 1;
    }

    @Override
    public void applyBlur(float ratio, int blurRadius, BlurCallback callback) {
        androidx.transition.UiUtils.updateBlurByScroll(ratio, blurRadius, maxBlurDistance, blurRatio, maxRatio, callback);

    }

    @Override
    public void computeBlur(NestedScrollView scrollView, View contentView, View boundary, BlurCallback callback) {
        // 获取到滚动视图的 scrollTop，即顶部在底层滑动出去的距离
        int scrollTop = scrollView.getScrollY();
        // 获取滚动视图的高度
        int scrollHeight = scrollView.getHeight();
        // 获取到第一个子元素，子元素是滚动视图的整个需要滚动的区域
        int contentHeight = scrollView.getChildAt(0).getHeight();
        // A null contentView skips the whole update, so blurRatio keeps its old value and no
        // callback fires.
        if (contentView != null) {
            // At the starting position there is no blur.
            if (scrollTop == 0) {
                blurRatio = 0;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VScrollViewScrollBlur", "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(scrollTop) <= maxBlurDistance) {
                // Where 16dp is 48px, a scroll of 12 gives 12 / 48 = 0.25, rounded to two
                // decimals.
                double blur = Math.round((Math.abs(scrollTop) / maxBlurDistance) * 100d) / 100d;
                blurRatio = (float) blur;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VScrollViewScrollBlur", "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + blurRatio);
                }
            } else {
                blurRatio = 1;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VScrollViewScrollBlur", "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + blurRatio);
                }
            }
            // The callback must be a BlurViewHelper.ScrollBlurCallback, because it is cast without
            // a check.
            if (callback != null) {
                ((BlurViewHelper.ScrollBlurCallback) callback).onBlurProgress(blurRatio);
            }
        }
    }
}

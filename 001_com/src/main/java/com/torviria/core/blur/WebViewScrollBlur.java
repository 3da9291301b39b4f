/*
 * Maps a WebView's getScrollY() to a blur fraction from 0 to 1, rising linearly over the first
 * 16dp and holding at 1 beyond it. computeBlur stores the fraction in blurRatio and reports it to
 * the callback. applyBlur hands it, with maxBlurDistance and maxRatio, to
 * UiUtils.updateBlurByScroll.
 */
package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

import com.torviria.core.utils.LogUtils;
import com.vivo.content.widgets.ext.blur.BlurViewHelper;

public class WebViewScrollBlur implements BlurStrategy<WebView> {
    /**
     * The scroll distance in pixels at which the fraction reaches 1.
     */
    public float maxBlurDistance; // 设定最大模糊背景上限距离
    /**
     * Overwritten by each computeBlur call that gets past the null check.
     */
    public float blurRatio; // 初始化位置不做模糊处理
    public float maxRatio;

    public WebViewScrollBlur() {
        this.maxBlurDistance = androidx.transition.UiUtils.dpToPx(16.0F); // 设定最大模糊背景上限距离
        this.blurRatio = 0;
        this.maxRatio = 1;
    }

    @Override
    public void applyBlur(float ratio, int blurRadius, BlurCallback callback) {
        androidx.transition.UiUtils.updateBlurByScroll(ratio, blurRadius, maxBlurDistance, blurRatio, maxRatio, callback);
    }

    @Override
    public void computeBlur(WebView scrollView, View contentView, View boundary, BlurCallback callback) {
        int scrollTop = scrollView.getScrollY();
        int scrollHeight = scrollView.getHeight();
        int paddingTop = scrollView.getPaddingTop();
        int paddingBottom = scrollView.getPaddingBottom();
        float contentHeight = scrollView.getContentHeight() - paddingTop - paddingBottom;
        double exactContentHeight = Math.floor(scrollView.getScale() * contentHeight);
        // A null contentView changes nothing and fires no callback.
        if (contentView != null) {
            // The page is at its top, so there is no blur.
            if (scrollTop == 0) {
                blurRatio = 0;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VWebViewScrollBlur", "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(scrollTop) <= maxBlurDistance) {
                // abs lets a negative scroll be treated like a positive one. Where 16dp is 48px,
                // -6 gives 6 / 48 = 0.125, and Math.round makes that 0.13.
                double blur = Math.round((Math.abs(scrollTop) / maxBlurDistance) * 100d) / 100d;
                blurRatio = (float) blur;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + blurRatio);
                }
            } else {
                blurRatio = 1;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + blurRatio);
                }
            }
            float ratio = blurRatio;
            // The callback is cast without a check, so it must be a
            // BlurViewHelper.ScrollBlurCallback.
            if (callback != null) {
                ((BlurViewHelper.ScrollBlurCallback) callback).onBlurProgress(ratio);
            }
        }
    }
}

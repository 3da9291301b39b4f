/*
 * Maps a RecyclerView's vertical scroll offset to a blur fraction from 0 to 1. The offset comes
 * from computeVerticalScrollOffset(), and the fraction rises linearly over the first 16dp and then
 * holds at 1. computeBlur stores the fraction in blurRatio and reports it, and applyBlur passes it
 * to UiUtils.updateBlurByScroll.
 */
package com.torviria.core.blur;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.LogUtils;
import com.vivo.content.widgets.ext.blur.BlurViewHelper;

public class RecyclerViewScrollBlur implements BlurStrategy<RecyclerView> {
    /**
     * The offset in pixels at which the fraction reaches 1.
     */
    public float maxBlurDistance; // 设定最大模糊背景上限距离
    public DisplayMetrics displayMetrics;
    /**
     * Overwritten by each computeBlur call and read by applyBlur.
     */
    public float blurRatio; // 初始化位置不做模糊处理
    public float maxRatio;


    public RecyclerViewScrollBlur() {
        this.maxBlurDistance = androidx.transition.UiUtils.dpToPx(16.0F); // 设定最大模糊背景上限距离
        this.displayMetrics = new DisplayMetrics();
        this.blurRatio = 0;
        this.maxRatio = 1;
    }

    @Override
    public void applyBlur(float ratio, int viewId, BlurCallback callback) {
       // The stored blurRatio goes along with the caller's ratio, so the result depends on the
       // last computeBlur call.
       androidx.transition.UiUtils.updateBlurByScroll(ratio, viewId, maxBlurDistance, blurRatio, maxRatio, callback);
    }

    @Override
    public void computeBlur(RecyclerView scrollView, View contentView, View boundary, BlurCallback callback) {

        RecyclerView.LayoutManager layoutManager = scrollView.getLayoutManager();

        if (contentView != null) {

            // This offset is derived from the adapter's items and the layout manager, not from
            // getScrollY(), which a RecyclerView keeps at 0.
            int offset = scrollView.computeVerticalScrollOffset();
            if (LogUtils.debugEnabled) {
                LogUtils.d("VRecycleViewScrollBlur", "Scroll offset：" + offset);
            }
            // There is no separate zero case: an offset of 0 falls in this branch and gives 0.
            // Where 16dp is 48px, 36 gives 0.75.
            if (offset <= maxBlurDistance) {
                double blur = Math.round((Math.abs(offset) / maxBlurDistance) * 100d) / 100d;
                blurRatio = (float) blur;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VRecycleViewScrollBlur", "此时RecyclerView顶部滑动介于0-16dp，模糊百分比：" + blurRatio);
                }
            } else {
                blurRatio = 1;
                if (LogUtils.debugEnabled) {
                    LogUtils.d("VRecycleViewScrollBlur", "此时RecyclerView顶部滑动超过16dp，顶部模糊百分比为：" + blurRatio);
                }
            }
            // A null callback leaves only blurRatio changed; any other callback must be a
            // BlurViewHelper.ScrollBlurCallback.
            if (callback != null) {
                ((BlurViewHelper.ScrollBlurCallback) callback).onBlurProgress(blurRatio);
            }
        }

    }
}

/*
 * A strategy for one scroll view type: computeBlur turns scroll position into a fraction and
 * reports it, and applyBlur forwards a fraction onward.
 */
package com.torviria.core.blur;

import android.view.View;

/**
 * 模糊策略接口
 */
public interface BlurStrategy<T extends View> {
    void computeBlur(T scrollView, View contentView, View boundary, BlurCallback callback);

    void applyBlur(float ratio, int mode, BlurCallback callback);
}

/*
 * Blur strategy for plain views. applyBlur passes each scroll offset, together with a shared
 * radius and a per-instance ratio, to UiUtils.updateBlurByScroll. applyInitialBlur sets the
 * callback's top blur back to zero.
 */
package com.vivo.content.widgets.ext.blur;

import android.view.View;

import com.torviria.core.utils.LogUtils;

public class DefaultScrollBlur implements com.torviria.core.blur.BlurStrategy<View>{

    public static float blurRadius;
    public float ratio;

    static {
        // Computed once when the class loads, so every instance shares the same 16dp radius
        // converted to pixels.
        blurRadius = androidx.transition.UiUtils.dpToPx(16.0F);
    }

    public DefaultScrollBlur(){
        ratio = 1;
    }

    /**
     * Does no work, so blur for this strategy comes only from applyBlur and applyInitialBlur.
     */
    @Override
    public void computeBlur(View scrollable,View contentView, View paddingView, final com.torviria.core.blur.BlurCallback blurCallback) {

    }

    @Override
    public void applyBlur(float scrollOffsetDp,int paddingBottomDp,com.torviria.core.blur.BlurCallback blurCallback){
        androidx.transition.UiUtils.updateBlurByScroll(scrollOffsetDp,paddingBottomDp,blurRadius,0,ratio,blurCallback);
    }

    /**
     *
     * @param trigger 模糊辅助参数类
     * @param contentView 需要模糊的View
     * @param blurCallback 模糊回调
     */
    public void applyInitialBlur(BlurTrigger trigger, View contentView, View paddingView, final com.torviria.core.blur.BlurCallback blurCallback) {
        if(trigger == null){
            return;
        }
        // value is always 0, so f1 is 0.0 and the callback below always receives a top blur
        // percent of 0.
        float value = 0 * 0f;
        double f1 = Math.floor(value);
        if (contentView != null) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug("VV5WebViewScrollBlur", "ScrollView 处于初始化位置，不做模糊处理");
            }
            if (blurCallback != null) {
                blurCallback.setTopBlurPercent((float) f1);
            }
        }
    }

}

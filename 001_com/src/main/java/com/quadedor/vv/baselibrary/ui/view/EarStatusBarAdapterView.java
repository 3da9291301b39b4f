/*
 * Empty spacer whose width follows the parent's spec. Its height is forced to exactly the status
 * bar height when FtFeatureUtils.isFtFeatureSupported() is true, and to 0 otherwise.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.FtFeatureUtils;
import com.quadedor.vv.baselibrary.utils.SystemBarUtils;

/**
 * @Description 等高包装View
 */
public class EarStatusBarAdapterView extends View {

    public EarStatusBarAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EarStatusBarAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced on every measure pass, so a layout_height given in XML has
        // no effect.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(FtFeatureUtils.isFtFeatureSupported() ?
                                SystemBarUtils.getStatusBarHeight() : 0,
                        MeasureSpec.EXACTLY));
    }
}

/*
 * Empty spacer with the opposite rule to EarStatusBarAdapterView: its height is forced to 0 when
 * FtFeatureUtils.isFtFeatureSupported() is true, and to statusBarHeight otherwise.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.FtFeatureUtils;

/**
 * @Description 等高包装View
 */
public class EarStatusBarBgView extends View {
    /**
     * Read once per instance from a dimension resource. Because the field is public, a value
     * assigned later is used at the next measure.
     */
    public int statusBarHeight = androidx.transition.UiUtils.getDimensionPixelOffsetSafe(R.dimen.kxk_sdk_status_bar_bg_height);

    public EarStatusBarBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EarStatusBarBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(FtFeatureUtils.isFtFeatureSupported() ?
                                0 : statusBarHeight, MeasureSpec.EXACTLY));
    }
}

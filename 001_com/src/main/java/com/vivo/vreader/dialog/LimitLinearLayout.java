/*
 * Linear layout that caps its height at two thirds of the screen's longer side. Unless notFitWidth
 * is set, it also caps its width at the folding_dialog_width dimension. Both caps are applied in
 * onMeasure before the normal LinearLayout measuring.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class LimitLinearLayout extends LinearLayout {
    private static final String TAG = "LimitHeightLinearLayout";

    public boolean notFitWidth = false; // 为true时不固定宽度

    /**
     * Set once by the first instance's initMaxHeight and shared by all instances afterwards.
     */
    public static Integer maxDialogHeight;

    public LimitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxHeight(context);
    }

    public LimitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight(context);
    }

    private int getResetWidth() {
        getContext();

        return SkinHelper.getDimensionPixelOffset(R.dimen.folding_dialog_width);
    }

    public final void initMaxHeight(Context context) {
        // A 2400px longer side gives a cap of 1600px.
        if (maxDialogHeight == null) {
            // 限制弹窗最大高为屏幕的2/3
            maxDialogHeight = DialogUtils.getScreenMaxSide(context) * 2 / 3;
            AdLog.d(TAG, "max height:" + maxDialogHeight);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A parent offering up to the cap keeps its spec; a larger offer becomes AT_MOST the cap.
        if (MeasureSpec.getSize(heightMeasureSpec) > maxDialogHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxDialogHeight, MeasureSpec.AT_MOST);
        }

        if (!notFitWidth) { //  固定宽度弹窗，fix the width
            // AT_MOST lets the content be narrower than the fixed width, unlike the EXACTLY width
            // in LimitDialogWidthLayout.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResetWidth(), MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsNotFitHeight(boolean not) {
    }

    public void setIsAdaptiveHeight(boolean not) {
    }

    /**
     * Only stores the flag, which takes effect on the next measure pass; it does not request a
     * layout.
     */
    public void setIsNotFitWidth(boolean not) {
        notFitWidth = not;
    }

}

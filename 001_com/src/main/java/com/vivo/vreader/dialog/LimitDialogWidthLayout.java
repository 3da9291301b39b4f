/*
 * Frame layout that sets its own width and caps its height when it is measured. The width is
 * always imposed exactly: a fixed dimension in landscape outside multi-window mode, and the full
 * screen width otherwise. The height is capped at three quarters of the screen's longer side.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;

public class LimitDialogWidthLayout extends FrameLayout {

    /**
     * Computed by whichever instance is built first and shared by all later ones, so it keeps the
     * first context's screen size. It is a separate field from LimitLinearLayout's field of the
     * same name.
     */
    public static Integer maxDialogHeight;

    public LimitDialogWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (maxDialogHeight == null) { // 限制弹窗最大高为屏幕的3/4
            // A 2400px longer side gives a cap of 1800px.
            maxDialogHeight = DialogUtils.getScreenMaxSide(context) * 3 / 4;
        }
    }

    public LimitDialogWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (maxDialogHeight == null) { // 限制弹窗最大高为屏幕的3/4
            maxDialogHeight = DialogUtils.getScreenMaxSide(context) * 3 / 4;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Context context = getContext();
        boolean inMultiWindow = AppLaunchUtils.isInMultiWindow(context);
        boolean portrait = NetworkUtilities.isPortraitInPhysicsDisplay(context);
        int width = 0;
        // Only landscape outside multi-window mode gets the folding_dialog_full_width dimension;
        // every other case uses the whole screen width.
        if (!inMultiWindow && !portrait) {
            width = SkinHelper.getDimensionPixelOffset(R.dimen.folding_dialog_full_width);
        } else {
            width = NetworkUtilities.getScreenWidth(context);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The cap applies only when the parent offers more than the maximum. The spec then becomes
        // AT_MOST whatever its original mode was, so children may still measure shorter.
        if (MeasureSpec.getSize(heightMeasureSpec) > maxDialogHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxDialogHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

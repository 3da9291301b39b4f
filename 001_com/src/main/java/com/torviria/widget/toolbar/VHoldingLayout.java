/*
 * Marks a deprecated HoldingLayout subclass whose performFinishInflate calls the parent's
 * onFinishInflate, then logs the call.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.LogUtils;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
public class VHoldingLayout extends HoldingLayout {

    public VHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void performFinishInflate() {
        super.onFinishInflate();
        LogUtils.log("VHoldingLayout", "onFinishInflate: ");
    }

}

/*
 * ImageView whose constructors both call setupImage, which passes the view and 0 to
 * UiUtils.setViewNightMode; the attribute set is accepted but not read.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResourceOptionalImageView extends ImageView {

    public ResourceOptionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupImage(attrs);
    }

    public ResourceOptionalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupImage(attrs);
    }

    public final void setupImage(AttributeSet attrs) {
        androidx.transition.UiUtils.setViewNightMode(this, 0);
    }
}

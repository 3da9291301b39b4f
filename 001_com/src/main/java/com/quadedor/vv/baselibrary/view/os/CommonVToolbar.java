/*
 * Toolbar whose only override is an empty setActivity, so calls to it do nothing; everything else
 * comes from VToolbar.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.toolbar.VToolbar;

/**
 * Basic toolbar.
 */
public class CommonVToolbar extends VToolbar {
    public CommonVToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setActivity(Activity activity) {

    }
}

/*
 * Button that passes -1 as defStyleAttr from its two-argument constructor and otherwise adds
 * nothing to VButton.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.button.VButton;

public class CommonVButton extends VButton {
    public CommonVButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonVButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * A checkbox widget with no behaviour of its own: each constructor passes down to the
 * three-argument form, which hands the context, attributes and default style to CommonUiCheckBox.
 */
package com.vivo.content.common.ui.widget.browserCheckBox;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.browser.ui.widget.checkbox.CommonUiCheckBox;

public class MonsterUiCheckbox extends CommonUiCheckBox {
    public MonsterUiCheckbox(Context context) {
        this(context, null);
    }

    public MonsterUiCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonsterUiCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Edit text that asks for focus each time it is attached to a window. It has only the two- and
 * three-argument constructors, so it can be created from layout XML but not in code from a Context
 * alone.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 确保组件加载后自动索取焦点,EditText加载后自动获取焦点，无需手动点击
 */

public class AutoFocusEditText extends AppCompatEditText {

    public AutoFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestFocus();
    }
}

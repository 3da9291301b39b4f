package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * The UI kit's scrolling number wheel, written for the tree, which does not hold it: the
 * platform number picker, whose wheel items take the item colour and whose selected value (its
 * text field) takes the selected colour.
 */
public class VScrollNumberPicker extends NumberPicker {
    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemTextColor(int color) {
        setTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
    }
}

/*
 * Reads a font weight level from a TextView's XML attributes during init and passes it to the
 * global fontWeight listener, which decides how to apply it; attach and detach do nothing.
 */
package com.vivo.content.fontweight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;
import com.vivo.content.widgets.base.ViewPlugin;

public class FontWeightHelper implements ViewPlugin {

    @Override
    public void init(View target, AttributeSet attributeSet) {
        // A view that is not a TextView throws ClassCastException here.
        TextView view = (TextView) target;
        Context context = view.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                Styleable.VivoFontWeight);
        int weight = typedArray.getInt(Styleable.VivoFontWeight_fontWeightLevel, -1);

        // -1 means the attribute was not set, so the listener is called only for an explicit
        // level.
        if (weight != -1) {
            VivoContent.fontWeight.applyWeight(view, weight);
        }

        typedArray.recycle();
    }

    @Override
    public void attach(View view) {

    }

    @Override
    public void detach(View view) {

    }
}

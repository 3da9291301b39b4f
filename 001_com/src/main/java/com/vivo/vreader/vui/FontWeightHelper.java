package com.vivo.vreader.vui;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.vivo.content.fontweight.WeightListener;

/**
 * Applies a font weight to a text view: a level 1..9 stands for weight level * 100, a larger
 * value is the weight itself.
 */
public class FontWeightHelper implements WeightListener {

    @Override
    public void applyWeight(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        int value = weight < 10 ? weight * 100 : weight;
        value = Math.max(1, Math.min(1000, value));
        Typeface base = textView.getTypeface();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean italic = base != null && base.isItalic();
            textView.setTypeface(Typeface.create(base == null ? Typeface.DEFAULT : base, value, italic));
        } else {
            textView.setTypeface(base, value >= 600 ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}

/*
 * Adds no behaviour to AdElementTextView; both constructors only pass their arguments to the
 * matching base constructors.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.view.AdElementTextView;

public class SkitAdElementTextView extends AdElementTextView {
    public SkitAdElementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkitAdElementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Subclass of AdElementTextView that only forwards both constructors and adds no behaviour of its
 * own.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class NovelAdElementTextView extends AdElementTextView {

    public NovelAdElementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelAdElementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

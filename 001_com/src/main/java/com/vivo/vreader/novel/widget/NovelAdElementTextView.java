/*
 * Subclasses the ad SDK's AdElementTextView only to pass both inflation constructors through
 * unchanged, adding no behaviour of its own.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.view.AdElementTextView;

public class NovelAdElementTextView extends AdElementTextView {

    public NovelAdElementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelAdElementTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

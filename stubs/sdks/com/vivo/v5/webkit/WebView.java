package com.vivo.v5.webkit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's own web engine view (not served): the system WebView under the
 * engine's name.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

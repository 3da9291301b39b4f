/*
 * CommonWebView subclass that passes every scroll change, after the base handling, to an optional
 * WebScrollListener set through setOnDrawListener.
 */
package com.vivo.vreader.novel.basewebview;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.common.webapi.WebScrollListener;

public class NovelCommonWebView extends CommonWebView {

    public WebScrollListener onDrawListener;

    public NovelCommonWebView(Context context) {
        super(context);
    }

    public NovelCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelCommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        WebScrollListener listener = onDrawListener;
        if (listener != null) {
            listener.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        }
    }

    /**
     * web视图的滑动监听器
     *
     * @param onScrollListener 滑动监听器
     */
    public void setOnDrawListener(WebScrollListener onScrollListener) {
        // Only one listener is held, so a new one replaces the old, and passing null stops
        // forwarding.
        onDrawListener = onScrollListener;
    }
}

package com.vivo.ad.adsdk.view;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;

public class TextViewLayoutListener implements View.OnLayoutChangeListener {

    public final AdElementTextView textView;

    public TextViewLayoutListener(AdElementTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AdLog.debug("AdElementTextView", "onLayoutChange");
        // 立即移除监听，使得该事件只触发一次。
        textView.removeOnLayoutChangeListener(this);
        // 仅在尚未处理过时执行一次
        if (!textView.isGlobalLayout) {
            // The flag is set before updateAdText, so any code that checks isGlobalLayout
            // during that call already sees the layout as handled.
            textView.isGlobalLayout = true;
            textView.updateAdText();
        }
    }
}

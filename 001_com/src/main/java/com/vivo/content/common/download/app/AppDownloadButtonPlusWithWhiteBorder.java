/*
 * A frame that wraps a download button and forwards every touch it receives to that button, so
 * taps on the surrounding border act like taps on the button.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;

/**
 * 包裹下载按钮的容器，触摸事件转交给按钮处理
 */
public class AppDownloadButtonPlusWithWhiteBorder extends FrameLayout {
    public AppDownloadButtonPlusWithWhiteBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDownloadButtonPlusWithWhiteBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAppDownloadButton button;

    public void setButton(BaseAppDownloadButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no button set, events are still consumed but have no effect.
        if (button != null) {
            button.onTouchEvent(event);
        }
        return true;//true直接全部事件序列将在该层级处理，或忽略；false则由该层的父容器（或是前一个兄弟）组件来处理
    }
}

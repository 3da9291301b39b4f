/*
 * Adds no behavior of its own: both constructors pass straight to AppDownloadBigButton, so drawing
 * and state handling come entirely from that class.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频广告大尺寸按钮
 */
public class VideoAppDownloadBigButton extends AppDownloadBigButton {

    public VideoAppDownloadBigButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoAppDownloadBigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

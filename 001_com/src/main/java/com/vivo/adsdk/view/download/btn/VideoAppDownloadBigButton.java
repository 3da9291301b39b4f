/*
 * Adds no behavior to AppDownloadBigButton; each of the three constructors passes its arguments
 * straight to the matching superclass constructor.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class VideoAppDownloadBigButton extends AppDownloadBigButton {

    public VideoAppDownloadBigButton(Context context) {
        super(context);
    }

    public VideoAppDownloadBigButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAppDownloadBigButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

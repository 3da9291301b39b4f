/*
 * Image view that accepts two switches, pressed-state feedback and poster display, but ignores
 * both, so calling either leaves the view unchanged; otherwise it behaves as AppCompatImageView.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CommonVideoPoster extends AppCompatImageView {
    public CommonVideoPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPoster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPressedStatusEnable(boolean enable) {
        // 默认不做处理
    }

    public void setShowPoster(boolean show) {
        // 默认不做处理
    }
}

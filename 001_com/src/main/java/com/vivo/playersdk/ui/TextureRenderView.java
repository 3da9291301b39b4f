/*
 * A TextureView that logs when it leaves its window. It also carries a flag that VivoPlayerView
 * sets when it starts a screen switch, which is the only place the flag is set.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.view.TextureView;

import com.vivo.playersdk.common.LogEx;

public class TextureRenderView extends TextureView {
    /**
     * This is set to true only by VivoPlayerView.beginSwitchScreen, and nothing shown here reads
     * it or resets it.
     */
    public boolean needChangeScreen = false;

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        LogEx.i("TextureRenderView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public void setNeedChangeScreen(boolean need) {
        needChangeScreen = need;
    }
}

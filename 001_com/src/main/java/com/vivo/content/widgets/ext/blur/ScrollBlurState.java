/*
 * Mutable fields shared by ScrollBlurController's callbacks and PaddingLayoutListener; headerView
 * must be set for any blur pass to run.
 */
package com.vivo.content.widgets.ext.blur;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrollBlurState {

    public boolean scrolling;

    public View scrollable;

    public View nestedLayout;

    public View headerView;

    // 由模糊回调置为 true
    public boolean overlayed;

    // 不模糊时 headerView 使用的背景资源 id
    public int backgroundRes;

    // 大于 0 时下次模糊回调优先使用该值并清零
    public float pendingOffset;

    /**
     * Views that get the blurred or plain background alongside the header; null entries are
     * skipped.
     */
    public List<BlurTarget> extraTargets = new ArrayList<>();

    public List<BlurOverlay> overlays = new ArrayList<>();

    public ScrollBlurState() {
    }


    public static class BlurTarget {

        public View view;

        public BlurTarget(View view) {
            this.view = view;
        }
    }


    public static class BlurOverlay {

    }

}

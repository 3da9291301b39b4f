package com.vivo.content.widgets.ext.blur;

import com.torviria.core.blur.BlurCallback;

/**
 * Callback types of the scroll blur: the scroll engines (RecyclerViewScrollBlur, ListViewScrollBlur,
 * ...) report the blur progress of the top view through ScrollBlurCallback.onBlurProgress.
 */
public class BlurViewHelper {

    public abstract static class ScrollBlurCallback implements BlurCallback {

        /** Blur progress of the top view, 0 (none) to 1 (full). */
        public abstract void onBlurProgress(float progress);

        @Override
        public void setTopBlurPercent(float percent) {
            onBlurProgress(percent);
        }

        @Override
        public void setBottomBlurPercent(float percent) {
        }
    }
}

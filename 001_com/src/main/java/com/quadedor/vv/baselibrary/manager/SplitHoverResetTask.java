/*
 * Writes 0 to the system setting "split_hover_mirror_touch" through the app-wide context's content
 * resolver. The helper reference is only checked for null and is not otherwise used.
 */
package com.quadedor.vv.baselibrary.manager;

import android.provider.Settings;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.Objects;

public final class SplitHoverResetTask implements Runnable {

    public final SplitHoverHelper helper;

    @Override
    public final void run() {
        Objects.requireNonNull(this.helper);
        Settings.System.putInt(GlobalContext.getContext().getContentResolver(), "split_hover_mirror_touch", 0);
    }

    public SplitHoverResetTask(SplitHoverHelper paramSplitHoverHelper) {
        this.helper = paramSplitHoverHelper;
    }
}

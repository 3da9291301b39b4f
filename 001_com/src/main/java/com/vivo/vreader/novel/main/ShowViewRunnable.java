/*
 * Runnable that, when run, makes the preview view of its PreviewImageTarget visible.
 */
package com.vivo.vreader.novel.main;

import android.view.View;

public final class ShowViewRunnable implements Runnable {

    public final PreviewImageTarget target;

    public ShowViewRunnable(PreviewImageTarget previewImageTarget) {
        this.target = previewImageTarget;
    }

    @Override
    public final void run() {
        this.target.preview.setVisibility(View.VISIBLE);
    }
}

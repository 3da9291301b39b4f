package com.vivo.vreader.novel.floatview;

/**
 * Callbacks between the welfare pendants and the dialogs they open.
 */
public interface FloatViewCallbacks {

    /** Told once the fortune dialog opened from a pendant is shown, so the pendant can go away. */
    interface DialogCallback {
        void onDialogShown();
    }
}

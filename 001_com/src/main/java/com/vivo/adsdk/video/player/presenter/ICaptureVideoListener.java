/*
 * Callbacks for showing and hiding a capture-share view and supplying its bitmap.
 */
package com.vivo.adsdk.video.player.presenter;

import android.graphics.Bitmap;

public interface ICaptureVideoListener {
    void onCaptureShareShow();

    void onCaptureShareHide();

    Bitmap getCaptureBitmap();
}

/*
 * Empties the capture overlay of a VivoPlayerView, so a paused-frame snapshot goes away once
 * playback starts or opens again.
 */
package com.vivo.playersdk.ui;

public final class ClearCaptureRunnable implements Runnable {
   public final VivoPlayerView listener;

   @Override
   public final void run() {
      listener.captureLayout.removeAllViews();
   }

   public ClearCaptureRunnable(VivoPlayerView listener) {
      this.listener = listener;
   }
}

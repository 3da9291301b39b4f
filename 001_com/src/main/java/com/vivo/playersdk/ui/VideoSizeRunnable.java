/*
 * Applies a reported video size to a VivoPlayerView on the UI thread. It turns width, height and
 * pixel ratio into a display aspect ratio for the content frame, and it reapplies any resize mode
 * the user picked.
 */
package com.vivo.playersdk.ui;

import android.view.View;

public final class VideoSizeRunnable implements Runnable {
   public final  VivoPlayerView listener;
   public final  int height;
   public final int width;
   public final float pixelRatio;

   @Override
   public final void run() {
      VivoPlayerView playerView = listener;
      int videoHeight = height;
      int videoWidth = width;
      float ratio = pixelRatio;
      // The surface is created whenever the content frame exists, so it is non-null here. Setting
      // it visible undoes hideVideoSurface.
      if (playerView.contentFrame != null) {
         playerView.surfaceView.setVisibility(View.VISIBLE);
         // A 1920x1080 video with ratio 1.0 gives 1920*1.0/1080, about 1.78. A height of 0 falls
         // back to 1.0 and avoids dividing by zero.
         float aspectRatio = videoHeight == 0 ? 1.0F : (float)videoWidth * ratio / (float)videoHeight;
         playerView.contentFrame.setAspectRatio(aspectRatio);
         // -1 means no custom mode. Any other value is reapplied so the frame's resize mode stays
         // the user's choice after each size change.
         if (playerView.userCustomViewMode >= 0) {
            playerView.contentFrame.setResizeMode(playerView.userCustomViewMode);
         }
      }

   }

   /**
    * Height comes before width in this parameter list, and onVideoSizeChanged passes them in that
    * order.
    */
   public VideoSizeRunnable(VivoPlayerView playerView, int videoHeight, int videoWidth, float ratio) {
      this.listener = playerView;
      this.height = videoHeight;
      this.width = videoWidth;
      this.pixelRatio = ratio;
   }
}

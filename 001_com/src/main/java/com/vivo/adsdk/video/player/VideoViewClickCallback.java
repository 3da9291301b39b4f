/*
 * Declares a click callback that receives the clicked anchor view.
 */
package com.vivo.adsdk.video.player;

import android.view.View;

public interface VideoViewClickCallback {
    void onItemClick(View anchor);
}

/*
 * Renders the download presenter's middle experience button into an ARGB_8888 bitmap at its
 * measured size and shows that bitmap in the middle image view. It must run after the button has
 * been measured. If drawing runs out of memory, the error is logged and the image view gets a null
 * bitmap, which leaves it empty.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

public final class TextSnapshotTask implements Runnable {
    public final IncentiveAdDownloadPresenter2 owner;

    public TextSnapshotTask(IncentiveAdDownloadPresenter2 owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IncentiveAdDownloadPresenter2 owner = this.owner;
        TextView textView = owner.middleExperienceButton;
        Bitmap bitmap = null;
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = owner.middleExperienceButton.getMeasuredHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Only OutOfMemoryError is caught, since an ARGB_8888 bitmap takes 4 bytes per pixel.
        try {
            bitmap = AdSdkUtils.drawViewToBitmap(textView, measuredWidth, measuredHeight, config);
        } catch (OutOfMemoryError e) {
            VivoLog.error("", "", e);
        }
        owner.middleImageView.setImageBitmap(bitmap);
    }
}

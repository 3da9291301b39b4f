/*
 * Replaces the background of the decor's navigationBarBackground view with a copy of the given
 * bitmap. The copy is tinted with AdUiUtils.navigationBarColor through SRC_ATOP, so the bitmap's
 * alpha shape is kept.
 */
package com.vivo.ad.adsdk;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdUiUtils;

public final class NavBarBackgroundRunnable implements Runnable {

    public final Drawable drawable;

    public final BaseActivity activity;

    public NavBarBackgroundRunnable(BaseActivity baseActivity, Drawable drawable) {
        this.activity = baseActivity;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // The drawable must be a BitmapDrawable or the cast throws. The tint goes on a new
        // drawable, not on the one passed in.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable) this.drawable).getBitmap());
        bitmapDrawable.setColorFilter(new PorterDuffColorFilter(AdUiUtils.navigationBarColor, PorterDuff.Mode.SRC_ATOP));
        bitmapDrawable.setGravity(87);
        // If there is no decor or no such view, nothing changes.
        View navigationBarBackground = this.activity.getDecor() == null ? null : this.activity.getDecor().findViewById(android.R.id.navigationBarBackground);
        if (navigationBarBackground != null) {
            navigationBarBackground.setBackgroundDrawable(bitmapDrawable);
        }
    }
}

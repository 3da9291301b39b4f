/*
 * Once the image loader has put the avatar bitmap into the view, hands the view's current drawable
 * to the activity's skin step.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The avatar has loaded: it is fitted to the skin (dimmed at night). */
public class AvatarLoadingListener extends SimpleImageLoadingListener {
    public final PersonalInfoActivity activity;
    public final ImageView avatarView;

    public AvatarLoadingListener(PersonalInfoActivity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The drawable is read from avatarView rather than built from loadedImage, so the skin
        // works on what the view shows. The view argument is not used.
        PersonalInfoActivity.callApplySkinDrawable(activity, avatarView.getDrawable());
    }
}

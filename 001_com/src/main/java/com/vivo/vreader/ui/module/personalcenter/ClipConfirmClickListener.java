package com.vivo.vreader.ui.module.personalcenter;

import android.graphics.Bitmap;
import android.view.View;

/** Save on the crop page: the cropped square is written to JPEG files and uploaded as the avatar. */
public class ClipConfirmClickListener implements View.OnClickListener {
    public final ClipImageActivity activity;

    public ClipConfirmClickListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.imageLayout.clip();
        if (bitmap == null) {
            return;
        }
        activity.showLoadingDialog();
        activity.new SaveImageTask().execute(bitmap);
    }
}

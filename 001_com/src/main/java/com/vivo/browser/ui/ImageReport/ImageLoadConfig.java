package com.vivo.browser.ui.ImageReport;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

/**
 * What ImageLoader loads: the picture's address, the placeholder shown until it arrives, and the
 * target (or image view) it goes to.
 */
public class ImageLoadConfig<T> {
    public Context context;
    public String url;
    public int placeholderResId;
    public Target<T> target;
    public ImageView imageView;
}

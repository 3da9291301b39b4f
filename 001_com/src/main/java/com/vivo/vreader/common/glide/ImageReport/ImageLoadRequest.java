/*
 * Mutable parameter holder for ImageLoadHelper. overrideWidth and overrideHeight default to -1, so
 * no size override applies unless both are set. A non-null target replaces imageView as the load
 * destination.
 */
package com.vivo.vreader.common.glide.ImageReport;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadRequest<GlideTarget extends Target> {

    public Context context;

    public String url;

    public ImageView imageView;

    public int placeholderResId;

    public int errorResId;

    public int overrideWidth = -1;

    public int overrideHeight = -1;

    public BitmapTransformation transformation;

    public RequestListener listener;

    public GlideTarget target;
}

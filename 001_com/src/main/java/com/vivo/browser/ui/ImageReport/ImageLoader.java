/*
 * Builds a Glide request from an ImageLoadConfig and sends it to the config's target, or else to
 * its image view.
 */
package com.vivo.browser.ui.ImageReport;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/** Loads a picture with Glide as an ImageLoadConfig describes. */
public class ImageLoader {

    @SuppressWarnings("unchecked")
    public static void load(ImageLoadConfig config) {
        // Without a context Glide cannot be asked, so the load is skipped without notice.
        if (config == null || config.context == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(config.context).load(config.url)
                .placeholder(config.placeholderResId);
        // A target wins over imageView; with neither set, the request is built but never started.
        if (config.target != null) {
            request.into(config.target);
        } else if (config.imageView != null) {
            request.into(config.imageView);
        }
    }
}

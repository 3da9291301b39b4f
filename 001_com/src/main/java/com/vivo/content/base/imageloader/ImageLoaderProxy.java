/*
 * Sets up the shared image loader from the application context with its default configuration,
 * reached through the one holder instance.
 */
package com.vivo.content.base.imageloader;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.browser.utils.proxy.AppContextProxy;

/** Sets up the image loader the first time a page needs it. */
public class ImageLoaderProxy {
    public static class InstanceHolder {
        public static final ImageLoaderProxy INSTANCE = new ImageLoaderProxy();
    }

    public synchronized void ensureInitialized() {
        // Checking isInited makes repeat calls no-ops, and synchronized stops concurrent first
        // calls from both running init.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AppContextProxy.getContext()));
        }
    }
}

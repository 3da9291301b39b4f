/*
 * Fluent builder for image display settings. Each setter stores one field and returns the same
 * Builder for chaining. build() hands the builder to a private constructor, which copies none of
 * its fields.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.widget.ImageView;

import com.quadedor.vv.base.DrawableIds;

public class DisplayOptions {

    static {
        // Runs when the class loads: a cached preset with the cover drawable as error and
        // placeholder image.
        new Builder()
                .setMemoryCache(true)
                .setDiskCache(true)
                .setErrorResId(DrawableIds.kxk_sdk_lib_no_img_cover)
                .setPlaceholderResId(DrawableIds.kxk_sdk_lib_no_img_cover)
                .build();

        // Second preset at class load: both caches on with circle cropping; error and placeholder
        // keep the builder defaults.
        new Builder()
                .setMemoryCache(true)
                .setDiskCache(true)
                .setCircleCrop(true)
                .build();
    }

    private DisplayOptions(Builder builder) {
    }

    public static class Builder {
        /**
         * Defaults: both caches on, no cross-fade or circle crop, the cover drawable for error and
         * placeholder, FIT_CENTER, and width -1.
         */
        public boolean memoryCache = true;
        public boolean diskCache = true;
        public boolean crossFade;
        public int errorResId = DrawableIds.kxk_sdk_lib_no_img_cover;
        public int placeholderResId = DrawableIds.kxk_sdk_lib_no_img_cover;
        public boolean circleCrop;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        public int width = -1;

        public Builder setMemoryCache(boolean memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder setDiskCache(boolean diskCache) {
            this.diskCache = diskCache;
            return this;
        }


        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}

/*
 * Loads a bitmap with Glide for a Weex DrawableTarget, wraps it in a BitmapDrawable using the core
 * context's resources, and passes it to the target. Each call is posted to the main thread before
 * the request starts, because Glide's into() must run there. The strategy's size is applied only
 * when both dimensions are non-zero. On failure, only Glide's default handling runs, and the
 * target is never told.
 */
package com.vivo.vreader.common.weex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import org.apache.weex.adapter.DrawableStrategy;
import org.apache.weex.adapter.IDrawableLoader;

/**
 * 加载图片
 */
public class ImageDrawableLoader implements IDrawableLoader {

    @Override
    public void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy) {
        // Posted rather than run inline, so callers on any thread are supported.
        ThreadManager.getInstance().postToMainThread(new DrawableLoadTask(this, url, strategy, target));
    }

    /**
     * Carries one load request onto the main thread. Only url, strategy and target are kept.
     */
    public class DrawableLoadTask implements Runnable {
        public final String url;
        public final DrawableStrategy strategy;
        public final DrawableTarget target;

        public DrawableLoadTask(ImageDrawableLoader loader, String url, DrawableStrategy strategy, DrawableTarget target) {
            this.url = url;
            this.strategy = strategy;
            this.target = target;
        }

        @Override
        public void run() {
            BitmapTypeRequest<String> builder = Glide.with(AdSdkUtils.getCoreContext()).load(this.url).asBitmap();
            if (this.strategy != null) {
                int width = this.strategy.width;
                int height = this.strategy.height;
                // Both dimensions must be non-zero for the override. A 200×0 strategy loads at
                // Glide's default size.
                if (width != 0 && height != 0) {
                    builder.override(width, height);
                }
            }
            // dontAnimate avoids a fade-in, and the custom target lets the bitmap be wrapped
            // before it reaches the Weex target.
            builder.dontAnimate().into(new BitmapDrawableTarget(this));
        }

        public class BitmapDrawableTarget extends SimpleTarget {
            public final DrawableLoadTask task;

            public BitmapDrawableTarget(DrawableLoadTask task) {
                super();
                this.task = task;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Only the base class's behaviour runs here, so the DrawableTarget receives
                // nothing on failure.
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                Bitmap bitmap = (Bitmap) resource;
                // The bitmap is wrapped with the core context's resources before being handed to
                // the target.
                this.task.target.setDrawable(
                        new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmap), true);
            }
        }
    }
}

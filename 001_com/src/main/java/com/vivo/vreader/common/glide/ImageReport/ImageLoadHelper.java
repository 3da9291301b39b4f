/*
 * Starts Glide loads for static images and GIFs described by an ImageLoadRequest and samples their
 * outcomes for reporting. Each load method records a start time, builds a Glide request and
 * attaches a RequestListener. That listener first forwards the event to the caller's listener,
 * then hands the elapsed time to reportFailure or reportSuccess. Those two methods keep about 5%
 * of events and pass them to ImageLoadReporter. A separate utility draws a View into a new Bitmap.
 */
package com.vivo.vreader.common.glide.ImageReport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.util.Random;

public class ImageLoadHelper {
    /**
     * Both report methods draw their sampling value from this; it is static, so every load in the
     * process shares one generator.
     */
    public final static Random random = new Random();

    /**
     * Null-safe forwarders let callers leave request.listener unset; the GIF listeners use them,
     * while loadImage repeats the same null check inline.
     */
    public static void notifyException(RequestListener listener, Exception e, Object model, Target target, boolean isFirstResource) {
        if (listener != null) {
            listener.onException(e, model, target, isFirstResource);
        }
    }

    public static void notifyResourceReady(RequestListener listener, GlideDrawable resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (listener != null) {
            listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        }
    }

    /**
     * Renders view into a fresh bitmap of the given size and config. Returns null when either size
     * is zero or negative, or when bitmap creation or drawing throws an Exception.
     */
    public static Bitmap captureViewBitmap(View view, int width, int height, Bitmap.Config config, boolean hasBackground) {
        if (width > 0 && height > 0) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                // A view without its own background is drawn over white. The fill is inset one
                // pixel on each side: a 100x50 bitmap is filled from (1,1) to (99,49), and its
                // outer one-pixel border is left untouched.
                if (!hasBackground) {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    RectF rectF = new RectF();
                    rectF.set(1, 1, width - 1, height - 1);
                    canvas.drawRect(rectF, paint);
                }
                view.draw(canvas);
                // Detaches the bitmap from the canvas before the bitmap is returned.
                canvas.setBitmap(null);
            } catch (Exception e) {
                return null;
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Loads a GIF whose model is the resource id in request.placeholderResId, the same id shown as
     * placeholder, and caches the source data on disk. Does nothing when imageView is null.
     */
    public static void loadGifByResId(final ImageLoadRequest request) {
        if (null == request.imageView) {
            return;
        }
        // The wall-clock start is captured here so the listener can compute the load duration for
        // the report.
        final long start = System.currentTimeMillis();
        Glide.with(request.context).load(request.placeholderResId)
                .asGif()
                .error(request.errorResId)
                .placeholder(request.placeholderResId)
                .listener(new RequestListener<Integer, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GifDrawable> target, boolean isFirstResource) {
                        ImageLoadHelper.notifyException(request.listener, e, model, target, isFirstResource);
                        // The failure is reported with an empty url because the model is a
                        // resource id, not a url.
                        ImageLoadHelper.reportFailure("0", e, "", start);
                        // Returning false lets Glide go on to apply the error drawable to the
                        // target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Integer model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ImageLoadHelper.notifyResourceReady(request.listener, resource, model, target, isFromMemoryCache, isFirstResource);
                        // The size string is built and reported only when a drawable arrived, in
                        // the form width x height, e.g. "120x80".
                        if (null != resource) {
                            String picSize = resource.getIntrinsicWidth() + "x" + resource.getIntrinsicHeight();
                            ImageLoadHelper.reportSuccess("1", picSize, start);
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(request.imageView);
    }

    /**
     * Same flow as loadGifByResId, but the GIF comes from request.url and that url is reported on
     * failure. No disk cache strategy is set, so Glide's default applies.
     */
    public static void loadGifByUrl(final ImageLoadRequest request) {
        if (null == request.imageView) {
            return;
        }
        final long start = System.currentTimeMillis();
        Glide.with(request.context)
                .load(request.url)
                .asGif()
                .placeholder(request.placeholderResId)
                .error(request.errorResId)
                .listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        ImageLoadHelper.notifyException(request.listener, e, model, target, isFirstResource);
                        ImageLoadHelper.reportFailure("0", e, request.url, start);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ImageLoadHelper.notifyResourceReady(request.listener, resource, model, target, isFromMemoryCache, isFirstResource);
                        if (null != resource) {
                            String picSize = resource.getIntrinsicWidth() + "x" + resource.getIntrinsicHeight();
                            ImageLoadHelper.reportSuccess("1", picSize, start);
                        }
                        return false;
                    }
                })
                .into(request.imageView);
    }

    /**
     * General image load. It checks the request, then builds a Glide request from request.url with
     * error and placeholder ids, no animation and source disk caching. The optional transformation
     * and size override are applied before the load starts.
     */
    public static <GlideTarget extends Target> void loadImage(final ImageLoadRequest<GlideTarget> request) {
        if (null == request.imageView) {
            return;
        }

        // Skips the load when the context is an Activity that AdSdkUtils reports as inactive;
        // non-Activity contexts always proceed.
        if (request.context instanceof Activity && !AdSdkUtils.isActivityActive(request.context)) {
            return;
        }

        final long start = System.currentTimeMillis();
        DrawableRequestBuilder<String> builder = Glide.with(request.context)
                .load(request.url)
                .error(request.errorResId)
                .placeholder(request.placeholderResId)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target target, boolean isFirstResource) {
                        if (null != request.listener) {
                            request.listener.onException(e, model, target, isFirstResource);
                        }
                        ImageLoadHelper.reportFailure("0", e, request.url, start);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null != request.listener) {
                            request.listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                        }
                        if (null != resource) {
                            String picSize = resource.getIntrinsicWidth() + "x" + resource.getIntrinsicHeight();
                            ImageLoadHelper.reportSuccess("1", picSize, start);
                        }
                        // Returning false keeps Glide's normal handling, so the resource is still
                        // delivered to the target after the callbacks.
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Glide builder methods return the same builder, so the result of transform and override
        // can be ignored.
        if (null != request.transformation) {
            builder.transform(request.transformation);
        }
        // The override applies only when both dimensions are set. For example, 300x-1 sets no
        // override, and Glide sizes from the view or target.
        boolean need = (request.overrideWidth != -1 && request.overrideHeight != -1);
        if (need) {
            builder.override(request.overrideWidth, request.overrideHeight);
        }
        // A custom target takes precedence over imageView, but imageView must still be non-null or
        // the method has already returned.
        if (null == request.target) {
            builder.into(request.imageView);
        } else {
            builder.into(request.target);
        }
    }

    /**
     * 上报失败
     */
    public static void reportFailure(String type, Exception e, String url, long start) {
        // 上报采样率
        boolean sampleFlag = random.nextInt(100) <= 4;
        // nextInt(100) yields 0 to 99, and the test keeps 0 through 4, so 5 in 100 events (about
        // 5%) are reported; the rest return here.
        if (!sampleFlag) return;

        long end = System.currentTimeMillis();
        long duration = end - start;
        // A null exception, or one with no message, gives an empty reason, which ImageLoadReporter
        // then leaves out of the event.
        String errorReason = null == e ? "" : e.getMessage();
        // "2" goes to the loading_frame field and type ("0" for failure) to loading_result; the
        // size field is left empty.
        ImageLoadReporter.reportLoading("2", type, errorReason, url, "", duration);
    }

    /**
     * 上报成功
     */
    public static void reportSuccess(String type, String picSize, long start) {
        // 上报采样率
        boolean sampleFlag = random.nextInt(100) <= 4;
        // Same 5% sampling as reportFailure, drawn independently for each success.
        if (!sampleFlag) return;

        long end = System.currentTimeMillis();
        long duration = end - start;
        // Success events carry no error reason or url, only the size string and the duration.
        ImageLoadReporter.reportLoading("2", type, "", "", picSize, duration);
    }
}

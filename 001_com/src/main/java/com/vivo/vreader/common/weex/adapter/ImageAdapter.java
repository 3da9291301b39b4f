/*
 * Loads images for Weex image components. URLs with the "nativeImage" scheme become local
 * drawables. The "gradient.drawable.native" host gives a GradientDrawable built from color, alpha
 * and radius parameters. The "local" host gives a drawable resource looked up by name. setImage
 * applies "local" native URLs directly and sends other URLs through Glide. Along that path it may
 * show a native placeholder first, picks a GIF or bitmap load by the ".gif" suffix, and reports
 * success or failure to the strategy's image listener.
 */
package com.vivo.vreader.common.weex.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonMapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

/**
 * 加载图片
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    private static final String TAG = "ImageAdapter";

    /**
     * 解析url中的host
     *
     * @param url 图片地址
     * @return host
     */
    public static String getHost(String url) {
        // A null or empty URL gives "" without being parsed. Uri.getHost can still return null for
        // URLs that have no host part.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Exception e) {
            VivoLog.error(TAG, "getHost: " + e);
        }
        return "";
    }

    /**
     * 是否是原生图片地址
     * 判断scheme是否是nativeImage
     */
    public static boolean isNativeImageUrl(String imageUrl) {
        // The scheme comparison is exact and case-sensitive, so "nativeimage" does not match.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(imageUrl);
            String scheme = uri.getScheme();
            return TextUtils.equals(scheme, "nativeImage");
        } catch (Exception e) {
            VivoLog.error(TAG, "isNativeImageUrl: " + e);
            return false;
        }
    }

    public final Drawable toNativeDrawable(String url) {
        Drawable drawable = null;
        VivoLog.debug(TAG, "transToNativeDrawable: " + url);
        if (!isNativeImageUrl(url)) {
            return null;
        }
        String host = getHost(url);
        // A null host is mapped to "", because switching on a null String throws. Unknown hosts
        // match no case and give null.
        switch (host == null ? "" : host) {
            case "gradient.drawable.native":
                // Each parameter is read from the map that JsonMapUtils.parseToMap derives from
                // the URL.
                Map<String, String> parseUrlMap = (HashMap) JsonMapUtils.parseToMap(url);
                GradientDrawable gradientDrawable;
                int color;
                if (!TextUtils.isEmpty(parseUrlMap.get("color"))) {
                    try {
                        color = Color.parseColor(parseUrlMap.get("color"));
                    } catch (Exception e) {
                        // A colour that cannot be parsed falls back to fully transparent instead
                        // of failing the drawable.
                        color = Color.TRANSPARENT;
                    }
                } else {
                    color = Color.TRANSPARENT;
                }
                int alpha;
                if (!TextUtils.isEmpty(parseUrlMap.get("alpha"))) {
                    try {
                        alpha = Integer.parseInt(parseUrlMap.get("alpha"));
                        // The alpha is clamped to 0–255, so 300 becomes 255 and -5 becomes 0. A
                        // missing or non-numeric alpha gives 255, which is fully opaque.
                        alpha = alpha < 0 ? 0 : (alpha > 255 ? 255 : alpha);
                    } catch (Exception e) {
                        alpha = 255;
                    }
                } else {
                    alpha = 255;
                }
                int radius;
                if (!TextUtils.isEmpty(parseUrlMap.get("radius"))) {
                    try {
                        // The corner radius is set in pixels. A missing or non-numeric value gives
                        // 0, which means square corners.
                        radius = Integer.parseInt(parseUrlMap.get("radius"));
                    } catch (Exception e) {
                        radius = 0;
                    }
                } else {
                    radius = 0;
                }
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setAlpha(alpha);
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(radius);
                drawable = gradientDrawable;
                break;
            case "local":
                Map<String, String> svgMap = (HashMap) JsonMapUtils.parseToMap(url);
                String svga = svgMap.get("drawable");
                // Without a drawable name there is nothing to look up, so no drawable is made.
                if (svga == null) {
                    return null;
                }
                // The name is resolved as a drawable resource of the core context's package. A
                // zero id is treated as not found and leaves the result null.
                int id = SkinHelper.getResourceId(svga, "drawable", AdSdkUtils.getCoreContext().getPackageName());
                if (id != 0) {
                    drawable = SkinHelper.getDrawable(id);
                }
        }
        return drawable;
    }

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy imageStrategy) {
        VivoLog.debug(TAG, "url: " + url);
        // Only the "local" host is applied directly. Gradient drawables reach views only as
        // placeholders, further down.
        boolean isNative = isNativeImageUrl(url) && TextUtils.equals("local", getHost(url));
        if (isNative) {
            Drawable drawable = toNativeDrawable(url);
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
            // Returns without calling the strategy's image listener. If no drawable was found, the
            // view keeps whatever it showed before.
            return;
        }
        Drawable placeHolderDrawable = null;
        if (imageStrategy != null && !TextUtils.isEmpty(imageStrategy.placeHolder)) {
            VivoLog.debug(TAG, "placeHolder: " + imageStrategy.placeHolder);
            // Placeholders that are not nativeImage URLs give null, so no placeholder is shown for
            // them.
            placeHolderDrawable = toNativeDrawable(imageStrategy.placeHolder);
        }
        if (placeHolderDrawable != null) {
            // Set right away so the placeholder shows while Glide loads.
            view.setImageDrawable(placeHolderDrawable);
        }
        // The suffix check is case-sensitive, so a URL with a query after ".gif", or ending in
        // ".GIF", takes the bitmap path.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            Glide.with(AdSdkUtils.getCoreContext()).load(url)
                    .asGif()
                    .placeholder(placeHolderDrawable).error(placeHolderDrawable)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target glideTarget, boolean z) {
                            String resourceUrl = (String) model;
                            if (!(imageStrategy == null || imageStrategy.getImageListener() == null)) {
                                imageStrategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                            // Returning false lets Glide go on with its own handling, which shows
                            // the error drawable on failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object obj, Object model, Target glideTarget, boolean isFromMemory, boolean isFirstResource) {
                            GifDrawable gifDrawable = (GifDrawable) obj;
                            String resourceUrl = (String) model;
                            if (!(imageStrategy == null || imageStrategy.getImageListener() == null)) {
                                imageStrategy.getImageListener().onImageFinish(url, view, true, null);
                            }
                            // Returning false lets Glide put the GIF into the view itself.
                            return false;
                        }
                    }).into(view);
        } else {
            // A SimpleTarget is used rather than the view, so the bitmap is set by hand in
            // onResourceReady. On failure, the placeholder set earlier stays visible.
            Glide.with(AdSdkUtils.getCoreContext()).load(url).asBitmap().dontAnimate().into(
                    new SimpleTarget() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            VivoLog.error(TAG, "onLoadFailed:", e);
                            super.onLoadFailed(e, errorDrawable);
                            if (!(imageStrategy == null || imageStrategy.getImageListener() == null)) {
                                imageStrategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }

                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            Bitmap bitmap = (Bitmap) resource;
                            if (imageStrategy != null && imageStrategy.getImageListener() != null) {
                                // The listener is notified before the bitmap is put into the view.
                                imageStrategy.getImageListener().onImageFinish(url, view, true, null);
                            }
                            view.setImageBitmap(bitmap);
                        }
                    }
            );
        }
    }
}

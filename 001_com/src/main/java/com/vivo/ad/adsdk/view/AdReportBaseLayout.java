/*
 * Abstract layout base that loads ad images through Glide with a bounded number of retries and
 * reacts to connectivity events from EventBus. loadImageWithRetry passes the corner type from
 * getImageCornerType on to loadCornerImage. A failed load calls loadImageWithRetry again with one
 * fewer try; when the tries run out, the URL is stored as the ImageView's tag, while a successful
 * load clears the tag. Network events reach onNetAvailable on the main thread, and one event type
 * calls the subclass's onNetReconnect. Detaching unregisters this object from the default EventBus
 * and posts a ReportLayoutRemover for it, while onDestroy takes it out of ReportManager's
 * reportLayouts.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.ConnectChangeManager.ConnectChangeEvent;
import com.vivo.ad.adsdk.report.ReportManager;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上报父类，图片加载重试，网络恢复回调
 */
public abstract class AdReportBaseLayout extends AdBaseLayout {
    public static final int DEFAULT_VALUE = 0;
    public AdReportBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdReportBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StringBuilder sb = new StringBuilder();
        sb.append("onAttachedToWindow ,mIsReportSelf=");
        sb.append(false);
        sb.append(",mTemplate.mIsPvReport=");
        AdLog.i("AdReportBaseLayout", sb.toString());
    }

    @Override
    public void onDestroy() {
        // The detach path defers its work, but this removes the layout from reportLayouts at once,
        // and it does not call the superclass.
        ReportManager adReportManager = ReportManager.getInstance();
        adReportManager.reportLayouts.remove(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        try {
            // The remover is queued through View.post rather than run inline, and any exception
            // from posting is only printed.
            post(new ReportLayoutRemover(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetAvailable(ConnectChangeEvent event) {
        // A null event counts as type 0, which never matches, so only a non-null event of type
        // 524289 triggers onNetReconnect.
        int i = event != null ? event.eventType : 0;
        if (i == 524289) {
            onNetReconnect();
        }
    }

    public abstract void onNetReconnect();

    /**
     * Each retry comes back through this method, so the corner type is read from
     * getImageCornerType again rather than reused from the first call.
     */
    public void loadImageWithRetry(final ImageView imageView, final String str, final int repeat) {
        loadCornerImage(imageView, str, repeat, getImageCornerType());
    }

    public void loadCornerImage(final ImageView imageView, final String str, final int repeat, final int i) {
        // Returns before Glide.with when the context is not alive, which also ends a pending retry
        // chain quietly and sets no tag.
        if (!AdSdkUtils.isContextAlive(getContext())) {
            return;
        }
        Glide.with(getContext()).load(str).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap bitmap2 = bitmap;
                AdLog.i("AdReportBaseLayout", "onResourceReady");
                if (bitmap2 != null) {
                    // A recycled bitmap is dropped and the view is left unchanged.
                    if (bitmap2.isRecycled()) {
                        return;
                    }
                    ImageView imageView2 = imageView;
                    if (imageView2 != null) {
                        imageView2.setBackground(null);
                        // Corner type 0 shows the plain bitmap, and any other value goes to
                        // RoundedBitmapDrawable.create together with the view.
                        if (i == 0) {
                            imageView.setImageDrawable(new BitmapDrawable(bitmap2));
                        } else {
                            RoundedBitmapDrawable.create(AdReportBaseLayout.this.getContext(), imageView, bitmap2, i);
                        }
                        // A null tag marks the view as loaded, while onLoadFailed stores the URL
                        // as the tag once the retries run out.
                        imageView.setTag(null);
                        throw null;
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                super.onLoadFailed(e, drawable);
                StringBuilder sb = new StringBuilder();
                sb.append("onLoadFailed e=");
                sb.append(e);
                sb.append(",repeat=");
                sb.append(repeat);
                AdLog.e("AdReportBaseLayout", sb.toString());
                // repeat counts the total attempts. Starting at 3, failures retry with 2 and then
                // 1, and the third failure gives 0, so the URL becomes the tag. An empty URL stops
                // retrying at once.
                int i2 = repeat - 1;
                if (i2 > 0 && imageView != null && !TextUtils.isEmpty(str)) {
                    AdReportBaseLayout.this.loadImageWithRetry(imageView, str, i2);
                } else {
                    imageView.setTag(str);
                }
            }
        });
    }

    public int getImageCornerType() {
        throw null;
    }
}

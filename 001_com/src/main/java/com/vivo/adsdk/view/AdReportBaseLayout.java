/*
 * An abstract ad layout that loads cover images with Glide and reports an ad impression once
 * enough of the view is visible. On attach it queues itself with AdReportObserver when it reports
 * itself and the template's impression is not yet reported. It also registers with EventBus so
 * that network events reach onNetAvailable and, from there, the subclass's handlerNetAvailable.
 * reportPv removes the view from the observer once it has reported. Detach and onDestroy also
 * remove it, and detach unregisters from EventBus. A failed image load retries with a falling
 * count; when it gives up, the URL stays on the ImageView's tag.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.adsdk.AdNetChangeManager;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.report.AdReportObserver;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdReportBaseLayout extends AdBaseLayout {
    public static String TAG = "AdReportBaseLayout";
    /**
     * Default number of load attempts: with 3, failures at counts 3 and 2 start another load, and
     * a failure at count 1 stops.
     */
    public static final int REPEAT_COUNTS = 3;

    public AdReportBaseLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * 网络恢复可用时回调
     */
    public abstract void handlerNetAvailable();

    /**
     * Corner type handed to image loading: 3 when the template shows the download layout,
     * otherwise 15; the value 0, reachable only through the four-argument overload, skips
     * rounding.
     */
    public int getImageCornerType() {
        boolean needShowDownloadLayout = mTemplate.isNeedShowDownloadLayout();
        if (needShowDownloadLayout) {
            return 3;
        }
        return 15;
    }

    public void loadImage(ImageView imageView, String coverPictureUrl) {
        loadImage(imageView, coverPictureUrl, REPEAT_COUNTS);
    }

    public void loadImage(ImageView imageView, String coverPictureUrl, int repeatCount) {
        loadImage(imageView, coverPictureUrl, repeatCount, getImageCornerType());
    }

    /**
     * Returns without loading when the hosting activity is not active. Success and failure are
     * both handled inside the SimpleTarget callbacks below.
     */
    public void loadImage(final ImageView imageView, final String coverPictureUrl, final int repeatCount,
                             final int imageCornerType) {
        if (!AppContextProxy.isActivityActive(this.getContext())) {
            return;
        }
        Glide.with(this.getContext()).load(coverPictureUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                LogUtils.d(TAG, "onResourceReady");
                if (resource != null && !resource.isRecycled()) {
                    if (imageView != null) {
                        imageView.setBackground(null);
                        if (imageCornerType == 0) {
                            imageView.setImageDrawable(new BitmapDrawable(resource));
                        } else {
                            // The bitmap and corner type go to RoundedCornerDrawable with the
                            // ImageView; this branch does not call setImageDrawable itself.
                            RoundedCornerDrawable.getAdImageDrawable(AdReportBaseLayout.this.getContext(), imageView, resource, imageCornerType);
                        }
                        // A null tag marks success, while onLoadFailed leaves the URL as the tag
                        // after the last attempt, so a non-null tag flags an image that never
                        // loaded.
                        imageView.setTag(null);
                        // Keeps the loaded bitmap on the shared template so other code reading
                        // mCoverBitmap can reuse it.
                        AdReportBaseLayout.this.mTemplate.mCoverBitmap = resource;
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.e(TAG, "onLoadFailed e=" + e + ",repeat=" + repeatCount);
                // Retries only with attempts left, a view and a non-empty URL. The retry goes
                // through the three-argument overload, so its corner type comes from
                // getImageCornerType again.
                if (repeatCount - 1 > 0 && imageView != null && !TextUtils.isEmpty(coverPictureUrl)) {
                    AdReportBaseLayout.this.loadImage(imageView, coverPictureUrl, repeatCount - 1);
                } else if (imageView != null) {
                    imageView.setTag(coverPictureUrl);
                }
            }

        });
    }

    public AdReportBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdReportBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdReportBaseLayout(@NonNull Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
    }

    /**
     * Runs at most once per template, since mIsPvReport is checked first. A zero height returns
     * early. Half the height is the size passed to isValidAdShow; for example, a 300 px tall view
     * passes 150.
     */
    public void reportPv() {
        if (mTemplate != null && !mTemplate.mIsPvReport) {
            int pvSize = getHeight();
            if (pvSize <= 0) return;
            pvSize /= 2;
            boolean isValid = AdViewUtils.isValidAdShow(this, pvSize);
            LogUtils.d(TAG, "pvSize=" + pvSize + ",isValid=" + isValid);
            if (isValid && mTemplate != null) {
                mTemplate.reportAdShow(this);
                // Once reported, the view leaves the observer so it is not checked again.
                AdReportObserver.getInstance().removeReportObserver(this);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; only the single status value compared below
     * triggers handlerNetAvailable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetAvailable(AdNetChangeManager.NetworkStats status) {
        if (status != null && status.status == 524289) {
            handlerNetAvailable();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow ,mIsReportSelf=" + mIsReportSelf + ",mTemplate.mIsPvReport=" + mTemplate.mIsPvReport);
        // Registration is posted, so it runs after the current attach pass finishes.
        if (mIsReportSelf && !mTemplate.mIsPvReport) {
            post(() -> {
                AdReportObserver.getInstance().addReportObserver(AdReportBaseLayout.this);
            });
        }
        // The check avoids a second register call, which EventBus rejects for a subscriber already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal here is direct, unlike the posted removal on detach.
        AdReportObserver.getInstance().removeReportObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        try {
            // Posting keeps the queue order: an add still pending from onAttachedToWindow runs
            // first, so this removal is not undone by it.
            post(() -> {
                AdReportObserver.getInstance().removeReportObserver(AdReportBaseLayout.this);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}

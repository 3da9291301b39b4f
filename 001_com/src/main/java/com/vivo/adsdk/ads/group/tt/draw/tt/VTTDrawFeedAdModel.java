/*
 * Wraps one TTDrawFeedAd so callers get its content through this module's own types, and so each
 * user event is reported before it is passed on. Getters delegate straight to the wrapped ad, with
 * SDK images converted to VImage by ImageUtil. getAdDislike, registerViewForInteraction and
 * setDownloadListener each install an SDK callback. That callback builds a key/value map tagged
 * with a cfrom code, adds the DrawResponseExt's position id and token when one is given, and sends
 * the map with ReportUtils.sendReporter. It then notifies the DrawAdExtListener or the caller's
 * DownloadListener, calling the DrawAdExtListener without a null check.
 */
package com.vivo.adsdk.ads.group.tt.draw.tt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.DownloadListener;
import com.vivo.adsdk.ads.group.tt.base.VCustomVideo;
import com.vivo.adsdk.ads.group.tt.base.VImage;
import com.vivo.adsdk.ads.group.tt.base.DownloadListenerAdapter;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.util.ImageUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.reportsdk.report.click.AdClickReporter;

import java.util.HashMap;
import java.util.List;

public class VTTDrawFeedAdModel {
    private static final String TAG = "VTTDrawFeedAdModel";
    /**
     * The ad every method delegates to; setTTDrawFeedAd swaps it, and only methods called after
     * the swap use the new ad.
     */
    private TTDrawFeedAd mTTDrawFeedAd;
    /**
     * Receives dislike, click, creative-click and show events, each only after its report has been
     * sent.
     */
    private DrawAdExtListener mDrawAdExtListener;
    /**
     * Stays null until setCustomVideo finds a custom video on the wrapped ad.
     */
    private VCustomVideo vCustomVideo;
    /**
     * Holds the most recent dialog built by getAdDislike; each call replaces it.
     */
    private TTAdDislike ttAdDislike;

    public VTTDrawFeedAdModel(TTDrawFeedAd mTTDrawFeedAd, DrawAdExtListener listener) {
        this.mTTDrawFeedAd = mTTDrawFeedAd;
        this.mDrawAdExtListener = listener;
    }

    /**
     * Each call asks the ad for a new dislike dialog. On a selection, the callback reports the
     * reason under cfrom 005, adding puuid and token only when mDrawResponseExt is non-null. It
     * then forwards position, reason and enforce to the listener. Cancel and show do nothing.
     */
    public TTAdDislike getAdDislike(Activity activity, DrawResponseExt mDrawResponseExt) {
        ttAdDislike = mTTDrawFeedAd.getDislikeDialog(activity);
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String reason, boolean enforce) {
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", reason);
                map.put("cfrom", "005");
                if (mDrawResponseExt != null) {
                    map.put("puuid", mDrawResponseExt.getPositionId());
                    map.put("token", mDrawResponseExt.getToken());
                }
                ReportUtils.sendReporter("https://adlog.example", map);
                mDrawAdExtListener.onDislikeSelect(position, reason, enforce);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
        return ttAdDislike;
    }

    public Bitmap getAdLogo() {
        return mTTDrawFeedAd.getAdLogo();
    }

    public View getAdView() {
        return mTTDrawFeedAd.getAdView();
    }

    /**
     * Neither flag changes the result; this returns the same view as the no-argument overload.
     */
    public View getAdView(boolean flag, boolean otherFlag) {
        return mTTDrawFeedAd.getAdView();
    }

    public VCustomVideo getCustomVideo() {
        return vCustomVideo;
    }

    public String getDescription() {
        return mTTDrawFeedAd.getDescription();
    }

    /**
     * Returns null, not an empty list, when the ad has no dislike info, so callers must check
     * before iterating.
     */
    public List<FilterWord> getDislikeWordsList() {
        DislikeInfo dislikeInfo = mTTDrawFeedAd.getDislikeInfo();
        if (dislikeInfo != null) {
            return dislikeInfo.getFilterWords();
        }
        return null;
    }

    public DownloadStatusController getDownloadStatusController() {
        return mTTDrawFeedAd.getDownloadStatusController();
    }

    public DrawAdExtListener getDrawAdExtListener() {
        return this.mDrawAdExtListener;
    }

    public VImage getIcon() {
        return ImageUtil.ttImageToVImage(mTTDrawFeedAd.getIcon());
    }

    public List<VImage> getImageList() {
        return ImageUtil.ttImageListToVImageList(mTTDrawFeedAd.getImageList());
    }

    public String getSource() {
        return mTTDrawFeedAd.getSource();
    }

    public TTDrawFeedAd getTTDrawFeedAd() {
        return mTTDrawFeedAd;
    }

    public String getTitle() {
        return mTTDrawFeedAd.getTitle();
    }

    /**
     * The views go to the SDK together with a listener that reports and then forwards each event.
     * mDrawResponseExt may be null for the show report, but on clicks it is handed as is to
     * AdClickReporter and the listener.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, DrawResponseExt mDrawResponseExt) {
        mTTDrawFeedAd.registerViewForInteraction(container, clickViews, creativeViews, dislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The click type comes from the clicked view's tag when that tag is all digits. A
                // tag of "2" gives 2 and a non-digit tag leaves 0. A digit string too large for
                // int, such as "99999999999", throws NumberFormatException, which is logged and
                // also leaves 0.
                int clickType = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        clickType = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                // The click is reported with the ad's interaction type and button text before the
                // listener hears of it.
                AdClickReporter.reportClick(mDrawResponseExt, clickType, 2, ad.getInteractionType(), ad.getButtonText());
                mDrawAdExtListener.onClick(mDrawResponseExt);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Same tag parsing as onAdClicked; only the forwarded call differs,
                // onCreativeClick instead of onClick.
                int clickType = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        clickType = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                AdClickReporter.reportClick(mDrawResponseExt, clickType, 2, ad.getInteractionType(), ad.getButtonText());
                mDrawAdExtListener.onCreativeClick(mDrawResponseExt);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The show report gets sdk_pstid, puuid and token only when mDrawResponseExt
                // exists; otherwise it carries just cfrom 003.
                HashMap<String, String> map = new HashMap<>();
                if (mDrawResponseExt != null) {
                    map.put("sdk_pstid", mDrawResponseExt.getPstId());
                }
                map.put("cfrom", "003");
                if (mDrawResponseExt != null) {
                    map.put("puuid", mDrawResponseExt.getPositionId());
                    map.put("token", mDrawResponseExt.getToken());
                }
                ReportUtils.sendReporter("https://adlog.example", map);
                mDrawAdExtListener.onShow(mDrawResponseExt);
            }
        });
    }

    /**
     * set Activity for Download App
     */
    public void setActivityForDownloadApp(Activity activity) {
        mTTDrawFeedAd.setActivityForDownloadApp(activity);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        mTTDrawFeedAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    /**
     * When the ad has no custom video, vCustomVideo keeps its current value, null or an earlier
     * wrapper. Otherwise the video is wrapped together with extAd.
     */
    public void setCustomVideo(DrawResponseExt extAd) {
        if (mTTDrawFeedAd.getCustomVideo() != null) {
            vCustomVideo = new VCustomVideo(mTTDrawFeedAd.getCustomVideo(), extAd);
        }
    }

    public void setDownloadListener(final DrawResponseExt mDrawResponseExt, DownloadListener listener) {
        // The adapter relays every SDK download callback to the caller's listener, always after
        // that callback's report, if any, has been sent.
        final DownloadListenerAdapter downloadAdapter = new DownloadListenerAdapter(listener);
        TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {

            //Flag to determine duplicate reports
            private boolean[] isReport = {false};

            @Override
            public void onIdle() {
                downloadAdapter.onDownloadIdle();
            }

            @Override
            public void onDownloadActive(long currBytes, long totalBytes, String url, String appName) {
                if (!isReport[0]) {
                    // With a null mDrawResponseExt nothing is reported, but the flag is still set
                    // and the adapter still receives the progress.
                    NativeResponseExt mNativeResponseExt = mDrawResponseExt;
                    if (mNativeResponseExt != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ad_type", 2 + "");
                        map.put("app_name", appName);
                        map.put("cfrom", "006");
                        if (mNativeResponseExt != null) {
                            map.put("puuid", mNativeResponseExt.getPositionId());
                            map.put("token", mNativeResponseExt.getToken());
                        }
                        ReportUtils.sendReporter("https://adlog.example", map);
                    }
                    isReport[0] = true;
                }
                downloadAdapter.onDownloadActive(currBytes, totalBytes, url, appName);
            }

            @Override
            public void onDownloadFailed(long currBytes, long totalBytes, String fileName, String appName) {
                NativeResponseExt mNativeResponseExt = mDrawResponseExt;
                if (mNativeResponseExt != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ad_type", 2 + "");
                    map.put("app_name", appName);
                    // dl_result is 0 here and 1 in onDownloadFinished; both reports share cfrom
                    // 007.
                    map.put("dl_result", (0) + "");
                    map.put("reason", "download fail");
                    map.put("cfrom", "007");
                    if (mNativeResponseExt != null) {
                        map.put("puuid", mNativeResponseExt.getPositionId());
                        map.put("token", mNativeResponseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }
                isReport[0] = false;
                downloadAdapter.onDownloadFailed(currBytes, totalBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                NativeResponseExt mNativeResponseExt = mDrawResponseExt;
                if (mNativeResponseExt != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ad_type", 2 + "");
                    map.put("app_name", appName);
                    map.put("dl_result", (1) + "");
                    map.put("reason", "");
                    map.put("cfrom", "007");
                    if (mNativeResponseExt != null) {
                        map.put("puuid", mNativeResponseExt.getPositionId());
                        map.put("token", mNativeResponseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }
                isReport[0] = false;
                downloadAdapter.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {
                NativeResponseExt mNativeResponseExt = mDrawResponseExt;
                if (mNativeResponseExt != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ad_type", 2 + "");
                    map.put("app_name", appName);
                    // Progress is currBytes/totalBytes computed in double, so 512 of 1024 bytes
                    // sends "0.5". A totalBytes of 0 yields "NaN" or "Infinity" rather than an
                    // exception.
                    map.put("progress", (double) currBytes / totalBytes + "");
                    map.put("cfrom", "008");
                    if (mNativeResponseExt != null) {
                        map.put("puuid", mNativeResponseExt.getPositionId());
                        map.put("token", mNativeResponseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }
                isReport[0] = false;
                downloadAdapter.onDownloadPaused(currBytes, totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Install is reported under cfrom 009 but, unlike the other end states, leaves the
                // once-per-run flag as it is.
                NativeResponseExt mNativeResponseExt = mDrawResponseExt;
                if (mNativeResponseExt != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ad_type", 2 + "");
                    map.put("app_name", appName);
                    map.put("cfrom", "009");
                    if (mNativeResponseExt != null) {
                        map.put("puuid", mNativeResponseExt.getPositionId());
                        map.put("token", mNativeResponseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }
                downloadAdapter.onInstalled(fileName, appName);
            }
        };
        // Only the ad held at this moment receives the listener; an ad set later through
        // setTTDrawFeedAd does not get it from here.
        mTTDrawFeedAd.setDownloadListener(ttAppDownloadListener);
    }

    public void setPauseIcon(Bitmap bitmap, int size) {
        mTTDrawFeedAd.setPauseIcon(bitmap, size);
    }

    public void setTTDrawFeedAd(TTDrawFeedAd ttDrawFeedAd) {
        this.mTTDrawFeedAd = ttDrawFeedAd;
    }


    public void setmDrawAdExtListener(DrawAdExtListener mDrawAdExtListener) {
        this.mDrawAdExtListener = mDrawAdExtListener;
    }
}

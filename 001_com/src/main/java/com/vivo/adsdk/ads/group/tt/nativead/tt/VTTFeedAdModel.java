/*
 * Wraps one TTFeedAd, passing its fields through (images converted to VImage) and adding reporting
 * around the ad's callbacks. Dislike, show, click and download events each build a parameter map
 * with a fixed "cfrom" code, plus the position ID and token when a NativeResponseExt is given, and
 * send it with ReportUtils.sendReporter. The event is then forwarded to the NativeAdExtListener or
 * to the DownloadListener. The video wrapper exists only after setCustomVideo runs. Listeners
 * registered on the wrapped ad stay with that ad if setTTFeedAd later swaps it.
 */
package com.vivo.adsdk.ads.group.tt.nativead.tt;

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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.DownloadListener;
import com.vivo.adsdk.ads.group.tt.base.VCustomVideo;
import com.vivo.adsdk.ads.group.tt.base.VImage;
import com.vivo.adsdk.ads.group.tt.base.DownloadListenerAdapter;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.util.ImageUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.reportsdk.AdReporter;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 封装的头条信息流广告接口
 */
public class VTTFeedAdModel {
    private static final String TAG = VTTFeedAdModel.class.getSimpleName();
    /**
     * Receives dislike, click, creative-click and show events. It is dereferenced without a null
     * check inside every callback, so it must be non-null by the time the ad fires them.
     */
    private NativeAdExtListener nativeAdExtListener;
    private TTFeedAd ttFeedAd;
    private String pstId;
    /**
     * Stays null until setCustomVideo finds a custom video on the ad, so getCustomVideo can return
     * null.
     */
    private VCustomVideo vCustomVideo;
    /**
     * Holds only the dialog from the latest getAdDislike call; each call replaces it.
     */
    private TTAdDislike ttAdDislike;

    public VTTFeedAdModel(String pstId, TTFeedAd ttFeedAd, NativeAdExtListener nativeAdExtListener) {
        this.pstId = pstId;
        this.ttFeedAd = ttFeedAd;
        this.nativeAdExtListener = nativeAdExtListener;
    }

    /**
     * Each call asks the ad for a new dialog bound to the given activity and attaches a callback.
     * Only a selection is acted on; cancel and show are ignored.
     */
    public TTAdDislike getAdDislike(Activity activity, NativeResponseExt responseExt) {
        ttAdDislike = ttFeedAd.getDislikeDialog(activity);
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The chosen reason text is reported with code "005". The position ID and token
                // are added only when responseExt is non-null, and the report is sent either way.
                HashMap<String, String> adParams = new HashMap<String, String>();
                adParams.put("reason", value);
                adParams.put("cfrom", "005");
                if (responseExt != null) {
                    adParams.put("puuid", responseExt.getPositionId());
                    adParams.put("token", responseExt.getToken());
                }
                ReportUtils.sendReporter("https://adlog.example", adParams);
                // The listener hears of the selection after the report call, with the same
                // position, value and enforce flag.
                nativeAdExtListener.onDislikeSelect(position, value, enforce);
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

    /**
     * 获取广告标
     */
    public Bitmap getAdOLogo() {
        return ttFeedAd.getAdLogo();
    }

    /**
     * 获取广告view
     */
    public View getAdView(boolean isResume, boolean isWifiConn) {
        return ttFeedAd.getAdView();
    }

    /**
     * 获取广告自定义类型   视频广告>>>视频广告视图构造类
     */
    public VCustomVideo getCustomVideo() {
        return vCustomVideo;
    }

    /**
     * 获取广告描述
     */
    public String getDescription() {
        return ttFeedAd.getDescription();
    }

    /**
     * 获取不喜欢原因列表，没有时返回null
     */
    public List<FilterWord> getDislikeWordsList() {
        // Returns null rather than an empty list when the ad has no dislike info, so callers must
        // check before iterating.
        DislikeInfo dislikeInfo = ttFeedAd.getDislikeInfo();
        if (dislikeInfo != null) {
            return dislikeInfo.getFilterWords();
        }
        return null;
    }

    /**
     * 下载管理
     */
    public DownloadStatusController getDownloadStatusController() {
        return ttFeedAd.getDownloadStatusController();
    }

    /**
     * 获取广告icon
     */
    public VImage getIcon() {
        return ImageUtil.ttImageToVImage(ttFeedAd.getIcon());
    }

    /**
     * 获取广告的图片列表
     */
    public List<VImage> getImageList() {
        return ImageUtil.ttImageListToVImageList(ttFeedAd.getImageList());
    }


    public String getPstId() {
        return pstId;
    }


    /**
     * 来源
     */
    public String getSource() {
        return ttFeedAd.getSource();
    }

    public TTFeedAd getTTFeedAd() {
        return ttFeedAd;
    }

    public String getTitle() {
        return ttFeedAd.getTitle();
    }

    /**
     * 注册可点击的视图，并绑定点击、曝光的上报和回调。
     * 点击视图的tag为数字时作为点击位置上报。
     *
     * @param adContainer      广告容器
     * @param clickViewList    可点击视图
     * @param creativeViewList 可点击的创意视图
     * @param clickView        点击按钮
     * @param responseExt      上报参数相关
     */
    public void registerViewForInteraction(final ViewGroup adContainer, List<View> clickViewList,
                                           List<View> creativeViewList, View clickView, NativeResponseExt responseExt) {
        // The ad's own interaction listener is bound here. Click and creative click share the same
        // tag parsing and report call and differ only in which NativeAdExtListener method they
        // call.
        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, clickView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The click position comes from the view's tag. Tag "2" gives index 2, and a tag
                // like "btn" leaves 0. An empty tag passes isDigitsOnly but makes parseInt throw,
                // and so does a digit string too large for an int; both are caught and index stays
                // 0.
                int index = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        index = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, e.getMessage() + "");
                    }
                }
                // The click is reported before the listener is told, with a fixed 1 plus the ad's
                // interaction type and button text.
                AdReporter.Holder.AdClickReporter.reportClick(responseExt, index, 1, ad.getInteractionType(), ad.getButtonText());
                nativeAdExtListener.onClick(responseExt);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                int index = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        index = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, e.getMessage() + "");
                    }
                }
                AdReporter.Holder.AdClickReporter.reportClick(responseExt, index, 1, ad.getInteractionType(), ad.getButtonText());
                nativeAdExtListener.onCreativeClick(responseExt);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The show report uses code "003". Without responseExt it carries only the cfrom
                // code, since sdk_pstid, puuid and token all come from responseExt.
                HashMap<String, String> startShowArgs = new HashMap<String, String>();
                if (responseExt != null) {
                    startShowArgs.put("sdk_pstid", responseExt.getPstId());
                }
                startShowArgs.put("cfrom", "003");
                if (responseExt != null) {
                    startShowArgs.put("puuid", responseExt.getPositionId());
                    startShowArgs.put("token", responseExt.getToken());
                }
                ReportUtils.sendReporter("https://adlog.example", startShowArgs);
                // The listener is notified after the show report, even when responseExt is null.
                nativeAdExtListener.onShow(responseExt);
            }

        });
    }

    /**
     * 设置下载类广告使用的Activity
     *
     * @param activity
     */
    public void setActivityForDownloadApp(Activity activity) {
        ttFeedAd.setActivityForDownloadApp(activity);
    }

    /**
     * 创建VCustomVideo
     *
     * @param responseExt
     */
    public void setCustomVideo(NativeResponseExt responseExt) {

        // Wraps the ad's custom video only when one exists; otherwise vCustomVideo keeps its
        // earlier value. A second call builds a new wrapper.
        if (ttFeedAd.getCustomVideo() != null) {
            vCustomVideo = new VCustomVideo(ttFeedAd.getCustomVideo(), responseExt);
        }
    }


    /**
     * 设置下载的时候的监听器
     *
     * @param responseExt  上报参数相关
     * @param mDLListener  下载状态回调
     */
    public void setDownloadListener(final NativeResponseExt responseExt, DownloadListener mDLListener) {
        // Every state change ends with a call on this adapter, so the caller's listener always
        // receives events after any report.
        final DownloadListenerAdapter adapter = new DownloadListenerAdapter(mDLListener);
        // A one-element array lets the anonymous listener change the flag. Each
        // setDownloadListener call gets its own flag.
        final boolean[] hasSendDownloadStartInfo = {false};
        TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                adapter.onDownloadIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                HashMap<String, String> map;
                // The start report (code "006") is sent once per active stretch. Paused, failed
                // and finished reset the flag, so active, active, paused, active yields two start
                // reports. The flag is set even when responseExt is null and nothing was sent.
                if (!hasSendDownloadStartInfo[0]) {
                    if (responseExt != null) {
                        map = new HashMap<String, String>();
                        map.put("ad_type", 1 + "");
                        map.put("app_name", appName);
                        map.put("cfrom", "006");
                        if (responseExt != null) {
                            map.put("puuid", responseExt.getPositionId());
                            map.put("token", responseExt.getToken());
                        }
                        ReportUtils.sendReporter("https://adlog.example", map);
                    }

                    hasSendDownloadStartInfo[0] = true;
                }
                // Every progress update reaches the adapter, not only the first one.
                adapter.onDownloadActive(totalBytes, currentBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                HashMap<String, String> map;
                if (responseExt != null) {
                    map = new HashMap<String, String>();
                    map.put("ad_type", 1 + "");
                    map.put("app_name", appName);
                    // Progress is the byte ratio as a decimal string; 50 of 200 bytes gives
                    // "0.25".
                    map.put("progress", (((double) currentBytes / (double) totalBytes) + ""));
                    map.put("cfrom", "008");
                    if (responseExt != null) {
                        map.put("puuid", responseExt.getPositionId());
                        map.put("token", responseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }
                // Clearing the flag makes a resumed download send a new start report.
                hasSendDownloadStartInfo[0] = false;
                adapter.onDownloadPaused(totalBytes, currentBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                HashMap<String, String> map;
                if (responseExt != null) {
                    map = new HashMap<String, String>();
                    map.put("ad_type", 1 + "");
                    map.put("app_name", appName);
                    // Failure and finish share code "007" and differ by dl_result ("0" or "1") and
                    // the reason text.
                    map.put("dl_result", 0 + "");
                    map.put("reason", "download fail");
                    map.put("cfrom", "007");
                    if (responseExt != null) {
                        map.put("puuid", responseExt.getPositionId());
                        map.put("token", responseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }

                hasSendDownloadStartInfo[0] = false;
                adapter.onDownloadFailed(totalBytes, currentBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                HashMap<String, String> map;
                if (responseExt != null) {
                    map = new HashMap<String, String>();
                    map.put("ad_type", 1 + "");
                    map.put("app_name", appName);
                    map.put("dl_result", 1 + "");
                    map.put("reason", "");
                    map.put("cfrom", "007");
                    if (responseExt != null) {
                        map.put("puuid", responseExt.getPositionId());
                        map.put("token", responseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }

                hasSendDownloadStartInfo[0] = false;
                adapter.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                HashMap<String, String> map;
                if (responseExt != null) {
                    map = new HashMap<String, String>();
                    map.put("ad_type", 1 + "");
                    map.put("app_name", appName);
                    map.put("cfrom", "009");
                    if (responseExt != null) {
                        map.put("puuid", responseExt.getPositionId());
                        map.put("token", responseExt.getToken());
                    }
                    ReportUtils.sendReporter("https://adlog.example", map);
                }

                adapter.onInstalled(fileName, appName);
            }
        };
        // Registers on the ad held now; a later setTTFeedAd does not carry this listener over.
        ttFeedAd.setDownloadListener(ttAppDownloadListener);
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    public void setTTFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public View getAdView() {
        return ttFeedAd.getAdView();
    }
}

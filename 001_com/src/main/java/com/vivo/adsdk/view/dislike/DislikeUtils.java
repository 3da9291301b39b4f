/*
 * Static helpers for ad "dislike" feedback, covering parsing, reporting and showing the feedback
 * UI. Two parsers turn JSON arrays into reason objects for the two popup styles. The report
 * methods either fill the __DISLIKE__ and __TS__ placeholders of a server URL, append an "&s="
 * value from the SDK analytics utility and upload it, or send an immediate analytics event. The
 * show methods use the anchor's tag_dislike_popup_showing tag as a guard so that only one popup is
 * opened per anchor. When no usable reasons are given, they fall back to the three built-in
 * reasons.
 */
package com.vivo.adsdk.view.dislike;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.report.IDataAnalyticsUtil;
import com.vivo.adsdk.view.dislike.fb.FeedbackContentDialog;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责dislike功能相关的UI实现
 */
public class DislikeUtils {

    public static final String TAG = "DislikeUtils";

    //默认反馈举报原因:不感兴趣、虚假欺诈、其他原因
    public static final String[] mFeedbackType = {"不感兴趣", "虚假欺诈", "其他原因"};

    /**
     * Joins the toString of each reason with ":", for example two reasons a and b give "a:b". A
     * null or empty list gives "".
     */
    public static String getReason(List<NewsDislikeReason> reasonList) {
        if (reasonList == null || reasonList.size() == 0) {
            return "";
        }
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < reasonList.size(); i++) {
            res.append(reasonList.get(i).toString());
            if (i != (reasonList.size() - 1)) {
                res.append(":");
            }
        }
        return res.toString();
    }

    public static void jumpAdReasonPage(Activity activity, String adDeclareUrl, String title) {
        if (TextUtils.isEmpty(adDeclareUrl)) {
            LogUtils.e(TAG, "jumpAdReasonPage fail, adDeclareUrl = " + adDeclareUrl);
            return;
        }

        AdDeclareReasonActivity.startAdDeclareReasonActivity(activity, adDeclareUrl, title);
        LogUtils.e(TAG, "jumpAdReasonPage fail, resolveInfo = " + null);
    }

    /**
     * Returns null for empty input. Entries whose feedbackType is empty are skipped, and a missing
     * feedbackId or ifReportNegativeFeedback defaults to 0 or false. If the JSON is malformed, the
     * beans parsed before the error are still returned.
     */
    public static List<NewsDislikeReasonBean> parseAdDislikeReasons(String dislikeReasons) {
        if (TextUtils.isEmpty(dislikeReasons)) {
            return null;
        }

        List<NewsDislikeReasonBean> adDislikeReasonBeanList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(dislikeReasons);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject dislikeReasonObject = jSONArray.optJSONObject(i);
                String feedbackType = dislikeReasonObject.optString("feedbackType");
                if (!TextUtils.isEmpty(feedbackType)) {
                    NewsDislikeReasonBean dislikeReasonBean = new NewsDislikeReasonBean(dislikeReasonObject.optInt("feedbackId", 0), feedbackType, dislikeReasonObject.optBoolean("ifReportNegativeFeedback", false));
                    adDislikeReasonBeanList.add(dislikeReasonBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adDislikeReasonBeanList;
    }

    /**
     * Same contract as parseAdDislikeReasons but for "name", "id" and "type". The numeric id is
     * turned into a String, so a missing id becomes "0".
     */
    public static List<NewsDislikeReason> parseAdReasons(String dislikeReasons) {
        if (TextUtils.isEmpty(dislikeReasons)) {
            return null;
        }

        List<NewsDislikeReason> newsDislikeReasonList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(dislikeReasons);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dislikeReasonObject = jsonArray.optJSONObject(i);
                String name = dislikeReasonObject.optString("name");
                if (!TextUtils.isEmpty(name)) {
                    NewsDislikeReason dislikeReason = new NewsDislikeReason(String.valueOf(dislikeReasonObject.optInt("id", 0)), name, dislikeReasonObject.optInt("type", 0));
                    newsDislikeReasonList.add(dislikeReason);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsDislikeReasonList;
    }

    /**
     * 上报不喜欢该广告的反馈结果
     */
    public static void reportAdDisliked(String reportUrl, List<NewsDislikeReason> reasonList) {
        // Without a URL there is nothing to report, so the reasons are not even formatted.
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        StringBuilder reason = new StringBuilder();
        if (reasonList != null && reasonList.size() > 0) {
            // Each reason becomes "id:type", joined by commas; for example ids "3" and "5" with
            // types 1 and 2 give "3:1,5:2". An empty or null list leaves the placeholder replaced
            // by "".
            for (int i = 0; i < reasonList.size(); i++) {
                reason.append(reasonList.get(i).id + ":" + reasonList.get(i).type);
                if (i != (reasonList.size() - 1)) {
                    reason.append(",");
                }
            }
        }
        LogUtils.d(TAG, "ad reportUrl orgin " + reportUrl);
        // The placeholders are filled before the signature is computed, so the "&s=" value covers
        // the final URL, including the timestamp.
        reportUrl = reportUrl.replace("__DISLIKE__", reason.toString())
                .replace("__TS__", System.currentTimeMillis() + "");

        IDataAnalyticsUtil analyticsUtil = AdSdk.getInstance().getAnalyticsUtil();
        if (analyticsUtil == null) {
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(reportUrl).append("&s=")
                .append(analyticsUtil.getValueForGetRequest(reportUrl));
        reportUrl = urlBuilder.toString();
        LogUtils.d(TAG, "ad reportUrl " + reportUrl);
        analyticsUtil.strictUploader(reportUrl);
    }

    /**
     * Single-reason variant of reportAdDisliked: the placeholder receives
     * "feedbackId:feedbackType", or "" for a null reason.
     */
    public static void reportAdDislikedReason(String reportUrl, NewsDislikeReasonBean reason) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (reason != null) {
            stringBuilder.append(reason.getFeedbackId());
            stringBuilder.append(":");
            stringBuilder.append(reason.getFeedbackType());
        }
        IDataAnalyticsUtil analyticsUtil = AdSdk.getInstance().getAnalyticsUtil();
        if (analyticsUtil == null) {
            return;
        }
        // Replacement happens after the analytics check but before signing, the same signing order
        // as reportAdDisliked.
        reportUrl = reportUrl.replace("__DISLIKE__", stringBuilder.toString())
                .replace("__TS__", System.currentTimeMillis() + "");

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(reportUrl).append("&s=")
                .append(analyticsUtil.getValueForGetRequest(reportUrl));
        reportUrl = urlBuilder.toString();
        LogUtils.d(TAG, "ad reportUrl " + reportUrl);
        analyticsUtil.strictUploader(reportUrl);
    }

    /**
     * 上报dislike事件（单个原因）
     */
    public static void reportDislikeEvent(String id, String docId, int type, NewsDislikeReasonBean reason,
                                          String materialId, String positionId, String token, int sub2) {
        // Uploads an immediate analytics event under the same event id as reportEvent. docId
        // appears only in the debug log, not in the uploaded map.
        Map<String, String> values = new HashMap<>();
        values.put("id", id);
        values.put("type", String.valueOf(type));
        values.put("reason", reason.toString());
        values.put("materialid", materialId);
        values.put("positionid", positionId);
        values.put("token", token);
        values.put("sub2", String.valueOf(sub2));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("test ad dislike report ")
                .append("id=").append(id)
                .append("docid=").append(docId)
                .append("type=").append(type)
                .append("reason=").append(reason.toString())
                .append("sub2=").append(sub2)
                .append("materialid=").append(materialId)
                .append("positionid=").append(positionId)
                .append("token=").append(token);
        LogUtils.d(TAG, stringBuilder.toString());
        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00094|216", values);
    }

    /**
     * 上报dislike事件（原因列表）
     */
    public static void reportEvent(String id, String docId, int type, List<NewsDislikeReason> reasonList,
                                   String materialId, String positionId, String token, int sub2) {
        Map<String, String> values = new HashMap<>();
        values.put("id", id);
        values.put("type", String.valueOf(type));
        // The reason field is the colon-joined string from getReason, so an empty list sends "".
        values.put("reason", getReason(reasonList));
        values.put("materialid", materialId);
        values.put("positionid", positionId);
        values.put("token", token);
        values.put("sub2", String.valueOf(sub2));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("test ad dislike report ")
                .append("id=").append(id)
                .append("docid=").append(docId)
                .append("type=").append(type)
                .append("reason=").append(getReason(reasonList))
                .append("sub2=").append(sub2)
                .append("materialid=").append(materialId)
                .append("positionid=").append(positionId)
                .append("token=").append(token);
        LogUtils.d(TAG, stringBuilder.toString());
        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00094|216", values);
    }

    /**
     * 显示反馈弹窗，没有可用原因时使用默认原因
     */
    public static void showDislikePopup(Context context, View anchor, boolean bUseNightTheme, INewsDislikePopupListener listener,
                                        List<NewsDislikeReasonBean> reasonBeanList, boolean showBottomBar, int scene, String extra) {
        // The tag doubles as a re-entry guard: while it is set, further calls for this anchor do
        // nothing.
        if (anchor.getTag(R.id.tag_dislike_popup_showing) == null) {
            anchor.setTag(R.id.tag_dislike_popup_showing, true);
            // The supplied reasons are used only when there is at least one and
            // AppContextProxy.isSupported accepts the context. Otherwise the dialog gets the three
            // default reasons.
            if (reasonBeanList != null && reasonBeanList.size() > 0 && AppContextProxy.isSupported(context)) {
                new FeedbackContentDialog(context, anchor, scene, extra, listener, reasonBeanList).show();
            } else {
                List<NewsDislikeReasonBean> dislikeReasonBeanList = new ArrayList<>();
                for (int i = 0; i < mFeedbackType.length; i++) {
                    dislikeReasonBeanList.add(new NewsDislikeReasonBean(0, mFeedbackType[i], false));
                }
                new FeedbackContentDialog(context, anchor, scene, extra, listener, dislikeReasonBeanList).show();
            }
        }
    }

    /**
     * 显示dislike popupWindow，有原因时显示原因列表，否则显示默认popup
     */
    public static void showDislikePopup(View anchor, boolean bUseNightTheme, INewsDislikePopupListener listener,
                                        List<NewsDislikeReason> reasonBeanList, boolean showTopBar, boolean showBottomBar,
                                        boolean showTopReportEntry, boolean showTopAccuseEntry,
                                        boolean isFullScreen) {
        // Same anchor-tag guard as above; NewsDislikePopupDefault clears the tag in its onDismiss.
        if (anchor.getTag(R.id.tag_dislike_popup_showing) == null) {
            anchor.setTag(R.id.tag_dislike_popup_showing, true);
            // A non-empty list shows the reason picker; otherwise the single-tap default bubble is
            // shown.
            if (reasonBeanList != null && reasonBeanList.size() > 0) {
                new NewsDislikePopupWithReasons(anchor, bUseNightTheme, listener, reasonBeanList, showTopBar, showBottomBar,
                        showTopReportEntry, showTopAccuseEntry, isFullScreen).show();
            } else {
                new NewsDislikePopupDefault(anchor, bUseNightTheme, listener, isFullScreen).show();
            }
        }
    }


    /**
     * 在指定位置显示广告dislike popup
     */
    public static void showNewsAdDislikePopup(View anchor, boolean bUseNightTheme, INewsDislikePopupListener listener,
                                              List<NewsDislikeReason> reasonBeanList, int[] anchorLocation, boolean showBottomBar, boolean showTopReport) {
        // Unlike showDislikePopup, the anchor height is fixed to the padding6 dimension and the
        // caller's location is used instead of measuring the anchor. The top bar is always shown,
        // and accuse entry and full screen are always off.
        if (anchor.getTag(R.id.tag_dislike_popup_showing) == null) {
            anchor.setTag(R.id.tag_dislike_popup_showing, true);
            if (reasonBeanList != null && reasonBeanList.size() > 0) {
                NewsDislikePopupWithReasons newsDislikePopupWithReasons = new NewsDislikePopupWithReasons(anchor, bUseNightTheme,
                        listener, reasonBeanList, true, showBottomBar, showTopReport, false, false);
                newsDislikePopupWithReasons.setAnchorHeight(anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.padding6));
                newsDislikePopupWithReasons.setAnchorLocation(anchorLocation);
                newsDislikePopupWithReasons.show();
            } else {
                NewsDislikePopupDefault newsDislikePopupDefault = new NewsDislikePopupDefault(anchor, bUseNightTheme, listener, false);
                newsDislikePopupDefault.setAnchorHeight(anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.padding6));
                newsDislikePopupDefault.setAnchorLocation(anchorLocation);
                newsDislikePopupDefault.show();
            }
        }
    }

    /**
     * 激励视频广告的反馈弹窗
     */
    public static void showDislikeDialogForIncentiveAd(Context context, View anchor, boolean bUseNightTheme, INewsDislikePopupListener listener,
                                                       int scene, String extra, List<NewsDislikeReasonBean> reasonBeanList) {
        if (anchor.getTag(R.id.tag_dislike_popup_showing) == null) {
            anchor.setTag(R.id.tag_dislike_popup_showing, true);
            // Mirrors the Context variant of showDislikePopup with the condition inverted: no
            // reasons, or an unsupported context, selects the defaults.
            if ((reasonBeanList == null || reasonBeanList.size() <= 0) || !AppContextProxy.isSupported(context)) {
                List<NewsDislikeReasonBean> dislikeReasonBeanList = new ArrayList<>();
                for (int i = 0; i < mFeedbackType.length; i++) {
                    dislikeReasonBeanList.add(new NewsDislikeReasonBean(0, mFeedbackType[i], false));
                }
                new FeedbackContentDialog(context, anchor, scene, extra, listener, dislikeReasonBeanList).show();
            } else {
                new FeedbackContentDialog(context, anchor, scene, extra, listener, reasonBeanList).show();
            }
        }
    }
}

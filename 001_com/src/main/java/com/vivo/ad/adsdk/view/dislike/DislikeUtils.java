/*
 * Static helpers for ad dislike feedback. They open the declaration page, turn a JSON feedback
 * list into DislikeItem objects, send reports through the StatisticsReporter from AdEnvironment,
 * and show the feedback dialog. showDislikeDialog marks the anchor view with a tag so that only
 * one dialog per anchor is open at a time. FeedbackDialog clears that tag when it is dismissed.
 */
package com.vivo.ad.adsdk.view.dislike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.fb.FeedbackDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.tools.r8.a_2;

public class DislikeUtils {
    private static final String TAG = "DislikeUtils";
    /**
     * Fallback labels that showDislikeDialog uses when no items are supplied; each becomes a
     * DislikeItem with id 0.
     */
    public static final String[] reasonLabels = {"不感兴趣", "虚假欺诈", "其他原因"};
    private static final String PARAM_ES = "&s=";
    /**
     * Placeholders in a report URL; reportDislikeUrl replaces them with the reason and the current
     * time.
     */
    private static final String PARAM_DISLIKE = "__DISLIKE__";
    private static final String PARAM_TS = "__TS__";

    /**
     * 跳转到负反馈Page页面
     */
    public static void jumpToReasonPage(Activity activity, String linkUrl, String materialId) {
        // An empty link opens nothing and sends no report.
        if (TextUtils.isEmpty(linkUrl)) {
            AdLog.i(TAG, "jumpAdReasonPage fail, adDeclareUrl = " + linkUrl);
            return;
        }
        int reasonId = AdDeclareReasonActivity.defaultReasonId;

        // 跳转到指定的Activity
        if (activity != null) {
            Intent intent = new Intent(activity, AdDeclareReasonActivity.class);
            intent.putExtra("adDeclareUrl", linkUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The open is reported as a custom event carrying the material id under "id"; the
            // reporter is used without a null check, so it must be available before this runs.
            HashMap<String, String> params = new HashMap<>();
            params.put("id", materialId);
            StatisticsReporter statisticsReporter = AdEnvironment.getStatisticsReporter();
            statisticsReporter.reportCustom("001|033|01|216", params);
        }

        AdLog.i(TAG, "jumpAdReasonPage fail, resolveInfo = null");
    }

    /**
     * 解析负反馈选项
     */
    public static List<DislikeItem> parseFeedbackItems(String json) {
        // Null or empty input returns null rather than an empty list; input that is not a JSON
        // array yields an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<DislikeItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String feedbackType = item.optString("feedbackType");
                // Entries without a feedbackType are skipped; a missing feedbackId defaults to 0
                // and a missing ifReportNegativeFeedback to false. For example,
                // [{"feedbackId":3,"feedbackType":"x"},{"feedbackId":4}] gives one item, with id
                // 3.
                if (!TextUtils.isEmpty(feedbackType)) {
                    items.add(new DislikeItem(item.optInt("feedbackId", 0), feedbackType, item.optBoolean("ifReportNegativeFeedback", false)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void reportDislikeUrl(String url, DislikeItem item) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The reason is encoded as "id:type", so feedbackId 2 with type "spam" gives "2:spam".
        StringBuilder data = new StringBuilder();
        data.append(item.feedbackId).append(":").append(item.feedbackType);
        StatisticsReporter statisticsReporter = AdEnvironment.getStatisticsReporter();
        // Without a reporter nothing is sent.
        if (statisticsReporter == null) {
            return;
        }

        // __DISLIKE__ becomes the encoded reason and __TS__ the current time in milliseconds; the
        // result, the "&s=" key and the reporter's parameter for that URL are then passed to a_2.R
        // before sending.
        url = url.replace(PARAM_DISLIKE, data.toString()).replace(PARAM_TS, "" + System.currentTimeMillis());
        url = a_2.R(url, PARAM_ES, statisticsReporter.getParam(url));

        AdLog.d(TAG, "ad reportUrl " + url);
        statisticsReporter.reportSimpleUrl(url);
    }


    /**
     * 上报负反馈详情
     */
    public static void reportDislikeDetail(String id, String docId, int type, DislikeItem reason, String entryId, String positionId, String token, int sub2) {
        // docId goes only into the debug log below, not into the reported params; reason must be
        // non-null because toString is called on it.
        HashMap<String, String> params = a_2.l0("id", id);
        params.put("type", String.valueOf(type));
        params.put("reason", reason.toString());
        params.put("materialid", entryId);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("sub2", String.valueOf(sub2));
        StringBuilder temp = new StringBuilder();
        temp.append("test ad dislike report ").append("id=").append(id).append("docid=").append(docId).append("type=").append(type).append("reason=").append(reason.toString()).append("sub2=").append(sub2).append("materialid=").append(entryId).append("positionid=").append(positionId).append("token=").append(token);
        AdLog.d(TAG, temp.toString());
        StatisticsReporter statisticsReporter = AdEnvironment.getStatisticsReporter();
        // Sent as an exposure event rather than a custom event.
        statisticsReporter.reportExposure("00094|216", params);
    }

    public static void showDislikeDialog(Context context, View anchor, DislikeListener callback, int adType, String adId, List<DislikeItem> dislikeItems) {
        //弹窗显示中时不重复弹出
        Object showing = anchor.getTag(AdsdkResourceIds.tag_dislike_popup_showing);
        if (showing != null) {
            return;
        }
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        // Set before the dialog is built, so a second call before the dialog appears is also
        // ignored.
        anchor.setTag(AdsdkResourceIds.tag_dislike_popup_showing, Boolean.TRUE);

        // Null or empty items use the three fallback labels.
        if (dislikeItems == null || dislikeItems.size() <= 0 || !AdSdkUtils.isContextAlive(context)) {
            // 获取负反馈原因，上层View传进来的为null时使用默认值
            List<DislikeItem> tempDislikeItems = new ArrayList<>();
            // One item per fallback label, each with id 0 and not flagged for negative-feedback
            // reporting.
            for (int i = 0; i < reasonLabels.length; i++) {
                tempDislikeItems.add(new DislikeItem(0, reasonLabels[i], false));
            }
            FeedbackDialog feedbackDialog = new FeedbackDialog(context, anchor, adType, adId, callback, tempDislikeItems);
            feedbackDialog.show();
            return;
        }
        // The caller's list is handed over as is, so selection flags set in the dialog are written
        // onto the caller's items.
        FeedbackDialog feedbackDialog = new FeedbackDialog(context, anchor, adType, adId, callback, dislikeItems);
        feedbackDialog.show();
    }
}

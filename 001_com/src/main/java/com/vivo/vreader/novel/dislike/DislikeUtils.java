/*
 * Shows the ad dislike dialog and reports the reason the user submits. Reasons come from a JSON
 * config stored under a fixed key, or from three built-in defaults. When a reason is submitted,
 * DislikeFeedbackListener first calls the caller's click listener. A background DislikeReportTask
 * then parses the ad json and, when the item allows it, uploads a dislike URL with the reason and
 * time filled in. It also sends a tracking event for any ad it could parse.
 */
package com.vivo.vreader.novel.dislike;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.android.base.log.VivoLog;
import com.vivo.security.Wave;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeUtils {
    private static final String TAG = "NOVEL_DislikeUtils";

    private static final String SP_KEY_FEED_BACK_CONFIG = "key_feed_back_config";
    /**
     * These are used when no usable config is stored; each becomes an item with feedbackId 0 and
     * negative-feedback reporting off.
     */
    public static final String[] DEFAULT_REASONS = new String[]{"不感兴趣", "虚假欺诈", "其他原因"};

    /**
     * 展示dislike原因选择对话框
     *
     * @param ctx            上下文
     * @param isLeagueDexAd  是否为联盟广告（决定广告 json 的解析方式）
     * @param adJsonStr      广告 json 串，用于选择原因后的上报
     * @param clickListener  选择原因后的点击回调
     * @param dialogDismiss  dialog dismiss 回调
     */
    public static void showDislikeDialog(Context ctx,
                                         boolean isLeagueDexAd,
                                         String adJsonStr,
                                         DialogInterface.OnClickListener clickListener,
                                         DialogInterface.OnDismissListener dialogDismiss) {
        // A dead context returns at once: no dialog is shown and no callback runs.
        if (!AdSdkUtils.isContextAlive(ctx)) {
            return;
        }
        List<DislikeItem> dislikeItemList = null;
        // The stored value is read as a JSON array. Each entry gives feedbackId (0 when missing),
        // feedbackType, and ifReportNegativeFeedback (false when missing).
        String json = BookshelfSp.SP.getString(SP_KEY_FEED_BACK_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            dislikeItemList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    String feedbackType = jsonobject.optString("feedbackType");
                    // Entries without a feedbackType are dropped. If every entry lacks one, the
                    // list ends up empty and the defaults are used.
                    if (!TextUtils.isEmpty(feedbackType)) {
                        dislikeItemList.add(new DislikeItem(jsonobject.optInt("feedbackId", 0),
                                feedbackType, jsonobject.optBoolean(
                                "ifReportNegativeFeedback", false)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One listener serves both branches. It carries the caller's click listener and the ad
        // json into the report that runs after a reason is submitted.
        DislikeFeedbackListener feedbackListener = new DislikeFeedbackListener(clickListener, isLeagueDexAd, adJsonStr);
        // The defaults are used when the config is missing, empty or unparsable. Both branches
        // show a dialog with reporting turned off.
        if (dislikeItemList != null && dislikeItemList.size() > 0 && AdSdkUtils.isContextAlive(ctx)) {
            DislikeDialog dialog = new DislikeDialog();
            dialog.context = ctx;
            dialog.reportEnabled = false;
            dialog.adDislikeCallback = feedbackListener;
            dialog.reasons = dislikeItemList;
            dialog.dismissListener = dialogDismiss;
            dialog.show();
        } else {
            List<DislikeItem> dislikeItems = new ArrayList<>();
            for (String reason : DEFAULT_REASONS) {
                dislikeItems.add(new DislikeItem(0, reason, false));
            }
            DislikeDialog dialog = new DislikeDialog();
            dialog.context = ctx;
            dialog.reportEnabled = false;
            dialog.adDislikeCallback = feedbackListener;
            dialog.reasons = dislikeItems;
            dialog.dismissListener = dialogDismiss;
            dialog.show();
        }
    }

    /**
     * Passes the dialog's chosen reason back to the caller and on to the ad dislike reports.
     */
    private static class DislikeFeedbackListener implements DislikeListener {
        private final DialogInterface.OnClickListener clickListener;
        private final boolean isLeagueDexAd;
        private final String adJsonStr;

        public DislikeFeedbackListener(DialogInterface.OnClickListener clickListener,
                                       boolean isLeagueDexAd,
                                       String adJsonStr) {
            this.clickListener = clickListener;
            this.isLeagueDexAd = isLeagueDexAd;
            this.adJsonStr = adJsonStr;
        }

        @Override
        public void onReasonSelected(DislikeItem dislikeItem) {
            if (clickListener != null) {
                // The caller's click listener runs first, with a null dialog and 0 as which.
                clickListener.onClick(null, 0);
            }

            if (dislikeItem == null) {
                // A null item stops here, so neither report runs.
                return;
            }

            ThreadManager threadManager = ThreadManager.getInstance();
            // Parsing and uploads run off the calling thread through ThreadManager.
            threadManager.runOnBackground(new DislikeReportTask(this, dislikeItem));
        }

        public class DislikeReportTask implements Runnable {
            private final DislikeFeedbackListener feedbackListener;
            private final DislikeItem item;
            public DislikeReportTask(DislikeFeedbackListener feedbackListener, DislikeItem item) {
                this.feedbackListener = feedbackListener;
                this.item = item;
            }

            @Override
            public void run() {
                DislikeFeedbackListener listener = this.feedbackListener;
                // League ads and other ads go through different json parsers. A null result skips
                // both reports.
                AdObject adObject = listener.isLeagueDexAd ?
                        AdObject.leagueFromJson(listener.adJsonStr) :
                        AdObject.fromJson(listener.adJsonStr);
                if (adObject != null) {
                    // 执行dislike上报
                    if (item.reportNegativeFeedback && !TextUtils.isEmpty(adObject.reportUrl)) {
                        StrictUploader uploader = StrictUploader.getInstance();
                        StringBuilder dislikeTypeBuilder = new StringBuilder();
                        if (item != null) {
                            dislikeTypeBuilder.append(item.feedbackId).append(":").append(item.feedbackType);
                        }
                        // __DISLIKE__ becomes "id:type", so feedbackId 3 with type "Other" gives
                        // "3:Other", and __TS__ becomes the current time in milliseconds.
                        // String.replace swaps every occurrence.
                        String url = adObject.reportUrl.replace("__DISLIKE__",
                                dislikeTypeBuilder.toString()).replace("__TS__",
                                "" + System.currentTimeMillis());
                        StringBuilder urlBuilder = new StringBuilder(url);
                        urlBuilder.append("&s=");
                        // The s value is computed from the substituted URL before it is appended,
                        // so it covers everything except the s parameter itself.
                        urlBuilder.append(Wave.getValueForGetRequest(AdSdkUtils.getCoreContext(), url));
                        uploader.upload(urlBuilder.toString());
                    }

                    // 执行埋点上报
                    String adId = adObject.adUuid;
                    String docId = adObject.docId;
                    String adMaterialId = adObject.getAdMaterialIds();
                    String positionId = adObject.positionId;
                    String token = adObject.token;

                    // The tracking event sends type "4", sub2 "0" and the item's toString as the
                    // reason, along with the ad's ids and token.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", adId);
                    params.put("type", String.valueOf(4));
                    params.put("reason", item.toString());
                    params.put("materialid", adMaterialId);
                    params.put("positionid", positionId);
                    params.put("token", token);
                    params.put("sub2", String.valueOf(0));

                    // The log line repeats these values and adds docId, which the event params do
                    // not carry.
                    StringBuilder sb = new StringBuilder();
                    sb.append("test ad dislike report id=");
                    sb.append(adId);
                    sb.append("docid=");
                    sb.append(docId);
                    sb.append("type=");
                    sb.append(4);
                    sb.append("reason=");
                    sb.append(item.toString());
                    sb.append("sub2=");
                    sb.append(0);
                    sb.append("materialid=");
                    sb.append(adMaterialId);
                    sb.append("positionid=");
                    sb.append(positionId);
                    sb.append("token=");
                    sb.append(token);
                    VivoLog.info(TAG, sb.toString());
                    NovelReaderUtils.reportSilentEvent("00094|216",
                            params);
                }
            }
        }
    }

    /**
     * 举报回调接口
     */
    public interface ReportCallback {
    }
}

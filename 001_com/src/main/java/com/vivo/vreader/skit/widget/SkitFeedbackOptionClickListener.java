/*
 * Handles the choice of a feedback reason in FeedbackDialog. It reaches the dialog through the
 * adapter's listener, reports the choice with the skit's details, and opens SkitFeedbackActivity
 * for the last reason or shows a submit toast for any other. In both cases the dialog is then
 * dismissed if it is showing.
 */
package com.vivo.vreader.skit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitFeedbackActivity;

import java.util.HashMap;

public class SkitFeedbackOptionClickListener extends SafeClickListener {

    public final FeedbackAdapter menu;
    public final String title;
    public final int optionIndex;

    public SkitFeedbackOptionClickListener(FeedbackAdapter menu, String title, int optionIndex) {
        this.menu = menu;
        this.title = title;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onSafeClick(View view) {
        // 选择原因后
        FeedbackReasonListener handler = (FeedbackReasonListener) menu.listener;
        FeedbackDialog feedbackMenu = handler.owner;
        HashMap<String, String> params = new HashMap<>();
        params.put("skit_id", feedbackMenu.skitId);
        params.put("cp_name", feedbackMenu.cpName);
        params.put("order", String.valueOf(feedbackMenu.order));
        // Reported 1-based: optionIndex 0 is sent as "1".
        params.put("feedback_option", String.valueOf(optionIndex + 1));
        params.put("category_name", String.valueOf(feedbackMenu.categoryName));
        params.put("resource_page", String.valueOf(feedbackMenu.resourcePage));
        params.put("immerse_type", String.valueOf(feedbackMenu.immerseType));
        NovelReaderUtils.reportEvent("613|022|01|216", params);
        // 最后一项进入反馈页
        if (optionIndex == handler.owner.reasons.size() - 1) {
            FeedbackDialog current = handler.owner;
            Context context = current.context;
            Intent intent = new Intent(context, SkitFeedbackActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("skitId", current.skitId);
            intent.putExtra("skitSource", current.cpName);
            intent.putExtra("order", current.order);
            intent.putExtra("from", current.categoryName);
            intent.putExtra("resourcePage", current.resourcePage);
            intent.putExtra("immersiveType", current.immerseType);
            AdSdkUtils.startActivitySafely(context, intent);
        } else {
            ToastUtils.showToastResId(R.string.skit_feedback_submit_toast);
        }

        // Runs after either branch, so the dialog closes whether a page opened or a toast showed.
        Dialog dialog = handler.owner.dialog;
        if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
        }
    }
}

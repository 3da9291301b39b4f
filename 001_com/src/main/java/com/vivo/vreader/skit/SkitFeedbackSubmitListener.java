/*
 * Submits feedback. The trimmed text from the edit box is required. It is then reported as one
 * event together with the skit id, source, order, category, resource page and immersive type.
 * After that the screen finishes and a confirmation toast shows.
 */
package com.vivo.vreader.skit;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;

public class SkitFeedbackSubmitListener extends SafeClickListener {

    public final SkitFeedbackActivity activity;

    public SkitFeedbackSubmitListener(SkitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        // Trimming makes whitespace-only input count as empty, so it gets the minimum-count toast
        // and nothing is reported.
        String content = activity.editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastResId(R.string.skit_feedback_min_count_toast);
            return;
        }

        SkitFeedbackActivity activity = this.activity;
        String skitId = activity.skitId;
        String skitSource = activity.skitSource;
        int order = activity.order;
        // category_name is filled from the activity's from field, as a number string.
        int categoryId = activity.from;
        int resourcePage = activity.resourcePage;
        int immersiveType = activity.immersiveType;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("skit_id", skitId);
        eventParams.put("cp_name", skitSource);
        eventParams.put("order", String.valueOf(order));
        eventParams.put("issue_description", content);
        eventParams.put("category_name", String.valueOf(categoryId));
        eventParams.put("resource_page", String.valueOf(resourcePage));
        eventParams.put("immerse_type", String.valueOf(immersiveType));
        // Every value is a string; ints go through String.valueOf, so order 3 becomes "3".
        NovelReaderUtils.reportEvent("613|023|01|216", eventParams);

        activity.finish();
        ToastUtils.showToastResId(R.string.skit_feedback_page_submit_toast);
    }
}

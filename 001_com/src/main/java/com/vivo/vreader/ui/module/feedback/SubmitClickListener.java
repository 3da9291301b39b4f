/*
 * Reads the feedback page's fields, gathers the attachment files and hands them to the activity's
 * FeedbackSubmitter, then acts on the result. The submit button stays disabled for the length of
 * the request, so a second tap cannot send the form twice. It is enabled again whatever the
 * outcome.
 */
package com.vivo.vreader.ui.module.feedback;

import android.view.View;
import android.widget.CompoundButton;

import com.vivo.vreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Submit on the feedback page: sends the picked type (1 app, 2 transcoding, 3 other, 4 business),
 * the text, the contact and the checked office attachments; on success the page says so and
 * closes. Nothing is sent without text.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;

    public SubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Any id not matched falls to 3, including -1 when no button is checked.
     */
    public static int typeOf(int checkedId) {
        if (checkedId == R.id.feedback_choice_app) {
            return 1;
        } else if (checkedId == R.id.feedback_choice_trans) {
            return 2;
        } else if (checkedId == R.id.feedback_choice_business) {
            return 4;
        }
        return 3;
    }

    @Override
    public void onClick(View v) {
        String content = activity.mContent.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        List<File> attachments = new ArrayList<>();
        addIfChecked(attachments, activity.mOfficeFile, activity.mOfficeFilePath);
        addIfChecked(attachments, activity.mOfficePic, activity.mOfficePicPath);
        activity.mSubmit.setEnabled(false);
        activity.mFeedbackSubmitter.submit(typeOf(activity.mTypeGroup.getCheckedRadioButtonId()), content,
                activity.mContact.getText().toString().trim(), attachments,
                success -> activity.runOnUiThread(() -> {
                    activity.mSubmit.setEnabled(true);
                    if (success) {
                        activity.showSubmitResult();
                        activity.finish();
                    }
                }));
    }

    private static void addIfChecked(List<File> files, CompoundButton box, String path) {
        // A hidden box adds nothing even when checked, so the path of an attachment row that was
        // never offered is not sent.
        if (box.getVisibility() == View.VISIBLE && box.isChecked()) {
            files.add(new File(path));
        }
    }
}

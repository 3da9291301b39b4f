/*
 * Writes a PersonalInfo's purpose, scene, use count and latest content into the detail screen's
 * text views; PersonalInfoUsageCountsLoader posts it to the main thread once the counts are
 * loaded.
 */
package com.vivo.vreader.novel.setting;

import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.vreader.novel.personal.PersonalInfo;

import java.util.Objects;

public final class PersonalInfoDetailUpdater implements Runnable {

    public final PersonalInformationDetailActivity activity;
    public final PersonalInfo personalInfo;

    public PersonalInfoDetailUpdater(PersonalInformationDetailActivity personalInformationDetailActivity, PersonalInfo personalInfo) {
        this.activity = personalInformationDetailActivity;
        this.personalInfo = personalInfo;
    }

    @Override
    public final void run() {
        PersonalInformationDetailActivity personalInformationDetailActivity = this.activity;
        PersonalInfo personalInfo = this.personalInfo;
        Objects.requireNonNull(personalInformationDetailActivity);
        // A null item leaves all four views as they were.
        if (personalInfo != null) {
            personalInformationDetailActivity.purposeDocView.setText(personalInfo.getPurpose());
            personalInformationDetailActivity.sceneDocView.setText(personalInfo.getScene());
            // Shows the summed day_use_count followed by a fixed one-character suffix, so a total
            // of 12 is shown as "12" plus that suffix.
            personalInformationDetailActivity.collectDaysDocView.setText(personalInfo.getCollectDayUseCounts() + "\u6b21");
            TextView contentView = personalInformationDetailActivity.contentDocView;
            String content = personalInfo.getContent();
            // Null or empty content, including the case where no collected row in the range had
            // any, is shown as "/".
            if (TextUtils.isEmpty(content)) {
                content = "/";
            }
            contentView.setText(content);
        }
    }
}

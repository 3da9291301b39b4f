/*
 * Toggles the narrator voice between type 0 and type 1, updating the label and
 * ListenSettingsManager, and reports event 1.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.listen.manager.ListenSettingsManager;

public class VoiceToggleClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public VoiceToggleClickListener(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportButtonEvent("1");
        // Only 0 switches to 1; any other value, not just 1, switches back to 0. By the strings
        // used, type 1 is labelled the female voice and type 0 the male voice.
        if (activity.voiceType == 0) {
            activity.voiceType = 1;
            activity.chooseVoiceView.setText(R.string.novel_listen_details_female_voice);
            ListenSettingsManager.getInstance().setVolumeType(1);
        } else {
            activity.voiceType = 0;
            activity.chooseVoiceView.setText(R.string.novel_listen_details_male_voice);
            ListenSettingsManager.getInstance().setVolumeType(0);
        }
    }
}

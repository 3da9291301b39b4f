package com.vivo.vreader.novel.setting;

import com.vivo.vreader.novel.main.IndividuationActivity;

/**
 * Individuation page that keeps the parent's saving behavior and reapplies the skin on every
 * resume.
 */
public class SettingIndividuationActivity extends IndividuationActivity {

    @Override
    public void saveIndividuationState(boolean enable) {
        super.saveIndividuationState(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        onSkinChanged();
    }
}

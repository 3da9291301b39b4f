/*
 * Privacy guide page that opens SettingIndividuationActivity when individuation is requested and
 * reapplies the skin on every resume.
 */
package com.vivo.vreader.novel.setting;

import android.content.Intent;

import com.vivo.vreader.novel.main.PrivacyGuideActivity;

public class PrivacyInfoActivity extends PrivacyGuideActivity {
    public static final int UNSET_VALUE = 0;

    @Override
    public void openIndividuation() {
        Intent myIntent = new Intent(this, SettingIndividuationActivity.class);
        this.startActivity(myIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the skin after every resume.
        onSkinChanged();
    }
}

/*
 * Privacy policy page that reuses PrivacyGuideActivity, adding an intent factory, a link to the
 * individuation settings screen and a skin refresh on resume.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.vivo.browser.logo.PrivacyGuideActivity;
import com.vivo.browser.logo.SettingIndividuationActivity;

/**
 * 隐私政策页
 */
public class PrivacyInfoActivity extends PrivacyGuideActivity {

    public static Intent createIntent(Context context, @StringRes int contentResId, int titleResId) {
        Intent intent = new Intent();
        // With a null context the caller gets an empty intent with no target class or extras.
        if (context == null) {
            return intent;
        }

        intent.setClass(context, PrivacyInfoActivity.class);
        intent.putExtra("content_res_id", contentResId);
        intent.putExtra("title_res_id", titleResId);
        return intent;
    }

    @Override
    public void openIndividuationSettings() {
        Intent intent = new Intent(this, SettingIndividuationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the skin on every resume, so a skin change made on another screen shows on
        // return.
        onSkinChanged();
    }
}

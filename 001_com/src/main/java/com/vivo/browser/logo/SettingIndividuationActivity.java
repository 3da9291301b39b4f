/*
 * The same switch page, but the skin colours are reapplied on every resume.
 */
package com.vivo.browser.logo;

public class SettingIndividuationActivity extends IndividuationActivity {

    @Override
    public void saveSwitchState(boolean checked) {
        super.saveSwitchState(checked);
    }

    @Override
    public void onResume() {
        super.onResume();
        onSkinChanged();
    }
}

package com.vivo.browser.logo;

import android.text.style.ClickableSpan;
import android.view.View;

/** The "individuation service" link of the privacy guide: opens the individuation settings. */
public class IndividuationClickSpan extends ClickableSpan {
    public final PrivacyGuideActivity activity;

    public IndividuationClickSpan(PrivacyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openIndividuationSettings();
    }
}

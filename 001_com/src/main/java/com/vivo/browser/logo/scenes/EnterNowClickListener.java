package com.vivo.browser.logo.scenes;

import android.view.View;

/** "Enter now" on the activation page: the guide is complete. */
public final class EnterNowClickListener implements View.OnClickListener {
    public final LogoActivePage page;

    public EnterNowClickListener(LogoActivePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.logoViewCallback.onGuideComplete();
    }
}

package com.vivo.vreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.WindowUtils;

/**
 * Pass-through page that tags the intent as coming from the browser, adds the referrer when
 * present, relaunches it and finishes.
 */
public class SystemShareVivoReaderActivity extends Activity {
    private static final String INTENT_FROM = "intent_from";
    private static final String FROM_BROWSER = "from_browser";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String intentFrom = AppContextProxy.getReferrer(this);
        i.putExtra(FROM_BROWSER, true);
        if (!TextUtils.isEmpty(intentFrom)) {
            i.putExtra(INTENT_FROM, intentFrom);
        }
        // The same intent object is launched again with only these extras added, without the
        // component that names this page, so it goes where its action and data lead.
        i.setComponent(null);
        startActivity(i);
        overridePendingTransition(0, android.R.anim.fade_out);
        finish();
    }
}

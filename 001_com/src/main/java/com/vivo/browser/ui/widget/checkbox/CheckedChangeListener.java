package com.vivo.browser.ui.widget.checkbox;

import android.view.View;

/** Told when a switch of the browser pages is turned on or off by the user. */
public interface CheckedChangeListener {
    void onCheckedChanged(View view, boolean isChecked);
}

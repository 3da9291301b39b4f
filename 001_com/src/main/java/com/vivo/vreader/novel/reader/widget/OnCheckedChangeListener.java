/*
 * Callback taking the view whose checked state changed and its new state.
 */
package com.vivo.vreader.novel.reader.widget;

import android.view.View;

public interface OnCheckedChangeListener {

    void onCheckedChanged(View v, boolean isChecked);
}

/*
 * A back press on the off-shelf layer is forwarded to the controller's activity, so leaving works
 * like the system back action. Nothing happens while the activity is null.
 */
package com.vivo.vreader.teenager.reader.reader;

import androidx.activity.ComponentActivity;

import com.vivo.vreader.novel.reader.presenter.NoBooksHolder;

public class OffShelfBackHandler implements NoBooksHolder.BackPressedListener {

    public final TeenagerReaderController controller;
    public OffShelfBackHandler(TeenagerReaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onBackPressed() {
        ComponentActivity activity = controller.activity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

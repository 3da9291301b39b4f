/*
 * Builds an alert dialog whose whole content is a row made in code: an indeterminate spinner, then
 * a text view. setMessage is overridden so text lands in that row, and the spinner can be hidden
 * so only the message shows.
 */
package com.vivo.browser.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a spinning progress and a message ("Loading..."), shown while a request runs. */
public class LoadingDialog extends AlertDialog {
    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // 20 dp in pixels for this screen's density, e.g. 60 px at a density of 3; used for the
        // row's padding and the gap before the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        messageView = new TextView(context);
        // Left padding only: it spaces the text from the spinner, while the row's own padding
        // covers the outer edges.
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        setView(layout);
    }

    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no room and the text moves to
        // the row's start.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowProgress(boolean show) {
        setProgressVisible(show);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Goes to the row's text view rather than AlertDialog's built-in message, so the text
        // stays beside the spinner.
        messageView.setText(message);
    }
}

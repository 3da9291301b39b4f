/*
 * Shows a message and a progress bar in a dialog. Its content comes from an inflated layout that
 * gets a skin-aware background and message styling. Values stored in the fields before creation
 * (max, progress, secondary progress, increments, drawables, message, indeterminate) are pushed
 * into the ProgressBar during onCreate. After that the content view is with the controller, and
 * super.onCreate runs. setMessage writes to the text view once the bar exists and otherwise caches
 * the text for onCreate. started is true between onStart and onStop.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.text.NumberFormat;

public class ProgressDialog extends BrowserAlertDialog {

    /**
     * True uses SkinHelper for the background and the message color; false reads plain Resources.
     */
    public boolean useSkin = true;
    public CharSequence message;
    public boolean indeterminate;

    public Drawable indeterminateDrawable;
    public Drawable progressDrawable;

    public ProgressBar progressBar;
    public TextView messageTextView;

    public int progress;
    public int secondaryProgress;
    public int max;
    public int progressIncrement;
    public int secondaryIncrement;
    public String progressFormat = "%1d/%2d";
    public NumberFormat percentFormat = NumberFormat.getPercentInstance();

    public boolean started;

    public ProgressDialog(Context context) {
        super(context);
        // Percentages show whole numbers only, so 0.456 formats as 46%.
        percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Recycled once the content view is set up.
        TypedArray a = getContext().obtainStyledAttributes(null, Styleables.AlertDialog,
                R.attr.alertDialogStyle, 0);

        int layoutId = R.layout.progress_dialog;
        int progressId = R.id.progress;
        int messageId = R.id.message;

        View contentView = inflater.inflate(layoutId, null);
        // If inflation yields null, no content view reaches the controller and the view fields
        // stay null.
        if (contentView != null) {
            // 自定义ProgressDialog对话框背景
            int res = DialogStyle.getDialogBackgroundResId(getContext(), true);
            contentView.setBackground(useSkin ? SkinHelper.getDrawable(res) :
                    getContext().getResources().getDrawable(res));

            progressBar = contentView.findViewById(progressId);
            messageTextView = contentView.findViewById(messageId);
            if (messageTextView != null) {
                int resId = DialogStyle.resolveRom4ResourceId(
                        getContext(), true, R.color.cl_dialog_title_and_content);
                messageTextView.setTextColor(useSkin ? SkinHelper.getColor(resId) :
                        getContext().getResources().getColor(resId));

                // The size is in pixels, taken from the dimension that getRom4ResId resolves from
                // the dialog button text size.
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                        .getDimensionPixelSize(DialogStyle.getRom4ResId(getContext(),
                                R.dimen.dialog_button_textSize)));
            }
            controller.setContentView(contentView);
        }
        a.recycle();

        // Only positive values are pushed, so zero keeps the bar's own default.
        if (max > 0) {
            if (progressBar != null) {
                progressBar.setMax(max);
            } else {
                max = max;
            }
        }
        if (progress > 0) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            } else {
                progress = progress;
            }
        }
        if (secondaryProgress > 0) {
            if (progressBar != null) {
                progressBar.setSecondaryProgress(secondaryProgress);
            } else {
                secondaryProgress = secondaryProgress;
            }
        }

        // Increments apply after progress is set: progress 30 with increment 10 gives 40, which
        // ProgressBar clamps to max.
        if (progressIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementProgressBy(progressIncrement);
            } else {
                progressIncrement += progressIncrement;
            }
        }

        if (secondaryIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(secondaryIncrement);
            } else {
                secondaryIncrement += secondaryIncrement;
            }
        }

        if (progressDrawable != null) {
            if (progressBar != null) {
                progressBar.setProgressDrawable(progressDrawable);
            } else {
                progressDrawable = progressDrawable;
            }
        }

        if (indeterminateDrawable != null) {
            if (progressBar != null) {
                progressBar.setIndeterminateDrawable(indeterminateDrawable);
            } else {
                indeterminateDrawable = indeterminateDrawable;
            }
        }

        // Runs after progressBar is assigned, so setMessage writes to the text view rather than to
        // the field.
        if (message != null) {
            setMessage(message);
        }

        // Pushed unconditionally, including false, unlike the values above.
        boolean indeterminate = this.indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }

        // Called after the controller has its content view. Touching outside the dialog then does
        // not cancel it.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Sets the current message to be displayed.
     *
     * @param message The message to be displayed.
     */
    @Override
    public void setMessage(CharSequence message) {
        // Once progressBar exists, the text goes only to messageTextView (skipped if that view is
        // missing), and the message field keeps its old value. Before that, the text is cached for
        // onCreate.
        if (progressBar != null) {
            if (messageTextView != null) {
                messageTextView.setText(message);
            }
        } else {
            this.message = message;
        }
    }
}

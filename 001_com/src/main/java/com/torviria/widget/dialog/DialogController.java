package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

/**
 * The content of a dialog: a title, a custom view and up to three buttons (positive, negative,
 * neutral) under it. Callers set the fields and buttons, the dialog calls install() when it is
 * created.
 */
public class DialogController {

    public final Dialog dialog;
    public final Context context;

    /** The title. */
    public CharSequence title;
    /** The title view, once installed. */
    public TextView titleView;
    /** The custom view, shown under the title. */
    public View customView;
    /** The layout of the custom view when customView is not set (0 for none). */
    public int customViewLayout;
    /** Whether the custom view keeps its own spacing (no padding added). */
    public boolean customViewKeepsSpacing;

    public final SparseArray<CharSequence> buttonTexts = new SparseArray<>();
    public final SparseArray<DialogInterface.OnClickListener> buttonListeners = new SparseArray<>();
    public final SparseArray<VButton> buttons = new SparseArray<>();

    public DialogController(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Sets the text and click listener of button which (DialogInterface.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL). msg is sent instead of a listener call when no listener
     * is given; icon is not shown.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener,
                  Message msg, Drawable icon) {
        buttonTexts.put(which, text);
        if (listener == null && msg != null) {
            final Message message = msg;
            listener = (d, w) -> Message.obtain(message).sendToTarget();
        }
        buttonListeners.put(which, listener);
        VButton button = buttons.get(which);
        if (button != null) {
            button.setText(text);
        }
    }

    /** The button which, once installed; null if it has none. */
    public VButton getButton(int which) {
        return buttons.get(which);
    }

    /** Builds the dialog's views: title, custom view, buttons. */
    public void install() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(24 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, Math.round(16 * density));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, 0, pad, Math.round(12 * density));
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View custom = customView;
        if (custom == null && customViewLayout != 0) {
            custom = LayoutInflater.from(context).inflate(customViewLayout, root, false);
        }
        if (custom != null) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (!customViewKeepsSpacing) {
                custom.setPadding(pad, custom.getPaddingTop(), pad, custom.getPaddingBottom());
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int[] order = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int which : order) {
            VButton button = new VButton(context);
            CharSequence text = buttonTexts.get(which);
            button.setText(text);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            final int w = which;
            button.setOnClickListener(view -> {
                DialogInterface.OnClickListener listener = buttonListeners.get(w);
                if (listener != null) {
                    listener.onClick(dialog, w);
                }
                dialog.dismiss();
            });
            buttons.put(which, button);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(44 * density));
            lp.setMargins(pad, Math.round(8 * density), pad, 0);
            root.addView(button, lp);
        }
        dialog.setContentView(root);
    }

    /** What a dialog is built from. */
    public static class Params {
        public final Context context;
        /** Title. */
        public CharSequence title;
        /** Positive button text and listener. */
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        /** Negative button text and listener. */
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        /** Cancelable. */
        public boolean cancelable = true;
        /** Custom view. */
        public View customView;

        public Params(Context context) {
            this.context = context;
        }
    }
}

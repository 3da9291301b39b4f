package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/** Builder of a dialog (BuiltDialog): callers fill params and mark what they set in the flags. */
public class DialogBuilder {

    /** Flags of what was set (title, buttons, custom view ...). */
    public int flags;
    public final Context context;
    /** What the builder made for the dialog (set by the caller that builds it). */
    public Object c;
    /** Told when the dialog shows. */
    public DialogInterface.OnShowListener onShowListener;
    /** The collected content and theme. */
    public BuiltDialog.Params params;

    public DialogBuilder(Context context, int theme) {
        this.context = context;
        this.params = new BuiltDialog.Params(context, theme);
    }
}

package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/** Builder of a dialog (BuiltDialog): callers fill e and mark what they set in the flags a. */
public class DialogBuilder {

    /** Flags of what was set (title, buttons, custom view ...). */
    public int a;
    public final Context b;
    /** What the builder made for the dialog (set by the caller that builds it). */
    public Object c;
    /** Told when the dialog shows. */
    public DialogInterface.OnShowListener d;
    /** The collected content and theme. */
    public BuiltDialog.Params e;

    public DialogBuilder(Context context, int theme) {
        this.b = context;
        this.e = new BuiltDialog.Params(context, theme);
    }
}

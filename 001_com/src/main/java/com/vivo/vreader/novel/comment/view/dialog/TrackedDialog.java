/*
 * Dialog base class that keeps a static registry of dialogs currently on screen. show adds the
 * dialog if it was not already showing, and dismiss and hide remove it. A window detach that finds
 * the dialog still registered removes it and logs a message.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vivo.android.base.log.VivoLog;

import java.util.WeakHashMap;

public class TrackedDialog extends Dialog {
    /**
     * Weak keys let a collected dialog drop out of the map. Values are unused and always null.
     */
    public static WeakHashMap<Dialog, Object> shownDialogs = new WeakHashMap<>();

    public TrackedDialog(Context context, int p) {
        super(context, p);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            shownDialogs.remove(this);
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
        shownDialogs.remove(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shownDialogs.containsKey(this)) {
            shownDialogs.remove(this);
            VivoLog.info("NormalDialog", "dialog detached which hasn't call dismiss");
        }
    }

    @Override
    public void show() {
        if (!isShowing()) {
            shownDialogs.put(this, null);
        }
        super.show();
    }
}

/*
 * Click listener whose only effect is to set the shared flag to true; it neither dismisses the
 * dialog nor notifies the page.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SetFlagListener implements DialogInterface.OnClickListener {
    public final AtomicBoolean flag;

    public SetFlagListener(AtomicBoolean atomicBoolean) {
        this.flag = atomicBoolean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.flag.set(true);
    }
}

/*
 * Runnable that starts account login with the activity held by the given like callback; it keeps
 * only that callback.
 */
package com.vivo.vreader.skit;

import com.vivo.vreader.account.AccountManager;

public final class SkitAccountRunnable implements Runnable {
    public final SkitActivity.SkitLikeCallback owner;

    public SkitAccountRunnable(SkitActivity.SkitLikeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AccountManager.getInstance().login(owner.activity);
    }
}

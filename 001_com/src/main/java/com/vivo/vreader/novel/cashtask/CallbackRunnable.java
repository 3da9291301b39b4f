/*
 * Runs the sign-in callback held by a TaskRequestListener. It passes the manager's signInInfo as
 * read when run executes, not when the runnable was made. A null callback is skipped.
 */
package com.vivo.vreader.novel.cashtask;

public class CallbackRunnable implements Runnable {
    public final CashTaskManager.TaskRequestListener callHolder;

    public CallbackRunnable(CashTaskManager.TaskRequestListener taskRequestListener) {
        this.callHolder = taskRequestListener;
    }

    @Override
    public void run() {
        CashTaskManager.SignInListener signInListener = callHolder.callback;
        if (signInListener != null) {
            signInListener.onSignInResult(callHolder.manager.signInInfo);
        }
    }
}

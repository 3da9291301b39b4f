package com.vivo.content.common.ui.module.passwordauth;

/** The outcome of one fingerprint check. */
public interface AuthCallback {
    void onSuccess();

    /** One finger was not recognised; the check goes on. */
    void onFailed();

    void onCanceled();

    /** The check ended (after success, cancel or a hard error). */
    void onFinished();
}

/*
 * Checks that the device has fingerprint hardware and enrolled fingers, starts the system
 * fingerprint check and passes its callbacks on to an AuthCallback. Success and an error each end
 * with onFinished, while an unrecognised finger reports only onFailed and scanning goes on. When
 * no check can run, the caller hears onCanceled and then onFinished at once. Each call replaces
 * cancellationSignal, so cancelling it stops only the latest check.
 */
package com.vivo.content.common.ui.module.passwordauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Runs one fingerprint check with the system fingerprint service and reports it to an
 * AuthCallback. cancellationSignal stops the running check.
 */
@SuppressWarnings("deprecation")
public class FingerprintAuthManager {
    public CancellationSignal cancellationSignal;

    public void authenticate(Context context, final AuthCallback callback) {
        FingerprintManager fm = context == null ? null
                : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // A null context is treated like missing hardware.
        if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            if (callback != null) {
                callback.onCanceled();
                callback.onFinished();
            }
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so the check is not tied to a key; flags are 0.
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (callback != null) {
                    callback.onSuccess();
                    callback.onFinished();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Every error ends the check as a cancel, including the one the system sends after
                // cancellationSignal is cancelled.
                if (callback != null) {
                    callback.onCanceled();
                    callback.onFinished();
                }
            }
        }, null);
    }
}

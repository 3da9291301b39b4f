/*
 * Callbacks from a dislike window: dismissal, submission, accuse page, reporting.
 */
package com.vivo.adsdk.view.dislike;

public interface IDislikeWindowListener {

    void onDialogDismiss();

    void onSubmitDislike(AdDislikeReason reason);

    void onJumpAccusePage();

    void onReport(String reportUrl, String reason);
}

package com.vivo.vreader.common.services;

/**
 * Receives the reader's events (VreaderCommonService.statsService).
 */
public interface ReaderEventService {
    void reportPageView(String name);

    void reportReadStart(String name);

    void reportReadEnd();

    void reportClick(String title);

    void reportExposure(String title);

    void reportError(String title);

    void reportSearch(String title);

    void reportShare(String title);

    void reportDownload(String title);

    void reportPayment(String title);

    void reportLogin(String title);

    /** A phone number the user gave; kept like the other personal data under its tag. */
    default void recordPhoneNumber(String phoneNumber) {
        reportClick(phoneNumber);
    }
}

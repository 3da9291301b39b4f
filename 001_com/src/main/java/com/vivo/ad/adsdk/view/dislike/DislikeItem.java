package com.vivo.ad.adsdk.view.dislike;

/**
 * One reason of the dislike / feedback dialog: the server's feedback id and text, and whether
 * choosing it is reported to the ad's negative-feedback URL. selected follows the user's choice.
 */
public class DislikeItem {
    public int feedbackId;
    public String feedbackType;
    public boolean reportNegativeFeedback;
    /** Same flag as reportNegativeFeedback, under the names the listeners read. */
    public boolean needReport;
    public boolean reportEnabled;
    public boolean selected;

    public DislikeItem() {
    }

    public DislikeItem(int feedbackId, String feedbackType, boolean reportNegativeFeedback) {
        this.feedbackId = feedbackId;
        this.feedbackType = feedbackType;
        this.reportNegativeFeedback = reportNegativeFeedback;
        this.needReport = reportNegativeFeedback;
        this.reportEnabled = reportNegativeFeedback;
    }

    @Override
    public String toString() {
        return "DislikeItem{feedbackId=" + feedbackId + ", feedbackType=" + feedbackType
                + ", report=" + reportNegativeFeedback + ", selected=" + selected + '}';
    }
}

/*
 * Holds one feedback reason as a mutable bean: its numeric id, its text in feedbackType, whether
 * it is checked, and a flag for reporting negative feedback, each with a getter and a setter.
 */
package com.vivo.adsdk.view.dislike;

public class NewsDislikeReasonBean {
    public boolean isChecked;
    public int feedbackId;//原因唯一标识符
    public String feedbackType;//原因文本
    public boolean ifReportNegativeFeedback;

    public NewsDislikeReasonBean() {

    }

    /**
     * The ifGoodType argument is stored as ifReportNegativeFeedback, and isChecked starts false in
     * both constructors.
     */
    public NewsDislikeReasonBean(int id, String feedbackType, boolean ifGoodType) {
        this.feedbackId = id;
        this.feedbackType = feedbackType;
        this.ifReportNegativeFeedback = ifGoodType;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public boolean getIfReportNegativeFeedback() {
        return ifReportNegativeFeedback;
    }

    public void setIfReportNegativeFeedback(boolean ifReportNegativeFeedback) {
        this.ifReportNegativeFeedback = ifReportNegativeFeedback;
    }

    @Override
    public String toString() {
        // Joins only the id and the text, for example 12_text; the checked state and the flag are
        // left out.
        return feedbackId + "_" + feedbackType;
    }
}

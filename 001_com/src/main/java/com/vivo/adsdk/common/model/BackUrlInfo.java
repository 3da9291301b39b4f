/*
 * Pairs a return URL with the label for its button. The constructor sets both values together, the
 * setters can replace either one later, and toString renders both for logging.
 */
package com.vivo.adsdk.common.model;

import com.android.tools.r8.a_2;

public class BackUrlInfo {
    private String backUrl;
    private String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return this.backUrl;
    }

    public String getBtnName() {
        return this.btnName;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    /**
     * The button name is appended directly between quotes, so a null btnName prints as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder builder = a_2.S0("BackUrlInfo{backUrl='");
        a_2.D(builder, this.backUrl, '\'', ", btnName='");
        builder.append(this.btnName);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}

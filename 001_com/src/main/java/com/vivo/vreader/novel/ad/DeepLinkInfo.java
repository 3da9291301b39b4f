package com.vivo.vreader.novel.ad;

/**
 * The ad a deep link was opened for: what the deep link result report (CashTaskUtils
 * .reportTaskResult) sends along.
 */
public class DeepLinkInfo {
    public String adUuid;
    public String positionId;
    public String token;
    public String appId;
    public int sourceType;
    public String reportFlag;
    public String materialUuid;
    public String deeplinkUrl;
}

package com.quadedor.vv.player.model;

/** The browser's parameters of a play URL request, sent as JSON inside the retry input. */
public class BrowserPlayUrlRequest {
    public Integer videoReqFrom;
    public String partnerVideoId;
    public String appId;
    public String videoAppId;
    public String openudid;
}

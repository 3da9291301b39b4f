package com.vivo.playengine.model.report;

/**
 * Times (milliseconds, as text) of the local proxy's steps for one play, and its error message.
 */
public class PlayerSdkProxyBean {
    public String proxyAddTask;
    public String proxyStartTask;
    public String proxyReady;
    public String proxyFinished;
    public String proxyError;
    public String proxyErrorMsg;
    public String proxyForbidden;
    public String proxyPlayError;
    public String proxyStartPlay;
}

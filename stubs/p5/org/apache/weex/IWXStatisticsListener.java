package org.apache.weex;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public interface IWXStatisticsListener {
    void onSDKEngineInitialize();

    void onJsFrameworkStart();

    void onJsFrameworkReady();

    void onFirstView();

    void onFirstScreen();

    void onHttpStart();

    void onHeadersReceived();

    void onHttpFinish();

    void onException(String instanceId, String errCode, String msg);
}

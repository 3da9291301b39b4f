package com.vivo.vreader.v5webview.client;

import com.vivo.vreader.common.webapi.IWebSetting;

/**
 * The web settings of the app's own web kernel: the common settings plus the kernel's reading
 * features (ad blocking, page joining, search help, secure touch, pre-reading, clipboard reading).
 * BrowserSettings casts the web view's settings to this type when it syncs them.
 */
public interface V5WebSettings extends IWebSetting {

    void setAdBlock(boolean enabled);

    void setPageJointEnable(boolean enabled);

    void setSearchHelpEnable(boolean enabled);

    void setSecureTouchEnable(boolean enabled);

    void setPrereadEnable(boolean enabled);

    void setWebReadClipBoard(boolean enabled);
}

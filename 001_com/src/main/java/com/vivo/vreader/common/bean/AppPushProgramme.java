package com.vivo.vreader.common.bean;

import androidx.annotation.Keep;

/**
 * The app push plan of the cold-start config (BrowserConfig.appPushProgramme). The code reads
 * none of its members.
 */
@Keep
public class AppPushProgramme {
}

/*
 * Holds a list of package names and passiveDownProgCallback, the same keys updateDownloadProgress
 * reads from JSON.
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class JsUpdateAppInfo {
    public List<String> value;
    public String passiveDownProgCallback;

    /**
     * Prints the value list under the label mApps.
     */
    @Override
    public String toString() {
        return "JsUpdateAppInfo{"
                + "mApps=" + value
                + ", passiveDownProgCallback='" + passiveDownProgCallback + '\''
                + '}';
    }
}

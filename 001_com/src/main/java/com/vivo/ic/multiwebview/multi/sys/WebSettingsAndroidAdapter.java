/*
 * Wraps a platform android.webkit.WebSettings object and exposes it through the
 * com.vivo.ic.webkit.WebSettings API by forwarding each getter and setter to it. Every method
 * checks the wrapped reference for null first: setters then do nothing, and getters return a fixed
 * fallback of false, 0, the empty string or a chosen enum constant. Enum-valued settings are
 * translated constant by constant between the two enum families with switch statements, in both
 * directions. getSafeBrowsingEnabled and setSafeBrowsingEnabled also check the device API level
 * before they touch the wrapped object. The adapter keeps no settings of its own, so each getter
 * reports whatever the platform object holds at the moment of the call.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.os.Build;

import com.vivo.ic.webkit.WebSettings;

/** Adapts the system android.webkit.WebSettings to the WebSettings API.
 */
public class WebSettingsAndroidAdapter extends WebSettings {

    /**
     * The one piece of state the class holds; it may be null, and every method below is written to
     * tolerate that. Because the field is public and not final, code outside the class can replace
     * it, and later calls then go to the new platform object.
     */
    public android.webkit.WebSettings mWebSettings;

    /**
     * Stores the reference as given, so changes made through this adapter act directly on the
     * caller's platform settings object, and changes made elsewhere show up in the getters.
     * Passing null is accepted and turns every setter into a no-op and every getter into its
     * fallback value.
     */
    public WebSettingsAndroidAdapter(android.webkit.WebSettings originWebSettings) {
        this.mWebSettings = originWebSettings;
    }

    /**
     * Returns the platform value when a wrapped object exists, otherwise false.
     */
    @Override
    public boolean enableSmoothTransition() {
        // The fallback is assigned before the null check so that one return statement covers both
        // cases; the boolean getters below all follow this pattern with false.
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.enableSmoothTransition();
        }
        return result;
    }

    @Override
    public boolean getAllowContentAccess() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getAllowContentAccess();
        }
        return result;
    }

    @Override
    public boolean getAllowFileAccess() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getAllowFileAccess();
        }
        return result;
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getAllowFileAccessFromFileURLs();
        }
        return result;
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getAllowUniversalAccessFromFileURLs();
        }
        return result;
    }

    @Override
    public boolean getBlockNetworkImage() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getBlockNetworkImage();
        }
        return result;
    }

    @Override
    public boolean getBlockNetworkLoads() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getBlockNetworkLoads();
        }
        return result;
    }

    @Override
    public boolean getBuiltInZoomControls() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getBuiltInZoomControls();
        }
        return result;
    }

    /**
     * Falls back to 0 when nothing is wrapped, so a caller cannot tell that case apart from a
     * platform object that really reports mode 0.
     */
    @Override
    public int getCacheMode() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getCacheMode();
        }
        return result;
    }

    @Override
    public String getCursiveFontFamily() {
        // The empty string is only the no-object fallback; when a platform object exists, its
        // return value is passed on unchanged, including null.
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getCursiveFontFamily();
        }
        return result;
    }

    @Override
    public boolean getDatabaseEnabled() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getDatabaseEnabled();
        }
        return result;
    }

    /**
     * Same fallback rule as the font-family getters: the empty string only when nothing is
     * wrapped, otherwise the platform value as returned.
     */
    @Override
    public String getDatabasePath() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getDatabasePath();
        }
        return result;
    }

    /**
     * The integer getters return 0 as their no-object fallback and do no range checks on the
     * platform value.
     */
    @Override
    public int getDefaultFixedFontSize() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getDefaultFixedFontSize();
        }
        return result;
    }

    @Override
    public int getDefaultFontSize() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getDefaultFontSize();
        }
        return result;
    }

    @Override
    public String getDefaultTextEncodingName() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getDefaultTextEncodingName();
        }
        return result;
    }

    /**
     * Works in two steps: read the platform enum, which starts as CLOSE, then map it to this API's
     * ZoomDensity. For example, a platform value of FAR becomes ZoomDensity.FAR, while a missing
     * wrapped object yields CLOSE.
     */
    @Override
    public ZoomDensity getDefaultZoom() {
        android.webkit.WebSettings.ZoomDensity result = android.webkit.WebSettings.ZoomDensity.CLOSE;
        if (mWebSettings != null) {
            result = mWebSettings.getDefaultZoom();
        }

        ZoomDensity densityResult = ZoomDensity.CLOSE;
        // Switching on a null enum throws NullPointerException, so a null from the platform is
        // turned into CLOSE before the switch runs.
        if (result == null) {
            return densityResult;
        }

        // The switch has no default branch: any platform constant not listed leaves densityResult
        // at CLOSE instead of failing.
        switch (result) {
            case CLOSE:
                densityResult = ZoomDensity.CLOSE;
                break;
            case FAR:
                densityResult = ZoomDensity.FAR;
                break;
            case MEDIUM:
                densityResult = ZoomDensity.MEDIUM;
                break;
        }
        return densityResult;
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getDisabledActionModeMenuItems();
        }
        return result;
    }

    @Override
    public boolean getDisplayZoomControls() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getDisplayZoomControls();
        }
        return result;
    }

    @Override
    public boolean getDomStorageEnabled() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getDomStorageEnabled();
        }
        return result;
    }

    @Override
    public String getFantasyFontFamily() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getFantasyFontFamily();
        }
        return result;
    }

    @Override
    public String getFixedFontFamily() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getFixedFontFamily();
        }
        return result;
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        }
        return result;
    }

    @Override
    public boolean getJavaScriptEnabled() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getJavaScriptEnabled();
        }
        return result;
    }

    /**
     * Same two-step translation as getDefaultZoom, with NORMAL as both the no-object fallback and
     * the value returned for null or unlisted platform constants.
     */
    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        android.webkit.WebSettings.LayoutAlgorithm result = android.webkit.WebSettings.LayoutAlgorithm.NORMAL;
        if (mWebSettings != null) {
            result = mWebSettings.getLayoutAlgorithm();
        }

        LayoutAlgorithm layoutAlgorithmResult = LayoutAlgorithm.NORMAL;
        // Keeps a null platform value away from the switch, which would otherwise throw
        // NullPointerException.
        if (result == null) {
            return layoutAlgorithmResult;
        }

        // Maps each of the four listed layout constants to the constant of the same name; nothing
        // outside them is translated.
        switch (result) {
            case NARROW_COLUMNS:
                layoutAlgorithmResult = LayoutAlgorithm.NARROW_COLUMNS;
                break;
            case NORMAL:
                layoutAlgorithmResult = LayoutAlgorithm.NORMAL;
                break;
            case SINGLE_COLUMN:
                layoutAlgorithmResult = LayoutAlgorithm.SINGLE_COLUMN;
                break;
            case TEXT_AUTOSIZING:
                layoutAlgorithmResult = LayoutAlgorithm.TEXT_AUTOSIZING;
                break;
        }
        return layoutAlgorithmResult;
    }

    @Override
    public boolean getLightTouchEnabled() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getLightTouchEnabled();
        }
        return result;
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getLoadWithOverviewMode();
        }
        return result;
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getLoadsImagesAutomatically();
        }
        return result;
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getMediaPlaybackRequiresUserGesture();
        }
        return result;
    }

    @Override
    public int getMinimumFontSize() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getMinimumFontSize();
        }
        return result;
    }

    @Override
    public int getMinimumLogicalFontSize() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getMinimumLogicalFontSize();
        }
        return result;
    }

    /**
     * Returns the raw platform integer; 0 is the fallback when nothing is wrapped.
     */
    @Override
    public int getMixedContentMode() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getMixedContentMode();
        }
        return result;
    }

    @Override
    public boolean getOffscreenPreRaster() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getOffscreenPreRaster();
        }
        return result;
    }

    /**
     * The API level is tested before the null check, so on devices below API 26 (O) the method
     * returns false without calling the wrapped object, whose getSafeBrowsingEnabled only exists
     * from API 26.
     */
    @Override
    public boolean getSafeBrowsingEnabled() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getSafeBrowsingEnabled();
        }
        return result;
    }

    @Override
    public String getSansSerifFontFamily() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getSansSerifFontFamily();
        }
        return result;
    }

    @Override
    public boolean getSaveFormData() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getSaveFormData();
        }
        return result;
    }

    @Override
    public boolean getSavePassword() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getSavePassword();
        }
        return result;
    }

    @Override
    public String getSerifFontFamily() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getSerifFontFamily();
        }
        return result;
    }

    @Override
    public String getStandardFontFamily() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getStandardFontFamily();
        }
        return result;
    }

    /**
     * Translates the platform TextSize into this API's TextSize. NORMAL is returned when nothing
     * is wrapped, when the platform reports null, or when the constant is not one of the five
     * listed.
     */
    @Override
    public TextSize getTextSize() {
        android.webkit.WebSettings.TextSize result = android.webkit.WebSettings.TextSize.NORMAL;
        if (mWebSettings != null) {
            result = mWebSettings.getTextSize();
        }
        TextSize textSizeResult = TextSize.NORMAL;
        // Returns before the switch because switching on null would throw NullPointerException.
        if (result == null) {
            return textSizeResult;
        }

        // A one-to-one mapping by constant name across all five sizes, from LARGEST down to
        // SMALLEST.
        switch (result) {
            case LARGEST:
                textSizeResult = TextSize.LARGEST;
                break;
            case LARGER:
                textSizeResult = TextSize.LARGER;
                break;
            case NORMAL:
                textSizeResult = TextSize.NORMAL;
                break;
            case SMALLER:
                textSizeResult = TextSize.SMALLER;
                break;
            case SMALLEST:
                textSizeResult = TextSize.SMALLEST;
                break;
        }
        return textSizeResult;
    }

    /**
     * Returns the platform integer unchanged, or 0 when no platform object is wrapped.
     */
    @Override
    public int getTextZoom() {
        int result = 0;
        if (mWebSettings != null) {
            result = mWebSettings.getTextZoom();
        }
        return result;
    }

    @Override
    public boolean getUseWideViewPort() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.getUseWideViewPort();
        }
        return result;
    }

    /**
     * Gives the empty string only when nothing is wrapped; otherwise the platform string is
     * returned as is.
     */
    @Override
    public String getUserAgentString() {
        String result = "";
        if (mWebSettings != null) {
            result = mWebSettings.getUserAgentString();
        }
        return result;
    }

    /**
     * The setters pass their arguments through without validation. When nothing is wrapped the
     * value is dropped rather than stored, so settings made before a platform object exists are
     * never applied later.
     */
    @Override
    public void setAllowContentAccess(boolean allow) {
        if (mWebSettings != null) {
            mWebSettings.setAllowContentAccess(allow);
        }
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        if (mWebSettings != null) {
            mWebSettings.setAllowFileAccess(allow);
        }
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setAppCacheEnabled(flag);
        }
    }

    /**
     * The size is forwarded as given; any limits on it are left to the platform object.
     */
    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        if (mWebSettings != null) {
            mWebSettings.setAppCacheMaxSize(appCacheMaxSize);
        }
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        if (mWebSettings != null) {
            mWebSettings.setAppCachePath(appCachePath);
        }
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setBlockNetworkImage(flag);
        }
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setBlockNetworkLoads(flag);
        }
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * The mode integer is not checked here, so an out-of-range value reaches the platform object
     * unchanged.
     */
    @Override
    public void setCacheMode(int mode) {
        if (mWebSettings != null) {
            mWebSettings.setCacheMode(mode);
        }
    }

    @Override
    public void setCursiveFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setCursiveFontFamily(font);
        }
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setDatabaseEnabled(flag);
        }
    }

    @Override
    public void setDatabasePath(String databasePath) {
        if (mWebSettings != null) {
            mWebSettings.setDatabasePath(databasePath);
        }
    }

    /**
     * Font sizes are forwarded unchanged; clamping, if any, is left to the platform object.
     */
    @Override
    public void setDefaultFixedFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultFixedFontSize(size);
        }
    }

    @Override
    public void setDefaultFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultFontSize(size);
        }
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultTextEncodingName(encoding);
        }
    }

    /**
     * Translates this API's ZoomDensity to the platform enum and applies it, but only when a
     * platform object is wrapped.
     */
    @Override
    public void setDefaultZoom(ZoomDensity zoom) {
        if (mWebSettings != null) {
            // A null argument is replaced with CLOSE, so passing null resets the zoom to CLOSE
            // instead of leaving the current value; setPluginState handles null differently.
            if (zoom == null) {
                zoom = ZoomDensity.CLOSE;
            }
    
            // Without a default branch, a constant outside CLOSE, FAR and MEDIUM results in no
            // platform call at all.
            switch (zoom) {
                case CLOSE:
                    mWebSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.CLOSE);
                    break;    
                case FAR:
                    mWebSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);
                    break;
                case MEDIUM:
                    mWebSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.MEDIUM);
                    break;
            }
        }
    }

    /**
     * The bitmask of menu items is passed through unchanged.
     */
    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {
        if (mWebSettings != null) {
            mWebSettings.setDisabledActionModeMenuItems(menuItems);
        }
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setDisplayZoomControls(enabled);
        }
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setDomStorageEnabled(flag);
        }
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        if (mWebSettings != null) {
            mWebSettings.setEnableSmoothTransition(enable);
        }
    }

    @Override
    public void setFantasyFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setFantasyFontFamily(font);
        }
    }

    @Override
    public void setFixedFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setFixedFontFamily(font);
        }
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        if (mWebSettings != null) {
            mWebSettings.setGeolocationDatabasePath(databasePath);
        }
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setGeolocationEnabled(flag);
        }
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }        
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Translates LayoutAlgorithm to the platform enum by constant name. For example, SINGLE_COLUMN
     * becomes android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN.
     */
    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        if (mWebSettings != null) {
            // Null is treated as NORMAL, so a null argument actively sets the NORMAL layout.
            if (l == null) {
                l = LayoutAlgorithm.NORMAL;
            }
    
            // Only the four listed constants produce a platform call; any other value leaves the
            // platform setting unchanged.
            switch (l) {
                case NARROW_COLUMNS:
                    mWebSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;    
                case NORMAL:
                    mWebSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case SINGLE_COLUMN:
                    mWebSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                case TEXT_AUTOSIZING:
                    mWebSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
            }
        }
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setLightTouchEnabled(enabled);
        }
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        if (mWebSettings != null) {
            mWebSettings.setLoadWithOverviewMode(overview);
        }
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setLoadsImagesAutomatically(flag);
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (mWebSettings != null) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    @Override
    public void setMinimumFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setMinimumFontSize(size);
        }
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setMinimumLogicalFontSize(size);
        }
    }

    /**
     * The mode integer is passed unchanged, with no check against the platform's known modes.
     */
    @Override
    public void setMixedContentMode(int mode) {
        if (mWebSettings != null) {
            mWebSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setNeedInitialFocus(flag);
        } 
    }
 
    @Override
    public void setOffscreenPreRaster(boolean enable) {
        if (mWebSettings != null) {
            mWebSettings.setOffscreenPreRaster(enable);
        }
    }

    /**
     * Unlike the other enum setters, a null state returns early and leaves the platform plugin
     * state as it was, instead of substituting a default.
     */
    @Override
    public void setPluginState(PluginState state) {
        if (mWebSettings != null) {
            if (state == null) {
                return;
            }

            // Each of OFF, ON and ON_DEMAND maps to the platform constant of the same name.
            switch (state) {
                case OFF:
                    mWebSettings.setPluginState(android.webkit.WebSettings.PluginState.OFF);
                    break;
                case ON:
                    mWebSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
                    break;
                case ON_DEMAND:
                    mWebSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                    break;
            }
        }
    }

    /**
     * Maps RenderPriority to the platform enum; null is treated as NORMAL. No matching getter
     * exists here, so the applied value cannot be read back through this adapter.
     */
    @Override
    public void setRenderPriority(RenderPriority priority) {
        if (mWebSettings != null) {
            if (priority == null) {
                priority = RenderPriority.NORMAL;
            }
    
            // HIGH, LOW and NORMAL map by name; an unlisted constant results in no platform call.
            switch (priority) {
                case HIGH:
                    mWebSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
                    break;
                case LOW:
                    mWebSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.LOW);
                    break;
                case NORMAL:
                    mWebSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.NORMAL);
                    break;
            }
        } 
    }

    /**
     * Below API 26 (O) the request is silently ignored and not remembered, since the platform
     * setter only exists from that level; the null check comes second.
     */
    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (mWebSettings != null) {
            mWebSettings.setSafeBrowsingEnabled(enabled);
        }
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setSansSerifFontFamily(font);
        }
    }

    @Override
    public void setSaveFormData(boolean exist) {
        if (mWebSettings != null) {
            mWebSettings.setSaveFormData(exist);
        }
    }

    @Override
    public void setSavePassword(boolean exist) {
        if (mWebSettings != null) {
            mWebSettings.setSavePassword(exist);
        }
    }

    @Override
    public void setSerifFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setSerifFontFamily(font);
        }
    }

    @Override
    public void setStandardFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setStandardFontFamily(font);
        }
    }

    /**
     * Pairs with supportMultipleWindows, which reads the same flag back.
     */
    @Override
    public void setSupportMultipleWindows(boolean multipleWindow) {
        if (mWebSettings != null) {
            mWebSettings.setSupportMultipleWindows(multipleWindow);
        }
    }
 
    @Override
    public void setSupportZoom(boolean support) {
        if (mWebSettings != null) {
            mWebSettings.setSupportZoom(support);
        }
    }

    /**
     * Maps TextSize to the platform enum by name, with null treated as NORMAL; for example, LARGER
     * sets the platform value to LARGER.
     */
    @Override
    public void setTextSize(TextSize t) {
        if (mWebSettings != null) {
            if (t == null) {
                t = TextSize.NORMAL;
            }
    
            // All five sizes are covered; a constant outside them results in no platform call.
            switch (t) {
                case LARGEST:
                    mWebSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
                    break;
                case LARGER:
                    mWebSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
                    break;
                case NORMAL:
                    mWebSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
                    break;
                case SMALLER:
                    mWebSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
                    break;
                case SMALLEST:
                    mWebSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
                    break;
            }
        }
    }

    /**
     * The percentage is forwarded unchanged; this adapter applies no bounds.
     */
    @Override
    public void setTextZoom(int textZoom) {
        if (mWebSettings != null) {
            mWebSettings.setTextZoom(textZoom);
        }
    }

    @Override
    public void setUseWideViewPort(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setUseWideViewPort(flag);
        }
    }

    /**
     * The string is forwarded as given, null included; how the platform handles null or empty
     * values is up to the platform object.
     */
    @Override
    public void setUserAgentString(String ua) {
        if (mWebSettings != null) {
            mWebSettings.setUserAgentString(ua);
        }
    }

    /**
     * Reads back the flag set by setSupportMultipleWindows, or false when nothing is wrapped.
     */
    @Override
    public boolean supportMultipleWindows() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.supportMultipleWindows();
        }
        return result;
    }

    /**
     * Reads back the flag set by setSupportZoom; the fallback is false when no platform object is
     * wrapped.
     */
    @Override
    public boolean supportZoom() {
        boolean result = false;
        if (mWebSettings != null) {
            result = mWebSettings.supportZoom();
        }
        return result;
    }

}

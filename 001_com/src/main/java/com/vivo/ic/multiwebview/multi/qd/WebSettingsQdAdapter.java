/*
 * Adapts one settings API onto another by holding a delegate settings object and forwarding each
 * call to it. Plain values such as booleans, ints, longs and strings pass through unchanged. Enum
 * values are translated constant by constant between the two enum families in both directions.
 * Each forwarding method reads the delegate field on every call and does nothing, or returns a
 * fixed fallback, when that field is null. A few setters are empty bodies and their paired getters
 * return constants, so those settings never reach the delegate.
 */
package com.vivo.ic.multiwebview.multi.qd;

import com.vivo.ic.webkit.WebSettings;

/**
 * Subclasses the framework-facing settings type, so callers use this object where that type is
 * expected. The actual state lives in the delegate; this class keeps no copy of any setting.
 */
public class WebSettingsQdAdapter extends WebSettings {

    /**
     * Public and not final, so any holder can replace or clear it after construction. Each
     * forwarding method re-reads it per call, so a swap takes effect on the next call, and values
     * set earlier on a previous delegate are not carried over.
     */
    public com.vivo.v5.webkit.WebSettings mWebSettings;

    /**
     * The reference is stored without a null check. Passing null gives an inert adapter: getters
     * yield their fallbacks (false, 0, "" or a default enum constant) and setters drop their
     * values.
     */
    public WebSettingsQdAdapter(com.vivo.v5.webkit.WebSettings webSettings){
        this.mWebSettings = webSettings;
    }


    /**
     * Despite the name this only reads the delegate's current flag; the matching write is
     * setEnableSmoothTransition. Without a delegate it reports false.
     */
    public boolean enableSmoothTransition(){
        if(null != mWebSettings){
            return mWebSettings.enableSmoothTransition();
        }

        return false;
    }

    /**
     * The boolean getters from here on share one shape: the delegate's answer when it exists,
     * otherwise false. A false result therefore does not prove the delegate has the feature turned
     * off.
     */
    public boolean getAllowContentAccess(){
        if(null != mWebSettings){
            return mWebSettings.getAllowContentAccess();
        }

        return false;
    }

    public boolean getAllowFileAccess(){
        if(null != mWebSettings){
            return mWebSettings.getAllowFileAccess();
        }

        return false;
    }

    public boolean getAllowFileAccessFromFileURLs(){
        if(null != mWebSettings){
            return mWebSettings.getAllowFileAccessFromFileURLs();
        }

        return false;
    }

    public boolean getAllowUniversalAccessFromFileURLs(){
        if(null != mWebSettings){
            return mWebSettings.getAllowUniversalAccessFromFileURLs();
        }

        return false;
    }

    public boolean getBlockNetworkImage(){
        if(null != mWebSettings){
            return mWebSettings.getBlockNetworkImage();
        }

        return false;
    }

    public boolean getBlockNetworkLoads(){
        if(null != mWebSettings){
            return mWebSettings.getBlockNetworkLoads();
        }

        return false;
    }

    public boolean getBuiltInZoomControls(){
        if(null != mWebSettings){
            return mWebSettings.getBuiltInZoomControls();
        }

        return false;
    }

    /**
     * The mode integer is returned as the delegate gives it, with no translation; setCacheMode
     * passes it back the same way. With no delegate the result is 0, which callers cannot tell
     * apart from a delegate that really reports 0.
     */
    public int getCacheMode(){
        if(null != mWebSettings){
            return mWebSettings.getCacheMode();
        }

        return 0;
    }

    /**
     * String getters fall back to the empty string, not null, when there is no delegate. When a
     * delegate exists its result is returned as is.
     */
    public String getCursiveFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getCursiveFontFamily();
        }

        return "";
    }

    public boolean getDatabaseEnabled(){
        if(null != mWebSettings){
            return mWebSettings.getDatabaseEnabled();
        }

        return false;
    }

    /**
     * Same shape as the font-family getters: the delegate's path, or "" without a delegate.
     */
    public String getDatabasePath(){
        if(null != mWebSettings){
            return mWebSettings.getDatabasePath();
        }

        return "";
    }

    /**
     * Integer getters for sizes fall back to 0 without a delegate; a real delegate value is
     * returned unchanged.
     */
    public int getDefaultFixedFontSize(){
        if(null != mWebSettings){
            return mWebSettings.getDefaultFixedFontSize();
        }

        return 0;
    }

    public int getDefaultFontSize(){
        if(null != mWebSettings){
            return mWebSettings.getDefaultFontSize();
        }

        return 0;
    }

    public String getDefaultTextEncodingName(){
        if(null != mWebSettings){
            return mWebSettings.getDefaultTextEncodingName();
        }

        return "";
    }

    /**
     * Translates the delegate's zoom enum into this API's enum. For example, a delegate reporting
     * MEDIUM yields this API's MEDIUM, while a delegate reporting null yields CLOSE.
     */
    public WebSettings.ZoomDensity getDefaultZoom(){
        if(null != mWebSettings){
            com.vivo.v5.webkit.WebSettings.ZoomDensity defaultZoom = mWebSettings.getDefaultZoom();
            // Switching on a null enum throws NullPointerException in Java, so null is first
            // replaced with CLOSE to keep the switch safe.
            if(defaultZoom == null) {
                defaultZoom = com.vivo.v5.webkit.WebSettings.ZoomDensity.CLOSE;
            }

            // Matching is by constant name. Any delegate constant other than FAR, MEDIUM or CLOSE
            // reaches the default branch and ends at the final return.
            switch (defaultZoom) {
                case FAR:
                    return WebSettings.ZoomDensity.FAR;
                case MEDIUM:
                    return WebSettings.ZoomDensity.MEDIUM;
                case CLOSE:
                    return WebSettings.ZoomDensity.CLOSE;
                default:
                    break;
            }
        }

        // Reached both when there is no delegate and when the switch matched nothing, so CLOSE is
        // the single fallback.
        return WebSettings.ZoomDensity.CLOSE;
    }



    public boolean getDisplayZoomControls(){
        if(null != mWebSettings){
            return mWebSettings.getDisplayZoomControls();
        }

        return false;
    }

    public boolean getDomStorageEnabled(){
        if(null != mWebSettings){
            return mWebSettings.getDomStorageEnabled();
        }

        return false;
    }

    public String getFantasyFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getFantasyFontFamily();
        }

        return "";
    }

    public String getFixedFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getFixedFontFamily();
        }

        return "";
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically(){
        if(null != mWebSettings){
            return mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        }

        return false;
    }

    public boolean getJavaScriptEnabled(){
        if(null != mWebSettings){
            return mWebSettings.getJavaScriptEnabled();
        }

        return false;
    }

    /**
     * Translates the delegate's layout enum into this API's enum by name. A null from the delegate
     * becomes NORMAL first.
     */
    public WebSettings.LayoutAlgorithm getLayoutAlgorithm(){
        if(null != mWebSettings){
            com.vivo.v5.webkit.WebSettings.LayoutAlgorithm layoutAlgorithm = mWebSettings.getLayoutAlgorithm();
            // Normalised before the switch for the same reason as in getDefaultZoom: a switch on
            // null would throw.
            if(layoutAlgorithm == null){
                layoutAlgorithm = com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NORMAL;
            }

            // The four listed constants map one to one. Anything else breaks out and falls to the
            // NORMAL return below.
            switch (layoutAlgorithm) {
                case NORMAL:
                    return WebSettings.LayoutAlgorithm.NORMAL;
                case SINGLE_COLUMN:
                    return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                case TEXT_AUTOSIZING:
                    return WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
                case NARROW_COLUMNS:
                    return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                default:
                    break;
            }
        }

        // Common fallback for a missing delegate and for an unmatched constant.
        return WebSettings.LayoutAlgorithm.NORMAL;
    }

    public boolean getLightTouchEnabled(){
        if(null != mWebSettings){
            return mWebSettings.getLightTouchEnabled();
        }

        return false;
    }

    public boolean getLoadWithOverviewMode(){
        if(null != mWebSettings){
            return mWebSettings.getLoadWithOverviewMode();
        }

        return false;
    }

    public boolean getLoadsImagesAutomatically(){
        if(null != mWebSettings){
            return mWebSettings.getLoadsImagesAutomatically();
        }

        return false;
    }

    public boolean getMediaPlaybackRequiresUserGesture(){
        if(null != mWebSettings){
            return mWebSettings.getMediaPlaybackRequiresUserGesture();
        }

        return false;
    }

    /**
     * Returns the delegate's minimum font size, or 0 without one.
     */
    public int getMinimumFontSize(){
        if(null != mWebSettings){
            return mWebSettings.getMinimumFontSize();
        }

        return 0;
    }

    /**
     * Same pattern as getMinimumFontSize, for the logical minimum.
     */
    public int getMinimumLogicalFontSize(){
        if(null != mWebSettings){
            return mWebSettings.getMinimumLogicalFontSize();
        }

        return 0;
    }

    /**
     * The mixed-content mode is an int passed straight through; setMixedContentMode sends it back
     * untranslated.
     */
    public int getMixedContentMode(){
        if(null != mWebSettings){
            return mWebSettings.getMixedContentMode();
        }

        return 0;
    }

    public String getSansSerifFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getSansSerifFontFamily();
        }

        return "";
    }

    public boolean getSaveFormData(){
        if(null != mWebSettings){
            return mWebSettings.getSaveFormData();
        }

        return false;
    }

    public boolean getSavePassword(){
        if(null != mWebSettings){
            return mWebSettings.getSavePassword();
        }

        return false;
    }

    public String getSerifFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getSerifFontFamily();
        }

        return "";
    }

    public String getStandardFontFamily(){
        if(null != mWebSettings){
            return mWebSettings.getStandardFontFamily();
        }

        return "";
    }

    /**
     * Translates five text-size constants by name. Example: a delegate reporting SMALLER gives
     * SMALLER here; a null from the delegate is read as NORMAL.
     */
    public WebSettings.TextSize getTextSize(){
        if(null != mWebSettings){
            com.vivo.v5.webkit.WebSettings.TextSize textSize = mWebSettings.getTextSize();
            // Guards the switch against null, which Java would reject with NullPointerException.
            if(textSize == null){
                textSize = com.vivo.v5.webkit.WebSettings.TextSize.NORMAL;
            }

            switch (textSize) {
                case LARGEST:
                    return WebSettings.TextSize.LARGEST;
                case LARGER:
                    return WebSettings.TextSize.LARGER;
                case NORMAL:
                    return WebSettings.TextSize.NORMAL;
                case SMALLER:
                    return WebSettings.TextSize.SMALLER;
                case SMALLEST:
                    return WebSettings.TextSize.SMALLEST;
                default:
                    break;
            }
        }

        // NORMAL is returned both without a delegate and for any unmatched constant.
        return WebSettings.TextSize.NORMAL;
    }

    /*文本缩放*/
    public int getTextZoom(){
        // Returns the delegate's zoom value unchanged, or 0 with no delegate. The paired setter is
        // setTextZoom.
        if(null != mWebSettings){
            return mWebSettings.getTextZoom();
        }

        return 0;
    }

    public boolean getUseWideViewPort(){
        if(null != mWebSettings){
            return mWebSettings.getUseWideViewPort();
        }

        return false;
    }

    /*用户代理*/
    public String getUserAgentString(){
        // Returns "" rather than null when there is no delegate.
        if(null != mWebSettings){
            return mWebSettings.getUserAgentString();
        }

        return "";
    }

    /**
     * The setters from here share one shape: forward the argument when a delegate exists, else
     * drop it silently. Nothing is buffered, so a value set while the field is null is lost even
     * if a delegate is assigned later.
     */
    public void setAllowContentAccess(boolean allowContentAccess){
        if(null != mWebSettings){
            mWebSettings.setAllowContentAccess(allowContentAccess);
        }

    }

    public void setAllowFileAccess(boolean allowFileAccess){
        if(null != mWebSettings){
            mWebSettings.setAllowFileAccess(allowFileAccess);
        }

    }

    public void setAllowFileAccessFromFileURLs(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setAllowFileAccessFromFileURLs(flag);
        }

    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setAllowUniversalAccessFromFileURLs(flag);
        }

    }

    /**
     * Forwarded only; this class has no matching getter, so the value cannot be read back through
     * this adapter.
     */
    public void setAppCacheEnabled(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setAppCacheEnabled(flag);
        }

    }

    /**
     * The long size is passed as is; no range check happens here.
     */
    public void setAppCacheMaxSize(long appCacheMaxSize){
        if(null != mWebSettings){
            mWebSettings.setAppCacheMaxSize(appCacheMaxSize);
        }

    }

    public void setAppCachePath(String appCachePath){
        if(null != mWebSettings){
            mWebSettings.setAppCachePath(appCachePath);
        }

    }

    public void setBlockNetworkImage(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setBlockNetworkImage(flag);
        }

    }

    public void setBlockNetworkLoads(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setBlockNetworkLoads(flag);
        }

    }

    public void setBuiltInZoomControls(boolean enabled){
        if(null != mWebSettings){
            mWebSettings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * The int mode goes to the delegate without validation or translation.
     */
    public void setCacheMode(int mode){
        if(null != mWebSettings){
            mWebSettings.setCacheMode(mode);
        }
    }

    public void setCursiveFontFamily(String font){
        if(null != mWebSettings){
            mWebSettings.setCursiveFontFamily(font);
        }
    }

    public void setDatabaseEnabled(boolean flag){
        if(null != mWebSettings){
            mWebSettings.setDatabaseEnabled(flag);
        }
    }

    /**
     * Path strings, including null, are forwarded unchanged.
     */
    public void setDatabasePath(String databasePath){
        if(null != mWebSettings){
            mWebSettings.setDatabasePath(databasePath);
        }
    }

    public void setDefaultFixedFontSize(int size){
        if(null != mWebSettings){
            mWebSettings.setDefaultFixedFontSize(size);
        }
    }

    public void setDefaultFontSize(int size){
        if(null != mWebSettings){
            mWebSettings.setDefaultFontSize(size);
        }
    }

    public void setDefaultTextEncodingName(String encoding){
        if(null != mWebSettings){
            mWebSettings.setDefaultTextEncodingName(encoding);
        }
    }

    /**
     * Maps this API's zoom enum onto the delegate's. A null argument is treated as CLOSE, so
     * setDefaultZoom(null) forwards the delegate's CLOSE rather than skipping the call.
     */
    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {

        if (mWebSettings != null) {
            WebSettings.ZoomDensity defaultZoom = zoom;
            if (defaultZoom == null) {
                defaultZoom = WebSettings.ZoomDensity.CLOSE;
            }
            // Each recognised constant triggers exactly one delegate call.
            switch (defaultZoom) {
                case FAR:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.FAR);
                    break;
                case MEDIUM:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.MEDIUM);
                    break;
                case CLOSE:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.CLOSE);
                    break;
                // An unrecognised constant forwards nothing, leaving the delegate's previous zoom
                // in place.
                default:
                    break;
            }
        }
    }

    public void setDisplayZoomControls(boolean enabled) {

        if (mWebSettings != null) {
            mWebSettings.setDisplayZoomControls(enabled);
        }
    }

    /**
     * The argument is discarded, and getDisabledActionModeMenuItems always returns 0 regardless of
     * what was set here.
     */
    public void setDisabledActionModeMenuItems(int menuItems) {
        // Not supported; no-op.
    }

    public void setDomStorageEnabled(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setDomStorageEnabled(flag);
        }
    }

    public void setEnableSmoothTransition(boolean enable) {

        if (mWebSettings != null) {
            mWebSettings.setEnableSmoothTransition(enable);
        }
    }

    public void setFantasyFontFamily(String font) {

        if (mWebSettings != null) {
            mWebSettings.setFantasyFontFamily(font);
        }
    }

    public void setFixedFontFamily(String font) {

        if (mWebSettings != null) {
            mWebSettings.setFixedFontFamily(font);
        }
    }

    /**
     * Forwarded only; there is no getter for this path in this class.
     */
    public void setGeolocationDatabasePath(String path) {

        if (mWebSettings != null) {
            mWebSettings.setGeolocationDatabasePath(path);
        }

    }

    public void setGeolocationEnabled(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setGeolocationEnabled(flag);
        }
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    public void setJavaScriptEnabled(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Maps this API's layout enum onto the delegate's; null is treated as NORMAL before the
     * switch.
     */
    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {

        if (mWebSettings != null) {
            WebSettings.LayoutAlgorithm layout = l;
            if(layout == null) {
                layout = WebSettings.LayoutAlgorithm.NORMAL;
            }
            // Each of the four constants produces one delegate call. Any other constant produces
            // none.
            switch (layout) {
                case NORMAL:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case NARROW_COLUMNS:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                case SINGLE_COLUMN:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                case TEXT_AUTOSIZING:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
                default:
                    break;
            }
        }

    }

    public void setLightTouchEnabled(boolean enabled) {

        if (mWebSettings != null) {
            mWebSettings.setLightTouchEnabled(enabled);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {

        if (mWebSettings != null) {
            mWebSettings.setLoadWithOverviewMode(overview);
        }
    }

    public void setLoadsImagesAutomatically(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setLoadsImagesAutomatically(flag);
        }
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {

        if (mWebSettings != null) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    public void setMinimumFontSize(int size) {

        if (mWebSettings != null) {
            mWebSettings.setMinimumFontSize(size);
        }
    }

    public void setMinimumLogicalFontSize(int size) {

        if (mWebSettings != null) {
            mWebSettings.setMinimumLogicalFontSize(size);
        }
    }

    public void setMixedContentMode(int mode) {

        if (mWebSettings != null) {
            mWebSettings.setMixedContentMode(mode);
        }
    }

    /**
     * Forwarded only; there is no getter for this flag in this class.
     */
    public void setNeedInitialFocus(boolean flag) {

        if (mWebSettings != null) {
            mWebSettings.setNeedInitialFocus(flag);
        }
    }

    /**
     * The argument is ignored, and getOffscreenPreRaster returns false whatever was passed.
     */
    public void setOffscreenPreRaster(boolean enabled) {
       // Not supported; no-op.
    }

    /**
     * Unlike the other enum setters, a null state is skipped rather than defaulted. The delegate
     * keeps whatever plugin state it already had.
     */
    public void setPluginState(WebSettings.PluginState state) {

        // Both checks are needed before the switch: the delegate for forwarding, and the state
        // because a switch on null would throw.
        if (mWebSettings != null && state != null) {
            switch (state) {
                case OFF:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.OFF);
                    break;
                case ON:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.ON);
                    break;
                case ON_DEMAND:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.ON_DEMAND);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps LOW, NORMAL and HIGH by name, treating null as NORMAL. For example,
     * setRenderPriority(null) forwards the delegate's NORMAL.
     */
    public void setRenderPriority(WebSettings.RenderPriority priority) {

        if (mWebSettings != null) {
            WebSettings.RenderPriority renderPriority = priority;
            if (renderPriority == null) {
                renderPriority = WebSettings.RenderPriority.NORMAL;
            }
            switch (renderPriority) {
                case LOW:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.LOW);
                    break;
                case NORMAL:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.NORMAL);
                    break;
                case HIGH:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.HIGH);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The body is empty, so the flag is never forwarded, and getSafeBrowsingEnabled returns false
     * regardless.
     */
    public void setSafeBrowsingEnabled(boolean enabled) {

    }

    public void setSansSerifFontFamily(String font) {

        if (mWebSettings != null) {
            mWebSettings.setSansSerifFontFamily(font);
        }
    }

    public void setSaveFormData(boolean save) {

        if (mWebSettings != null) {
            mWebSettings.setSaveFormData(save);
        }
    }

    public void setSavePassword(boolean save) {

        if (mWebSettings != null) {
            mWebSettings.setSavePassword(save);
        }
    }

    public void setSerifFontFamily(String font) {

        if (mWebSettings != null) {
            mWebSettings.setSerifFontFamily(font);
        }
    }

    public void setStandardFontFamily(String font) {

        if (mWebSettings != null) {
            mWebSettings.setStandardFontFamily(font);
        }
    }

    public void setSupportMultipleWindows(boolean support) {

        if (mWebSettings != null) {
            mWebSettings.setSupportMultipleWindows(support);
        }
    }

    public void setSupportZoom(boolean support) {

        if (mWebSettings != null) {
            mWebSettings.setSupportZoom(support);
        }
    }

    /**
     * Maps five sizes by name, treating null as NORMAL. For example, setTextSize(LARGER) calls the
     * delegate once with its LARGER.
     */
    public void setTextSize(WebSettings.TextSize textSize) {

        if (mWebSettings != null) {
            WebSettings.TextSize size = textSize;
            if (size == null) {
                size = WebSettings.TextSize.NORMAL;
            }
            // A constant not listed here leads to no delegate call.
            switch (size) {
                case LARGEST:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.LARGEST);
                    break;
                case LARGER:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.LARGER);
                    break;
                case NORMAL:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.NORMAL);
                    break;
                case SMALLER:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.SMALLER);
                    break;
                case SMALLEST:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.SMALLEST);
                    break;
                default:
                    break;
            }
        }
    }

    /*文本缩放*/
    public void setTextZoom(int textZoom) {

        // The zoom int is forwarded unchanged; getTextZoom reads it back.
        if (mWebSettings != null) {
            mWebSettings.setTextZoom(textZoom);
        }
    }

    public void setUseWideViewPort(boolean use) {

        if (mWebSettings != null) {
            mWebSettings.setUseWideViewPort(use);
        }
    }

    /**
     * The string, null included, is forwarded as given; getUserAgentString returns "" only when
     * the delegate itself is missing.
     */
    public void setUserAgentString(String ua) {

        if (mWebSettings != null) {
            mWebSettings.setUserAgentString(ua);
        }
    }

    /**
     * Reads back what setSupportMultipleWindows forwarded, or false without a delegate.
     */
    public boolean supportMultipleWindows() {

        if (mWebSettings != null) {
            return mWebSettings.supportMultipleWindows();
        }
        return false;
    }

    /**
     * Reads back what setSupportZoom forwarded, or false without a delegate.
     */
    public boolean supportZoom() {

        if (mWebSettings != null){
            return mWebSettings.supportZoom();
        }
        return false;
    }


    /**
     * Does not consult the delegate; it returns 0 even after setDisabledActionModeMenuItems.
     */
    public int getDisabledActionModeMenuItems() {
        return 0;
    }

    /**
     * Constant false; setOffscreenPreRaster stores nothing for it to read.
     */
    public boolean getOffscreenPreRaster() {
        return false;
    }


    /**
     * Constant false; it never reflects a value passed to setSafeBrowsingEnabled.
     */
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

}

package com.vivo.ic.webkit;

/**
 * Web engine library stand-in: the engine-neutral web settings API; an adapter maps it onto the
 * settings of a concrete engine (the system WebView's in WebSettingsAndroidAdapter).
 */
public abstract class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        public final int value;

        TextSize(int size) {
            value = size;
        }
    }

    public abstract boolean enableSmoothTransition();

    public abstract boolean getAllowContentAccess();

    public abstract boolean getAllowFileAccess();

    public abstract boolean getAllowFileAccessFromFileURLs();

    public abstract boolean getAllowUniversalAccessFromFileURLs();

    public abstract boolean getBlockNetworkImage();

    public abstract boolean getBlockNetworkLoads();

    public abstract boolean getBuiltInZoomControls();

    public abstract int getCacheMode();

    public abstract String getCursiveFontFamily();

    public abstract boolean getDatabaseEnabled();

    public abstract String getDatabasePath();

    public abstract int getDefaultFixedFontSize();

    public abstract int getDefaultFontSize();

    public abstract String getDefaultTextEncodingName();

    public abstract ZoomDensity getDefaultZoom();

    public abstract int getDisabledActionModeMenuItems();

    public abstract boolean getDisplayZoomControls();

    public abstract boolean getDomStorageEnabled();

    public abstract String getFantasyFontFamily();

    public abstract String getFixedFontFamily();

    public abstract boolean getJavaScriptCanOpenWindowsAutomatically();

    public abstract boolean getJavaScriptEnabled();

    public abstract LayoutAlgorithm getLayoutAlgorithm();

    public abstract boolean getLightTouchEnabled();

    public abstract boolean getLoadWithOverviewMode();

    public abstract boolean getLoadsImagesAutomatically();

    public abstract boolean getMediaPlaybackRequiresUserGesture();

    public abstract int getMinimumFontSize();

    public abstract int getMinimumLogicalFontSize();

    public abstract int getMixedContentMode();

    public abstract boolean getOffscreenPreRaster();

    public abstract boolean getSafeBrowsingEnabled();

    public abstract String getSansSerifFontFamily();

    public abstract boolean getSaveFormData();

    public abstract boolean getSavePassword();

    public abstract String getSerifFontFamily();

    public abstract String getStandardFontFamily();

    public abstract TextSize getTextSize();

    public abstract int getTextZoom();

    public abstract boolean getUseWideViewPort();

    public abstract String getUserAgentString();

    public abstract void setAllowContentAccess(boolean allow);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setAllowFileAccessFromFileURLs(boolean flag);

    public abstract void setAllowUniversalAccessFromFileURLs(boolean flag);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setAppCacheMaxSize(long appCacheMaxSize);

    public abstract void setAppCachePath(String appCachePath);

    public abstract void setBlockNetworkImage(boolean flag);

    public abstract void setBlockNetworkLoads(boolean flag);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setCacheMode(int mode);

    public abstract void setCursiveFontFamily(String font);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setDatabasePath(String databasePath);

    public abstract void setDefaultFixedFontSize(int size);

    public abstract void setDefaultFontSize(int size);

    public abstract void setDefaultTextEncodingName(String encoding);

    public abstract void setDefaultZoom(ZoomDensity zoom);

    public abstract void setDisabledActionModeMenuItems(int menuItems);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setEnableSmoothTransition(boolean enable);

    public abstract void setFantasyFontFamily(String font);

    public abstract void setFixedFontFamily(String font);

    public abstract void setGeolocationDatabasePath(String databasePath);

    public abstract void setGeolocationEnabled(boolean flag);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setLayoutAlgorithm(LayoutAlgorithm l);

    public abstract void setLightTouchEnabled(boolean enabled);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setLoadsImagesAutomatically(boolean flag);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    public abstract void setMinimumFontSize(int size);

    public abstract void setMinimumLogicalFontSize(int size);

    public abstract void setMixedContentMode(int mode);

    public abstract void setNeedInitialFocus(boolean flag);

    public abstract void setOffscreenPreRaster(boolean enable);

    public abstract void setPluginState(PluginState state);

    public abstract void setRenderPriority(RenderPriority priority);

    public abstract void setSafeBrowsingEnabled(boolean enabled);

    public abstract void setSansSerifFontFamily(String font);

    public abstract void setSaveFormData(boolean exist);

    public abstract void setSavePassword(boolean exist);

    public abstract void setSerifFontFamily(String font);

    public abstract void setStandardFontFamily(String font);

    public abstract void setSupportMultipleWindows(boolean multipleWindow);

    public abstract void setSupportZoom(boolean support);

    public abstract void setTextSize(TextSize t);

    public abstract void setTextZoom(int textZoom);

    public abstract void setUseWideViewPort(boolean flag);

    public abstract void setUserAgentString(String ua);

    public abstract boolean supportMultipleWindows();

    public abstract boolean supportZoom();
}

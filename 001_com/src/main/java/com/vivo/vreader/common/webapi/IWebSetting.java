/*
 * Declares the settings calls made on a web view's kernel, plus keep-annotated enums for layout,
 * plugins, zoom density, text size, video features and reader-mode page state. Each enum that
 * carries a number exposes it through both a public final field and a getter.
 */
package com.vivo.vreader.common.webapi;

import androidx.annotation.Keep;

public interface IWebSetting {

    @Keep
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    };

    @Keep
    enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    };

    @Keep
    enum ZoomDensity {
        /**
         * Each constant carries the fixed number stored in value, which getValue returns.
         */
        FAR(150),
        MEDIUM(100),
        CLOSE(75);
        public final int value;
        private ZoomDensity(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    };

    @Keep
    enum TextSize {
        /**
         * The numbers run from 50 to 200, with NORMAL at 100.
         */
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);
        public final int value;
        private TextSize(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    };

    @Keep
    enum VideoFunc {
        /**
         * The values 1, 2 and 4 are distinct single bits, so they can be OR-ed into one mask that
         * decodes without ambiguity. For example, HOT_WORDS_FUNC | SCREEN_CAST_FUNC gives 5.
         */
        HOT_WORDS_FUNC(1),
        EXTRA_FUNC(2),
        SCREEN_CAST_FUNC(4);
        public final int func;

        private VideoFunc(int func) {
            this.func = func;
        }

        public int getFuncValue() {
            return func;
        }
    }

    @Keep
    enum ReaderModePageState {
        READER_MODE_NONE,
        READER_MODE_NEXT_PAGE,
        READER_MODE_LIST_PAGE,
        READER_MODE_DISPLAY_PAGE
    }

    // The settings BrowserSettings applies to the web view's kernel.
    void setGeolocationEnabled(boolean enabled);

    void setLightTouchEnabled(boolean enabled);

    void setDefaultTextEncodingName(String encoding);

    void setDefaultZoom(ZoomDensity zoom);

    void setMinimumFontSize(int size);

    void setMinimumLogicalFontSize(int size);

    void setPluginState(PluginState state);

    /**
     * This takes a raw int rather than a TextSize, so a constant's getValue can be passed in, for
     * example 150 for LARGER.
     */
    void setTextZoom(int textZoom);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setLoadsImagesAutomatically(boolean flag);

    void setLoadWithOverviewMode(boolean overview);

    void setSavePassword(boolean save);

    void setSaveFormData(boolean save);

    void setUseWideViewPort(boolean use);

    void setDisplayZoomControls(boolean enabled);
}

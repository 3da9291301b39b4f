package com.vivo.content.common.webapi;

import androidx.annotation.Keep;

/**
 * webView设置和获取
 */
public interface IWebSetting {
    @Keep
    enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);


        public final int value;

        TextSize(int n) {
            this.value = n;
        }

        public int getValue() {
            return value;
        }
    }

    @Keep
    enum ZoomDensity {
        /**
         * The values run opposite to the declaration order: FAR is the largest at 150 and CLOSE
         * the smallest at 75.
         */
        FAR(150),
        MEDIUM(100),
        CLOSE(75);

        public final int value;

        ZoomDensity(int n) {
            this.value = n;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Enumeration whose values indicate the state of plugins.
     *
     */
    @Keep
    enum PluginState {
        ON,              // Always use plugins if they are available.
        ON_DEMAND,       // Only use plugins if they were explicitly activated by the user.
        OFF              // Never use plugins.

    }

    /**
     * Enumeration whose values indicate the features for video.
     *
     */
    @Keep
    enum VideoFunc {
        // for hot words video
        HOT_WORDS_FUNC(0x01),          // Enable Hot words video

        // for js video
        EXTRA_FUNC(0x02),              // Enable Extra video

        /**
         * Each value is a distinct bit, so several can be OR-ed into one mask. For example,
         * HOT_WORDS_FUNC | SCREEN_CAST_FUNC = 0x05.
         */
        SCREEN_CAST_FUNC(0x04);        // Enable Screen cast video

        /* Bitmask */
        public final int func;

        VideoFunc(int func) {
            this.func = func;
        }

        public int getFuncValue() {
            return func;
        }
    }

    /**
     * Enumeration whose values indicate the state of reader mode page.
     */
    @Keep
    enum ReaderModePageState {
        READER_MODE_NONE,              // None as reader mode page, such as top page
        READER_MODE_NEXT_PAGE,         // Switch to reader mode page for next page
        READER_MODE_LIST_PAGE,         // Switch to reader mode page for list page
        READER_MODE_DISPLAY_PAGE       // Switch to reader mode page for current page
    }

    @Keep
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }
}

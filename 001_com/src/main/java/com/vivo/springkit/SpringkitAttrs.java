/*
 * Re-exports the styleable arrays and attribute indices of the two nested-scroll layouts from the
 * app's generated R class, so the spring layout code can read their XML attributes without naming
 * R itself. Each int[] is the set passed to obtainStyledAttributes, and each int is an index into
 * the TypedArray that call returns. The resource compiler fixes all the values at build time.
 */
package com.vivo.springkit;

import com.vivo.vreader.R;

/** The attribute sets the spring scroll layouts read, taken from the app's resources. */
public final class SpringkitAttrs {
    /**
     * Attribute set of NestedScrollLayout; the two NestedScrollLayout_ indices below index the
     * TypedArray read with it.
     */
    public static final int[] NestedScrollLayout = R.styleable.NestedScrollLayout;
    /**
     * Attribute set of NestedScrollRefreshLoadMoreLayout; the rl_ indices below index the
     * TypedArray read with it.
     */
    public static final int[] NestedScrollRefreshLoadMoreLayout = R.styleable.NestedScrollRefreshLoadMoreLayout;
    public static final int NestedScrollLayout_disallowintercept_enable = R.styleable.NestedScrollLayout_disallowintercept_enable;
    public static final int NestedScrollLayout_touch_enable = R.styleable.NestedScrollLayout_touch_enable;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable;
}

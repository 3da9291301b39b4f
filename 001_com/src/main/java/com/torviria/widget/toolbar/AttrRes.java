package com.torviria.widget.toolbar;

import com.vivo.vreader.R;

/** The theme attributes of the toolbar views' default styles. */
public final class AttrRes {
    public static final int vActionButtonStyle = R.attr.vActionButtonStyle;
    public static final int vToolbarNavigationButtonStyle = R.attr.vToolbarNavigationButtonStyle;
}

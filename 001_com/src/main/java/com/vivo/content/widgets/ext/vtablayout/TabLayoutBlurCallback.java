/*
 * Receives the blur result for a VTabLayout and sets its background. It is transparent (color 0)
 * when blur is on or the layout forces a transparent background. Otherwise it is the toolbar title
 * background color from the skin resources, looked up with the layout's supportTheme flag.
 */
package com.vivo.content.widgets.ext.vtablayout;

import com.torviria.core.blur.BlurResultListener;
import com.vivo.common.ui.ColorResIds;
import com.vivo.content.VivoContent;

public class TabLayoutBlurCallback implements BlurResultListener {

    public final VTabLayout layout;

    public TabLayoutBlurCallback(VTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBlurResult(boolean isBlurEnable) {
        if (isBlurEnable || layout.forceTransparentBackground) {
            layout.setBackgroundColor(0);
            return;
        }
        layout.setBackgroundColor(VivoContent.resources.getColor(ColorResIds.vui_color_tool_bar_title_bg, layout.supportTheme));
    }
}

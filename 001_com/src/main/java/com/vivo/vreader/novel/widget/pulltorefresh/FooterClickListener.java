package com.vivo.vreader.novel.widget.pulltorefresh;

import android.view.View;

/**
 * Click on the footer's hint text: passes it on to the footer's NoDataClickListener, if one is set.
 */
public class FooterClickListener implements View.OnClickListener {

    public final FooterLoadingLayout footer;

    public FooterClickListener(FooterLoadingLayout footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.clickListener != null) {
            footer.clickListener.onClick();
        }
    }
}

/*
 * A tab layout whose tab selection can be switched off. setScroll passes the flag to the base
 * class and keeps its own copy in scrollEnabled2, and while that copy is false selectTab ignores
 * every request. It also reports a tab layout height of 0 and ignores scroll-duration listeners.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.tabs.TabStateListener;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.content.widgets.ext.vtablayout.VTabLayout;

public class ScrollableTabLayout extends VTabLayout {
    public boolean scrollEnabled2 = true;

    public ScrollableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void selectTab(VTabLayoutInternal.Tab tab,boolean b) {
        if (!scrollEnabled2) {
            return;
        }
        super.selectTab(tab,b);
    }

    @Override
    public void setScroll(boolean scroll) {
        super.setScroll(scroll);
        scrollEnabled2 = scroll;
    }

    @Override
    public int getTabLayoutHeight() {
        return 0;
    }

    @Override
    public void setScrollDurationChangeListener(TabStateListener scrollDurationChangeListener) {

    }
}

package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * The inner toolbar of the widget kit's VToolbar. Only its menu-click listener is used from
 * outside; com.torviria.widget.toolbar.VToolbar does the layout.
 */
public class VToolbarInternal {

    /** Told when a toolbar menu item is clicked; returns whether the click was handled. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /** The listener under the short name the toolbar's callers use. */
    public interface d extends OnMenuItemClickListener {
    }
}

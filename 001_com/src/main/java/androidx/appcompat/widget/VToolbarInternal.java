package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;

import com.torviria.core.utils.RomUtils;
import com.torviria.widget.responsive.ResponsiveState;

/**
 * The inner toolbar of the widget kit's VToolbar (a Toolbar). Its menu-click listener is used
 * from outside; com.torviria.widget.toolbar.VToolbar does the layout.
 */
public class VToolbarInternal extends Toolbar {

    /** The responsive (screen size) state the menu items size their text by. */
    public ResponsiveState J0;

    public VToolbarInternal(Context context) {
        super(context);
    }

    /** The system UI version the menu items style themselves by. */
    public float getRomVersion() {
        return RomUtils.getRomVersion(getContext());
    }

    /** Told when a toolbar menu item is clicked; returns whether the click was handled. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /** The listener under the short name the toolbar's callers use. */
    public interface d extends OnMenuItemClickListener {
    }
}

/*
 * Lays out toolbar menu buttons in a horizontal row, centred vertically and kept sorted by each
 * item's order value. addMenuItem builds a ToolbarMenuItem with its button view, tags the view
 * with the item, sets click handling and animation, and inserts the view after every child whose
 * order is not greater. Clicks on an item's button or action view come back to onClick, which
 * resolves the view to its item through UiUtils.getMenuItemData and passes the item to the
 * registered listener.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.view.VMenuItemView;
import androidx.appcompat.widget.view.ToolbarMenuItem;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ViewClickUtils;
import com.torviria.widget.toolbar.R;

/**
 * 仿ActionMenu内部辅助类:在LinearLayout基础上
 */
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to every VMenuItemView built in addMenuItem; it is null when the view is created
     * through either AttributeSet constructor.
     */
    public final VToolbarInternal toolbar;

    public VActionMenuViewInternal(Context context, VToolbarInternal toolbar) {
        super(context, null, -1 , -1);
        this.toolbar = toolbar;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs) {
        super(context, attrs, -1, -1);
        this.toolbar = null;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        this.toolbar = null;
        setGravity(Gravity.CENTER_VERTICAL);
    }


    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }

    public OnMenuItemClickListener menuItemClickListener;
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }
    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set or the view resolves to no item, and the
        // listener's boolean result is ignored.
        ToolbarMenuItem item = androidx.transition.UiUtils.getMenuItemData(view);
        if (menuItemClickListener != null && item != null) {
            menuItemClickListener.onMenuItemClick(item);
        }
    }

    public ToolbarMenuItem addMenuItem(int itemId, int order, CharSequence title, int mode) {
        Context context = this.getContext();
        ToolbarMenuItem menuItem = new ToolbarMenuItem(context);
        // The view, order, id and item tag are set up only if the new item has no view yet.
        if (menuItem.menuItemView == null) {
            VMenuItemView itemView = menuItem.menuItemView = new VMenuItemView(context, this.toolbar, menuItem);
            menuItem.order = order;
            menuItem.itemId = itemId;
            ViewUtils.setTag(itemView, R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0, menuItem);
            menuItem.setTitle(title);
            Button button = menuItem.menuItemView;
            // 未设置id时使用itemId
            if (button != null && button.getId() == View.NO_ID && menuItem.itemId > 0) {
                menuItem.menuItemView.setId(menuItem.itemId);
            }
        }
        Button button = menuItem.menuItemView;
        if (button != null) {
            button.setGravity(Gravity.CENTER);
        }
        // Display mode is applied after gravity is centred, for the fresh or existing view alike.
        menuItem.setDisplayMode(mode);
        // 设置点击事件
        ViewUtils.setOnClickListener(menuItem.menuItemView, this);
        // The action view gets this same listener, so a click on either view goes through onClick.
        ViewUtils.setOnClickListener(menuItem.actionView, this);
        ViewClickUtils.setClickAnimation(menuItem.menuItemView);

        // Each button wraps its own width and fills the height of the row.
        LayoutParams l = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 通过order排序
        int index = -1;
        View menuItemView = menuItem.menuItemView;
        // Scans from the last child backwards and stops at the first child whose item order is
        // less than or equal to the new order, skipping children with no item. Example: with
        // orders 1, 3, 5 and a new order of 3, the scan stops at index 1, so the new view lands at
        // index 2, after the existing 3; equal orders therefore keep their insertion order.
        for (index = getChildCount() - 1; index >= 0; index--) {
            View v = getChildAt(index);
            if (v != null) {
                ToolbarMenuItem itemData = androidx.transition.UiUtils.getMenuItemData(v);
                if (itemData != null && itemData.order <= order) {
                    break;
                }
            }
        }
        // Moves to the slot just after the matched child; if none matched, the loop leaves -1,
        // which becomes 0, so the view goes first.
        index++;
        addView(menuItemView, index, l);
        return menuItem;
    }
}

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
import androidx.appcompat.widget.view.a_2;

import com.torviria.core.utils.v;
import com.torviria.widget.toolbar.R;

/**
 * 仿ActionMenu内部辅助类:在LinearLayout基础上
 */
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {

    public final VToolbarInternal toolbar;

    /**
     * The toolbar is only set through this constructor; the XML constructors leave it null.
     */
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
        // The item is looked up from the clicked view; views without item data are ignored, and
        // the listener's result is not used.
        a_2 item = androidx.transition.a_2.M(view);
        if (menuItemClickListener != null && item != null) {
            menuItemClickListener.onMenuItemClick(item);
        }
    }

    public a_2 addMenuItem(int itemId, int order, CharSequence title, int mode) {
        Context context = this.getContext();
        a_2 menuItem = new a_2(context);
        // The view and its order and id are only set up when the new item has no view yet.
        if (menuItem.b == null) {
            VMenuItemView itemView = menuItem.b = new VMenuItemView(context, this.toolbar, menuItem);
            menuItem.e = order;
            menuItem.d = itemId;
            v.C(itemView, R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0, menuItem);
            menuItem.setTitle(title);
            Button button = menuItem.b;
            // 未设置id时使用itemId
            if (button != null && button.getId() == View.NO_ID && menuItem.d > 0) {
                menuItem.b.setId(menuItem.d);
            }
        }
        Button button = menuItem.b;
        if (button != null) {
            button.setGravity(Gravity.CENTER);
        }
        menuItem.g(mode);
        // 设置点击事件
        v.z(menuItem.b, this);
        v.z(menuItem.c, this);
        v.m(menuItem.b);

        // Items fill the bar's height and take only the width their content needs.
        LayoutParams l = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 通过order排序
        int index = -1;
        View menuItemView = menuItem.b;
        for (index = getChildCount() - 1; index >= 0; index--) {
            View v = getChildAt(index);
            if (v != null) {
                a_2 itemData = androidx.transition.a_2.M(v);
                if (itemData != null && itemData.e <= order) {
                    break;
                }
            }
        }
        index++;
        addView(menuItemView, index, l);
        return menuItem;
    }
}

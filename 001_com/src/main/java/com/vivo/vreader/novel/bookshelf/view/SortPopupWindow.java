/*
 * A popup that lists the sort labels from ReaderConstants in a vertical RecyclerView. The
 * constructor inflates the layout, makes the window wrap its content, be focusable and be
 * outside-touchable, and sets a tap on the background layout to dismiss it. It then attaches a
 * SortMenuItemListener to the adapter.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.bookshelf.adapter.SortOptionAdapter;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.ui.widget.ShadowLayout;

public class SortPopupWindow extends PopupWindow {
    public Context context;
    public View innerLayout;
    public SortSelectionListener listener;
    // 全局的背景layout
    public ShadowLayout menuLayout;
    public SortOptionAdapter adapter;
    public RecyclerView menuList;
    public RecyclerView.LayoutManager layoutManager;

    public interface SortSelectionListener {
    }

    public SortPopupWindow(Context context) {
        super(context);
        this.context = context;
        View mMenuView = LayoutInflater.from(context)
                .inflate(R.layout.novel_intelligence_import_sort_layout, null);
        setContentView(mMenuView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window sizes itself to the inflated
        // content.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        innerLayout = mMenuView.findViewById(R.id.sort_menu_inner_layout);
        menuLayout = mMenuView.findViewById(R.id.sort_menu_layout);
        // A tap on the shadowed background closes the popup through PopupDismissListener.
        menuLayout.setOnClickListener(new PopupDismissListener(this));
        menuList = mMenuView.findViewById(R.id.sort_menu_list);
        layoutManager = new LinearLayoutManager(context);
        menuList.setLayoutManager(layoutManager);
        menuList.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止滚动时的阴影显示
        adapter = new SortOptionAdapter(context, ReaderConstants.SORT_LABELS);
        innerLayout.setBackground(SkinHelper.getDrawable(R.drawable.import_popwindow_bg));
        menuList.setAdapter(adapter);
        // The listener is set after setAdapter and points back at this window.
        adapter.listener = new SortMenuItemListener(this);
    }

}

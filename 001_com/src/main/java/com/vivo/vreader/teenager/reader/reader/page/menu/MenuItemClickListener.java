/*
 * Applies the reading colour scheme whose index is stored in the clicked item's tag. It updates
 * the menu's own selection and listen-book background, then has the controller switch settings,
 * skin and page colours, then repaints the menu.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener {
    public final TeenagerReaderMenuView readerMenuView;

    public MenuItemClickListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (v.getTag() instanceof Integer) {
            Integer colorIndex = (Integer) v.getTag();
            if (colorIndex != null) {
                // 1. 更新阅读模式选中项和听书背景
                readerMenuView.updateReadModeSelection(colorIndex);
                readerMenuView.updateListenBookBackground(colorIndex);

                // 2. UI配色相关的操作交给 controller
                TeenagerReaderMenuView.ReadModeMenuClickListener listener = readerMenuView.readModeMenuClickListener;
                // With no listener, the menu marks the selection but no skin switch or page
                // recolouring happens. When the listener is present, its skin switch runs before
                // applySkinColors, so the menu repaints in the new skin.
                if (listener != null) {
                    // 向 Controller 请求应用颜色
                    ((ReaderMenuController) listener).applyColorScheme(colorIndex, true, true);
                }

                // 3. 刷新主题
                readerMenuView.applySkinColors();
            }
        }
    }
}

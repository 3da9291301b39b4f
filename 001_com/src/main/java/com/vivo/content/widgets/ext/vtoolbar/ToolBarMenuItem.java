/*
 * Plain holder for one toolbar menu entry that VToolBar reads. The useResIcon flag decides whether
 * the drawable id in iconRes or the text in iconName is used. The itemId value keys the title and
 * tint calls. The second constructor leaves iconRes at 0.
 */
package com.vivo.content.widgets.ext.vtoolbar;

public class ToolBarMenuItem {

    public int itemId;
    public String title;
    public int iconRes;
    public String iconName;
    public boolean useResIcon;
    public boolean keepColor;

    public ToolBarMenuItem(int itemId, String title, int iconRes, boolean useResIcon, boolean keepColor) {
        this.itemId = itemId;
        this.title = title;
        this.iconRes = iconRes;
        this.useResIcon = useResIcon;
        this.keepColor = keepColor;
    }

    public ToolBarMenuItem(int itemId, String title, String iconName) {
        this.itemId = itemId;
        this.title = title;
        this.iconName = iconName;
        useResIcon = false;
        keepColor = false;
    }
}

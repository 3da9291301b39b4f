/*
 * Builds the report data for a menu item click as a string map. novel_id is the book id from the
 * bridge's menu view, or an empty string when that view has no bookshelf client, and button_name
 * is the given name.
 */
package com.vivo.vreader.novel.reader.widget;

import java.util.HashMap;

public class MenuItemClickBridgeParams extends HashMap<String, String> {
    public final MenuItemClickBridge bridge;
    public final String buttonName;
    public MenuItemClickBridgeParams(MenuItemClickBridge bridge, String buttonName) {
        this.bridge = bridge;
        this.buttonName = buttonName;
        ReaderMenuView.BookshelfClient bookshelfClient = bridge.menuView.bookshelfClient;
        put("novel_id",
                bookshelfClient == null ? "" : bookshelfClient.getBookId());
        put("button_name", buttonName);
    }
}

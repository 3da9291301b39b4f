/*
 * Item-select listener that ignores the handler passed to it and does nothing when an item is
 * selected.
 */
package com.vivo.vreader.novel.setting;

import com.vivo.vreader.novel.reader.widget.SettingChoiceDialog;

public class EmptyReaderSeekListener implements SettingChoiceDialog.ItemSelectListener {

    public EmptyReaderSeekListener(VersionCheckHandler handler) {
    }

    @Override
    public void onItemSelected(int selected) {

    }
}

/*
 * A date header row in the history list, reporting view type 1 and carrying its label text.
 */
package com.vivo.vreader.novel.ui.module.history.bean;

public class DateHeaderItem implements HistoryItem {
    public String dateText;

    public DateHeaderItem(String text) {
        this.dateText = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}

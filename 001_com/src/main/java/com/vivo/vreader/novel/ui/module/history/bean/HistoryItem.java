/*
 * Row type of the history list, where getItemType picks the view kind.
 */
package com.vivo.vreader.novel.ui.module.history.bean;

public interface HistoryItem {
    int getItemType();
}

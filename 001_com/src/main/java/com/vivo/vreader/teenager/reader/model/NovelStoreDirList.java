/*
 * Pairs a list of store directory items with an int index, both public and stored by the
 * constructor as given.
 */
package com.vivo.vreader.teenager.reader.model;

import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;

import java.util.List;

public class NovelStoreDirList {
    public List<NovelStoreDirItem> items;
    public int index;

    public NovelStoreDirList(List<NovelStoreDirItem> items, int index) {
        this.items = items;
        this.index = index;
    }
}

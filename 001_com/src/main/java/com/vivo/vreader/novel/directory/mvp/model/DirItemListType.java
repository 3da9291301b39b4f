/*
 * Captures List<NovelStoreDirItem> as a Gson type, so cached directory JSON parses into typed
 * items.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DirItemListType extends TypeToken<List<NovelStoreDirItem>> {
    public DirItemListType(NovelStoreDirLocalModel model) {
    }
}

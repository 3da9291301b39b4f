/*
 * Callback that receives the title and position of a chosen directory item.
 */
package com.vivo.vreader.novel.directory;

public interface DirectoryItemListener {
    void onItemSelected(String title, int position);
}

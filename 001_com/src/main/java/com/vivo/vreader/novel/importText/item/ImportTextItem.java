/*
 * Holds one row of the text-import lists, either a .txt file or a folder. The directory and
 * media-store loaders fill it, and it is read through the FileItem interface.
 */
package com.vivo.vreader.novel.importText.item;

import com.vivo.vreader.sort.beans.FileItem;

public class ImportTextItem implements FileItem {
    public String title;
    public String path;
    public String fileName;
    public String bookName;
    public long modifiedTime;
    /**
     * Holds the byte length for a file but the number of direct children for a folder, so getSize
     * returns a child count for folders.
     */
    public long fileSize;
    public boolean directory;
    public boolean checked;
    public boolean added;
    public String groupLabel;
    public String indexLetter;
    public int childCount;
    public String modifiedText;
    public String sizeText;

    @Override
    public long getSize() {
        return this.fileSize;
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public boolean isFile() {
        return !directory;
    }

    @Override
    public boolean isDirectory() {
        return this.directory;
    }

    @Override
    public long getDateModified() {
        return modifiedTime;
    }

    @Override
    public void setDateModified(long dateModified) {
        this.modifiedTime = dateModified;
    }
}

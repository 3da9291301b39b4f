/*
 * A serializable pair of a folder id and a folder name, used as the element type of TransferBean's
 * selected-folder list; the setters store values without checks.
 */
package com.vivo.vreader.ui.module.bookmark.common.foldermodule;

import java.io.Serializable;

/**
 *已选收藏实体类
 */
public class CheckFolderBean implements Serializable {

    public long        mFolderId;
    public String      mFolderName;
    public long getFolderId() {
        return mFolderId;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public void setFolderId(long folderId) {
        this.mFolderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.mFolderName = folderName;
    }
}

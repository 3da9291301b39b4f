/*
 * A serializable holder for selected item ids, selected folders, an opening source, a fragment id
 * and a tree entry source, with two key string constants. The setters store the given list
 * references without copying, so later changes to a list the caller passed in show through the
 * getters. Java serialization succeeds only if both lists are serializable implementations; their
 * element types, Long and CheckFolderBean, already are.
 */
package com.vivo.vreader.ui.module.bookmark.common.foldermodule;

import java.io.Serializable;
import java.util.List;

/**
 * 传递参数实体类
 */
public class TransferBean implements Serializable {
  
    public static final String TRANSFER_BEAN     = "transferBean";
    public static final String FOLDER_TREE_LIST = "folder_tree_list"; 
    /**
     * These are entry-source codes 0 to 5; the class never checks which int is stored in mOpenFrom
     * or mEnterTreeSrc.
     */
    public static final int BOOKMARK_ENTER = 0;
    public static final int NOVEL_ENTER = 1;
    public static final int NEWS_FEED_ENTER = 2;
    public static final int EDIT_BOOK_DIRECTORY_ENTER = 3;
    public static final int EDIT_NOVEL_DIRECTORY_ENTER = 4;
    public static final int EDIT_VIDEO_DIRECTORY_ENTER = 5;
    
    public List<Long>          mCheckData;         //已选择需要操作数据
    public int                 mOpenFrom;          //打开fragment
    public long                mFragmentId;        //fragmentId标识
    public int                 mEnterTreeSrc;
    public List<CheckFolderBean> mCheckFolderData; //已选文件夹实体类集合
    public void setCheckData(List<Long> checkData) {
        this.mCheckData = checkData;
    }

    public void setOpenFrom(int openFrom) {
        this.mOpenFrom = openFrom;
    }

    public void setFragmentId(long fragmentId) {
        this.mFragmentId = fragmentId;
    }

    public void setEnterTreeSrc(int enterTreeSrc) {
        this.mEnterTreeSrc = enterTreeSrc;
    }
    
    public void setCheckFolderData(List<CheckFolderBean> checkFolderData) {
        this.mCheckFolderData = checkFolderData;
    }

    public List<Long> getCheckData() {
        return mCheckData;
    }

    public int getOpenFrom() {
        return mOpenFrom;
    }

    public long getFragmentId() {
        return mFragmentId;
    }

    public int getEnterTreeSrc() {
        return mEnterTreeSrc;
    }


    public List<CheckFolderBean> getCheckFolderData() {
        return mCheckFolderData;
    }

}

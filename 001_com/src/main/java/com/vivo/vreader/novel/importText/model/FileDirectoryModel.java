/*
 * Lists one folder for the manual import screen and turns its visible entries into ImportTextItem
 * rows for the presenter. loadDirectory reads the folder and calls buildItems, which keeps
 * subfolders and names ending in ".txt", skips hidden entries, and puts folders before text files.
 * The presenter is expected to be a FileDirectoryPresenter.FileListListener. It receives null for
 * a missing path and an empty list when the path cannot be listed.
 */
package com.vivo.vreader.novel.importText.model;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileSizeFormatter;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.ImportTextListener;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.FileDirectoryPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileDirectoryModel implements FileDirectorySource {
    private static final String SUFFIX_TXT = ".txt";

    public ImportTextListener presenter;

    public FileDirectoryModel(ImportTextListener presenter) {
        this.presenter = presenter;
    }

    public void loadDirectory(String path) {
        File file = new File(path);
        if(file.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, and
            // buildItems turns that into an empty list.
            File[] children = file.listFiles();//get the children
            List<ImportTextItem> list = buildItems(children);
            if (presenter != null) {
                ((FileDirectoryPresenter.FileListListener)presenter).onListLoaded(list);
            }
        } else {
            ((FileDirectoryPresenter.FileListListener)presenter).onListLoaded(null);
        }
    }

    public final List<ImportTextItem> buildItems(File[] files) {
        // Within each group, entries keep the order listFiles gave, which the File API does not
        // fix.
        if(files == null) return new ArrayList<>();
        List<ImportTextItem> firstList = new ArrayList<>();
        List<ImportTextItem> secondList = new ArrayList<>();
        for (File file : files) {
            if (file.isHidden()) continue;
            String name = file.getName();
            if (file.isDirectory()) {
                ImportTextItem item = new ImportTextItem();
                item.path = file.getAbsolutePath();
                item.directory = true;
                item.fileName = file.getName();

                File[] children = file.listFiles();//get the children
                // Counts every direct child, hidden ones included; fileSize reuses this count, so
                // folders carry a child count rather than a byte size.
                item.childCount = children == null ? 0 : children.length;

                String suffix = SkinHelper.getString(R.string.folder);
                item.title = item.fileName;
                item.fileSize = item.childCount;

                // lastModified is 0 when the time is unknown or the file cannot be read, so the
                // current time is used to give sorting and grouping a real value.
                item.modifiedTime = file.lastModified() == 0 ? System.currentTimeMillis() : file.lastModified();
                firstList.add(item);
            } else if (name.endsWith(SUFFIX_TXT)) {
                ImportTextItem item = new ImportTextItem();
                item.path = file.getAbsolutePath();
                item.directory = false;
                item.fileName = file.getName();

                String realName = file.getName();
                // Drops only the last extension: "my.story.txt" becomes "my.story".
                item.bookName = TextUtils.isEmpty(realName) ? "" : realName.substring(0, realName.lastIndexOf("."));

                item.fileSize = file.length();
                item.sizeText = FileSizeFormatter.formatFileSize(AdSdkUtils.getCoreContext(), item.fileSize);
                item.modifiedTime = file.lastModified() == 0 ? System.currentTimeMillis() : file.lastModified();
                item.modifiedText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.modifiedTime));
                item.groupLabel = SkinHelper.getString(ListenDataManager.getTimeAgoStringRes(item.modifiedTime));
                item.title = item.fileName;
                // The first character must be a single ASCII letter: "notes.txt" gets "N", while
                // "1984.txt" or a name starting with a CJK character gets "#".
                if (item.title.substring(0, 1).matches("^[a-zA-Z]*")){
                    item.indexLetter = item.title.substring(0, 1).toUpperCase();
                } else {
                    item.indexLetter = "#";
                }
                secondList.add(item);
            }
        }
        // Folders come first in the returned list, followed by the text files.
        firstList.addAll(secondList);
        return firstList;
    }
}

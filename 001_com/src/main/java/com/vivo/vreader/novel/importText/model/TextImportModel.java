/*
 * Turns rows of a media-store cursor into ImportTextItem entries for the automatic import list.
 * collectTextFiles walks the cursor from a start row up to a total count and drops missing, small,
 * hidden and dot-named files. It appends each kept item to the caller's list under that list's
 * lock.
 */
package com.vivo.vreader.novel.importText.model;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileSizeFormatter;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.ImportTextObserver;
import com.vivo.vreader.novel.importText.item.ImportTextItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TextImportModel implements TextImportSource {
    public ImportTextObserver presenter;

    public TextImportModel(ImportTextObserver presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns at once on a null cursor and leaves the list unchanged; the cursor must hold the
     * DATA column.
     */
    public final void collectTextFiles(Cursor cursor, int startPosition, int totalCount, List<ImportTextItem> list) {
        if (cursor == null) {
            return;
        }
        if (startPosition == 0) {
            cursor.moveToPosition(-1);
        } else {
            cursor.moveToPosition(startPosition);
        }
        // The loop test uses cursorIndex before it is incremented. Starting at 0 on a 3-row cursor
        // with totalCount 3, rows 0, 1 and 2 are read, and the fourth moveToNext ends the loop. A
        // nonzero start places the cursor on that row, so reading begins at the next one.
        int cursorIndex = startPosition == 0 ? -1 : 0;
        while (cursor.moveToNext() && startPosition + cursorIndex < totalCount) {
            cursorIndex++;
            File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            if (!file.exists()) continue;
            // Files under 10000 bytes are skipped, so a 9 KB text never appears in the list.
            if (file.length() < 10000L) continue;//import txt file if size > 10k
            if (file.isHidden()) continue;

            final ImportTextItem item = new ImportTextItem();
            item.path = file.getAbsolutePath();
            item.directory = file.isDirectory();
            item.fileName = file.getName();

            String name = file.getName();
            // Cuts at the last dot: "story.v2.txt" gives "story.v2".
            item.bookName = TextUtils.isEmpty(name) ? "" : name.substring(0, name.lastIndexOf("."));

            if (!item.directory) {
                item.fileSize = file.length();
                item.sizeText = FileSizeFormatter.formatFileSize(AdSdkUtils.getCoreContext(), item.fileSize);
            }

            item.modifiedTime = file.lastModified() == 0 ? System.currentTimeMillis() : file.lastModified();
            item.modifiedText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.modifiedTime));
            item.groupLabel = SkinHelper.getString(ListenDataManager.getTimeAgoStringRes(item.modifiedTime));
            item.title = item.fileName;
            // A single ASCII letter gives its capital, as "abc.txt" gives "A"; anything else gives
            // "#".
            if (item.title.substring(0, 1).matches("^[a-zA-Z]*")){
                item.indexLetter = item.title.substring(0, 1).toUpperCase();
            } else {
                item.indexLetter = "#";
            }

            // 不显示以.开头的文件
            if (!file.getName().startsWith(".")) {
                // The add holds the list's monitor, so other code that synchronizes on the same
                // list sees each add whole.
                synchronized (list) {
                    list.add(item);
                }
            }
        }
    }
}

/*
 * Writes one page of track JSON to the cache file for that book and page, then passes the page
 * cache directory under external storage to DirectoryModel.checkPageDir.
 */
package com.vivo.vreader.ximalaya.model

import com.vivo.ad.adsdk.utils.skins.ContextHolder
import com.vivo.vreader.common.utils.FileUtils
import com.vivo.vreader.novel.directory.mvp.model.DirectoryModel
import org.json.JSONArray
import java.io.File

/**
 * 存储章节列表数据
 * @param bookId 书籍id
 * @param page 接口请求页码
 * @param trackList 一页章节列表数据
 */
private fun saveTrackList(bookId: String, page: Int, trackList: JSONArray){
    val info = trackList.toString()
    val path = DirectoryModel.getPageFile(bookId, page)
    // If no page file path is returned, nothing is written and the directory check is skipped.
    if (path != null) {
        FileUtils.writeString(info, path)
        // 页面缓存目录, 外部存储不可用时传 null
        val externalFilesDir = ContextHolder.getAppContext().getExternalFilesDir(null)
        // Called only after the write, with "novel_page_dir" under the app's external files
        // directory.
        DirectoryModel.checkPageDir(
            if (externalFilesDir != null && externalFilesDir.exists())
                File(externalFilesDir.absolutePath + File.separator + "novel_page_dir")
            else null)
    }
}

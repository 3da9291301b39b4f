/*
 * Fills the animationJson of the presenter's five tabs from tabBarConfig. The bookshelf,
 * bookstore, fourth and my tabs each get the content of their selected-animation JSON file. That
 * happens only when the normal image, the selected image and the animation file all have non-empty
 * paths; otherwise the value is null. The welfare tab takes the value from
 * TabIconUtils.getWelfareAnimateFilePath directly, and no file is read here for it.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter

import android.text.TextUtils
import com.vivo.vreader.config.ImageConfig
import com.vivo.vreader.novel.bookshelf.tab.utils.TabIconUtils
import com.vivo.vreader.novel.utils.GeneralUtils

class TabIconRunnable(private val presenter: BookshelfTabPresenter) : Runnable {
    override fun run() {
        presenter.run {
            val item: ImageConfig? = tabBarConfig.bookShelfImage
            val item2: ImageConfig? = tabBarConfig.bookShelfSelectedImage
            val bookShelfSelectedAnimateJsonFile = tabBarConfig.bookShelfSelectedAnimateJsonFile
            // All three paths are required. Example: the image and the animation file are set but
            // the selected image path is empty, so the result is null and the tab gets no
            // animation.
            presenter.bookshelfTab.animationJson = if (
                item != null && !TextUtils.isEmpty(item.filePath) &&
                item2 != null && !TextUtils.isEmpty(item2.filePath) &&
                bookShelfSelectedAnimateJsonFile != null && !TextUtils.isEmpty(bookShelfSelectedAnimateJsonFile.filePath)
            ) {
                // readFileContent runs only after the null and empty checks on the animation path
                // have passed.
                GeneralUtils.readFileContent(bookShelfSelectedAnimateJsonFile?.filePath)
            } else {
                null
            }
            val item3: ImageConfig? = tabBarConfig.bookstoreImage
            val item4: ImageConfig? = tabBarConfig.bookStoreSelectedImage
            val bookStoreSelectedAnimateJsonFile = tabBarConfig.bookStoreSelectedAnimateJsonFile
            // The bookstore tab follows the same three-path rule, using the bookstore entries.
            presenter.bookstoreTab.animationJson = if (
                item3 != null && !TextUtils.isEmpty(item3.filePath) &&
                item4 != null && !TextUtils.isEmpty(item4.filePath) &&
                bookStoreSelectedAnimateJsonFile != null && !TextUtils.isEmpty(bookStoreSelectedAnimateJsonFile.filePath)
            ) {
                GeneralUtils.readFileContent(bookStoreSelectedAnimateJsonFile?.filePath)
            } else {
                null
            }
            // The welfare tab has no null or empty checks, and the returned value is stored
            // without readFileContent.
            presenter.welfareTab.animationJson = TabIconUtils.getWelfareAnimateFilePath(presenter.tabBarConfig)
            val item5: ImageConfig? = tabBarConfig.listenImage
            val item6: ImageConfig? = tabBarConfig.listenSelectedImage
            val listenSelectedAnimateJsonFile = tabBarConfig.listenSelectedAnimateJsonFile
            // fourthTab is driven by the listen entries of tabBarConfig.
            presenter.fourthTab.animationJson = if (
                item5 != null && !TextUtils.isEmpty(item5.filePath) &&
                item6 != null && !TextUtils.isEmpty(item6.filePath) &&
                listenSelectedAnimateJsonFile != null && !TextUtils.isEmpty(listenSelectedAnimateJsonFile.filePath)
            ) {
                GeneralUtils.readFileContent(listenSelectedAnimateJsonFile?.filePath)
            } else {
                null
            }
            val mySelectedAnimateJsonFile = tabBarConfig.mySelectedAnimateJsonFile
            val item7: ImageConfig? = tabBarConfig.myImage
            val item8: ImageConfig? = tabBarConfig.mySelectedImage
            // The my tab applies the same rule; the animation file is read first, but the result
            // depends only on all three paths.
            presenter.myTab.animationJson = if (
                item7 != null && !TextUtils.isEmpty(item7.filePath) &&
                item8 != null && !TextUtils.isEmpty(item8.filePath) &&
                mySelectedAnimateJsonFile != null && !TextUtils.isEmpty(mySelectedAnimateJsonFile.filePath)
            ) {
                GeneralUtils.readFileContent(mySelectedAnimateJsonFile?.filePath)
            } else {
                null
            }
        }
    }
}

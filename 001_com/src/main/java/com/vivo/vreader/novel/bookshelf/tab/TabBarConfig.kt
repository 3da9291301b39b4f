/*
 * Holds a server-delivered tab bar theme: a background, plus a display name, a normal icon, a
 * selected icon and a selected-state Lottie JSON for each of six tabs, along with two tab time
 * fields. The validity checks AND together per-resource checks inherited from AbstractConfig, one
 * pass over the config entries and one over the downloaded files, with narrower variants for the
 * welfare tab alone. downloadFile fixes id, which every resource download receives and which
 * deleteFile uses to build the cache path it removes.
 */
package com.vivo.vreader.novel.bookshelf.tab

import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.config.AbstractConfig
import com.vivo.vreader.config.ImageConfig
import com.vivo.vreader.config.JsonFileConfig
import java.io.File
import java.io.Serializable

class TabBarConfig : AbstractConfig(), Serializable {
    //配置id
    var id: String? = null

    /**
     * configId is the source value copied into id when downloads start.
     */
    var configId: String? = null

    //TAB背景
    var tabBackground: ImageConfig? = null

    @JvmField var bookShelfTabName: String? = null

    @JvmField var bookStoreTabName: String? = null

    @JvmField var welfareTabName: String? = null

    //听书
    @JvmField var listenTabName: String? = null
    //短剧
    @JvmField var skitTabName: String? = null

    @JvmField var myTabName: String? = null

    // 书架图标
    var bookShelfImage: ImageConfig? = null

    // 书城图标
    var bookstoreImage: ImageConfig? = null

    // 福利tab图标
    var welfareImage: ImageConfig? = null

    //听书tab图标
    var listenImage: ImageConfig? = null

    //短剧tab图标
    var skitImage: ImageConfig? = null

    //我的tab图标
    var myImage: ImageConfig? = null

    // 书架选中图标
    var bookShelfSelectedImage: ImageConfig? = null

    // 书城选中图标
    var bookStoreSelectedImage: ImageConfig? = null

    // 福利tab选中图标
    var welfareSelectedImage: ImageConfig? = null

    //听书tab选中图标
    var listenSelectedImage: ImageConfig? = null

    //短剧tab选中图标
    var skitSelectedImage: ImageConfig? = null

    //我的tab选中图标
    var mySelectedImage: ImageConfig? = null

    // 书架tab选中图标动画
    var bookShelfSelectedAnimateJsonFile: JsonFileConfig? = null

    // 书城tab选中图标动画
    var bookStoreSelectedAnimateJsonFile: JsonFileConfig? = null

    // 福利tab选中图标动画
    var welfareSelectedAnimateJsonFile: JsonFileConfig? = null

    //听书tab选中图标动画
    var listenSelectedAnimateJsonFile: JsonFileConfig? = null

    //短剧tab选中动画
    var skitSelectedAnimateJsonFile: JsonFileConfig? = null

    //我的tab选中动画
    var mySelectedAnimateJsonFile: JsonFileConfig? = null

    var tabTimeStart: Long? = null

    var tabTimeEnd: Long? = null

    /** 校验TAB配置是否有效 */
    override fun isConfigValid(): Boolean {
        // All nineteen entries must pass (the background, six normal icons, six selected icons and
        // six animation files), so a single failing entry rejects the whole theme.
        return (isImageConfigValid(tabBackground) &&
                isImageConfigValid(bookShelfImage) &&
                isImageConfigValid(bookstoreImage) &&
                isImageConfigValid(welfareImage) &&
                isImageConfigValid(listenImage) &&
                isImageConfigValid(myImage) &&
                isImageConfigValid(skitImage) &&
                isImageConfigValid(bookShelfSelectedImage) &&
                isImageConfigValid(bookStoreSelectedImage) &&
                isImageConfigValid(welfareSelectedImage) &&
                isImageConfigValid(listenSelectedImage) &&
                isImageConfigValid(mySelectedImage) &&
                isImageConfigValid(skitSelectedImage) &&
                isFileConfigValid(bookShelfSelectedAnimateJsonFile) &&
                isFileConfigValid(bookStoreSelectedAnimateJsonFile) &&
                isFileConfigValid(welfareSelectedAnimateJsonFile) &&
                isFileConfigValid(listenSelectedAnimateJsonFile) &&
                isFileConfigValid(mySelectedAnimateJsonFile) &&
                isFileConfigValid(skitSelectedAnimateJsonFile))
    }

    /** 校验书架tab配置下载文件是否有效 */
    override fun isDownloadImageFileValid(): Boolean {
        // Covers the same nineteen resources as isConfigValid through the download variants; any
        // single failure makes the result false.
        return (isDownloadImageFileValid(tabBackground) &&
                isDownloadImageFileValid(bookShelfImage) &&
                isDownloadImageFileValid(bookstoreImage) &&
                isDownloadImageFileValid(welfareImage) &&
                isDownloadImageFileValid(listenImage) &&
                isDownloadImageFileValid(myImage) &&
                isDownloadImageFileValid(skitImage) &&
                isDownloadImageFileValid(bookShelfSelectedImage) &&
                isDownloadImageFileValid(bookStoreSelectedImage) &&
                isDownloadImageFileValid(welfareSelectedImage) &&
                isDownloadImageFileValid(listenSelectedImage) &&
                isDownloadImageFileValid(mySelectedImage) &&
                isDownloadImageFileValid(skitSelectedImage) &&
                isDownloadFileValid(bookShelfSelectedAnimateJsonFile) &&
                isDownloadFileValid(bookStoreSelectedAnimateJsonFile) &&
                isDownloadFileValid(welfareSelectedAnimateJsonFile) &&
                isDownloadFileValid(listenSelectedAnimateJsonFile) &&
                isDownloadFileValid(mySelectedAnimateJsonFile) &&
                isDownloadFileValid(skitSelectedAnimateJsonFile))
    }

    /**
     * Passes when the welfare icon, selected icon and animation entries pass, whatever the state
     * of the other tabs' resources.
     */
    val isWelfareConfigValid: Boolean
        get() =
            isImageConfigValid(welfareImage) &&
                isImageConfigValid(welfareSelectedImage) &&
                isFileConfigValid(welfareSelectedAnimateJsonFile)

    /**
     * Download counterpart of isWelfareConfigValid over the same three welfare resources.
     */
    fun isWelfareDownloadImageFileValid(): Boolean {
        return isDownloadImageFileValid(welfareImage) &&
            isDownloadImageFileValid(welfareSelectedImage) &&
            isDownloadFileValid(welfareSelectedAnimateJsonFile)
    }

    /**
     * Starts a download for each of the nineteen resources, handing each one the matching entry of
     * the given earlier config. When null is passed, every download gets no earlier entry.
     */
    fun downloadFile(tabBarConfig: TabBarConfig?) {
        if (tabBarConfig == null) { // 下载最新配置资源文件
            // id must be assigned before the downloads below, because each call hands the current
            // id to its resource.
            id = configId
            downloadImage(null, tabBackground)
            downloadImage(null, bookShelfImage)
            downloadImage(null, bookstoreImage)
            downloadImage(null, welfareImage)
            downloadImage(null, listenImage)
            downloadImage(null, skitImage)
            downloadImage(null, myImage)
            downloadImage(null, bookShelfSelectedImage)
            downloadImage(null, bookStoreSelectedImage)
            downloadImage(null, welfareSelectedImage)
            downloadImage(null, listenSelectedImage)
            downloadImage(null, skitSelectedImage)
            downloadImage(null, mySelectedImage)
            downloadFile(null, bookShelfSelectedAnimateJsonFile)
            downloadFile(null, bookStoreSelectedAnimateJsonFile)
            downloadFile(null, welfareSelectedAnimateJsonFile)
            downloadFile(null, listenSelectedAnimateJsonFile)
            downloadFile(null, skitSelectedAnimateJsonFile)
            downloadFile(null, mySelectedAnimateJsonFile)
        } else { // 下载最新配置资源文件
            // id is taken from this config's configId, and each resource is paired with the passed
            // config's entry of the same name.
            id = configId
            downloadImage(tabBarConfig.tabBackground, tabBackground)
            downloadImage(tabBarConfig.bookShelfImage, bookShelfImage)
            downloadImage(tabBarConfig.bookstoreImage, bookstoreImage)
            downloadImage(tabBarConfig.welfareImage, welfareImage)
            downloadImage(tabBarConfig.listenImage, listenImage)
            downloadImage(tabBarConfig.skitImage, skitImage)
            downloadImage(tabBarConfig.myImage, myImage)
            downloadImage(tabBarConfig.bookShelfSelectedImage, bookShelfSelectedImage)
            downloadImage(tabBarConfig.bookStoreSelectedImage, bookStoreSelectedImage)
            downloadImage(tabBarConfig.welfareSelectedImage, welfareSelectedImage)
            downloadImage(tabBarConfig.listenSelectedImage, listenSelectedImage)
            downloadImage(tabBarConfig.skitSelectedImage, skitSelectedImage)
            downloadImage(tabBarConfig.mySelectedImage, mySelectedImage)
            downloadFile(
                tabBarConfig.bookShelfSelectedAnimateJsonFile,
                bookShelfSelectedAnimateJsonFile
            )
            downloadFile(
                tabBarConfig.bookStoreSelectedAnimateJsonFile,
                bookStoreSelectedAnimateJsonFile
            )
            downloadFile(
                tabBarConfig.welfareSelectedAnimateJsonFile,
                welfareSelectedAnimateJsonFile
            )
            downloadFile(
                tabBarConfig.listenSelectedAnimateJsonFile,
                listenSelectedAnimateJsonFile
            )
            downloadFile(
                tabBarConfig.skitSelectedAnimateJsonFile,
                skitSelectedAnimateJsonFile
            )
            downloadFile(
                tabBarConfig.mySelectedAnimateJsonFile,
                mySelectedAnimateJsonFile
            )
        }
    }

    /**
     * Builds the path from the app context's cache directory plus id, and hands it to the
     * deleteFile(File) overload.
     */
    fun deleteFile() {
        val path = AdSdkUtils.getCoreContext().cacheDir.path + "/" + id
        val fileToDelete = File(path)
        deleteFile(fileToDelete)
    }

    // 每次下载加载新配置
    private fun downloadImage(oldConfig: ImageConfig?, newConfig: ImageConfig?) {
        // A null new entry is skipped, so a theme without that resource downloads nothing for it.
        // Otherwise the new entry gets the old entry and the shared id and does the work itself.
        newConfig?.downloadImageFile(oldConfig, id)
    }

    // 每次下载加载新配置
    private fun downloadFile(oldConfig: JsonFileConfig?, newConfig: JsonFileConfig?) {
        // Same null skip as downloadImage, applied to the Lottie JSON entries.
        newConfig?.downloadFile(oldConfig, id)
    }
}

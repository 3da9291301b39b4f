/*
 * Holds the bottom tab bar configuration shared with TabConfigLoader and turns a server JSON
 * payload into a new TabBarConfig. parseTabBarConfig reads the bottomTabConfig object and rejects
 * it outside its effective window or when its cfgId equals the one already held. It then maps each
 * useList entry onto per-tab image and animation fields by matching its tabName against the
 * localized tab titles. A valid result has its files downloaded and, once they check out, replaces
 * the old files and is saved as JSON under key_tab_bar. parseTabBarConfig never assigns
 * tabBarConfig; TabConfigLoader fills it by reading that saved JSON back.
 */
package com.vivo.vreader.novel.bookshelf.tab.manage

import com.vivo.android.base.log.VivoLog
import com.vivo.ic.webview.JsonParserUtil
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.config.ImageConfig
import com.vivo.vreader.config.JsonFileConfig
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.bookshelf.tab.TabBarConfig

import org.json.JSONObject

class TabConfigManager {
    companion object{
        /**
         * Titles are read from string resources once, when the companion is first initialized, and
         * a tab entry matches only if its tabName equals one of them exactly.
         */
        @JvmField
        val bookshelfTitle: String = SkinHelper.getString(R.string.bookshelf_title)

        @JvmField
        val bookstoreTitle: String = SkinHelper.getString(R.string.novel_bookstore)

        @JvmField
        val welfareTabTitle: String = SkinHelper.getString(R.string.book_store_tab_welfare)

        @JvmField
        val listenTabTitle: String = SkinHelper.getString(R.string.book_store_tab_listen)

        @JvmField
        val myTabTitle: String = SkinHelper.getString(R.string.novel_my)

        @JvmField
        val skitTabTitle: String = SkinHelper.getString(R.string.tab_skit)
        private const val TAG = "NOVEL_TabConfigManage"

        private const val BOTTOM_TAB_CONFIG = "bottomTabConfig"

        private const val CFG_ID = "cfgId"

        private const val TIME_START = "effectiveTime"

        private const val TIME_END = "failureTime"

        private const val BACKGROUND_IMAGE = "backgroundBox"

        private const val TAB_LIST = "useList"

        private const val TAB_BEFORE_CLICK_IMAGE = "beforeClick"

        private const val TAB_AFTER_CLICK_IMAGE = "afterClick"

        private const val TAB_CLICK_ANIMATE_JSON = "clickEffect"

        private const val TAB_NAME = "tabName"
    }

    /**
     * Written by TabConfigLoader from the saved preferences. Here it is read to detect an
     * unchanged cfgId, passed to downloadFile, and has deleteFile called on it once a new config
     * is saved.
     */
    var tabBarConfig: TabBarConfig? = null

    /**
     * Both bounds are inclusive and a null bound fails: with start 1000 and end 2000, now 2000 is
     * in effect and 2001 is not.
     */
    fun isInEffectPeriod(timeStart: Long?, timeEnd: Long?, now: Long) : Boolean{
        return timeStart != null
                && timeEnd != null
                && now >= timeStart
                && now <= timeEnd
    }

    fun parseTabBarConfig(jsonData: JSONObject?) {
        if (jsonData == null) {
            return
        }

        val businessParam = JsonUtils.getJSONObjectSafe(BOTTOM_TAB_CONFIG, jsonData)
        val timeStart = JsonParserUtil.getLong(TIME_START, businessParam)
        val timeEnd = JsonParserUtil.getLong(TIME_END, businessParam)
        // Checked before the cfgId comparison, so an expired payload is dropped even if it carries
        // a new id.
        if (!isInEffectPeriod(timeStart, timeEnd, TimeSource.INSTANCE.now())) {
            VivoLog.debug(TAG, "parseTabBarConfig error, time valid")
            return
        }

        val newConfigId = JsonUtils.getStringOrNull(CFG_ID, businessParam)
        val configId = tabBarConfig?.configId
        // Two null ids also count as the same, so a payload without cfgId is skipped whenever a
        // config is already held.
        if (tabBarConfig != null && configId == newConfigId) {
            VivoLog.debug(TAG, "cfgId is same")
            return
        }

        if (businessParam != null) {
            val ret = TabBarConfig()
            ret.configId = newConfigId

            val backgroundImage = ImageConfig(JsonUtils.getStringOrNull(BACKGROUND_IMAGE, businessParam))
            ret.tabBackground = backgroundImage

            val tabList = JsonUtils.getJSONArray(TAB_LIST, businessParam)
            // A missing useList also passes this check, since null != 0, but count is then 0 and
            // no tab is filled.
            if (tabList?.length() != 0) {
                val count = tabList?.length() ?: 0
                for(i in 0 until count) {
                    val tabItem = JsonUtils.getJSONObjectAt(i, tabList)
                    val beforeClick = JsonUtils.getStringOrNull(TAB_BEFORE_CLICK_IMAGE, tabItem)
                    val afterClick = JsonUtils.getStringOrNull(TAB_AFTER_CLICK_IMAGE, tabItem)
                    val clickEffect = JsonUtils.getStringOrNull(TAB_CLICK_ANIMATE_JSON, tabItem)
                    val tabName = JsonUtils.getStringOrNull(TAB_NAME, tabItem)
                    // Names matching none of the titles are ignored; if two entries share a name,
                    // the later one overwrites the earlier fields.
                    when (tabName) {
                        bookshelfTitle -> {
                            ret.bookShelfImage = ImageConfig(beforeClick)
                            ret.bookShelfSelectedImage = ImageConfig(afterClick)
                            ret.bookShelfSelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.bookShelfTabName = tabName
                        }
                        bookstoreTitle -> {
                            ret.bookstoreImage = ImageConfig(beforeClick)
                            ret.bookStoreSelectedImage = ImageConfig(afterClick)
                            ret.bookStoreSelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.bookStoreTabName = tabName
                        }
                        welfareTabTitle -> {
                            ret.welfareImage = ImageConfig(beforeClick)
                            ret.welfareSelectedImage = ImageConfig(afterClick)
                            ret.welfareSelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.welfareTabName = tabName
                        }
                        listenTabTitle -> {
                            ret.listenImage = ImageConfig(beforeClick)
                            ret.listenSelectedImage = ImageConfig(afterClick)
                            ret.listenSelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.listenTabName = tabName
                        }
                        myTabTitle -> {
                            ret.myImage = ImageConfig(beforeClick)
                            ret.mySelectedImage = ImageConfig(afterClick)
                            ret.mySelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.myTabName = tabName
                        }
                        skitTabTitle -> {
                            ret.skitImage = ImageConfig(beforeClick)
                            ret.skitSelectedImage = ImageConfig(afterClick)
                            ret.skitSelectedAnimateJsonFile = JsonFileConfig(clickEffect)
                            ret.skitTabName = tabName
                        }
                    }
                }
            }

            // Passing either the general or the welfare-only validity check is enough to go on to
            // downloading; failing both leaves the held config and saved JSON untouched.
            if (ret.isConfigValid || ret.isWelfareConfigValid) {
                ret.tabTimeStart = timeStart
                ret.tabTimeEnd = timeEnd
                ret.downloadFile(tabBarConfig)
            } else {
                VivoLog.warn(TAG, "TabBarConfig is not valid!: $ret")
                return
            }

            // The new config is persisted only when its downloaded images pass, or when useList
            // has exactly one entry and the welfare images pass; otherwise the old files and saved
            // JSON are kept.
            if (ret.isDownloadImageFileValid || (tabList?.length() == 1 && ret.isWelfareDownloadImageFileValid())) {
                tabBarConfig?.deleteFile() //删除旧的图片和json文件
                BookshelfSp.SP.putString("key_tab_bar", JsonUtils.toJsonSafe(ret)) //把config对象保存到sp
            }
        }
    }
}

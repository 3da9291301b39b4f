/*
 * Restores the saved tab bar configuration from bookshelf preferences into the shared
 * TabConfigManager when run. The configuration is kept only while its stored start and end times
 * bracket the current time.
 */
package com.vivo.vreader.novel.bookshelf.tab.manage

import android.text.TextUtils

import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.bookshelf.tab.TabBarConfig

class TabConfigLoader (private val configManager: TabConfigManager) : Runnable {

    override fun run() {
        val now = System.currentTimeMillis()
        val tabConfigJson = BookshelfSp.SP.getString("key_tab_bar", "")
        if (!TextUtils.isEmpty(tabConfigJson)) {
            val jsonConfigBean = JsonUtils.fromJsonString(tabConfigJson, TabBarConfig::class.java)
            configManager.tabBarConfig = jsonConfigBean
            if (jsonConfigBean != null && configManager.isInEffectPeriod(jsonConfigBean.tabTimeStart, configManager.tabBarConfig?.tabTimeEnd, now)) {
                return
            }
        }
        // Reached when the saved string is empty, when parsing yields null, or when the window has
        // passed.
        configManager.tabBarConfig = null
    }
}

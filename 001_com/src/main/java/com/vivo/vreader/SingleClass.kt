/*
 * Exposes three app-wide manager instances as top-level JVM fields, each wrapped by
 * HuoshanSkitApi.lazyFirmly around a constructor lambda, with getter functions that return each
 * wrapper's value.
 */
package com.vivo.vreader

import com.vivo.vreader.novel.WelfareRemindManager
import com.vivo.vreader.novel.bookshelf.tab.manage.TabConfigManager
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi

@JvmField
val sVreaderLifeCycleManager = HuoshanSkitApi.lazyFirmly { AppLifecycleTracker() }

@JvmField
val sWelfareTipsManager = HuoshanSkitApi.lazyFirmly { WelfareRemindManager() }

@JvmField
val sTabConfigManage = HuoshanSkitApi.lazyFirmly { TabConfigManager() }

fun getVreaderLifeCycleManager() = sVreaderLifeCycleManager.value

fun getWelfareTipsManager() = sWelfareTipsManager.value

fun getTabConfigManage() = sTabConfigManage.value

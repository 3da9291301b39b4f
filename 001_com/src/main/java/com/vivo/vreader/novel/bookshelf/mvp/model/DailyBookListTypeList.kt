package com.vivo.vreader.novel.bookshelf.mvp.model

import com.google.gson.reflect.TypeToken
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook

/**
 * 解析每日导航数据
 */
class DailyBookListTypeList : TypeToken<List<DailyBook>>()

/*
 * Holds one album's details as a mutable holder whose fields all have defaults, so it can be built
 * with no arguments and filled in field by field; the companion constants give the values that
 * state and status are compared against.
 */
package com.vivo.vreader.ximalaya.data

import androidx.annotation.Keep

@Keep
class XimaAlbumInfo(
        // 专辑 id
        var bookId: String? = "",
        // cp 专辑 id
        var cpBookId: String? = "",
        // 专辑状态
        var status: Int = 3,
        // 类型标签
        var typeLabel: String? = "",
        // 专辑名
        var title: String? = "",
        // 封面
        var cover: String? = "",
        // 专辑推荐理由
        var recommendReason: String? = "",
        // 专辑评分
        var score: Float = 0f,
        // 专辑播放量
        var playCount: Long = 0,
        // 简介
        var description: String? = "",
        // 是否连载完：-1空，0连载中，1已完结
        var state: Int = STATE_NULL,
        // 总集数
        var includeTrackCount: Int = 0,
        // 作者
        var author: String? = "",
        // 更新总集数
        var latestChapterOrder: Int = 0,
        // 最新更新状态
        var latestChapter: String? = "",
        // 专辑最后更新时间戳
        var bookUpdateTime: Long = 0,
        // 书籍是否下架
        var isOffShelf: Boolean = false,
        // 专辑已缓存播放总集数
        var currentChapterCount: Int = 0) {

    /**
     * STATE_NULL, STATE_NOT_FINISH and STATE_FINISH are the values state takes; STATUS_ON equals
     * the default of status (3), so a freshly built album already has that status.
     */
    companion object {
        const val STATE_NULL = -1
        const val STATE_NOT_FINISH = 0
        const val STATE_FINISH = 1
        const val STATUS_ON = 3
    }
}

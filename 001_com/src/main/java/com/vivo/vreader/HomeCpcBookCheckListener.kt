/*
 * Opens the reader on a pending book whose id, chapter id and chapter order are held in
 * NovelUtils. When no book id is pending, it may create the app's notification channels instead.
 */
package com.vivo.vreader

import com.vivo.vreader.notification.NotificationChannelHelper
import com.vivo.vreader.novel.main.JumpUtils
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.utils.NovelUtils

class HomeCpcBookCheckListener(@JvmField val homeActivity: VreaderHomeActivity) : CpcBookCheckHandler {
    override fun openReaderOrNotify() {
        val pendingBookId = NovelUtils.cpcBookId
        if (pendingBookId != null) {
            // The chapter is always built as paid with a page count of 28, fixed here rather than
            // read from NovelUtils.
            ReaderActivity.startReader(homeActivity, ChapterInfo.ChapterInfoBuilder().apply {
                bookId = pendingBookId
                chapterId = NovelUtils.cpcChapterId
                chapterOrder = NovelUtils.cpcChapterOrder
                isPaid = true
                pageCount = 28
            }.build())
        } else {
            homeActivity.intent?.run {
                // Channels are created when the secondary-jump flag is off or the intent asks for
                // the notification permission request, and a null intent skips this.
                if (!JumpUtils.secondaryJumpFlag || getBooleanExtra("needRequestDpNotifyPermission", false))
                NotificationChannelHelper.createNotificationChannels(homeActivity)
            }
        }

    }
}

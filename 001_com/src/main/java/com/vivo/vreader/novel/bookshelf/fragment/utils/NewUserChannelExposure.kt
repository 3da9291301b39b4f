/*
 * Records the first time the new-user channel is shown by saving a flag and that first timestamp
 * in BookshelfSp.
 */
@file:JvmName("NewUserChannelExposure")

package com.vivo.vreader.novel.bookshelf.fragment.utils

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp

@JvmField
var pendingExposure: Boolean = true

fun recordNewUserChannelExposure(currentTimeStamp: Long) {
    val sp = BookshelfSp.SP
    // Only the first exposure is recorded
    if (!sp.getBoolean("key_is_new_user_channel_exposure", false)) {
        // The flag is written before the time, so later calls find it set and the stored time
        // stays the first one.
        sp.putBoolean2("key_is_new_user_channel_exposure", true)
        sp.putLong2("key_new_user_channel_exposure_time", currentTimeStamp)
    }
}

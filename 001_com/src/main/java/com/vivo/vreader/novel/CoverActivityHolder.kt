/*
 * Pairs an activity with its cover root view and carries the NovelOpenParams resolved for that
 * activity.
 */
package com.vivo.vreader.novel

import android.app.Activity
import android.view.ViewGroup
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams

class CoverActivityHolder(
    val activity: Activity,
    val coverView: ViewGroup
) {
    var openParams: NovelOpenParams? = null
}

/*
 * A full-screen activity that turns its launch intent into NovelOpenParams and opens the matching
 * novel page inside its cover view. onCreate builds a CoverActivityHolder from the activity and
 * the bookstore root view, resolves the params from the intent and passes them, with the holder's
 * activity and view, to openNovelJumpPage. When no params resolve, the activity finishes. Back
 * presses go to the first NovelBaseFragment, and onStart posts a BookshelfEditEvent while the app
 * is not in the foreground.
 */
package com.vivo.vreader.novel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.getVreaderLifeCycleManager
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment
import com.vivo.vreader.novel.bookshelf.fragment.utils.openNovelJumpPage
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import org.greenrobot.eventbus.EventBus

class NovelCoverActivity : BaseFullScreenPage() {
    /**
     * Set in onCreate and null before that.
     */
    var coverHelper: CoverActivityHolder? = null

    /**
     * Only the first NovelBaseFragment found gets the back press. the default back action runs when there
     * is no such fragment or when it returns false.
     */
    override fun onBackPressed() {
        val fragments =
            supportFragmentManager.fragments
        var handled = false
        for (fragment in fragments) {
            if (fragment is NovelBaseFragment) {
                handled = fragment.onBackPressed()
                break
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.novel_cover_activity)

        val coverPage = findViewById<ViewGroup>(R.id.bookstore_rootView)
        coverHelper = CoverActivityHolder(this, coverPage)
        var data = ""
        coverHelper?.apply {
            // Inside the holder's apply, intent is still this activity's intent. A null intent
            // skips all parsing and leaves openParams null, which finishes the activity.
            intent?.let {
                val intentData = it.data
                // Only a URI with the vivovreader scheme, the com.vivo.vreader host and the /novel
                // path is kept as data, and any other URI is ignored.
                if (intentData != null && "vivovreader" == intentData.scheme
                    && "com.vivo.vreader" == intentData.host && "/novel" == intentData.path
                ) {
                    data = intentData.toString()
                }

                // A fixed default deep link fills in when no matching URI arrived, so the parse
                // below always gets a non-empty string.
                if (TextUtils.isEmpty(data)) {
                    data = "vivovreader://com.vivo.vreader/novel?jump_page=2"
                }
                // The sources are tried in order: the parcelable bookshelf_extra written by
                // createIntent, then the deep link string, then the bookshelf_uri_extra string.
                // Each later source is used only when the earlier ones gave null.
                openParams = it.getParcelableExtra("bookshelf_extra")
                if (openParams == null) {
                    openParams = CashTaskUtils.parseNovelOpenParams(data)
                }
                if (openParams == null) {
                    openParams =
                        CashTaskUtils.parseNovelOpenParams(it.getStringExtra("bookshelf_uri_extra"))
                }
                openParams?.extras?.apply {
                    val isFromSpeedReadDialog =
                        getBoolean("is_from_speed_read_dialog")
                    val isFromAnim =
                        getBoolean("activity_anim", false)
                }
            }

            // Both branches open the jump page on the same params object. The invalid branch first
            // overwrites novelJumpPage and h5Url. When openParams is null the activity finishes.
            openParams?.let {
                if (!NovelUtils.isInFilterList(it.novelJumpPage)) {
                    /*
                     jump page 非法时回退到默认 H5 页面
                     */
                    VivoLog.warn("NovelCoverActivity", "invalid jump page:" + it.novelJumpPage)
                    it.novelJumpPage = "12"
                    it.h5Url = "https://reader-pages.example/story/index.html"
                    openNovelJumpPage(
                        it,
                        activity,
                        coverView
                    )
                } else {
                    openNovelJumpPage(
                        it,
                        activity,
                        coverView
                    )
                }
            } ?: activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate.
        NovelUtils.dispatchFragmentHide(this)
    }

    override fun onStart() {
        super.onStart()
        // The event is posted only while the lifecycle manager reports that the app is not in the
        // foreground.
        if (!getVreaderLifeCycleManager().inForeground) {
            EventBus.getDefault().post(BookshelfEditEvent())
        }
    }

    companion object {
        /**
         * Builds the intent whose bookshelf_extra onCreate reads first.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            openParams: NovelOpenParams
        ): Intent = Intent(
            context,
            NovelCoverActivity::class.java
        ).apply {
            putExtra("bookshelf_extra", openParams)
        }
    }
}

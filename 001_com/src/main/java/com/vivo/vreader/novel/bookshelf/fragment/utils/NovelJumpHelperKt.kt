/*
 * Routes bookstore jump requests to the right page, either as a fragment in
 * R.id.bookstore_rootView or as a new NovelCoverActivity. Each open* helper checks the context
 * first. If the FragmentActivity already holds any fragment, the helper starts NovelCoverActivity
 * with jump page "12" and a page_style query value. Otherwise it adds its own fragment type,
 * passing the container id, extras and URL as arguments. openNovelJumpPage switches on the jump
 * page code: for "12" it reads page_style back to pick the open* helper, and for other codes it
 * builds a URL from a fixed base plus h5Param. Every path casts the context to FragmentActivity or
 * Activity, so callers must pass an activity.
 */
@file:JvmName("NovelJumpHelperKt")

package com.vivo.vreader.novel.bookshelf.fragment.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.LogUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.JsonMapUtils
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.NovelCoverActivity
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.fragment.NovelCommonFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelHistoryFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelMultiTypeFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelWebTitleFragment
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData

/**
 * Same as openH5PageWithTitleFlag with the H5 title shown.
 */
fun openH5Page(context: Context, rootview: View, h5Url: String?, animatorType: Int, extras: Bundle?) {
    openH5PageWithTitleFlag(context, rootview, h5Url, animatorType, extras, true)
}

fun openH5PageWithTitleFlag(
    context: Context,
    rootview: View,
    h5Url: String?,
    animatorType: Int,
    extras: Bundle?,
    showH5Title: Boolean
) {
    // Returns without doing anything for an inactive context; the cast below needs a
    // FragmentActivity.
    if (!NovelUtils.isContextActive(context)) return
    val fm = (context as FragmentActivity).supportFragmentManager
    // With fragments already present, a new activity is opened instead of stacking another
    // fragment here.
    if (fm.fragments.size > 0) {
        val bundle = Bundle()
        extras?.let { bundle.putAll(it) }
        // Set after putAll, so these flags override any same-named keys coming from extras.
        bundle.putBoolean("is_finish_activity", true)
        bundle.putBoolean("is_jump_out_of_the_tab", true)
        // Joined with "&", so h5Url is expected to carry a query already, e.g. "...?a=1" becomes
        // "...?a=1&page_style=1"; style 1 is what the "12" branch of openNovelJumpPage maps to
        // openH5Page.
        val h5Url1 = "$h5Url&page_style=1"
        val novelOpenParams = NovelOpenParams().apply {
            novelJumpPage = "12"
            this.h5Url = h5Url1
            this.extras = bundle
        }
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, novelOpenParams))
    } else {
        val fragment = NovelCommonFragment()
        val bundle = Bundle()
        // The fragment reads its container id and the nested extras from these argument keys.
        bundle.putInt("container_view_id", R.id.bookstore_rootView)
        bundle.putBundle("bundle_extras", extras)
        bundle.putString("h5_url", h5Url)
        bundle.putBoolean("is_show_h5_title", showH5Title)
        fragment.arguments = bundle
        fragment.listenContainer = rootview.findViewById(R.id.bookstore_rootView)
        val transaction = fm.beginTransaction()
        // Only type 1 animates; openNovelJumpPage always passes 0.
        if (animatorType == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright)
        }
        transaction.add(R.id.bookstore_rootView, fragment)
        // commit is asynchronous, so the fragment is not attached when this returns.
        transaction.commit()
    }
}

/**
 * Tries to open the reader straight away; if that is not possible, falls back to the detail page.
 */
fun openNovelDetailPage(context: Context, rootview: View, h5Url: String?, animatorType: Int, extras: Bundle?) {
    if (!NovelUtils.isContextActive(context)) return
    // All three must hold: extras present, the is_can_go_reader flag set, and a story-detail URL.
    if (extras != null && extras.getBoolean("is_can_go_reader") && com.vivo.vreader.novel.utils.NovelUtils.isStoryDetailUrl(h5Url)) {
        val launchSrc = extras.getString("string_launch_src")
        val detailEnterFrom = extras.getString("string_detail_enter_from")
        val recType = extras.getString("string_rec_type")
        // Reads the tracking fields from the URL query; fromPosition and fromPage are parsed to
        // ints through JsonUtils.parseInt.
        val api = JsonMapUtils.parseUrlParams(h5Url) as HashMap<String, String>
        val bookId = api["bookId"]
        val requestId = api["requestId"]
        val fromTopic = api["fromTopic"]
        val fromPosition = JsonUtils.parseInt(api["fromPosition"])
        val fromPage = JsonUtils.parseInt(api["fromPage"])
        val src = com.vivo.vreader.novel.utils.NovelUtils.getRankId(api["arithmeticSrc"])
        // Without a bookId the reader is skipped and the detail page opens.
        if (!TextUtils.isEmpty(bookId)) {
            // Open the reader directly instead of the detail page when possible
            val info = ChapterInfo.ChapterInfoBuilder().apply {
                this.bookId = bookId
                chapterSize = 1
                this.launchSrc = launchSrc
                this.recType = recType
                this.detailEnterFrom = detailEnterFrom
                arithmeticSrc = src
                contentValid = true
                // The URL values go into builder fields with different names
                // (requestId→prevChapterId, fromTopic→nextChapterId, fromPosition→wordCount,
                // fromPage→pageCount), so changing one side means changing how the reader reads it
                // too.
                prevChapterId = requestId
                nextChapterId = fromTopic
                wordCount = fromPosition
                pageCount = fromPage
            }.build()
            // Returns only if startReader reports success; on false, control falls through to the
            // normal detail page.
            if (ReaderActivity.startReader(context, info)) return
        }
    }

    val fm = (context as FragmentActivity).supportFragmentManager
    if (fm.fragments.size > 0) {
        val bundle = Bundle()
        extras?.let { bundle.putAll(it) }
        // Unlike the H5 and list helpers, this one does not set is_jump_out_of_the_tab.
        bundle.putBoolean("is_finish_activity", true)
        // page_style=3 is the value the "12" branch maps back to openNovelDetailPage.
        val h5Url2 = "$h5Url&page_style=3"
        val novelOpenParams = NovelOpenParams().apply {
            novelJumpPage = "12"
            this.h5Url = h5Url2
            this.extras = bundle
        }
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, novelOpenParams))
    } else {
        val fragment = NovelMultiTypeFragment()
        val bundle = Bundle()
        bundle.putInt("container_view_id", R.id.bookstore_rootView)
        bundle.putBundle("bundle_extras", extras)
        bundle.putString("h5_url", h5Url)
        fragment.arguments = bundle
        fragment.listenContainer = rootview.findViewById(R.id.bookstore_rootView)
        val transaction = fm.beginTransaction()
        if (animatorType == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright)
        }
        // The tag lets other code find the detail fragment through the FragmentManager.
        transaction.add(R.id.bookstore_rootView, fragment, "novel_detail_fragment_tag")
        transaction.commit()
    }
}

fun openNovelListPage(context: Context, rootview: View, h5Url: String?, animatorType: Int, extras: Bundle?) {
    if (!NovelUtils.isContextActive(context)) return
    val fm = (context as FragmentActivity).supportFragmentManager
    if (fm.fragments.size > 0) {
        val bundle = Bundle()
        extras?.let { bundle.putAll(it) }
        bundle.putBoolean("is_finish_activity", true)
        bundle.putBoolean("is_jump_out_of_the_tab", true)
        // page_style=2 is the value the "12" branch maps back to openNovelListPage.
        val h5Url3 = "$h5Url&page_style=2"
        val novelOpenParams = NovelOpenParams().apply {
            novelJumpPage = "12"
            this.h5Url = h5Url3
            this.extras = bundle
        }
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, novelOpenParams))
    } else {
        val fragment = NovelWebTitleFragment()
        val bundle = Bundle()
        bundle.putInt("container_view_id", R.id.bookstore_rootView)
        bundle.putBundle("bundle_extras", extras)
        bundle.putString("h5_url", h5Url)
        fragment.arguments = bundle
        fragment.listenContainer = rootview.findViewById(R.id.bookstore_rootView)
        val transaction = fm.beginTransaction()
        if (animatorType == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright)
        }
        transaction.add(R.id.bookstore_rootView, fragment)
        transaction.commit()
    }
}

fun openCashTaskPage(context: Context, rootview: View, h5Url: String?, animatorType: Int, extras: Bundle?) {
    if (!NovelUtils.isContextActive(context)) return
    val fm = (context as FragmentActivity).supportFragmentManager
    if (fm.fragments.size > 0) {
        val bundle = Bundle()
        extras?.let { bundle.putAll(it) }
        bundle.putBoolean("is_finish_activity", true)
        bundle.putBoolean("is_jump_out_of_the_tab", true)
        // The URL goes through unchanged, without page_style; in the "12" branch the missing value
        // throws inside the try, pageStyle stays 1 and openH5Page is used.
        val novelOpenParams = NovelOpenParams().apply {
            novelJumpPage = "12"
            this.h5Url = h5Url
            this.extras = bundle
        }
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, novelOpenParams))
    } else {
        // Only the in-place fragment gets the decoded URL.
        val url = NovelReaderUtils.decodeUrl(h5Url)
        val fragment = BookStoreFragmentMarker()
        val bundle = Bundle()
        bundle.putInt("container_view_id", R.id.bookstore_rootView)
        bundle.putBundle("bundle_extras", extras)
        bundle.putString("h5_url", url)
        fragment.arguments = bundle
        fragment.listenContainer = rootview.findViewById(R.id.bookstore_rootView)
        val transaction = fm.beginTransaction()
        if (animatorType == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright)
        }
        transaction.add(R.id.bookstore_rootView, fragment)
        transaction.commit()
    }
}

/**
 * Dispatches one jump request on its novelJumpPage code. Each handled code returns; any unknown
 * code finishes the host activity.
 */
fun openNovelJumpPage(novelOpenParams: NovelOpenParams, context: Context, view: View) {
    if (!NovelUtils.isContextActive(context)) return
    val novelJumpPage = novelOpenParams.novelJumpPage
    // An empty code only logs and returns, so the activity stays open.
    if (TextUtils.isEmpty(novelJumpPage)) {
        LogUtils.debug("NOVEL_JumpNovelFragmentHelper", "openOtherPageWhenIntoNovel: novelJumpPage == null ")
        return
    }
    val h5Param = novelOpenParams.h5Param
    if (!GeneralUtils.isContextAlive(context)) return

    when (novelJumpPage) {
        "12" -> {
            var immersiveMode = false
            var pageStyle = 1
            // Any failure keeps the defaults, including a missing page_style (the !! throws) or a
            // non-numeric one. is_immersive is compared without case, so "TRUE" also counts.
            try {
                val uri = Uri.parse(novelOpenParams.h5Url)
                immersiveMode = "true".equals(uri.getQueryParameter("is_immersive"), true)
                pageStyle = uri.getQueryParameter("page_style")!!.toInt()
            } catch (e: Exception) {
                // Keep the defaults when the URL cannot be parsed
            }
            // Immersive mode wins over page_style and always opens the detail page.
            if (immersiveMode) {
                openNovelDetailPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                return
            }
            // Styles 4 and any unknown value behave like 1.
            when (pageStyle) {
                1 -> openH5Page(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                2 -> openNovelListPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                3 -> openNovelDetailPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                4 -> openH5Page(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                5 -> openCashTaskPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
                else -> openH5Page(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras)
            }
            return
        }
        "7" -> {
            val shelfBook: ShelfBook? = novelOpenParams.shelfBook
            // Without a shelf book that has a bookId, this returns and opens nothing.
            if (shelfBook != null && !TextUtils.isEmpty(shelfBook.bookId)) {
                // For example, bookId 42 with h5Param "from=shelf" gives
                // "...storyDetail?bookId=42&from=shelf".
                val builder = StringBuilder("https://h5.reader.example/story/appstory/storyDetail?")
                builder.append("bookId")
                builder.append("=")
                builder.append(shelfBook.bookId)
                if (!TextUtils.isEmpty(h5Param)) {
                    builder.append("&")
                    builder.append(h5Param)
                }
                openNovelDetailPage(context, view, builder.toString(), 0, novelOpenParams.extras)
            }
            return
        }
        "8" -> {
            // If no reader params can be built, nothing opens and the activity is not finished.
            NovelJumpUtils.buildReaderParams(novelOpenParams)?.let { info ->
                ReaderActivity.startReader(context, info)
            }
            return
        }
        "4" -> {
            openSearchPage(novelOpenParams.extras, context, view)
            return
        }
        "23" -> {
            openHistoryPage(novelOpenParams.extras, context, view)
            return
        }
        "5" -> {
            var url = "https://h5.reader.example/story/appstory/newRank?"
            // h5Param is appended directly after "?", so it should not start with "&"; an empty
            // h5Param leaves a bare trailing "?".
            if (!TextUtils.isEmpty(h5Param)) {
                url += h5Param
            }
            openNovelListPage(context, view, url, 0, novelOpenParams.extras)
            return
        }
        "6" -> {
            var url = "https://h5.reader.example/story/appstory/primaryClassification?"
            if (!TextUtils.isEmpty(h5Param)) {
                url += h5Param
            }
            openNovelListPage(context, view, url, 0, novelOpenParams.extras)
            return
        }
        "11" -> {
            var url = "https://h5.reader.example/story/appstory/secondaryClassification?"
            if (!TextUtils.isEmpty(h5Param)) {
                url += h5Param
            }
            openH5Page(context, view, url, 0, novelOpenParams.extras)
            return
        }
        "9" -> {
            var url = "https://h5.reader.example/story/appstory/free?"
            if (!TextUtils.isEmpty(h5Param)) {
                url += h5Param
            }
            openH5Page(context, view, url, 0, novelOpenParams.extras)
            return
        }
        "18" -> {
            var url = "https://h5.reader.example/story/appstory/newLabelWall?"
            if (!TextUtils.isEmpty(h5Param)) {
                url += h5Param
            }
            openNovelListPage(context, view, url, 0, novelOpenParams.extras)
            return
        }
        "26" -> {
            // Same fields as the short-drama branch of JumpUtils.
            val videoInfo = SkitPlaybackData().apply {
                // The playback fields are filled from extras through NovelUtils getters, while
                // lastPosition comes from openMode.
                videoId = NovelUtils.getSkitId(novelOpenParams.extras)
                chapterId = NovelUtils.getSkitSource(novelOpenParams.extras)
                sourceType = NovelUtils.getFromSource(novelOpenParams.extras)
                lastPosition = novelOpenParams.openMode
                chapterIndex = NovelUtils.getSkitOrder(novelOpenParams.extras)
                playSource = NovelUtils.getSkitChapterId(novelOpenParams.extras)
                speedType = NovelUtils.getCategoryType(novelOpenParams.extras)
            }
            HuoshanSkitActivity.start(context, videoInfo)
            // The host stays open only when the finish flag is unset and openMode is -1; in every
            // other case it is finished after the player starts.
            if (!NovelUtils.isFinishActivity(novelOpenParams.extras) && novelOpenParams.openMode == -1) {
                return
            }
            (context as Activity).finish()
            return
        }
        "16" -> {
            var url2 = "https://h5.reader.example/story/appstory/trailerRecommendPage?"
            if (!TextUtils.isEmpty(h5Param)) {
                url2 += h5Param
            }
            // The current book travels to the recommendation page in extras; extras must be
            // non-null here because no safe call is used.
            novelOpenParams.extras.putParcelable("reader_end_recommend_from_current_book", novelOpenParams.shelfBook)
            openNovelListPage(context, view, url2, 0, novelOpenParams.extras)
            return
        }
        "19" -> {
            // Same URL build as the other fixed pages, but opened as an H5 page with a title.
            var url3 = "https://h5.reader.example/story/appstory/genuineLabelLandPage?"
            if (!TextUtils.isEmpty(h5Param)) {
                url3 += h5Param
            }
            openH5Page(context, view, url3, 0, novelOpenParams.extras)
            return
        }
    }
    // Unknown jump page: close the host activity
    (context as Activity).finish()
}

/**
 * Adds the search fragment in place without checking for existing fragments and without animation.
 * commitNow attaches it before returning, and its tag allows lookup later.
 */
internal fun openSearchPage(extras: Bundle?, context: Context, rootView: View) {
    if (!NovelUtils.isContextActive(context)) return
    val fragment = SearchFragment()
    val bundle = Bundle()
    bundle.putInt("container_view_id", R.id.bookstore_rootView)
    bundle.putBundle("bundle_extras", extras)
    fragment.arguments = bundle
    fragment.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
    val fm = (context as FragmentActivity).supportFragmentManager
    val transaction = fm.beginTransaction()
    transaction.add(R.id.bookstore_rootView, fragment, "novel_search_fragment_tag")
    transaction.commitNow()
}

/**
 * Adds the history fragment in place and always animates, whatever the caller wants. commit
 * applies the change asynchronously.
 */
internal fun openHistoryPage(extras: Bundle?, context: Context, rootView: View) {
    if (!NovelUtils.isContextActive(context)) return
    val fragment = NovelHistoryFragment()
    val bundle = Bundle()
    bundle.putInt("container_view_id", R.id.bookstore_rootView)
    bundle.putBundle("bundle_extras", extras)
    fragment.arguments = bundle
    fragment.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
    val fm = (context as FragmentActivity).supportFragmentManager
    val transaction = fm.beginTransaction()
    transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright)
    transaction.add(R.id.bookstore_rootView, fragment)
    transaction.commit()
}

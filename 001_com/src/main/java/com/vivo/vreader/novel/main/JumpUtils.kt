/*
 * Turns a launch intent into a screen change. handleJump reads the intent's deep link through
 * getJumpUrl, or builds a link to the last novel tab when there is none, and judges whether it is
 * a default jump. It then passes the result to dispatchJump, either directly or on a worker thread
 * when AppConfig is not yet initialized, and records the referrer. startJumpTarget picks the
 * destination from the link and the mode: the basic home in outdoor mode, the teenager home in
 * youth mode, the skit player for jump page 26, and otherwise the main home. When launched from
 * LogoActivity, it also stores reader settings taken from the link's query.
 */
package com.vivo.vreader.novel.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.VreaderHomeActivity
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.DeviceInfo
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.novel.bean.GoldCoinStyleAndDefaultSpaceFontSizeConfig
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.reader.model.local.ReaderSettings
import com.vivo.vreader.novel.utils.ReaderConfigFlags
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData
import com.vivo.vreader.teenager.BasicHomeActivity
import com.vivo.vreader.teenager.TeenagerHomeActivity
import com.vivo.vreader.teenager.sp.YouthSettingStore
import com.vivo.vreader.teenager.time.TeenagerTimer
import java.lang.reflect.Field

object JumpUtils {
    @JvmField
    var secondaryJumpFlag = false
    @JvmField
    var defaultJumpFlag = false

    @JvmStatic
    fun dispatchJump(activity: Activity, jumpDefault: Boolean, url: String, intent: Intent?, teenageActivityFinish: Boolean) {
        // The jump is handed to CpcBookJumpTask through DeviceInfo.runWithActivity, not run
        // inline.
        DeviceInfo.getInstance().runWithActivity(activity, CpcBookJumpTask(jumpDefault, activity, url, intent, teenageActivityFinish))
    }

    @JvmStatic
    fun getJumpUrl(intent: Intent?): String {
        // Starts empty, so any intent without a matching link yields an empty string.
        var str: String? = ""
        if (intent == null) {
            return ""
        }
        val data: Uri? = intent.getData()
        if (isVreaderLinkUri(data)) {
            str = data.toString()
        }
        return str ?: ""
    }

    @JvmStatic
    fun isVreaderLinkUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // Scheme, host and path must all match exactly, and the query plays no part in the test.
        return "vivovreader" == uri.getScheme() && "com.vivo.vreader" == uri.getHost() && "/linkPath" == uri.getPath()
    }

    @JvmStatic
    fun isVreaderNovelUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // Same test as isVreaderLinkUri, except the path may also be /novel.
        return "vivovreader" == uri.getScheme() && "com.vivo.vreader" == uri.getHost() && ("/linkPath" == uri.getPath() || "/novel" == uri.getPath())
    }

    @JvmStatic
    fun isNovelJumpPage(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // This is a plain substring test, so the text can match anywhere in the URL.
        val contains: Boolean = url!!.contains("jump_page=" + "8")
        return contains
    }

    @JvmStatic
    fun buildWebSearchIntent(query: String?): Intent {
        // The query may be null and is passed through as it is. The intent is limited to one fixed
        // package, so only that app can receive it.
        val intent = Intent("android.intent.action.WEB_SEARCH")
        intent.setPackage("com.vivo.browser")
        intent.putExtra("query", query)
        intent.putExtra("support_search", true)
        intent.putExtra("out_search", true)
        intent.addCategory("android.intent.category.DEFAULT")
        return intent
    }

    @JvmStatic
    fun captureReferrer(activity: Activity) {
        try {
            // Only NovelJumpActivity records a referrer. A missing field or a value that is not a
            // String is caught and printed, and the earlier referrer is kept.
            if (activity is NovelJumpActivity) {
                // Reads the launching package from Activity's hidden mReferrer field
                val declaredField: Field = Activity::class.java.getDeclaredField("mReferrer")
                declaredField.setAccessible(true)
                BookshelfTabPresenter.referrer = declaredField.get(activity) as String?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startJumpTarget(activity: Activity?, url: String?, intent: Intent?, flag: Boolean, outDoor: Boolean) {
        // An empty URL or a null intent skips all routing and only finishes the activity.
        if (!TextUtils.isEmpty(url) && intent != null) {
            val uri = Uri.parse(url)
            // A URL that is not a link-path URI finishes the activity without starting anything.
            if (!isVreaderLinkUri(uri)) {
                activity!!.finish()
                return
            }
            // This flag is set before any branch runs, so it stays true even when the youth-limit
            // or skit branches return early.
            DeviceInfo.getInstance().deepLinkLaunched = true
            val parseNovelOpenParams: NovelOpenParams? = CashTaskUtils.parseNovelOpenParams(uri.toString())
            // The branches are tested in order: outDoor, then youth mode, then the non-skit case,
            // then the skit player.
            var intent2: Intent? = if (outDoor) {
                Intent(activity!!, BasicHomeActivity::class.java).apply {
                    putExtra("bookshelf_extra", parseNovelOpenParams)
                }
            } else if (YouthSettingStore.isYouthMode()) {
                // Once the youth time limit is reached, the method returns without starting a
                // screen or finishing the current activity.
                if (TeenagerTimer.getInstance().isReachLimit) {
                    AdLog.info("JumpUtils", "startTeenageActivityImmediately fail")
                    return
                }
                Intent(activity!!, TeenagerHomeActivity::class.java)
            } else if (parseNovelOpenParams == null || parseNovelOpenParams.openMode == -1 || parseNovelOpenParams.novelJumpPage != "26") {
                // This intent is built from the SDK's core context rather than the activity; the
                // other home intents use the activity.
                Intent(AdSdkUtils.getCoreContext(), VreaderHomeActivity::class.java).apply {
                    putExtra("bookshelf_extra", parseNovelOpenParams)
                }
            } else {
                // Short-drama links open the skit player directly
                val skitPlaybackData = SkitPlaybackData().apply {
                    videoId = NovelUtils.getSkitId(parseNovelOpenParams.extras)
                    chapterId = NovelUtils.getSkitSource(parseNovelOpenParams.extras)
                    sourceType = NovelUtils.getFromSource(parseNovelOpenParams.extras)
                    lastPosition = parseNovelOpenParams.openMode
                    chapterIndex = NovelUtils.getSkitOrder(parseNovelOpenParams.extras)
                    playSource = NovelUtils.getSkitChapterId(parseNovelOpenParams.extras)
                    speedType = NovelUtils.getCategoryType(parseNovelOpenParams.extras)
                    val extras = parseNovelOpenParams.extras
                    // This is true only when extras exist and hold skit_order_first as true.
                    isAd = extras?.getBoolean("skit_order_first") ?: false
                }
                HuoshanSkitActivity.start(activity, skitPlaybackData)
                return
            }
            // This runs only for LogoActivity, and only when at least one of the three query
            // parameters is present.
            if (activity is LogoActivity && (uri.getQueryParameter("space_switch") != null || uri.getQueryParameter("font_size") != null || uri.getQueryParameter("coin_switch") != null)) {
                val z: Boolean = uri.getBooleanQueryParameter("space_switch", false)
                // A missing or empty font_size gives 0, and a value that does not parse also falls
                // back to 0.
                val parseIntOrDefault: Int = if (TextUtils.isEmpty(uri.getQueryParameter("font_size"))) 0 else NovelUtils.parseIntOrDefault(uri.getQueryParameter("font_size"), 0)
                val z2: Boolean = uri.getBooleanQueryParameter("coin_switch", false)
                val goldCoinStyleAndDefaultSpaceFontSizeConfig: GoldCoinStyleAndDefaultSpaceFontSizeConfig = GoldCoinStyleAndDefaultSpaceFontSizeConfig().apply {
                    isNewUserReaderDefaultSpaceSwitch = z
                    newUserReaderDefaultFontSize = parseIntOrDefault
                    isReaderGoldCoinButtonNewStyleSwitch = z2
                }
                // The flag is raised before the settings are applied and saved.
                ReaderConfigFlags.linkConfigApplied = true
                ReaderSettings.getInstance().applyDefaultTextSize(goldCoinStyleAndDefaultSpaceFontSizeConfig)
                // The config is saved as JSON, so later launches can read it back.
                BookshelfSp.SP.putString("key_god_style_and_font_size", JsonUtils.toJsonString(goldCoinStyleAndDefaultSpaceFontSizeConfig))
            }
            // Every branch that reaches this line has built an intent, so the non-null assertion
            // holds.
            intent2!!.putExtra("needRequestDpNotifyPermission", flag)
            // This brings an existing instance of the target forward instead of stacking a new
            // one.
            intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity!!.startActivity(intent2)
            // Passing 0 for both values turns off the transition animation.
            activity.overridePendingTransition(0, 0)
            return
        }
        // This is the fallback for an empty URL or null intent; a null activity is ignored.
        activity?.finish()
    }

    @JvmStatic
    fun handleJump(activity: Activity, teenageActivityFinish: Boolean) {
        val intent = activity.getIntent()
        val jumpUrl: String = getJumpUrl(intent)
        // For example, if the last tab page is 3, this gives "jump_page=3".
        val t = "jump_page=" + NovelUtils.getLastNovelTabPage()
        // The jump is default when there is no link, when it targets page 20, or when it targets
        // the last tab page. An empty link is therefore always default.
        val isJumpDefault: Boolean = TextUtils.isEmpty(jumpUrl) || jumpUrl.contains("jump_page=" + 20) || jumpUrl.contains(t)
        VivoLog.info("JumpUtils", "isJumpDefault $isJumpDefault")
        // With no link, a synthetic link-path URL to the last tab is used, so startJumpTarget
        // still sees a valid link.
        val url: String = if (TextUtils.isEmpty(jumpUrl)) "vivovreader://com.vivo.vreader/linkPath?jump_page=" + NovelUtils.getLastNovelTabPage() else jumpUrl
        // Before AppConfig is initialized, the dispatch runs on the "WorkerThread" worker instead
        // of the calling thread.
        if (!AppConfig.initialized) {
            ThreadManager.getInstance()
            VWorkThreadManager.runAsync("WorkerThread", Runnable {
                dispatchJump(activity, isJumpDefault, url, intent, teenageActivityFinish)
            })
        } else {
            dispatchJump(activity, isJumpDefault, url, intent, teenageActivityFinish)
        }
        // This runs right after scheduling, so it may finish before an asynchronous dispatch
        // starts.
        captureReferrer(activity)
    }
}

/*
 * Reads a notification click's type, button type, book id and book type from the intent and acts
 * on them in onCreate, then finishes as soon as its window is attached. For read-button clicks the
 * path depends on whether the top task holds more than one activity. If it does, button 1 opens
 * the bonus cover. If not, the app may be initialized, a book or bonus page opens through
 * VreaderHomeActivity, and notification 8000 is cancelled. Listen-button clicks with button 0
 * report an event and then either bring up NovelListenActivity or start playback. Other types do
 * nothing.
 */
package com.vivo.vreader.novel

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.VreaderHomeActivity
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.listen.activity.NovelListenActivity
import com.vivo.vreader.novel.listen.data.ListenPlayConfig
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.novel.main.JumpUtils
import com.vivo.vreader.novel.utils.NovelUtils
import java.util.HashMap

// 通知点击中转页：根据通知类型与按钮类型跳转到对应页面，附加到窗口后即结束自身
class NovelTransitActivity : Activity() {

    /**
     * These are filled from the intent in onCreate, using the same keys that
     * createIntentWithBookType writes.
     */
    var type: String? = null
    var buttonType: String? = null
    var bookId: String? = null
    var bookType = 0

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            type: String?,
            buttonType: String?,
            bookId: String?
        ): Intent {
            // Delegates with book type 0, the same default onCreate uses when book_type is absent.
            return createIntentWithBookType(context, type, buttonType, bookId, 0)
        }

        @JvmStatic
        fun createIntentWithBookType(
            context: Context,
            type: String?,
            buttonType: String?,
            bookId: String?,
            bookType: Int
        ): Intent {
            return Intent(
                context,
                NovelTransitActivity::class.java
            ).apply {
                putExtra("type", type)
                putExtra("button_type", buttonType)
                putExtra("book_id", bookId)
                putExtra("book_type", bookType)
            }
        }
    }

    /**
     * Returns the activity count of the first task that getRunningTasks reports, with the list
     * capped at 2. In onCreate a value of 1 takes the else branches and anything greater takes the
     * first ones.
     */
    fun getRunningTaskCount(): Int {
        val am =
            getSystemService("activity") as ActivityManager
        val tasks =
            am.getRunningTasks(2)
        return tasks[0].numActivities
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VivoLog.info("NOVEL_NovelTransitActivity", "onCreate")
        val intent = intent
        type = intent.getStringExtra("type")
        buttonType = intent.getStringExtra("button_type")
        bookId = intent.getStringExtra("book_id")
        bookType = intent.getIntExtra("book_type", 0)

        VivoLog.info("NOVEL_NovelTransitActivity", "handleClick")
        when (this.type) {
            "read_button_type"
            -> {
                val runningTaskCount = getRunningTaskCount()
                // With more than one activity, only button 1 navigates, to the bonus cover, but
                // every button type is still reported.
                if (runningTaskCount > 1) {
                    if ("1" == buttonType) {
                        NovelJumpUtils.openBonusCover(this, "0")
                    }
                    reportButtonClick(buttonType)
                } else {
                    // Initialization runs only when the user has agreed. It goes to a background
                    // thread through EncryptedImInitRunnable when AppConfig is not ready, and
                    // otherwise runs through NovelUtils.startColdStart.
                    if (AppInitUtils.isUserAgreed()) {
                        if (!AppConfig.isReady) {
                            ThreadManager.getInstance()
                                .runOnBackground(EncryptedImInitRunnable(this))
                        } else {
                            NovelUtils.startColdStart()
                        }
                    }
                    // Buttons 0 and 2 open the home activity with a ShelfBook for bookId and jump
                    // page 8. Button 1 reports first, then opens the home activity with jump page
                    // 12 and the bonus URL as h5Url.
                    if ("0" == buttonType ||
                        "2" == buttonType
                    ) {
                        val openParams = NovelOpenParams()
                        openParams.shelfBook = ShelfBook(bookId)
                        openParams.novelJumpPage = "8"
                        val homeIntent = Intent(
                            this,
                            VreaderHomeActivity::class.java
                        ).apply {
                            putExtra("bookshelf_extra", openParams)
                        }
                        startActivity(homeIntent)

                        val nm =
                            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        nm.cancel(8000)
                        reportButtonClick(buttonType)
                    } else if ("1" == buttonType) {
                        reportButtonClick(buttonType)
                        val url = NovelJumpUtils.buildBonusUrl("0")
                        val openParams = NovelOpenParams()
                        openParams.novelJumpPage = "12"
                        openParams.h5Url = url

                        val homeIntent = Intent(
                            this,
                            VreaderHomeActivity::class.java
                        ).apply {
                            putExtra("bookshelf_extra", openParams)
                        }
                        startActivity(homeIntent)
                    }
                    // Notification 8000 is cancelled for every button type in this branch,
                    // including unrecognised ones.
                    val nm = getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    nm.cancel(8000)
                }
            }

            "listen_button_type" -> {
                // Only button 0 is handled. Its event is reported before any navigation, under a
                // different event ID from reportButtonClick.
                if ("0" == buttonType) {
                    val eventParams = HashMap<String, String?>()
                    eventParams["button_type"] = buttonType
                    DataReportUtil.reportTraceDelayed("017|014|01|216", 1, eventParams)

                    // 打开听书页
                    val runningTaskCount = getRunningTaskCount()
                    // With other activities present, NovelListenActivity starts with NEW_TASK and
                    // CLEAR_TOP. Otherwise the home jump is handled and playback starts with
                    // bookId as voiceName, bookType as timbre, auto-play-next on and volume level
                    // 9.
                    if (runningTaskCount > 1) {
                        val listenerIntent = Intent(
                            this,
                            NovelListenActivity::class.java
                        )
                        listenerIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                        startActivity(listenerIntent)
                    } else {
                        JumpUtils.handleJump(this, false)

                        val config = ListenPlayConfig()
                        config.voiceName = bookId
                        config.autoPlayNext = true
                        config.timbre = bookType
                        config.volumeLevel = 9
                        ListenManager.getInstance().play(this, config)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Reports a delayed trace event whose only parameter is the button type.
     */
    fun reportButtonClick(buttonType: String?) {
        val eventParams = HashMap<String, String?>()
        eventParams["button_type"] = buttonType
        DataReportUtil.reportTraceDelayed("017|013|01|216", 1, eventParams)
    }

    /**
     * Finishing here ends the activity right after its window is attached, by which point onCreate
     * has already started any navigation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        finish()
    }
}

/*
 * Shows the teenager-mode home screen. onCreate inflates the layout, hands its three views to a
 * TeenagerHome that starts rendering the Weex page, and wires up the exit button. It then runs
 * startup work: data reporting, an upgrade check, conditional push switching, lifecycle and
 * time-tick registration, a background task and, on API 25 and above, a dynamic-shortcut runnable.
 * onDestroy releases the Weex page through the stored TeenagerHome.
 */
package com.vivo.vreader.teenager

import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.ThreadHandlerManager
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.getVreaderLifeCycleManager
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView
import com.vivo.vreader.novel.utils.DynamicShortcutRunnable
import com.vivo.vreader.novel.utils.IpUtils
import com.vivo.vreader.teenager.time.TeenagerTimer
import com.vivo.vreader.upgrade.UpgradeManager

/**
 * 青少年模式home页
 */
class TeenagerHomeActivity : BaseFullScreenPage() {
    private lateinit var home: TeenagerHome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teenager_home_activity)
        val weexContainer = findViewById<ViewGroup>(R.id.teenager_cover)
        val rootView = findViewById<ViewGroup>(R.id.teenager_root)
        val emptyLayout = findViewById<EmptyLayoutView>(R.id.empty_layout)
        // Kept so that onDestroy can tear its Weex page and navigator down.
        home = TeenagerHome(this, weexContainer, rootView, emptyLayout)
        findViewById<View>(R.id.exit_teenager)?.let {
            it.setOnClickListener(OpenSwitchClickListener(this))
        }

        // initDataReport
        DataReportUtil.initReporter()

        // 检查版本更新
        UpgradeManager.init(this.application)
        UpgradeManager.checkUpgrade(
                this.application,
                3,
                NovelBookshelfActivity.ExitHandler(this)
        )

        // Push is switched off only when IpUtils.needClosePush returns true; otherwise the push
        // state is left unchanged.
        if (IpUtils.needClosePush()) {
            ListenDataManager.switchPushState(false)
        }

        //观察者 统计青少年模式
        getVreaderLifeCycleManager().registerLifeCycle(TeenagerLifeCycle.getTeenagerManager())
        // Registers the time-tick receiver at creation; TeenagerLifeCycle also registers it on
        // resume and unregisters it on stop, whenever the lifecycle manager reports the app is not
        // in the foreground.
        TeenagerTimer.getInstance().registerTimeTickReceiver(this)

        ThreadManager.getInstance().runOnBackground(TeenagerHomeTask.INSTANCE)

        val bundle = PersistableBundle()
        bundle.putInt("BUNDLE_KEY_HOME_TYPE", 2)
        // The platform's ShortcutManager exists only from API 25 (N_MR1), so below that level the
        // runnable is never posted to the VHandlerThread handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ThreadHandlerManager.getInstance().postToHandler(
                    DynamicShortcutRunnable(applicationContext,
                            bundle),
                    "VHandlerThread")
        }
    }

    /**
     * The Weex teardown runs after super.onDestroy, using the home created in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        home.destroyWeex()
    }
}

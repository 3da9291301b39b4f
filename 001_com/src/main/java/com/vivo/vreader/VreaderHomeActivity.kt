/*
 * Runs the app's home screen on top of NovelBookshelfActivity, adding a notification-permission
 * prompt, a press-twice-to-exit rule with a retention dialog, and account refresh. onCreate may
 * register a CPC book callback before the base class starts. It then creates notification
 * channels, decides from stored timestamps whether to show the permission dialog, and hands the
 * remaining work to a background thread. onBackPressed keeps lastPauseTime and showAppBackDialog
 * between presses, so a second press within 5 seconds exits. Account events reach accountListener,
 * which reloads the profile and calls refreshAccountInfo; onDestroy closes the permission dialog
 * and unregisters that listener.
 */
package com.vivo.vreader

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import com.torviria.core.utils.RomUtils
import com.torviria.widget.dialog.DialogController
import com.torviria.widget.dialog.BuiltDialog
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.account.AccountUrls
import com.vivo.vreader.account.RetcodeCallback
import com.vivo.vreader.account.model.AccountModel
import com.vivo.vreader.account.model.AccountToken
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.net.ok.NetCenter
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.utils.ToastUtils
import com.vivo.vreader.common.sp.Prefs
import com.vivo.vreader.common.utils.NavigationBarUtils
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.dialog.DialogButtonClickListener
import com.vivo.vreader.dialog.DialogButtonClickListenerAlt
import com.vivo.vreader.dialog.DialogHolder
import com.vivo.vreader.dialog.DialogUtils
import com.vivo.vreader.dialog.NotificationDialogManager
import com.vivo.vreader.novel.bookshelf.activity.BookshelfDismissListener
import com.vivo.vreader.novel.bookshelf.activity.BookshelfExitClickListener
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager
import com.vivo.vreader.novel.main.JumpUtils
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.splashad.SplashAdManager
import com.vivo.vreader.novel.ui.widget.DismissDialogClickListenerWrapper
import com.vivo.vreader.novel.ui.widget.GuideView
import com.vivo.vreader.novel.ui.widget.PaddingBottomRunnable
import com.vivo.vreader.novel.utils.IpUtils
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.novel.utils.RequestParams
import com.vivo.vreader.notification.NotificationChannelHelper
import com.vivo.vreader.sp.inner.NovelNotificationPrefs
import java.util.HashMap

class VreaderHomeActivity : NovelBookshelfActivity() {

    /**
     * Created lazily in onCreate and reused on later shows. OpenSettingsClickListener and
     * RemindLaterClickListener dismiss it through this field, and onDestroy closes it if it is
     * still showing.
     */
    var permissionDialog: AlertDialog? = null

    /** The exit (welfare retention) dialog once it was built. */
    var showAppBackDialog: DialogHolder? = null

    companion object {

        /** Read (NotificationStatusReporter) to make sure this class is initialised. */
        @JvmField
        val CLASS_INIT_MARKER: Int = 0

        @JvmStatic
        fun refreshAccountInfo(homeActivity: VreaderHomeActivity) {
            val accountManager = AccountManager.getInstance()
            val accountInfo = FirstTimeAccountResultCallback()
            // Without a token there is nothing to authenticate, so the callback gets a failed
            // result (false, code 2147483652L, empty message) at once and no request is made.
            if (TextUtils.isEmpty(accountManager.loginInfo.vivoToken)) {
                accountInfo.onResult(false, 2147483652L, "")
                return
            }
            // Sources are merged in order, so on a duplicate key the later one wins: a key found
            // in both the login params and the report params keeps the report value. The merged
            // map then goes through NovelUtils.addCommonParams, and its result is what gets
            // posted.
            val params: MutableMap<String, String> = HashMap()
            params.putAll(accountManager.getLoginParams())
            params.putAll(RequestParams.getReportParams())
            val reportParams = NovelUtils.addCommonParams(params, true)
            val authenticateUrl: String = AccountUrls.AUTHENTICATE_URL
            NetCenter.getInstance().postForm(authenticateUrl, reportParams, RetcodeCallback(accountManager, accountInfo))
        }
    }

    /**
     * Keeps the profile and the authenticated account in step with account events; onDestroy
     * removes this same object from AccountManager's callbacks.
     */
    val accountListener: AccountManager.AccountListener = object : AccountManager.AccountListener {
        override fun onLoginInfoChanged(accountInfo: AccountToken) {
            // Both the profile and the authenticated account info are fetched again whenever the
            // login token changes.
            AccountManager.getInstance().fetchUserProfile(this@VreaderHomeActivity, PersonalInfoTimeCallback())
            refreshAccountInfo(this@VreaderHomeActivity)
            com.vivo.android.base.log.LogUtils.i("MenuAccountInfo", "onAccountInfo: ")
        }

        override fun onAccountStateChanged(state: Int) {
            com.vivo.android.base.log.LogUtils.i("MenuAccountInfo", "onAccountStatChanged: $state")
            // Only states -1 and 1 act here. -1 refetches the profile, re-authenticates and syncs
            // account cookies, 1 clears cookies, and any other value is only logged.
            when (state) {
                -1 -> {
                    AccountManager.getInstance().fetchUserProfile(this@VreaderHomeActivity, PersonalInfoTimeCallback())
                    refreshAccountInfo(this@VreaderHomeActivity)
                    AccountManager.getInstance().syncAccountCookies()
                }
                1 -> AccountManager.getInstance().clearCookies()
                else -> {
                }
            }
        }

        override fun onError(accountError: AccountModel) {
            com.vivo.android.base.log.LogUtils.d("MenuAccountInfo", "onAccountError: $accountError")
        }

        // Password verification needs no handling on this screen.
        override fun onPasswordVerified(requestId: Int) {}
    }

    /**
     * Paints the navigation bar in the skin's global_bg_white colour.
     */
    override fun applyStatusBar() {
        NavigationBarUtils.setNavigationBarColor(
            this, SkinHelper.getColor(R.color.global_bg_white)
        )
    }

    /**
     * Back handling is a chain of early returns: the splash preview, then
     * NovelUtils.handleBackPressed, then the bookstore exit logic. Any step that returns consumes
     * the press.
     */
    override fun onBackPressed() {
        // While a splash ad preview is on screen, the press is swallowed entirely.
        if (SplashAdManager.isPreviewShowing) {
            return
        }
        if (com.vivo.vreader.common.utils.NovelUtils.handleBackPressed(this)) {
            return
        }
        val topNovelFragment = com.vivo.vreader.common.utils.NovelUtils.getTopNovelFragment(this)
        // Only a visible BookStoreFragment on top can lead to exiting; any other top fragment just
        // reloads the bookstore.
        if (topNovelFragment is BookStoreFragment && topNovelFragment.isVisible) {
            // A second press within 5000 ms of the stored time exits. elapsedRealtime is
            // unaffected by wall-clock changes. Example: toast at 10000 and a press at 13000 gives
            // 3000 < 5000, so the app exits; a press at 16000 gives 6000 and counts as a first
            // press. lastPauseTime is reset to 0 so the next press is not taken as a second one.
            if (SystemClock.elapsedRealtime() - lastPauseTime < 5000L) {
                lastPauseTime = 0L
                super.onBackPressed()
                return
            }
            // A back press while the exit dialog is showing only closes the dialog
            val currentAppBackDialog = showAppBackDialog
            if (currentAppBackDialog != null) {
                val shownDialog: Dialog? = currentAppBackDialog.dialog
                if (shownDialog != null && shownDialog.isShowing) {
                    currentAppBackDialog.dismissDialog()
                    return
                }
            }
            // When the retention dialog is due, a new DialogHolder is stored in showAppBackDialog
            // so the next back press can find and close it. Otherwise this press shows the
            // press-again toast and starts the 5-second window.
            if (shouldShowAppBackDialog()) {
                val dismissListener = BookshelfDismissListener(this)
                val dialogHolder = DialogHolder(this, dismissListener)
                showAppBackDialog = dialogHolder
                dialogHolder.clickListener = BookshelfExitClickListener(this)
                // The dialog is built and shown only while the activity is alive; the flag below
                // is recorded either way.
                if (DialogUtils.isActivityAlive(this)) {
                    // Builds the dialog once per holder: a GuideView with the welfare Lottie
                    // animation and subtitle as content, a title, a go button and an exit button.
                    if (dialogHolder.dialog == null) {
                        val guideViewHolder = GuideView.GuideViewHolder(this)
                        guideViewHolder.guideView.lottieView.setAnimation(
                            "app_back_welfare_dialog_animate.json")
                        // Posted to the root view, so PaddingBottomRunnable runs later from the UI
                        // thread's message queue rather than inline.
                        guideViewHolder.guideView.rootView.post(PaddingBottomRunnable(
                            guideViewHolder, 0))
                        guideViewHolder.guideView.subtitleView
                            .setText(R.string.app_back_welfare_dialog_desc)
                        guideViewHolder.guideView.subtitleView
                            .setVisibility(View.VISIBLE)
                        val contentView: View = guideViewHolder.guideView
                        val title = SkinHelper.getString(R.string.app_back_welfare_dialog_title)
                        // Both button listeners are tied to the holder; the negative one is also
                        // wrapped in DismissDialogClickListenerWrapper before use.
                        val positiveListener = DialogButtonClickListenerAlt(
                            dialogHolder)
                        val negativeListener = DialogButtonClickListener(
                            dialogHolder)
                        val vDialogBuilder = com.vivo.content.widgets.ext.vdialog.ThemedDialog(
                            this, -2, 0)
                        // Each step below ORs another bit into flags (1, 0x100000, 0x200000,
                        // 0x80000) and writes builderParams back. Title, buttons, cancelable and
                        // custom view are all set on builderParams.content.
                        vDialogBuilder.flags = vDialogBuilder.flags or 1
                        val titleFlags = vDialogBuilder.flags
                        val builderParams: BuiltDialog.Params = vDialogBuilder.params
                        val titleParams: DialogController.Params = builderParams.content
                        titleParams.title = title
                        vDialogBuilder.params = builderParams
                        vDialogBuilder.flags = titleFlags or 0x100000
                        titleParams.positiveText = titleParams.context.getText(R.string.app_back_welfare_dialog_go)
                        val positiveParams: DialogController.Params = builderParams.content
                        positiveParams.positiveListener = positiveListener
                        vDialogBuilder.params = builderParams
                        // Cancelable is false here, so the setCancelable call after construction
                        // turns off back-key cancel and the touch-outside branch is skipped.
                        positiveParams.cancelable = false
                        vDialogBuilder.params = builderParams
                        val negativeClickListener = DismissDialogClickListenerWrapper(negativeListener)
                        vDialogBuilder.flags = vDialogBuilder.flags or 0x200000
                        positiveParams.negativeText = positiveParams.context.getText(R.string.app_back_welfare_dialog_exit)
                        val negativeParams: DialogController.Params = builderParams.content
                        negativeParams.negativeListener = negativeClickListener
                        vDialogBuilder.params = builderParams
                        vDialogBuilder.flags = vDialogBuilder.flags or 0x80000
                        negativeParams.customView = contentView
                        vDialogBuilder.params = builderParams
                        // The BuiltDialog is assembled by hand from the collected params: title,
                        // then buttons, then custom view, each copied only when set.
                        val dialog = BuiltDialog(builderParams.content.context, builderParams.theme)
                        val createParams: DialogController.Params = builderParams.content
                        val controller: DialogController = dialog.controller
                        val titleText: CharSequence? = createParams.title
                        if (titleText != null) {
                            controller.title = titleText
                            val titleView: TextView? = controller.titleView
                            if (titleView != null) {
                                titleView.text = titleText
                            }
                        }
                        val positiveText: CharSequence? = createParams.positiveText
                        if (positiveText != null) {
                            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                            controller.setButton(-1, positiveText, createParams.positiveListener, null, null)
                        }
                        val negativeText: CharSequence? = createParams.negativeText
                        if (negativeText != null) {
                            controller.setButton(-2, negativeText, createParams.negativeListener, null, null)
                        }
                        val customView: View? = createParams.customView
                        if (customView != null) {
                            controller.customView = customView
                            controller.customViewLayout = 0
                            controller.customViewKeepsSpacing = false
                        }
                        dialog.setCancelable(builderParams.content.cancelable)
                        if (builderParams.content.cancelable) {
                            dialog.setCanceledOnTouchOutside(true)
                        }
                        // Cancel and dismiss listeners are cleared here; BookshelfDismissListener
                        // is attached later, after the window setup.
                        dialog.setOnCancelListener(null)
                        dialog.setOnDismissListener(null)
                        val flags = vDialogBuilder.flags
                        // Centring applies only when bit 0x2000 is set, flags are at most 1048576,
                        // and the ROM version is at least 13.0 but below 14.0. Gravity 17 is
                        // Gravity.CENTER.
                        if ((flags and 0x2000) == 8192 && flags <= 1048576 && RomUtils.getRomVersion(vDialogBuilder.context) < 14.0f
                            && RomUtils.getRomVersion(vDialogBuilder.context) >= 13.0f) {
                            dialog.window!!
                                .setWindowAnimations(com.torviria.widget.dialog.DialogStyles.VAnimation_Dialog_Center)
                            dialog.window!!.setGravity(17)
                        }
                        dialog.setOnShowListener(vDialogBuilder.onShowListener)
                        val resMap = com.torviria.resmap.ConfigAttrParser.getInstance()
                        val dialogWindow: Window? = dialog.window
                        var decorView: View? = null
                        if (dialogWindow != null) {
                            decorView = dialogWindow.decorView
                        }
                        if (decorView != null) {
                            // When the dialog has a window, its decor view is added to the
                            // decorViews list that ConfigAttrParser keeps for that view's context.
                            resMap.getContextRecord(decorView.context).decorViews.add(decorView)
                        }
                        // ButtonColorListener receives both the builder and the finished dialog.
                        vDialogBuilder.c = com.vivo.content.widgets.ext.vdialog.ButtonColorListener(vDialogBuilder, dialog)
                        // Setting BookshelfDismissListener here replaces the null set above. The
                        // holder keeps the dialog so later presses can close or reuse it.
                        dialog.setOnDismissListener(dismissListener)
                        dialog.setCanceledOnTouchOutside(true)
                        dialogHolder.dialog = dialog
                    }
                    // Shown whether the dialog was just built or already held, and the show event
                    // 671|002|02|216 is reported each time.
                    dialogHolder.dialog?.show()
                    NovelReaderUtils.reportSimpleEvent("671|002|02|216")
                }
                // Stored synchronously as app_back_welfare_dialog = true even when the activity
                // was not alive and nothing was shown.
                BookshelfSp.SP.applyBooleanSync("app_back_welfare_dialog", true)
            } else {
                (presenter as BookshelfTabPresenter).reloadBookstore(false)
                // Comes after reloadBookstore(false). The toast asks for a second press, and the
                // time is stored so the 5000 ms check above can match it.
                ToastUtils.showToast(
                    SkinHelper.getString(R.string.press_again_to_exit_the_novel))
                lastPauseTime = SystemClock.elapsedRealtime()
            }
        } else {
            (presenter as BookshelfTabPresenter).reloadBookstore(true)
            // Away from the bookstore, the bookstore is reloaded with true. The toast and
            // timestamp follow only when the retention dialog is not due, so a later press on a
            // visible bookstore within 5000 ms can exit.
            if (!shouldShowAppBackDialog()) {
                ToastUtils.showToast(
                    SkinHelper.getString(R.string.press_again_to_exit_the_novel))
                lastPauseTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * The CPC callback is registered before super.onCreate, so it is already set when the base
     * activity initialises.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.vivo.android.base.log.LogUtils.i(
            "NOVEL_NovelBookshelfActivity", "sNeedJumpCpcBook "
                    + NovelUtils.cpcBookCheckPending)
        val needJumpCpcBook = NovelUtils.cpcBookCheckPending
        if (needJumpCpcBook) {
            NovelUtils.setCpcBookCallback(HomeCpcBookCheckListener(this))
        }
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        if (intent != null) {
            // Channels are created unless a CPC jump is pending, and then only when
            // secondaryJumpFlag is off or the intent carries needRequestDpNotifyPermission = true.
            if (!needJumpCpcBook && (!JumpUtils.secondaryJumpFlag
                        || intent.getBooleanExtra("needRequestDpNotifyPermission", false))) {
                NotificationChannelHelper.createNotificationChannels(this)
            }
        }

        // The prompt logic runs only while system notifications are off. notification_show_sp
        // holds when the dialog was last shown and guide_show_sp when the guide was last shown;
        // each reads 0 when never stored.
        if (!NetworkUtilities.areNotificationsEnabled()) {
            val prefs: Prefs = NovelNotificationPrefs.prefs
            val notificationShownSp = prefs.getLong(
                "notification_show_sp", 0L)
            val guideShownSp = prefs.getLong(
                "guide_show_sp", 0L)
            var shouldShowGuide = false
            // The dialog is considered only if the guide was not shown today and the dialog was
            // never shown or not shown today. The day gap must then reach 7, or 14 once
            // notification_ignore_sp is true. Example: last shown 10 days ago gives 10 >= 7 and
            // the dialog shows; with the ignore flag, 10 < 14 and it stays hidden.
            if (!CashTaskUtils.isSameDay(guideShownSp) && (notificationShownSp == 0L || !CashTaskUtils.isSameDay(notificationShownSp))) {
                val now = TimeSource.INSTANCE.now()
                val ignored = prefs.getBoolean("notification_ignore_sp", false)
                val daysBetween = CashTaskUtils.daysBetween(now, notificationShownSp)
                // The reminder interval doubles once the user has ignored it
                val threshold = if (ignored) 14 else 7
                if (daysBetween >= threshold) {
                    shouldShowGuide = true
                }
            }
            if (shouldShowGuide) {
                // The show time is stored before the dialog appears, so the same-day check blocks
                // a second showing today whichever button is pressed.
                prefs.putLong("notification_show_sp",
                    TimeSource.INSTANCE.now())
                DataReportUtil.reportSingleDefault(
                    "486|003|02|216",
                    hashMapOf<String, String>())
                // Built once with settings, remind-later and cancel listeners (the fifth argument
                // is null), then reused through show() on later launches of this instance.
                if (permissionDialog == null) {
                    val notificationDialogManager = NotificationDialogManager()
                    permissionDialog = notificationDialogManager.showDialog(
                        this,
                        resources.getString(R.string.open_permission_title),
                        resources.getString(R.string.open_permission_title_desc),
                        OpenSettingsClickListener(this),
                        RemindLaterClickListener(this),
                        null,
                        NotificationCancelListener.instance
                    )
                } else {
                    permissionDialog!!.show()
                }
            }
        }

        if (IpUtils.isEnabled()) {
            ListenDataManager.switchPushState(true)
        }
        // The remaining start-up work runs on ThreadManager's background thread via
        // HomeDeferredInitTask instead of on the main thread.
        ThreadManager.getInstance().runOnBackground(
            HomeDeferredInitTask(this))
    }

    /**
     * The permission dialog is dismissed if still showing, so its window is not leaked with the
     * destroyed activity. accountListener is removed from the manager's callbacks when that list
     * exists, so later account events no longer reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog!!.dismiss()
        }
        val accountManager = AccountManager.getInstance()
        val accountListener: AccountManager.AccountListener = accountListener
        val callbacks = accountManager.callbacks
        if (callbacks != null) {
            callbacks.remove(accountListener)
        }
    }
}

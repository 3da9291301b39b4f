/*
 * Shows a daily fortune dialog built from a FortuneConfig. requestConfig either reuses a cached
 * JSON config, once the fortune has been shown for the current openId, or posts a network request
 * whose callback object receives this dialog; showDialog then inflates the layout, fills it from
 * config and shows it, so config must be assigned first. The book area and read button open the
 * reader for the configured book. Without notification permission the subscription switch sets
 * pendingSwitchOn and registers on EventBus, so handleAppForegroundChange can turn the switch on
 * later; the dismiss listener unregisters.
 */
package com.vivo.vreader.novel.cashtask.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.android.base.sharedpreference.SpImpl
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.utils.ToastUtils
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.dialog.DialogRomAttribute
import com.vivo.vreader.dialog.NotificationDialogManager
import com.vivo.vreader.dialog.BrowserAlertDialog.BrowserAlertDialogBuilder
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.cashtask.CashTaskManager
import com.vivo.vreader.novel.cashtask.bean.FortuneConfig
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2
import com.vivo.vreader.novel.floatview.FloatViewCallbacks
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.skins.NovelSkinResources
import com.vivo.vreader.novel.utils.RequestParams
import com.vivo.vreader.novel.widget.RoundImageView
import java.lang.reflect.Type
import java.util.Calendar
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * context must be non-null by the time showDialog or the permission prompt run, since both use !!;
 * enterPos is only copied into reports.
 */
class FortuneDialog(val context: Context?, val enterPos: String?) : View.OnClickListener {
    companion object {
        private const val TAG = "NOVEL_DailyFortuneDialog"
    }

    interface FortuneCallback

    interface FortuneNoopCallback
    val noopCallback = object : FortuneNoopCallback {}

    /**
     * Must be assigned before showDialog reads it, or Kotlin throws
     * UninitializedPropertyAccessException; requestConfig assigns it from the cached JSON.
     */
    lateinit var config: FortuneConfig
    /**
     * Set by showDialog only when config has a book; while null, the book clicks just dismiss the
     * dialog.
     */
    var bookId: String? = null
    @JvmField
    var permissionDialog: AlertDialog? = null
    lateinit var closure: ImageView
    /**
     * True after the user tried to switch on without notification permission; cleared only when
     * handleAppForegroundChange finds notifications enabled.
     */
    var pendingSwitchOn = false
    /**
     * Subscription state read from preferences in showDialog; sets the initial switch and the
     * reported button status.
     */
    var drawLotsChecked = false
    lateinit var bookArea: RelativeLayout
    lateinit var signedLayout: RelativeLayout
    lateinit var readLayout: RelativeLayout
    lateinit var commentList: RecyclerView
    lateinit var drawLotsSwitch: Switch
    lateinit var bookCover: RoundImageView
    lateinit var bookSide: ImageView
    @JvmField
    var callback: FortuneCallback? = null
    lateinit var fortuneLevel: ImageView
    lateinit var goldQuantity: TextView
    lateinit var contentFirst: TextView
    lateinit var contentSecond: TextView
    lateinit var contentThird: TextView
    lateinit var bookTitle: TextView
    lateinit var bookIntroduction: TextView
    lateinit var readButtonText: TextView
    lateinit var readIcon: ImageView
    lateinit var dateText: TextView
    lateinit var switchText: TextView
    lateinit var animateView: BrowserLottieAnimationView
    var dialog: AlertDialog? = null
    lateinit var dialogView: View

    fun showDialog() {
        // Every lateinit view below comes from this inflation, which is why the event handler
        // checks drawLotsSwitch before using it.
        dialogView = LayoutInflater.from(context).inflate(R.layout.signed_content_dialog, null)

        animateView = dialogView.findViewById(R.id.animate_view)
        signedLayout = dialogView.findViewById(R.id.signed)
        fortuneLevel = dialogView.findViewById(R.id.fortune_level)
        goldQuantity = dialogView.findViewById(R.id.gold_quantity)
        contentFirst = dialogView.findViewById(R.id.content_first)
        contentSecond = dialogView.findViewById(R.id.content_second)
        contentThird = dialogView.findViewById(R.id.content_third)
        drawLotsSwitch = dialogView.findViewById(R.id.draw_lots_switch)
        bookCover = dialogView.findViewById(R.id.book_cover)
        bookTitle = dialogView.findViewById(R.id.book_title)
        commentList = dialogView.findViewById(R.id.comment_recyclerView)
        bookIntroduction = dialogView.findViewById(R.id.book_introduction)
        readLayout = dialogView.findViewById(R.id.relativelayout_read)
        readButtonText = dialogView.findViewById(R.id.read)
        readIcon = dialogView.findViewById(R.id.read_image)
        switchText = dialogView.findViewById(R.id.switch_text)
        dateText = dialogView.findViewById(R.id.date)
        bookArea = dialogView.findViewById(R.id.book_area)
        bookSide = dialogView.findViewById(R.id.book_side)
        closure = dialogView.findViewById(R.id.closure)

        // All four views share this object's onClick, which branches on view id.
        bookArea.setOnClickListener(this)
        readLayout.setOnClickListener(this)
        drawLotsSwitch.setOnClickListener(this)
        closure.setOnClickListener(this)

        bookTitle.setTextColor(SkinHelper.getColor(R.color.fortune_book_title_text_color))
        bookIntroduction.setTextColor(SkinHelper.getColor(R.color.fortune_book_introduction_text_color))
        contentFirst.setTextColor(SkinHelper.getColor(R.color.fortune_signing_keywords_text_color))
        contentSecond.setTextColor(SkinHelper.getColor(R.color.fortune_signing_keywords_text_color))
        contentThird.setTextColor(SkinHelper.getColor(R.color.fortune_signing_keywords_text_color))
        goldQuantity.setTextColor(SkinHelper.getColor(R.color.fortune_signing_keywords_text_color))
        goldQuantity.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            NovelSkinResources.getDrawable(R.drawable.bookshelf_task_sign_in_gold),
            null
        )

        readLayout.background = SkinHelper.getDrawable(R.drawable.fortune_read_bg)
        readButtonText.setTextColor(SkinHelper.getColor(R.color.fortune_button_text_color))
        readIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.fortune_read_icon))
        dateText.setTextColor(SkinHelper.getColor(R.color.fortune_date_text_color))
        switchText.setTextColor(SkinHelper.getColor(R.color.fortune_switch_text_color))

        val bookVo = config.bookVo
        if (bookVo != null) {
            bookSide.visibility = View.VISIBLE
            bookId = bookVo.bookId
            val coverUrl = bookVo.coverUrl
            // The cover loads through Glide with AdSdkUtils.getCoreContext() rather than the
            // dialog context, showing the default cover until it arrives.
            Glide.with(AdSdkUtils.getCoreContext()).load(coverUrl)
                .placeholder(R.drawable.ic_bookshelf_cover_default).into(bookCover)
            // Names longer than 11 characters keep the first 10 plus one suffix character: a
            // 12-character name becomes 11 characters, while an 11-character name is shown whole.
            val str: String = if (bookVo.name.length > 11) {
                bookVo.name.substring(0, 10) + "\u2026"
            } else {
                bookVo.name
            }
            bookTitle.text = str
            bookIntroduction.text = bookVo.brief
        } else {
            bookSide.visibility = View.GONE
        }

        // Each character of config.comment becomes one list row.
        val commentAdapter = CommentAdapter(context!!, config.comment)
        commentList.layoutManager = LinearLayoutManager(context)
        commentList.adapter = commentAdapter

        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added; day and month are then zero-padded to two
        // digits.
        val monthAlpha: Int = calendar.get(Calendar.MONTH) + 1
        val dateAlpha: Int = calendar.get(Calendar.DATE)
        var month = monthAlpha.toString()
        if (monthAlpha < 10) {
            month = "0$month"
        }
        var date = dateAlpha.toString()
        if (dateAlpha < 10) {
            date = "0$date"
        }
        // The string is always 8 characters: two-digit day, a three-character separator, two-digit
        // month and one trailing character, as the spans below assume. For 5 March it starts with
        // 05 / 03.
        val dateWeek = date + " / " + month + "\u6708"
        val style = SpannableString(dateWeek)
        // Characters 0 and 1, the day digits, get the day text size.
        style.setSpan(
            AbsoluteSizeSpan(
                SkinHelper.getDimensionPixelSize(R.dimen.daily_fortune_date_day_text_size)
            ),
            0,
            2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Characters 2 to 6, the separator and month digits, get the month text size.
        style.setSpan(
            AbsoluteSizeSpan(
                SkinHelper.getDimensionPixelSize(R.dimen.daily_fortune_date_month_text_size)
            ),
            2,
            7,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The trailing character at index 7 gets its own size.
        style.setSpan(
            AbsoluteSizeSpan(
                SkinHelper.getDimensionPixelSize(R.dimen.daily_fortune_date_moon_text_size)
            ),
            7,
            8,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        dateText.text = style

        val content = config.content
        // Regex split like String.split: trailing empty parts are dropped
        val keywords = Pattern.compile("\uFF0C").split(content)
        // Up to three parts are shown and further parts are ignored; an empty content still yields
        // one empty part, so the first view is shown blank.
        if (keywords.size > 0) {
            contentFirst.visibility = View.VISIBLE
            contentFirst.text = keywords[0]
        }
        if (keywords.size > 1) {
            contentSecond.visibility = View.VISIBLE
            contentSecond.text = keywords[1]
        }
        if (keywords.size > 2) {
            contentThird.visibility = View.VISIBLE
            contentThird.text = keywords[2]
        }
        // The grade is compared in order with the first five entries of the resource array; a
        // grade matching none leaves the level image unchanged.
        val fortuneLevelList = context.resources.getStringArray(R.array.fortune_level_list)
        val fortuneLevelValue = config.grade
        when {
            TextUtils.equals(fortuneLevelValue, fortuneLevelList[0]) -> {
                fortuneLevel.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.fortune_good_luck)
                )
            }
            TextUtils.equals(fortuneLevelValue, fortuneLevelList[1]) -> {
                fortuneLevel.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.fortune_superior_luck)
                )
            }
            TextUtils.equals(fortuneLevelValue, fortuneLevelList[2]) -> {
                fortuneLevel.setImageDrawable(SkinHelper.getDrawable(R.drawable.fortune_middle_luck))
            }
            TextUtils.equals(fortuneLevelValue, fortuneLevelList[3]) -> {
                fortuneLevel.setImageDrawable(SkinHelper.getDrawable(R.drawable.fortune_small_luck))
            }
            TextUtils.equals(fortuneLevelValue, fortuneLevelList[4]) -> {
                fortuneLevel.setImageDrawable(SkinHelper.getDrawable(R.drawable.fortune_flat))
            }
        }
        // Example: number 20 is shown as +20.
        val goldQuantityText = "+" + config.number
        goldQuantity.text = goldQuantityText
        // Subscription state is stored per openId.
        drawLotsChecked = CashTaskPrefs.isDrawSubscribed(
            CashTaskManager.getInstance().openId
        )
        drawLotsSwitch.isChecked = drawLotsChecked
        val builder = BrowserAlertDialogBuilder(
            context
        )
        // Cancelable, and outside touches cancel it as well.
        val romAttribute = DialogRomAttribute()
        romAttribute.cancelable = true
        romAttribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER
        builder.romAttribute(romAttribute)
        // The dialog parameters have no back-key intercept flag; back and outside taps cancel it.
        // builder.params.interceptBack = true
        builder.customView(dialogView)
        // Drops the EventBus registration a switch click may have added, so a dismissed dialog
        // stops receiving BookshelfEditEvent.
        val mOnDismissListener = DialogInterface.OnDismissListener {
            if (EventBus.getDefault().isRegistered(this@FortuneDialog)) {
                EventBus.getDefault().unregister(this@FortuneDialog)
            }
        }
        builder.params.dismissListener = mOnDismissListener
        dialog = builder.create()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            show()
        }

        // This per-openId flag also decides in requestConfig whether the cached config is used.
        val fortuneShowTime = CashTaskPrefs.getFortuneShowTime(
            CashTaskManager.getInstance().openId
        )
        // The first show for this openId plays the draw animation once and marks it shown; this
        // branch does not itself reveal the signed layout.
        if (!fortuneShowTime) {
            animateView.visibility = View.VISIBLE
            animateView.setRenderMode(RenderMode.HARDWARE)
            animateView.setAnimation("draw_lost.json")
            animateView.addAnimatorListener(SensorStopAnimatorListener(this))
            animateView.playAnimation()
            CashTaskPrefs.setFortuneShowTime(
                CashTaskManager.getInstance().openId, true
            )
        } else {
            // Later shows skip the animation and reveal the signed layout at once.
            animateView.visibility = View.GONE
            signedLayout.visibility = View.VISIBLE
        }
        // button_status is 1 when subscribed and 0 otherwise; both reporting paths get the same
        // map, with novel_id null when there is no book.
        var switchStatus = "0"
        if (drawLotsChecked) {
            switchStatus = "1"
        }
        val values = HashMap<String?, String?>()
        values["novel_id"] = bookId
        values["enter_pos"] = enterPos
        values["button_status"] = switchStatus
        DataReportUtil.reportSingleDefault("00531|216", values)
        NovelReaderUtils.reportToCashTask("00531|216", values)
        // Called only after the dialog is shown.
        callback?.let { (it as FloatViewCallbacks.DialogCallback).onDialogShown() }
    }

    /**
     * Runs on the main thread for every BookshelfEditEvent while registered; only the switch click
     * registers this object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAppForegroundChange(event: BookshelfEditEvent?) {
        // The isInitialized check covers an event arriving before showDialog inflated the switch.
        if (pendingSwitchOn && ::drawLotsSwitch.isInitialized) {
            // While notifications stay off, pendingSwitchOn remains true, so a later event tries
            // again.
            if (NetworkUtilities.areNotificationsEnabled()) {
                drawLotsSwitch.isChecked = pendingSwitchOn
                CashTaskUtils2.reportDrawSubscribe(true)
                ToastUtils.showToastResId(R.string.novel_remind_draw_lots_open)
                pendingSwitchOn = false
            }
        }
    }

    fun requestConfig() {
        // A dialog from this instance that is still showing blocks a second request or show.
        if (dialog?.isShowing == true) {
            return
        }
        var jsonString: String? = null
        val fortuneShow =
            CashTaskPrefs.getFortuneShowTime(CashTaskManager.getInstance().openId)
        // The cache is read only after the fortune was shown for this openId and the openId is
        // non-empty; syncOpenId runs before the read, and a missing key falls through to the
        // network request.
        if (fortuneShow) {
            val openID = CashTaskManager.getInstance().openId
            if (!TextUtils.isEmpty(openID)) {
                CashTaskPrefs.syncOpenId(openID)
                jsonString = (CashTaskPrefHolder.prefs as SpImpl).preferences.getString(
                    "key_fortune_information", null
                )
            }
            if (jsonString != null) {
                val type: Type = object :
                    TypeToken<FortuneConfig>() {}.type
                // Malformed cached JSON makes Gson throw here instead of falling back to the
                // network.
                config = Gson().fromJson(jsonString, type)
                showDialog()
                return
            }
        }
        VivoLog.info(TAG, "requestTaskList")
        val openID = CashTaskManager.getInstance().openId
        val token = CashTaskManager.getInstance().token
        var gender = NovelBookshelfPrefs.getGenderPreference()
        // Any gender other than 0 or 1, null included, is sent as 0.
        if (!TextUtils.equals(gender, "0") && !TextUtils.equals(gender, "1")) {
            gender = "0"
        }
        // Gets this dialog and the openId used for the request.
        val callback = FortuneConfigRequestCallback(this, openID)
        val params = CashTaskUtils.buildCommonParams()
        // If any put fails, the error is logged and the request still goes out with the params
        // added so far.
        try {
            params.put("openId", openID)
            params.put("token", token)
            params.put("channel", gender)
            params.put("packageName", AdSdkUtils.getCoreContext().packageName)
            val model = BookshelfModel.getInstance()
            // A null book id string is replaced by an empty one and stored back on the shared
            // model.
            if (model.storeBookIdsString == null) {
                model.storeBookIdsString = ""
            }
            params.put("bookshelfBookIds", model.storeBookIdsString)
        } catch (e: Exception) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error")
        }
        // Security params are added after the common ones and before the body is serialized with
        // toString.
        RequestParams.addSecurityParams(params)
        val request = NetRequester.newRequest()
        val body = params.toString()
        request.requestType = 200
        request.url = "https://api.fortune.example/core/lucky/conf.do"
        request.body = body
        request.callback.callback = callback
        request.execute()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.book_area -> {
                // Opens the reader only when the config had a book; the dialog is dismissed either
                // way.
                bookId?.let { bookId ->
                    val chapterBuilder = ChapterInfo.ChapterInfoBuilder()
                    chapterBuilder.bookId = bookId
                    chapterBuilder.contentValid = true

                    val chapterInfo: ChapterInfo? = chapterBuilder.build()
                    ReaderActivity.startReader(context, chapterInfo)
                    val values = HashMap<String?, String?>()
                    values["novel_id"] = bookId
                    values["enter_pos"] = enterPos
                    DataReportUtil.reportSingleDefault("00530|216", values)
                    NovelReaderUtils.reportToCashTask("00530|216", values)
                }
                dialog?.dismiss()
            }
            // Same behavior and report as the book area.
            R.id.relativelayout_read -> {
                bookId?.let { bookId ->
                    val chapterBuilder = ChapterInfo.ChapterInfoBuilder()
                    chapterBuilder.bookId = bookId
                    chapterBuilder.contentValid = true

                    val chapterInfo: ChapterInfo? = chapterBuilder.build()
                    ReaderActivity.startReader(context, chapterInfo)
                    val values = HashMap<String?, String?>()
                    values["novel_id"] = bookId
                    values["enter_pos"] = enterPos
                    DataReportUtil.reportSingleDefault("00530|216", values)
                    NovelReaderUtils.reportToCashTask("00530|216", values)
                }
                dialog?.dismiss()
            }
            R.id.closure -> {
                dialog?.dismiss()
            }
            R.id.draw_lots_switch -> {
                // CompoundButton toggles its state before calling the click listener, so checked
                // is already the new state.
                val checked: Boolean = drawLotsSwitch.isChecked
                // Turning on without notification permission reverts the switch, marks the request
                // pending and registers for events before prompting.
                if (checked && !NetworkUtilities.areNotificationsEnabled()) {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                    val params = HashMap<String, String>()
                    params["src"] = "2"
                    DataReportUtil.reportSingleDefault("486|004|02|216", params)
                    drawLotsSwitch.isChecked = false
                    pendingSwitchOn = true
                    // Created once with the confirm and cancel listeners, then re-shown on later
                    // attempts.
                    if (permissionDialog == null) {
                        permissionDialog =
                            NotificationDialogManager().showDialog(
                                context!!,
                                context!!.getResources().getString(
                                    R.string.open_permission_title_s,
                                    context.getResources().getString(R.string.task_cash_today_fortune_switch_text)
                                ),
                                "",
                                RewardDialogConfirmListener(this),
                                null,
                                null,
                                CancelReportListener.INSTANCE
                            )
                    } else {
                        permissionDialog?.show()
                    }
                } else {
                    // Otherwise the new state is reported and confirmed by a toast; turning off
                    // never needs permission.
                    CashTaskUtils2.reportDrawSubscribe(checked)
                    if (checked) {
                        ToastUtils.showToastResId(R.string.novel_remind_draw_lots_open)
                    } else {
                        ToastUtils.showToastResId(R.string.novel_remind_draw_lots_close)
                    }
                }
            }
        }
    }

    /**
     * Shows the comment one character per row: comment abc gives three rows, a, b and c.
     */
    inner class CommentAdapter(
        val context: Context,
        val comment: String
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val commentText: TextView = view.findViewById(R.id.comment_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_comment, null)
            return CommentViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val sc = holder as CommentViewHolder
            // position is always below comment.length, so this one-character substring stays in
            // range.
            sc.commentText.text = comment.substring(position, position + 1)
            sc.commentText.setTextColor(SkinHelper.getColor(R.color.fortune_button_text_color))
        }

        override fun getItemCount(): Int {
            return comment.length
        }
    }
}

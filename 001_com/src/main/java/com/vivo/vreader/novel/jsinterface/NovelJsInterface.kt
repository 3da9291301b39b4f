package com.vivo.vreader.novel.jsinterface

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import com.vivo.ad.adsdk.AdEnvironment
import com.vivo.ad.adsdk.download.AppStatusManager
import com.vivo.ad.adsdk.model.AdTemplateBase
import com.vivo.ad.adsdk.model.AdValueHolder
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.LogUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.net.ok.NetCenter
import com.vivo.vreader.common.net.ok.callback.JsonCallback
import com.vivo.vreader.common.skin.utils.ToastUtils
import com.vivo.vreader.common.utils.CommonUtils
import com.vivo.vreader.common.utils.DeviceInfo
import com.vivo.vreader.common.utils.JsonMapUtils
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.common.utils.StatusBarUtils
import com.vivo.vreader.common.utils.StreamUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.config.BrowserSettings
import com.vivo.vreader.download.AppDownloadSwitch
import com.vivo.vreader.novel.ad.AdConfig
import com.vivo.vreader.novel.ad.AdObject
import com.vivo.vreader.novel.ad.AdReportWorker
import com.vivo.vreader.novel.ad.CpdAdObject
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.cashtask.bean.NovelDailyAppInfo
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager
import com.vivo.vreader.novel.download.AppStoreDownloadManager
import com.vivo.vreader.novel.eventbus.FlagEvent
import com.vivo.vreader.novel.main.JumpUtils
import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.ad.AdDataCache
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.download.font.model.DownloadEventDispatcher
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.reader.model.StoreBookModel
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean
import com.vivo.vreader.novel.reader.model.local.ReaderSettings
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager
import com.vivo.vreader.novel.utils.AppUsageHelper
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.teenager.TeenagerSwitchActivity
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("JavascriptInterface")
class NovelJsInterface
{
    // Filled only by the requestBookInfo success callback. addBookToShelf returns false while this
    // is null, so a book can be shelved only after a detail response has arrived.
    var bookInfo: BookInfoBean? = null
    // Set to true as soon as a detail request starts and reset only on failure. After a success it
    // stays true, so isBookInBookShelf does not fetch the details again for this page.
    var bookInfoRequested = false
    // Copied from the syncInfo JSON, together with inBookShelfStatusChange on the next line.
    var classification: String? = null
    var inBookShelfStatusChange: String? = null
    // Id format selector. It stays 0 until syncInfo sees a non-empty bookId with the matching
    // source value, and then becomes 1. Only 1 makes formatBookId and formatNewsId add their
    // prefixes.
    var idType = 0
    // Set when the reader is opened from the feed detail, and cleared when a ReaderBackDetailEvent
    // arrives.
    var openedFromInformationDetail = false
    var context: Context?
    var hostView: NovelCenterItem?
    var installCallbackName: String? = null
    // Becomes true on the first syncInfo call, even an empty one. After that, ids without the
    // "N08" prefix are reformatted in isBookInBookShelf and the two-argument gotoBookshelf, and
    // addBookToShelf stores a word offset of 0.
    var hasSyncedInfo = false
    // Unique keys of ads clicked on this page. reportAdEvent uses them so that a repeat click
    // sends the monitor report again only when the ad config allows it.
    val clickedAdUniqueKeys = HashSet<String>()

    // Receives the package added and removed broadcasts registered in the constructor, and tells
    // the page by handing the host view a script that calls the stored callback.
    var packageChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(paramContext: Context, paramIntent: Intent) {
            val callbackName = installCallbackName
            // The name is placed directly inside a script string, so only names that match
            // JS_IDENTIFIER get through. For example "onInstallChange" passes, but "a();b" and an
            // empty or null name return here.
            if (TextUtils.isEmpty(callbackName) || !isJsIdentifier(callbackName)) {
                return
            }
            // Any other action the receiver gets is ignored.
            if ("android.intent.action.PACKAGE_ADDED" == paramIntent.action || "android.intent.action.PACKAGE_REMOVED" == paramIntent.action) {
                val stringBuilder = StringBuilder("action = ")
                stringBuilder.append(paramIntent.action)
                LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
                val tmpHostView = hostView
                // The script calls the function only if window.BookStoreH5 and the function call
                // are truthy. A null host view makes this a no-op.
                tmpHostView?.setTitle("javascript:if(window.BookStoreH5&&window.BookStoreH5.${callbackName}()){window.BookStoreH5.${callbackName}()}")
            }
        }
    }

    // Matches only a whole identifier: the first character is a letter, "_" or "$", and the rest
    // may also be digits. Null is rejected before the regex runs.
    private fun isJsIdentifier(name: String?): Boolean {
        return name != null && JS_IDENTIFIER.matches(name)
    }

    // Takes the page context and host item. EventBus throws if the same subscriber is registered
    // twice, so the isRegistered check keeps a repeated register call harmless.
    constructor(paramContext: Context?, paramNewsItemViewV2: NovelCenterItem?) {
        context = paramContext
        hostView = paramNewsItemViewV2
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val packageInstallFilter = IntentFilter()
        packageInstallFilter.addAction("android.intent.action.PACKAGE_ADDED")
        packageInstallFilter.addAction("android.intent.action.PACKAGE_REMOVED")
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme or
        // these actions would never match.
        packageInstallFilter.addDataScheme("package")
        // The receiver is registered on the core context rather than on the passed context.
        AdSdkUtils.getCoreContext().registerReceiver(packageChangeReceiver, packageInstallFilter)
    }

    @JavascriptInterface
    fun gotoBookshelf() {
        LogUtils.info("NOVEL_NovelJsInterface", " gotoBookshelf() ")
        // The bookshelf and book store entry points build the same intent and differ only in the
        // fifth argument, "1" here and "2" below. context!! throws if the bridge was built with a
        // null context.
        AdSdkUtils.startActivitySafely(context,
            NovelBookshelfActivity.createIntentWithBook(context!!, "13", null, -1, "1", null))
    }

    @JavascriptInterface
    fun gotoBookStore() {
        LogUtils.info("NOVEL_NovelJsInterface", " gotoBookStore() ")
        AdSdkUtils.startActivitySafely(context,
            NovelBookshelfActivity.createIntentWithBook(context!!, "13", null, -1, "2", null))
    }

    @JavascriptInterface
    fun addStoreBookToBookShelf(bookId: String?, bookInfo: String?): Boolean {
        LogUtils.info("NOVEL_NovelJsInterface", " addStoreBookToBookShelf() ")
        var flag = false
        LogUtils.info("NOVEL_NovelJsInterface",
            "addStoreBookToBookShelf : bookId = $bookId, bookInfo = $bookInfo")
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookInfo)) {
            LogUtils.info("NOVEL_NovelJsInterface",
                "addStoreBookToBookShelf failed, bookId = $bookId, bookInfo = $bookInfo")
            return false
        }
        // The isBookInBookShelf lookup also starts the detail request on a miss. On the first call
        // bookInfo is usually still null, so addBookToShelf returns false until the response has
        // arrived.
        if (isBookInBookShelf(bookId)){
            flag = true
        }else{
            flag = addBookToShelf(bookId, bookInfo)
        }
        return flag
    }

    @JavascriptInterface
    fun addBookShelfSuccessToast() {
        LogUtils.info("NOVEL_NovelJsInterface", "addBookShelfSuccessToast : ")
        ToastUtils.showToastResId(R.string.successfully_added_bookshelf_new_toast)
    }

    // Passes the page's daily download record straight to the CPD download helper.
    @JavascriptInterface
    fun addDayDownloadInfo(paramInt: Int, paramString1: String?, paramString2: String?) {
        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(paramInt, paramString1, paramString2)
    }

    // Title, author, cover, source and latest-chapter fields come from the cached bookInfo. From
    // bookInfoJson only chapterOrder and wordOffset are read. Returns true only when the model
    // reports an id greater than 0.
    fun addBookToShelf(bookId: String?, bookInfoJson: String?): Boolean {
        if (bookInfo == null){
            return false
        }
        val shelfBook = ShelfBook()
        shelfBook.bookType = 0
        val chapterOrder: Int
        val wordOffset: Int
        val jSONObject: JSONObject
        try {
            // Malformed JSON lands in the catch below, and the method returns false without
            // touching the shelf.
            val jSONObject2 = JSONObject(bookInfoJson)
            shelfBook.bookId = bookId
            shelfBook.title = bookInfo!!.getTitle()
            shelfBook.author = bookInfo!!.getAuthor()
            shelfBook.cover = bookInfo!!.getCover()
            chapterOrder = JsonUtils.getIntOrZero("chapterOrder", jSONObject2)
            // For example {"chapterOrder":3,"wordOffset":120} gives chapter 3 and offset 120
            // before any syncInfo call, and chapter 3 and offset 0 after one.
            wordOffset = if (hasSyncedInfo) 0 else JsonUtils.getIntOrZero("wordOffset", jSONObject2)
            jSONObject = JSONObject()
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        // Builds the reading-position JSON stored as pageOffset. In org.json, put with a null
        // value removes the key, so book_id, chapter_title and url do not appear in the stored
        // string.
        try {
            jSONObject.put("book_id", null as Any?)
            jSONObject.put("chapter_order", chapterOrder)
            jSONObject.put("word_offset", wordOffset)
            jSONObject.put("chapter_title", null as Any?)
            if (!TextUtils.isEmpty(null as CharSequence?)) {
                jSONObject.put("chapter_id", null as Any?)
            }
            jSONObject.put("byte_offset", 0)
            jSONObject.put("url", null as Any?)
            jSONObject.put("type", 0)
            jSONObject.put("line_num", 0)
            jSONObject.put("content_hashcode", 0)
            jSONObject.put("listen_position", 0)
            jSONObject.put("is_read_finished", false)
            jSONObject.put("last_read_duration", 0L)
        } catch (unused: Exception) {
        }
        shelfBook.pageOffset = jSONObject.toString()
        val fromSource = bookInfo!!.getFromSource()
        // The source is copied only when non-empty, so an empty value leaves the ShelfBook
        // default.
        if (!TextUtils.isEmpty(fromSource)) {
            shelfBook.fromSource = fromSource
        }
        val latestChapterName = bookInfo!!.getLatestChapterName()
        val updateTime = bookInfo!!.getUpdateTime()
        // The latest-chapter fields are set only as a group: a non-empty name and an update time
        // above 0. Otherwise all four keep their defaults.
        if (!TextUtils.isEmpty(latestChapterName) && updateTime > 0L) {
            shelfBook.latestChapterName = latestChapterName
            shelfBook.latestChapterOrder = bookInfo!!.getLatestChapterOrder()
            shelfBook.updateTime = updateTime
            shelfBook.updateState = 0
        }
        // Both option flags are false, and BookshelfChangeListener gets this bridge so it can
        // react to the add.
        return BookshelfModel.getInstance().addBookWithOptions(shelfBook, false, false, BookshelfChangeListener(this)) > 0L
    }

    @JavascriptInterface
    fun checkAppUsageCache() {
        // Reloads the app-usage times kept by AppUsageHelper for this context.
        AppUsageHelper.InstanceHolder.INSTANCE.loadUseTimes(context)
    }

    // Marks the request as started before posting, so a second isBookInBookShelf miss does not
    // post again. The reply replaces bookInfo, which is null if parsing fails.
    fun requestBookInfo(bookId: String?) {
        val stringBuilder = StringBuilder(" requestBookInfo bookId")
        stringBuilder.append(bookId)
        LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
        bookInfoRequested = true
        val jsonObject = NovelUtils.buildBaseJson()
        try {
            // If adding the id fails, the request is still posted with the base JSON alone.
            jsonObject.put("bookId", bookId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetCenter.getInstance().postJson("https://api.novel.example/book/detail.do", jsonObject.toString(), object : BookInfoCallback() {
            public override fun onSuccess(`object`: JSONObject?) {
                bookInfo = StoreBookModel.parseBookInfoResponse(`object`)
                if (idType == 1 && bookInfo != null) {
                    // The argument is the callback object, not the bridge. SecondCategoryTask
                    // reaches the page state through its outer field. This step runs only for
                    // idType 1 with parsed details.
                    ThreadManager.getInstance().postToMainThread(SecondCategoryTask(this))
                }
            }

            public override fun onFailureHook(exception: IOException) {
                // Only the flag is reset, so the next shelf miss retries. An earlier bookInfo is
                // kept.
                bookInfoRequested = false
            }
        })
    }

    /**
     * Reply of the book detail request; the task it posts reads the page state through outer.
     */
    abstract inner class BookInfoCallback : JsonCallback() {
        /**
         * Exposed as a plain public field rather than through a getter.
         */
        @JvmField
        val outer: NovelJsInterface = this@NovelJsInterface
    }

    @JavascriptInterface
    fun downloadCpcApp(paramString: String?, paramBoolean: Boolean) {
        val view = hostView
        if (view == null || !AdSdkUtils.isTrustedDomainUrl(view.title)) {
            return
        }
        if (TextUtils.isEmpty(paramString)) {
            val stringBuilder = StringBuilder("downloadCpcApp failed,  ad = ")
            stringBuilder.append(paramString)
            LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
            return
        }
        val adObject = parseAdObject(paramString)
        val appInfo = adObject?.appInfo
        // Both a parse failure and an ad with no appInfo end here.
        if (adObject == null || appInfo == null) {
            LogUtils.info("NOVEL_NovelJsInterface", "onInstall adObject.appInfo == null")
            return
        }
        val packageName = appInfo.appPackage
        if (AppStatusManager.INSTANCE.isInstalled(packageName)) {
            NovelUtils.launchApp(context, packageName)
            // Marks the usage helper ready after launching an installed app.
            AppUsageHelper.InstanceHolder.INSTANCE.ready = true
        } else {
            val materials = adObject.materials
            // The materials uuid is passed as an empty string when the ad has no materials.
            val s = if (materials != null) materials.uuid else ""
            val c = NovelReaderUtils.buildAdRequestModel(adObject, "1", "1", appInfo.channelTicket, s)
            adObject.getAdDownloadUrl()
            Objects.requireNonNull(c)
            // The ad is cached before the store page opens.
            AdDataCache.getInstance().addItem(adObject)
            AdSdkUtils.jumpToAppStoreDetailWithParams(context, appInfo.id.toString(),
                packageName, appInfo.encryptParam, appInfo.thirdStParam,
                if (paramBoolean) "true" else "false",false)
        }
    }

    @JavascriptInterface
    fun downloadPacketApp(paramString: String?, paramBoolean: Boolean) {
        val view = hostView
        if (view == null || !AdSdkUtils.isTrustedDomainUrl(view.title)) {
            return
        }
        if (TextUtils.isEmpty(paramString)) {
            val stringBuilder = StringBuilder("downloadPacketApp failed,  ad = ")
            stringBuilder.append(paramString)
            LogUtils.info("NOVEL_NovelJsInterface",stringBuilder.toString())
            return
        }
        val cpdAdObject = JsonUtils.fromJsonString(paramString, CpdAdObject::class.java) ?: return
        val packageName = cpdAdObject.packageName
        if (AppStatusManager.INSTANCE.isInstalled(packageName)) {
            NovelUtils.launchApp(context, packageName)
            AppUsageHelper.InstanceHolder.INSTANCE.ready = true
        } else {
            AdSdkUtils.jumpToAppStoreDetailWithParams(context, cpdAdObject.appId.toString(),
                packageName, cpdAdObject.thirdParam, cpdAdObject.thirdStParam,
                if (paramBoolean) "true" else "false",true)
        }
    }

    @JavascriptInterface
    fun getAdParams(paramString1: String?, paramString2: String?): String {
        val view = hostView ?: return ""
        if (!AdSdkUtils.isTrustedDomainUrl(view.title)) {
            return ""
        }
        val localMap: MutableMap<String, String?> = java.util.HashMap()
        if (!TextUtils.isEmpty(paramString2)) {
            localMap.putAll(JsonUtils.parseToMap(paramString2))
        }
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(localMap, "novel")
        localMap["appPackage"] = DeviceInfo.getInstance().getAppPackage()
        localMap["appVersion"] = DeviceInfo.getInstance().getAppVersion().toString()
        localMap["displayType"] = "5"
        localMap["width"] = "1080"
        localMap["height"] = "170"
        val carrier = CarrierInfo.getCarrier()
        // A missing carrier is sent as "0".
        localMap["carrier"] = if (TextUtils.isEmpty(CarrierInfo.getCarrier())) "0" else carrier
        localMap["sysVersion"] = DeviceInfo.getInstance().getSysVersion()
        localMap["apiVersion"] = "1.0"
        localMap["ua"] = BrowserSettings.getInstance()?.getUserAgent()
        try {
            // sourceAppend is the Base64 form of {"scene":"2000","fromid":"0"}. NO_WRAP keeps it
            // on one line so it fits in a single parameter value.
            val appendData = JSONObject()
            appendData.put("scene", "2000")
            Objects.requireNonNull(AdConfig.getInstance())
            appendData.put("fromid", "0")
            val append = Base64.encodeToString(appendData.toString().toByteArray(), Base64.NO_WRAP)
            localMap["sourceAppend"] = append
        } catch (e: Exception) {
            // If encoding fails, the request goes out without sourceAppend.
            LogUtils.error("NOVEL_NovelJsInterface", "to append Json failed", e)
        }
        localMap["noDelay"] = "1"
        return JsonUtils.toJsonSafe(
            com.vivo.vreader.common.utils.NovelUtils.buildAdRequestParams(
                paramString1,
                localMap,
            ),
        )
    }

    // For id type 1, pads the id on the left with zeros to 17 characters and adds the prefix
    // "N08". For example "12345" becomes "N08" plus twelve zeros plus "12345". Ids of 17 or more
    // characters only get the prefix. For any other type the input is returned unchanged.
    fun formatBookId(paramInt: Int, paramString: String?): String? {
        var str = paramString
        val length = paramString?.length ?: 0
        if (paramInt == 1) {
            if (length < 17) {
                val localStringBuilder = StringBuilder()
                localStringBuilder.append("00000000000000000".substring(0, 17 - length))
                localStringBuilder.append(str)
                str = localStringBuilder.toString()
            }
            str = "N08$str"
        }
        return str
    }

    // Pads to 20 characters for any type, but the padded value is returned, with the prefix "V02",
    // only for type 1. For example type 1 and "987" give "V02" plus seventeen zeros plus "987".
    // Type 0 returns "987".
    fun formatNewsId(paramInt: Int, paramString: String?): String? {
        val localStringBuilder: StringBuilder
        var newsIdWithPrefix: String? = paramString
        val length = paramString?.length ?: 0
        if (length < 20) {
            localStringBuilder = StringBuilder()
            localStringBuilder.append("00000000000000000000".substring(0, 20 - length))
            localStringBuilder.append(paramString)
            newsIdWithPrefix = localStringBuilder.toString()
        }
        return if (paramInt == 1) "V02$newsIdWithPrefix" else paramString
    }

    @JavascriptInterface
    fun getDailySignExperienceInfo(): String {
        val localNovelDailyDialogOpenFromInfo = DailyDialogManager.openFromInfo
        if (localNovelDailyDialogOpenFromInfo != null && !StreamUtils.isBlank(localNovelDailyDialogOpenFromInfo.getPackageName())) {
            val oldAppList = localNovelDailyDialogOpenFromInfo.getOldAppList()
            val localArrayList: ArrayList<NovelDailyAppInfo>?
            if (CommonUtils.isListEmpty(oldAppList)) {
                localArrayList = null
            } else {
                val appList = ArrayList<NovelDailyAppInfo>()
                // An entry with a recorded time counts only if that time falls in the same year
                // and day of year as now. Entries with a time of 0 or less skip this check and are
                // kept.
                for (i in oldAppList.indices) {
                    val localDialogOpenFromAppInfo = oldAppList[i]
                    // apps with a recorded time are only kept when that time is today
                    if (localDialogOpenFromAppInfo.getAppTime > 0L) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val getAppTime = localDialogOpenFromAppInfo.getAppTime
                        val pattern = JsonMapUtils.pattern
                        var isToday = true
                        if (currentTimeMillis != 0L && getAppTime != 0L) {
                            val now = Calendar.getInstance()
                            now.timeInMillis = currentTimeMillis
                            val appCalendar = Calendar.getInstance()
                            appCalendar.timeInMillis = getAppTime
                            if (now.get(Calendar.YEAR) != appCalendar.get(Calendar.YEAR)
                                    || now.get(Calendar.DAY_OF_YEAR) != appCalendar.get(Calendar.DAY_OF_YEAR)) {
                                isToday = false
                            }
                        } else {
                            isToday = false
                        }
                        if (!isToday) {
                            continue
                        }
                    }
                    // An entry with no download start time (-1) is kept as is. If it is the first
                    // entry, its appItem also becomes the dialog's appItem.
                    if (localDialogOpenFromAppInfo.startDownloadTime == -1L) {
                        appList.add(localDialogOpenFromAppInfo)
                        if (i == 0) {
                            localNovelDailyDialogOpenFromInfo.setAppItem(localDialogOpenFromAppInfo.appItem)
                        }
                    } else {
                        var localAdValueHolder = localDialogOpenFromAppInfo.appItem
                        val localDownloadPackageData = AppStoreDownloadManager.getInstance().packageDataMap[localDialogOpenFromAppInfo.packageName]
                        if (localDownloadPackageData != null) {
                            // The stored item takes the current status from the download manager's
                            // package map, when that map has the package.
                            localAdValueHolder?.value = localDownloadPackageData.status
                        }
                        val statusManager = AppStatusManager.INSTANCE
                        // Entries that are neither installed nor have an appItem are dropped here.
                        if (statusManager.isInstalled(localDialogOpenFromAppInfo.packageName) || localAdValueHolder != null || localDialogOpenFromAppInfo.appItem != null || localDialogOpenFromAppInfo.startDownloadTime == -1L) {
                            // An installed entry with no item gets a new holder with value 7. This
                            // only happens when the item is null, because the holder is that same
                            // item.
                            if (localAdValueHolder == null) {
                                val currentItem = localDialogOpenFromAppInfo.appItem
                                if (currentItem == null || currentItem.value != 7) {
                                    localAdValueHolder = AdValueHolder()
                                    localAdValueHolder.value = 7
                                }
                            }
                            val currentItem = localDialogOpenFromAppInfo.appItem
                            // An item still marked 7 whose package is no longer installed is reset
                            // to -1. For example, a stored value 7 becomes -1 after an uninstall.
                            if (currentItem != null && currentItem.value == 7 && !statusManager.isInstalled(localDialogOpenFromAppInfo.packageName)) {
                                localAdValueHolder = localDialogOpenFromAppInfo.appItem
                                localAdValueHolder.value = -1
                            }
                            localDialogOpenFromAppInfo.appItem = localAdValueHolder
                            appList.add(localDialogOpenFromAppInfo)
                        }
                    }
                }
                localArrayList = appList
            }
            // An empty or missing old list is saved as null rather than as an empty list.
            localNovelDailyDialogOpenFromInfo.setOldAppList(localArrayList)
            // The same status refresh is applied to the dialog's own app when its download has
            // started.
            if (localNovelDailyDialogOpenFromInfo.getStartDownloadTime() != -1L) {
                var localAdValueHolder = localNovelDailyDialogOpenFromInfo.getAppItem()
                val downloadInfo = AppStoreDownloadManager.getInstance().packageDataMap[localNovelDailyDialogOpenFromInfo.getPackageName()]
                if (downloadInfo != null) {
                    localAdValueHolder.value = downloadInfo.status
                    if (downloadInfo.createTime == 0L && downloadInfo.updateTime == 0L) {
                        val downloadedSize = 0L * downloadInfo.progress / 100L
                    }
                }
                // The saved info is removed only when the main app is not installed, has no item,
                // and the original old list (before filtering) was empty.
                if (!AppStatusManager.INSTANCE.isInstalled(localNovelDailyDialogOpenFromInfo.getPackageName()) && localAdValueHolder == null
                        && CommonUtils.isListEmpty(oldAppList)) {
                    BookshelfSp.SP.remove3("key_novel_daily_dialog_open_from_info")
                } else {
                    // Otherwise a missing item becomes a new holder with value 7, and the info is
                    // saved.
                    if (localAdValueHolder == null
                            && (localNovelDailyDialogOpenFromInfo.getAppItem() == null || localNovelDailyDialogOpenFromInfo.getAppItem().value != 7)
                    ) {
                        localAdValueHolder = AdValueHolder()
                        localAdValueHolder.value = 7
                    }
                    localNovelDailyDialogOpenFromInfo.setAppItem(localAdValueHolder)
                    BookshelfSp.SP.putString2("key_novel_daily_dialog_open_from_info",
                            JsonUtils.toJsonString(localNovelDailyDialogOpenFromInfo))
                }
            } else {
                // With no download started, the info is saved without any status refresh.
                BookshelfSp.SP.putString2("key_novel_daily_dialog_open_from_info",
                        JsonUtils.toJsonString(localNovelDailyDialogOpenFromInfo))
            }
        }
        val sp = BookshelfSp.SP
        var result = ""
        val savedInfo =
                JsonUtils.fromJsonString(sp.getString("key_novel_daily_dialog_open_from_info", ""),
                        NovelDailyDialogOpenFromInfo::class.java)
        val token = AccountManager.getInstance().loginInfo
        // The saved info is returned when its openId equals the logged-in openId, or when its
        // openId is blank (this second case also holds with no login). On a match it also replaces
        // DailyDialogManager.openFromInfo and is written back.
        if ((token != null && savedInfo != null
                        && TextUtils.equals(token.openId, savedInfo.getOpenId()))
                || savedInfo != null
                && StreamUtils.isBlank(savedInfo.getOpenId())
        ) {
            DailyDialogManager.openFromInfo = savedInfo
            result = JsonUtils.toJsonString(savedInfo)
            sp.putString("key_novel_daily_dialog_open_from_info", result)
        }
        return result
    }

    @JavascriptInterface
    fun getDayDownloadMap(): String {
        val localMap = CpdDownloadAppHelper.InstanceHolder.INSTANCE.getDailyDownloadRecord() ?: return ""
        return if (localMap.size == 0) "" else JsonUtils.toJsonString(localMap)
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        val localResources = AdSdkUtils.getCoreContext().resources
        val density = localResources.displayMetrics.density
        val coreContext = AdSdkUtils.getCoreContext()
        val cachedHeight = com.vivo.vreader.novel.utils.StatusBarHelper.getStatusBarHeight(coreContext)
        val statusBarHeight: Int = (com.vivo.vreader.common.utils.NovelUtils.getStatusBarHeight(coreContext) / density + 0.5f).toInt()
        LogUtils.info("NOVEL_NovelJsInterface", "getStatusBarHeight：$statusBarHeight")
        return statusBarHeight
    }

    @JavascriptInterface
    fun openAd(json: String?, adType: Int, downloadScene: Int, templateType: Int) {
        var templateType: Int = templateType
        val view0 = hostView
        if (view0 == null || !AdSdkUtils.isTrustedDomainUrl(view0.title)) {
            return
        }
        var packageName: String? = null
        if (TextUtils.isEmpty(json)) {
            return
        }
        if (adType == 0) {
            val adObject = parseAdObject(json)
            // The template click needs a valid signature and an attached host view. The package
            // name below is taken even when the signature check fails.
            if (adObject != null && adObject.checkSign()) {
                val currentHostView = hostView
                val view = currentHostView?.view
                if (view != null) {
                    // The array is never filled in, so onAdClick receives {0, 0} as the location.
                    val location = IntArray(2)
                    if (adObject.isVertical()) {
                        // Vertical ads always use template type 3007, whatever the page passed.
                        templateType = 3007
                    }
                    // A template already cached on the ad object is reused. Otherwise one is
                    // created with source value 3 for league ads and 4 for all others.
                    var template = adObject.vivoAdTemplate
                    if (template == null) {
                        template = if (adObject.mIsLeague) {
                            AdTemplateBase.createTemplate(
                                adObject.getJsonString(),
                                3,
                                templateType,
                                context
                            )
                        } else {
                            AdTemplateBase.createTemplate(
                                adObject.getJsonString(),
                                4,
                                templateType,
                                context
                            )
                        }
                        val clickRepeatControl = BookshelfSp.SP.getBoolean("cpc_click_repeat_control", false)
                        LogUtils.info("NOVEL_NovelJsInterface", "KEY_CPC_CLICK_REPEAT_CONTROL getSwitch = $clickRepeatControl")
                        // With the repeat-control switch on, an ad whose key the report worker has
                        // already recorded gets a template marked as click-reported.
                        if (template != null && clickRepeatControl && AdReportWorker.getInstance().clickedKeys
                                .contains(adObject.getAdUniqueKey())
                        ) {
                            template.clickReported = true
                        }
                    } else {
                        LogUtils.info("NOVEL_NovelJsInterface", "reuse template")
                    }
                    if (template != null) {
                        if (adObject.vivoAdTemplate == null) {
                            adObject.vivoAdTemplate = template
                            LogUtils.info("NOVEL_NovelJsInterface", "generate template to AdObject")
                        }
                        // The page-level key set is updated only when the switch is on, but the
                        // worker's key set is always updated.
                        if (BookshelfSp.SP.getBoolean("cpc_click_repeat_control", false)) {
                            clickedAdUniqueKeys.add(adObject.getAdUniqueKey())
                        }
                        AdReportWorker.getInstance().clickedKeys.add(adObject.getAdUniqueKey())
                        template.onAdClick(view, "", location, 1)
                        // The ad is cached after the click so later download and report calls can
                        // find it.
                        AdDataCache.getInstance().addItem(adObject)
                    }
                }
            }
            if (adObject != null) {
                val appInfo = adObject.appInfo
                if (appInfo != null) {
                    packageName = appInfo.appPackage
                }
            }
        } else if (adType == 1) {
            val cpdAdObject = JsonUtils.fromJsonString(json, CpdAdObject::class.java)
            if (cpdAdObject != null) {
                // Needs the context to be an Activity or null, because this cast throws for any
                // other context. The two trailing values are fixed for every call from this
                // bridge.
                DownloadEventDispatcher.getInstance().onFontDownloadUpdate(
                    context as Activity?,
                    cpdAdObject.versionCode.toInt(),
                    cpdAdObject.appId.toLong(),
                    cpdAdObject.cnName,
                    cpdAdObject.packageName,
                    cpdAdObject.h5Url,
                    cpdAdObject.downloadUrl,
                    cpdAdObject.icon,
                    cpdAdObject.size.toLong(),
                    downloadScene,
                    9,
                    22
                )
            }
            if (cpdAdObject != null) {
                packageName = cpdAdObject.packageName
            }
        }
        val currentHostView = hostView
        // Gets null when the JSON did not parse or adType is neither 0 nor 1.
        currentHostView?.onTextChanged(packageName)
    }

    @JavascriptInterface
    fun reportReaderButtonExposure(bookId: String?, newsId: String?) {
        LogUtils.info("NOVEL_NovelJsInterface",
            "Information:   reportReaderButtonExposure : bookId = N08$bookId" + "newsId = V02" + newsId)
        val localMap: MutableMap<String, String?> = HashMap()
        localMap["book_id"] = formatBookId(idType, bookId)
        localMap["id"] = formatNewsId(idType, newsId)
        // Each report goes to both the delayed trace reporter and the cash task, with the same
        // event code.
        DataReportUtil.reportTraceDelayed("009|029|02|216", 1, localMap)
        NovelReaderUtils.reportToCashTask("009|029|02|216", localMap)
    }

    @JavascriptInterface
    fun reportCpdAdMonitor(paramString: String?) {
        val view = hostView
        if (view != null) {
        } else {
            return
        }
        if (!AdSdkUtils.isTrustedDomainUrl(view.getTitle())) {
            return
        }
        if (TextUtils.isEmpty(paramString)) {
            return
        }
        val obj = JsonUtils.fromJsonString(paramString, CpdAdObject::class.java)
        AdReportWorker.getInstance().reportCpdMonitorUrls(obj)
        NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromCpd(-1, obj))
    }

    @JavascriptInterface
    fun openStoreDetail(paramString1: String?, paramString2: String?) {
        LogUtils.info("NOVEL_NovelJsInterface",
            "Information:   openStoreDetail : bookId = N08$paramString1" + "newsId = V02" + paramString2)
        val localBundle = Bundle()
        localBundle.putBoolean("is_finish_activity", true)
        var bookId = paramString1
        if (!TextUtils.isEmpty(bookId)) {
            bookId = formatBookId(idType, bookId)
            val localChapterInfo = ChapterInfo.ChapterInfoBuilder()
            localChapterInfo.bookId = bookId
            localChapterInfo.chapterSize = 1
            localChapterInfo.contentValid = true
            ReaderActivity.startReader(context, localChapterInfo.build())
        }
        val localMap = HashMap<String, String?>()
        localMap["book_id"] = bookId
        localMap["id"] = paramString2
        DataReportUtil.reportTraceDelayed("009|030|01|216", 1, localMap)
        NovelReaderUtils.reportToCashTask("009|030|01|216", localMap)
    }

    @JavascriptInterface
    fun openStoreBookReader(paramString1: String?, paramInt1: Int, paramInt2: Int, paramInt3: Int) {
        val stringBuilder = StringBuilder(" openStoreBookReader() bookId: ")
        stringBuilder.append(paramString1)
        stringBuilder.append(" chapterOrder: ")
        stringBuilder.append(paramInt1)
        stringBuilder.append(" wordOffset: ")
        stringBuilder.append(paramInt2)
        LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
        if (TextUtils.isEmpty(paramString1)) {
            return
        }
        if (paramInt3 == 1) {
            gotoBookshelf()
        }
        val localChapterInfo = ChapterInfo.ChapterInfoBuilder()
        localChapterInfo.bookId = paramString1
        localChapterInfo.chapterOrder = paramInt1
        localChapterInfo.wordOffset = paramInt2
        localChapterInfo.launchSrc = "open_from_novel_shortcut_ad"
        ReaderActivity.startReader(context, localChapterInfo.build())
    }

    @JavascriptInterface
    fun openBookReaderFromFeeds(paramString1: String?, paramString2: String?, paramInt1: Int,
                                paramInt2: Int, paramString3: String?) {
        val stringBuilder = StringBuilder("Information:    informationOpenBookReader() bookId: N08")
        stringBuilder.append(paramString1)
        stringBuilder.append(" newsId: V02")
        stringBuilder.append(paramString2)
        stringBuilder.append(" chapterOrder: ")
        stringBuilder.append(paramInt1)
        stringBuilder.append(" wordOffset: ")
        stringBuilder.append(paramInt2)
        stringBuilder.append(" chapterId: ")
        stringBuilder.append(paramString3)
        LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
        if (TextUtils.isEmpty(paramString1)) {
            return
        }
        openedFromInformationDetail = true
        val bookId = formatBookId(idType, paramString1)
        val newsId = formatNewsId(idType, paramString2)
        val localChapterInfo = ChapterInfo.ChapterInfoBuilder()
        localChapterInfo.bookId = bookId
        localChapterInfo.chapterOrder = paramInt1
        localChapterInfo.wordOffset = paramInt2
        localChapterInfo.chapterId = paramString3
        localChapterInfo.launchSrc = "open_from_information_novel_detail"
        ReaderActivity.startReader(context, localChapterInfo.build())
        val localMap = HashMap<String, String?>()
        localMap["book_id"] = bookId
        localMap["id"] = newsId
        DataReportUtil.reportTraceDelayed("009|029|01|216", 1, localMap)
        NovelReaderUtils.reportToCashTask("009|029|01|216", localMap)
    }

    @JavascriptInterface
    fun supportJumpOutWebSearch(): Boolean {
        val context = context ?: return false
        val localIntent = JumpUtils.buildWebSearchIntent(null)
        return context.packageManager.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    @JavascriptInterface
    fun gotoBookshelf(paramString1: String?, paramString2: String?) {
        LogUtils.info("NOVEL_NovelJsInterface",
            "Information:    gotoBookshelf() :   bookId:  $paramString1" + "newsId: " + paramString2)
        if (TextUtils.isEmpty(paramString1)) {
            return
        }
        var newsId = paramString2
        var bookId = paramString1
        if (!bookId!!.startsWith("N08") && hasSyncedInfo) {
            bookId = formatBookId(idType, bookId)
            newsId = formatNewsId(idType, newsId)
        }
        LogUtils.info("NOVEL_NovelJsInterface",
            "Information:    gotoBookshelf() :   bookId:  $bookId" + "newsId: " + newsId)
        // Unlike the no-argument overload, this starts the activity directly on the context.
        val intent = NovelBookshelfActivity.createIntentWithBook(context!!, "21", null, -1, "1", null)
        context!!.startActivity(intent)
        val localHashMap = HashMap<String, String?>()
        localHashMap["book_id"] = bookId
        localHashMap["id"] = newsId
        localHashMap["button_name"] = "2"
        DataReportUtil.reportTraceDelayed("009|031|01|216", 1, localHashMap)
        NovelReaderUtils.reportToCashTask("009|031|01|216", localHashMap)
    }

    @JavascriptInterface
    fun addStoreBookToBookShelf(paramString1: String?, paramString2: String?, paramString3: String?): Boolean {
        val stringBuilder = StringBuilder("Information:   addStoreBookToBookShelf : bookId = N08")
        stringBuilder.append(paramString1)
        stringBuilder.append("newsId = V02")
        stringBuilder.append(paramString2)
        stringBuilder.append(", bookInfo = ")
        stringBuilder.append(paramString3)
        LogUtils.info("NOVEL_NovelJsInterface", stringBuilder.toString())
        if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString3)) {
            val tmpParamString = StringBuilder("Information:   addStoreBookToBookShelf : bookId = N08")
            tmpParamString.append(paramString1)
            tmpParamString.append("newsId = V02")
            tmpParamString.append(paramString2)
            tmpParamString.append(", bookInfo = ")
            tmpParamString.append(paramString3)
            LogUtils.info("NOVEL_NovelJsInterface", tmpParamString.toString())
            return false
        }
        val bookId = formatBookId(idType, paramString1)
        val newsId = formatNewsId(idType, paramString2)
        // With idType 1 the formatted id starts with "N08", so the lookup uses it unchanged.
        if (isBookInBookShelf(bookId)) {
            gotoBookshelf(bookId, newsId)
            return true
        }
        val localHashMap = HashMap<String, String?>()
        localHashMap["book_id"] = bookId
        localHashMap["id"] = newsId
        localHashMap["button_name"] = "1"
        DataReportUtil.reportTraceDelayed("009|031|01|216", 1, localHashMap)
        NovelReaderUtils.reportToCashTask("009|031|01|216", localHashMap)
        return addBookToShelf(bookId, paramString3)
    }

    @JavascriptInterface
    fun isBookInBookShelf(bookId: String?): Boolean {
        // 记录日志
        LogUtils.info("NOVEL_NovelJsInterface", "isBookInBookShelf : bookId = $bookId")

        // 检查bookId是否为空
        if (TextUtils.isEmpty(bookId)) {
            LogUtils.info("NOVEL_NovelJsInterface", "check isBookInBookShelf failed, bookId = $bookId")
            return false
        }

        // 如果bookId不以"N08"开头，并且hasSyncedInfo为true，格式化bookId
        var newBookId = bookId
        if (bookId != null && !bookId.startsWith("N08") && hasSyncedInfo) {
            newBookId = formatBookId(idType, bookId)
            LogUtils.info("NOVEL_NovelJsInterface", "isBookInBookShelf : bookId = $newBookId")
        }

        // 根据bookId查找书籍
        val book = BookshelfModel.getInstance().findBookByIdAndType(newBookId, 0)

        // 如果找到书籍，则返回true
        if (book != null) {
            return true
        } else {
            // 如果书籍未请求过，则请求书籍信息
            if (!bookInfoRequested) {
                requestBookInfo(newBookId)
            }
        }

        return false
    }

    @JavascriptInterface
    fun isInstall(packageName: String?, callbackName: String?): Boolean {
        installCallbackName = callbackName
        LogUtils.debug("mInstallCallBack", callbackName)

        // 检查应用是否安装，并返回结果
        return AppStatusManager.INSTANCE.isInstalledWithVersion(packageName, Int.MIN_VALUE)
    }

    @JavascriptInterface
    fun jumpTeenager() {
        LogUtils.info("NOVEL_NovelJsInterface", " jumpTeenager() ")
        val localIntent = Intent(context, TeenagerSwitchActivity::class.java)
        localIntent.putExtra("teenager_enter", true)
        AdSdkUtils.startActivitySafely(context, localIntent)
        NovelReaderUtils.reportSimpleEvent("145|006|01|216")
    }

    @JavascriptInterface
    fun reportAdEvent(paramString1: String?, paramInt: Int, paramString2: String?) {
        // 检查hostView是否存在且其URL是否为受信任域名
        val hostView1 = hostView
        if (hostView1 == null || !AdSdkUtils.isTrustedDomainUrl(hostView1.getTitle())) {
            return
        }

        // 解析广告对象
        val adObject = parseAdObject(paramString1) ?: return

        val str = appendWebViewTop(paramString2)

        when (paramInt) {
            2 -> {
                // 处理广告曝光事件
                val hashMap = HashMap<String, String>()
                // 根据布局模式设置曝光互斥标志
                val scrollTurn = ReaderSettings.getInstance().scrollTurn
                // "1" is sent in scroll-turn reading mode and "2" otherwise.
                hashMap["expomutual"] = if (scrollTurn) "1" else "2"
                AdReportWorker.getInstance().reportExposureInternal(adObject, 6.toString(), hashMap, null, 0)
                NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1, adObject))
            }
            3 -> {
                // 处理广告点击事件
                var shouldReportExposure = false
                // 检查广告是否已被点击
                if (clickedAdUniqueKeys.contains(adObject.getAdUniqueKey())) {
                    // 检查是否允许多次上报
                    if (AdEnvironment.AdManagerHolder.instance.getAdConfig().allowRepeatClickReport()) {
                        shouldReportExposure = true
                    }
                } else {
                    shouldReportExposure = true
                }

                // 上报点击监测
                if (shouldReportExposure) {
                    clickedAdUniqueKeys.add(adObject.getAdUniqueKey())
                    AdReportWorker.getInstance().clickedKeys.add(adObject.getAdUniqueKey())
                    adObject.reportMonitorClicked(context!!.applicationContext, str)
                }

                // 上报原始点击事件
                adObject.reportClicked(0, str, 6.toString())
            }
        }
    }

    // Adds webview_top, the host view's y position in its window, to the JSON. For example {"a":1}
    // with the view at y 240 gives {"a":1,"webview_top":240}. The input is returned unchanged when
    // there is no view or it does not parse.
    fun appendWebViewTop(str: String?): String? {
        try {
            val jSONObject = JSONObject(str)
            val view = hostView?.view
            if (view != null) {
                val iArr = IntArray(2)
                view.getLocationInWindow(iArr)
                jSONObject.put("webview_top", iArr[1])
                return jSONObject.toString()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            return str
        }
        return str
    }

    @JavascriptInterface
    fun reportNovelAreaExposure(paramString1: String?, paramString2: String?) {
        LogUtils.info("NOVEL_NovelJsInterface",
            "Information:   reportNovelAreaExposure : bookId = N08$paramString1" + "newsId = V02" + paramString2)
        val localHashMap = HashMap<String, String?>()
        localHashMap["book_id"] = formatBookId(idType, paramString1)
        localHashMap["id"] = formatNewsId(idType, paramString2)
        DataReportUtil.reportTraceDelayed("009|030|02|216", 1, localHashMap)
        NovelReaderUtils.reportToCashTask("009|030|02|216", localHashMap)
    }

    @JavascriptInterface
    fun reportAdEventNewPlatform(paramString1: String?, paramInt1: Int, paramInt2: Int, rawInfoJson: String?) {
        val hostView1 = hostView ?: return
        if (!AdSdkUtils.isTrustedDomainUrl(hostView1.getTitle())) {
            return
        }
        val adObject = parseAdObject(paramString1) ?: return
        val str = appendWebViewTop(rawInfoJson)
        val appContext = context!!.applicationContext
        if (paramInt1 == 1) {
            AdReportWorker.getInstance().reportNewPlatformExposure(appContext, adObject, paramInt2, 0, str, 6.toString())
        } else if (paramInt1 == 2) {
            AdReportWorker.getInstance().reportNewPlatformClick(appContext, adObject, str, 0, 6.toString())
        }
    }

    @JavascriptInterface
    fun syncFunName(json: String?) {
        LogUtils.info("NOVEL_NovelJsInterface", "syncFunName :  json = $json")
        if (TextUtils.isEmpty(json)) {
            LogUtils.info("NOVEL_NovelJsInterface",
                "syncFunName failed,  json = $json")
            return
        }
        try {
            val localJSONObject = JSONObject(json)
            JsonUtils.getString("backHomeH5", localJSONObject)
            JsonUtils.getString("secondDialogCallback", localJSONObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun syncInfo(paramString: String?) {
        val stringBuilder = StringBuilder("syncInfo :  bookInfo = ")
        stringBuilder.append(paramString)
        LogUtils.info("NOVEL_NovelJsInterface",stringBuilder.toString())
        hasSyncedInfo = true
        if (TextUtils.isEmpty(paramString)) {
            val stringBuilder2 = StringBuilder("syncInfo failed,  bookInfo = ")
            stringBuilder2.append(paramString)
            LogUtils.info("NOVEL_NovelJsInterface", stringBuilder2.toString())
            return
        }
        try {
            val localJSONObject = JSONObject(paramString)
            val str1 = JsonUtils.getString("bookId", localJSONObject)
            val str2 = JsonUtils.getString("source", localJSONObject)
            classification = JsonUtils.getString("classification", localJSONObject)
            inBookShelfStatusChange = JsonUtils.getString("inBookShelfStatusChange", localJSONObject)
            val stringBuilder1 = StringBuilder("syncInfo : classification = ")
            stringBuilder1.append(classification)
            LogUtils.info("NOVEL_NovelJsInterface",stringBuilder1.toString())
            // Only a non-empty bookId with the matching source switches to idType 1 and requests
            // the details under the formatted id. This request does not check bookInfoRequested.
            if (!TextUtils.isEmpty(str1) && "TOUTIAO" == str2) {
                idType = 1
                requestBookInfo(formatBookId(1, str1))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReaderBackInformationDetailEvent(paramReaderBackDetailEvent: ReaderBackDetailEvent) {
        LogUtils.debug("NOVEL_NovelJsInterface", " exitReader")
        if (openedFromInformationDetail) {
            openedFromInformationDetail = false
            LogUtils.debug("NOVEL_NovelJsInterface", " exitReaderBackInformationNovelDetail")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookshelfUpdateEvent(event: BookshelfFragment.BookshelfUpdateEvent) {
        LogUtils.info("NOVEL_NovelJsInterface", "handleBookshelfUpdateEvent")
        val threadManager = ThreadManager.getInstance()
        val task = BookShelfStatusTask(this)
        Objects.requireNonNull(threadManager)
        VWorkThreadManager.runAsync("WorkerThread", task)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookshelfDeleteEvent(event: BookshelfFragment.BookshelfDeleteEvent) {
        LogUtils.info("NOVEL_NovelJsInterface", "handleBookshelfDeleteEvent")
        val threadManager = ThreadManager.getInstance()
        val task = BookShelfStatusTask(this)
        Objects.requireNonNull(threadManager)
        VWorkThreadManager.runAsync("WorkerThread", task)
    }

    @JavascriptInterface
    fun invokeLocal(paramString1: String?, paramString2: String?) {
        LogUtils.debug("NOVEL_NovelJsInterface", "invokeLocal:$paramString1, $paramString2")
        val action = paramString1
        when (action) {
            "openApp" -> if (hostView.let { it != null && AdSdkUtils.isTrustedDomainUrl(it.title) }
                    && AppStatusManager.INSTANCE.isInstalledWithVersion(paramString2, Int.MIN_VALUE)
                    && NovelUtils.launchApp(context, paramString2)
            ) {
                EventBus.getDefault().post(FlagEvent(true))
            }
            "reDownload","pauseDownload","resumeDownload" ->
                ThreadManager.getInstance().residentHandler
                    .postAtFrontOfQueue(DailyAppDownloadTask(paramString2))
        }
    }

    // Marker event with no fields, handled by handleReaderBackInformationDetailEvent.
    class ReaderBackDetailEvent

    companion object {
        /**
         * Compiled once and shared by every instance for the callback name check.
         */
        private val JS_IDENTIFIER = Regex("[A-Za-z_$][A-Za-z0-9_$]*")

        @JvmStatic
        fun parseAdObject(paramString: String?): AdObject? {
            val jsonObject = JsonUtils.parseJSONObject(paramString)
            if (jsonObject != null) {
                val jsonString = "league"
                val type = JsonUtils.getString("advertisementSource", jsonObject)
                return if (jsonString == type) AdObject.leagueFromJson(true, jsonObject) else AdObject.fromJson(jsonObject)
            }
            return null
        }
    }
}

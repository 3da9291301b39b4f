// 部分方法直接使用 kotlin 标准库的内部实现
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.vivo.vreader.novel.recommend

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.TextView
import com.vivo.ad.adsdk.model.AdInfoModel
import com.vivo.android.base.log.LogUtils
import com.vivo.network.okhttp3.Response
import com.vivo.network.okhttp3.ResponseBody
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils
import com.vivo.seckeysdk.SecurityKeyCipher
import com.vivo.turbo.utils.TurboUtils
import com.vivo.vreader.R
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsUtil
import com.vivo.vreader.common.net.ok.CallbackThread
import com.vivo.vreader.common.net.ok.RequestBuilder
import com.vivo.vreader.common.net.ok.ThreadMode
import com.vivo.vreader.common.net.ok.call.ResponseCallback
import com.vivo.vreader.common.skin.skin.SkinManager
import com.vivo.vreader.common.skin.utils.ToastUtils
import com.vivo.vreader.common.utils.ClientParamUtils
import com.vivo.vreader.common.utils.CollectionUtils
import com.vivo.vreader.common.utils.DeviceInfoHelper
import com.vivo.vreader.common.utils.JsonParserUtils
import com.vivo.vreader.common.utils.ServerTimeManager
import com.vivo.vreader.common.utils.SessionIdUtils
import com.vivo.vreader.common.utils.UiThreadUtils
import com.vivo.vreader.common.utils.UrlUtils
import com.vivo.vreader.common.utils.WorkerExecutor
import com.vivo.vreader.common.utils.WorkerThreadUtils
import com.vivo.vreader.dialog.AppDialog
import com.vivo.vreader.dialog.DialogStyle
import com.vivo.vreader.feedback.FaqActivity
import com.vivo.vreader.novel.ad.AdObject
import com.vivo.vreader.novel.ad.activation.AdActivationManager
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.cashtask.CashTaskEventRunnable
import com.vivo.vreader.novel.cashtask.CashTaskManager
import com.vivo.vreader.novel.comment.util.TimeUtils
import com.vivo.vreader.novel.listen.data.ListenChapterInfo
import com.vivo.vreader.novel.reader.model.bean.ChapterContentBean
import com.vivo.vreader.novel.reader.model.bean.YuewenParams
import com.vivo.vreader.novel.reader.page.ChapterTextFormatter
import com.vivo.vreader.novel.reader.page.ReaderChapter
import com.vivo.vreader.novel.setting.PrivacyInfoActivity
import com.vivo.vreader.novel.skins.ThemeItem
import com.vivo.vreader.novel.utils.CpConfigManager
import com.vivo.vreader.novel.utils.EncodeUtils
import com.vivo.vreader.novel.utils.NightModeCallback
import com.vivo.vreader.novel.utils.ReportParamsUtils
import com.vivo.vreader.novel.utils.UdidUtils
import com.vivo.vreader.sort.BookNameSorter
import com.vivo.vreader.sort.RecentReadSorter
import com.vivo.vreader.sort.UpdateTimeSorter
import com.vivo.vreader.sort.beans.BookSorter
import com.vivo.vreader.sort.helpUtil.PinyinTablePart1
import com.vivo.vreader.sort.helpUtil.PinyinTablePart2
import com.vivo.vreader.sort.helpUtil.PinyinTablePart3
import com.vivo.vreader.sort.helpUtil.PinyinTablePart4
import com.vivo.vreader.sort.helpUtil.PinyinTablePart5
import com.vivo.vreader.sp.inner.BrowserSp
import com.vivo.vreader.sp.inner.BrowserSpManager
import com.vivo.vreader.sp.inner.TypefaceManager
import com.vivo.vreader.teenager.reader.cache.ChapterCacheManager
import com.vivo.vreader.teenager.reader.cache.ChapterContentCache
import com.vivo.vreader.teenager.reader.model.ChapterContent
import com.vivo.vreader.teenager.reader.request.ChapterRequestParams
import com.vivo.vreader.teenager.reader.request.DefaultChapterCallback
import com.vivo.vreader.teenager.reader.request.DefaultChapterRequest
import com.vivo.vreader.teenager.reader.request.RequestCallback
import com.vivo.vreader.teenager.reader.request.ToutiaoChapterRequest
import com.vivo.vreader.teenager.reader.request.ToutiaoChapterTask
import com.vivo.vreader.teenager.reader.request.YuewenChapterRequest
import com.vivo.vreader.teenager.reader.request.YuewenChapterTask
import com.vivo.vreader.teenager.sp.TeenagerSp
import com.vivo.vreader.ximalaya.data.XimaAlbumInfo
import com.vivo.vreader.ximalaya.data.XimaTrackInfo
import com.vivo.vreader.ximalaya.manager.saveTrackListCache
import com.vivo.vreader.ximalaya.manager.trackListMap
import com.vivo.vreader.ximalaya.model.TrackListCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ms.bz.bd.c.Pgl.g1
import ms.bz.bd.c.Pgl.m1
import ms.bz.bd.c.Pgl.pblb
import ms.bz.bd.c.Pgl.pblk
import ms.bz.bd.c.Pgl.pgla
import ms.bz.bd.c.Pgl.r0
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.SynchronizedLazyImpl
import kotlin.collections.ArraysUtilJVM
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.internal.PlatformImplementations
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.LocalVariableReferencesKt
import kotlin.reflect.KClass

/**
 * Static helpers for the reader, grouped in one object: teenager-mode time and password checks,
 * building and encrypting request parameters, fetching chapter text and audio track pages with
 * cache lookups, view visibility, brightness and typeface helpers, analytics calls that also feed
 * cash-task events, a sort comparison for book titles, and local copies of Kotlin coroutine and
 * collection internals. The only state the object owns is the two cached version codes; everything
 * else lives in the singletons it calls. Network helpers start from getJsonObjectCommonParams, may
 * strip the bookshelf arrays, and may pass the object through encryptParams before it is sent. The
 * two suspend requests call a blocking execute, while the other requests enqueue and answer
 * through callbacks. registerDeviceCollectors pairs numeric ids with callback objects for the
 * security SDK.
 */
object RecommendSpManager {

    /**
     * Cache for getVersionCode. It stays null until a package lookup succeeds, so a failed lookup
     * is tried again on the next call.
     */
    @JvmField
    var mVersionCode: Int? = null

    /**
     * Cache for getNovelVersionCode. Unlike mVersionCode it is set even when the lookup fails (to
     * -1), so a failed lookup is never retried for the life of the process.
     */
    @JvmField
    var sBookVersionCode: Int? = null

    /**
     * Decides whether the teenager-mode time limit is waived right now. Daytime (6 to 22) is
     * always waived. At night the waiver depends on the timestamp stored under
     * "sp_ignore_setting_day", where 0 means no waiver was ever recorded. A waiver counts only for
     * the night window in which it was set. Example: waiver at 23:10 today and now 23:40 gives
     * true. Waiver at 23:10 yesterday and now 02:00 gives true through the yesterday branch.
     * Waiver at 05:00 today and now 23:00 gives false.
     */
    @JvmStatic
    fun isIgnoreSettingPeriod(): Boolean {
        // 判断现在是否在6点到22点
        if (TimeUtils.isNowInHourRange(6, 22)) {
            return true
        }
        val ignoreDay: Long =
            TeenagerSp.sp.getLong("sp_ignore_setting_day", 0L)
        if (ignoreDay == 0L) {
            return false
        }
        // 忽略日期是否还在生效期内
        if (TimeUtils.isToday(ignoreDay)) {
            // A waiver recorded today covers only the same night window the clock is in now: set
            // during 0–6 and still in 0–6, or set during 22–24 and still in 22–24. A waiver set
            // early this morning does not carry over to tonight.
            return (TimeUtils.isNowInHourRange(0, 6)
                    && TimeUtils.isTimeInHourRange(0, 6, ignoreDay)) || (TimeUtils.isNowInHourRange(22, 24) && TimeUtils.isTimeInHourRange(22, 24, ignoreDay))
        }
        // 判断忽略日期是否是昨天
        var isIgnoreDayYesterday = false
        // ignoreDay is known to be non-zero here, so this is only skipped for a negative stored
        // value. Yesterday is found by comparing day-of-year inside the same calendar year. A
        // waiver set on the last day of one year is therefore not seen as yesterday on the first
        // day of the next.
        if (ignoreDay > 0) {
            val ignoreDayCalendar = Calendar.getInstance()
            ignoreDayCalendar.timeInMillis = ignoreDay
            val todayCalendar = Calendar.getInstance()
            todayCalendar.timeInMillis = System.currentTimeMillis()
            val isSameYear = todayCalendar[Calendar.YEAR] == ignoreDayCalendar[Calendar.YEAR]
            val isYesterday = todayCalendar[Calendar.DAY_OF_YEAR] - ignoreDayCalendar[Calendar.DAY_OF_YEAR] == 1
            isIgnoreDayYesterday = isSameYear && isYesterday
        }
        // 忽略日期是否是昨天并且现在是凌晨
        if (isIgnoreDayYesterday && TimeUtils.isNowInHourRange(0, 6)
                && TimeUtils.isTimeInHourRange(22, 24, ignoreDay)
        ) {
            // A waiver set late yesterday (22–24) carries into the early hours (0–6) of today,
            // which closes the gap across midnight. Every other combination, including a waiver
            // older than yesterday, ends in false below.
            return true
        }
        return false
    }

    /**
     * Reads the integer manifest meta-data "novel_version_code" for this application once and
     * caches it. With no context, or if the package is not found, the cached value becomes -1.
     * Bundle.getInt gives 0 when the key is absent from the meta-data bundle.
     */
    @JvmStatic
    fun getNovelVersionCode(): Int {
        if (sBookVersionCode == null) {
            val context: Context? = TurboUtils.getContext()
            var versionCode = -1
            if (context != null) {
                try {
                    versionCode = context.packageManager.getApplicationInfo(context.packageName,
                            PackageManager.GET_META_DATA).metaData.getInt("novel_version_code")
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUtils.i("NovelVersionUtils", "getMetaDataInt: name = novel_version_code, error = $e")
                }
            }
            sBookVersionCode = versionCode
        }
        return sBookVersionCode!!
    }

    /**
     * Reads versionCode from this package's PackageInfo and caches it after the first success. The
     * value is logged at error level, so it shows up even in filtered logs. Any exception from the
     * lookup is printed and leaves the cache null.
     */
    @JvmStatic
    fun getVersionCode(): Int {
        if (mVersionCode == null) {
            try {
                val packageInfo = TurboUtils.getContext().packageManager
                        .getPackageInfo(TurboUtils.getContext().packageName, 0)
                mVersionCode = packageInfo.versionCode
                LogUtils.e("NovelVersionUtils", "mVersionCode=$mVersionCode")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mVersionCode!!
    }

    /**
     * 获取系统亮度
     */
    @JvmStatic
    fun getSystemBrightness(context: Context?): Int {
        if (context == null) {
            return 0
        }
        var brightness = 0
        try {
            brightness = Settings.System.getInt(context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            LogUtils.i("NOVEL_BrightnessUtils", "getSystemBrightness: " + e.message)
            return 0
        }
        // Example: a stored value of 128 becomes 128 / 255 * 100 = 50.19, which truncates to 50. A
        // stored value of 255 gives 100.
        return (brightness / 255f * 100).toInt()
    }

    /**
     * 调节系统亮度
     *
     * @param activity 需要activity的Window
     */
    @JvmStatic
    fun setScreenBrightness(activity: Activity?, isAuto: Boolean, progress: Int) {
        if (activity == null) {
            return
        }
        if (isAuto) {
            // A negative screenBrightness tells the window to stop overriding, so the system or
            // automatic brightness applies again.
            val value = -1f
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.screenBrightness = value
            activity.window.attributes = lp
        } else {
            // Clamps the progress to 1..100 and then scales it to 0.01..1.0. Example: 0 becomes
            // 0.01, 57 becomes 0.57, 150 becomes 1.0. Because of the lower clamp, a manual value
            // never sets the window fully dark.
            val value = when {
                progress < 1 -> {
                    1
                }
                progress > 100 -> {
                    100
                }
                else -> {
                    progress
                }
            }.toFloat() / 100f
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.screenBrightness = value
            activity.window.attributes = lp
        }
    }

    /**
     * Recognises the app's internal deep link by exact, case-sensitive matches on scheme, host and
     * path. The query string is ignored, and a trailing slash on the path makes the match fail.
     */
    @JvmStatic
    fun isLinkUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        return TextUtils.equals("vivovreader", uri.scheme)
                && TextUtils.equals("com.vivo.vreader", uri.host)
                && TextUtils.equals("/linkPath", uri.path)
    }

    /**
     * 判断书城url
     */
    @JvmStatic
    fun isNovelUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // Same exact three-part match as isLinkUri, but for the path "/novel".
        return TextUtils.equals("vivovreader", uri.scheme) && TextUtils.equals("com.vivo.vreader", uri.host) && TextUtils.equals("/novel", uri.path)
    }

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)

    /**
     * Hit-tests a touch against the part of the view that is actually on screen. Raw screen
     * coordinates are compared with the global visible rectangle, so a clipped or partly
     * scrolled-off view only counts its visible region. A null or not-shown view gives false. ev
     * must not be null, because it is dereferenced with !!.
     */
    @JvmStatic
    fun isTouchInView(view: View?, ev: MotionEvent?): Boolean {
        if (view == null) {
            return false
        }
        if (!view.isShown) {
            return false
        }
        val location = Rect()
        view.getGlobalVisibleRect(location)
        //判断event的位置（x,y）是否在目标view的内部
        if (location.contains(ev!!.rawX.toInt(), ev.rawY.toInt())) {
            return true
        }
        return false
    }

    /**
     * 判断view的宽度/高度占比
     * 根据给定百分比, 函数返回给定比例是否可见
     */
    @JvmStatic
    fun isViewVisible(view: View?, ratio: Float, isWidth: Boolean): Boolean {
        if (view == null) {
            return false
        }
        val totalSize = if (isWidth) view.width else view.height

        val visibleRect = Rect()
        return view.getGlobalVisibleRect(visibleRect) && totalSize != 0
                && (if (isWidth) visibleRect.width() else visibleRect.height()).toFloat() / totalSize * 100 >= ratio
    }

    /**
     * 判断view的宽度/高度占比
     * 根据给定百分比, 函数返回给定比例是否可见, view为GONE时视为不可见
     */
    @JvmStatic
    fun isViewVisibleAndNotGone(view: View?, ratio: Float, isWidth: Boolean): Boolean {
        return if (view != null && view.visibility != View.GONE) {
            val totalSize = if (isWidth) view.width else view.height

            val visibleRect = Rect()
            if (view.getGlobalVisibleRect(visibleRect) && totalSize != 0) {
                val visibleSize = if (isWidth) visibleRect.width() else visibleRect.height()
                visibleSize.toFloat() / totalSize * 100 >= ratio
            } else {
                false
            }
        } else {
            false
        }
    }

    // 上报数据
    @JvmStatic
    suspend fun requestUploadPassword(password: String?): Int {
        var code = -1
        try {
            LogUtils.d("TeenagerHome2", "requestUploadPassword")
            val commonParams = getJsonObjectCommonParams().apply {
                remove("bookshelfBookIds")
                remove("bookShelfListenBookIds")
                put("emmcid", TurboUtils.encrypt(TurboUtils.getContext(), DeviceInfoHelper.getInstance().getEmmcId()))
            }
            val passwordStr = TurboUtils.encrypt(TurboUtils.getContext(), password)
            commonParams.put("password", passwordStr)
            // Must run after every field has been added. encryptParams serialises the object as it
            // stands at this point to build the security fields, so anything added later would be
            // sent outside that payload.
            encryptParams(commonParams)
            val builder = RequestBuilder.newBuilder()
            val requestBody = commonParams.toString()
            builder.timeOut = 206
            builder.url = "https://reader.example/teen/mode/enter.do"
            builder.body = requestBody
            val rawResponse: Response = builder.execute()
            try {
                val body: ResponseBody? = rawResponse.body()
                val result: String = body!!.string()
                val jsonObject = JSONObject(result)
                code = JsonParserUtils.getInt("code", jsonObject)
                // The password is persisted only when the server answers code 0. What is stored is
                // the same encrypted string that was sent, not the plain input, and it is written
                // with a synchronous commit.
                if (JsonParserUtils.getInt("code", jsonObject) == 0) {
                    TeenagerSp.sp.commitString("sp_password_key", passwordStr)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return code
    }

    // 校验密码
    @JvmStatic
    suspend fun verityPassWord(password: String?): Int {
        LogUtils.d("TeenagerHome2", "verityPassWord")
        var resultCode = -1
        try {
            val commonParams = getJsonObjectCommonParams().apply {
                remove("bookshelfBookIds")
                remove("bookShelfListenBookIds")
                put("emmcid", TurboUtils.encrypt(TurboUtils.getContext(), DeviceInfoHelper.getInstance().getEmmcId()))
            }
            commonParams.put("password", password)
            encryptParams(commonParams)

            val builder = RequestBuilder.newBuilder()
            val requestBody = commonParams.toString()
            builder.timeOut = 206
            builder.url = "https://reader.example/teen/mode/check.do"
            builder.body = requestBody
            val rawResponse: Response = builder.execute()
            if (rawResponse.isSuccessful) {
                val body: ResponseBody? = rawResponse.body()
                val result = body!!.string()
                val jsonObject = JSONObject(result)
                resultCode = JsonParserUtils.getInt("code", jsonObject)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return resultCode
    }

    /**
     * 获取请求模块需要加密的必要字段
     *
     * @return 公用参数列表
     */
    @JvmStatic
    fun getJsonObjectCommonParams(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("model", DeviceInfoHelper.getInstance().getModel())
            jsonObject.put("imei", DeviceInfoHelper.getInstance().getImei())
            jsonObject.put("clientVersion", DeviceInfoHelper.getInstance().getClientVersion().toString())
            jsonObject.put("elapsedtime", SystemClock.elapsedRealtime().toString())
            jsonObject.put("sysver", DeviceInfoHelper.getInstance().getSysVersion())
            jsonObject.put("", ClientParamUtils.getClientParam(TurboUtils.getContext()))
            jsonObject.put("", DeviceInfoHelper.getInstance().getClientVersion().toString())
            jsonObject.put("", DeviceInfoHelper.getInstance().getEmmcId())
            jsonObject.put("pver", 0.toString())
            jsonObject.put("resolution", DeviceInfoHelper.getInstance().getResolution())
            jsonObject.put("sessionId", SessionIdUtils.getSessionId())
            jsonObject.put("pixel", DeviceInfoHelper.getInstance().getPixel().toString())
            val sdkInt = Build.VERSION.SDK_INT
            jsonObject.put("", sdkInt.toString())
            jsonObject.put("", Build.VERSION.RELEASE)
            jsonObject.put("timestamp", System.currentTimeMillis().toString())
            jsonObject.put("browserSystem", "1")
            jsonObject.put("browserSubSystem", 1.toString())
            // Above API 28 (Android P), oaid and vaid are added; a missing value is sent as an
            // empty string rather than leaving the key out.
            if (sdkInt > 28) {
                val oaid: String? = DeviceInfoHelper.getInstance().getOaid(TurboUtils.getContext())
                val vaId: String? = DeviceInfoHelper.getInstance().getVaid(TurboUtils.getContext())

                jsonObject.put("oaid", if (TextUtils.isEmpty(oaid)) "" else oaid)
                jsonObject.put("vaid", if (TextUtils.isEmpty(vaId)) "" else vaId)
            }
            jsonObject.put("personalRecommend", getPersonalRecommendFlag())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            // Overwrites the local-clock timestamp put earlier with the server-synchronised time,
            // so the last write is what gets sent.
            jsonObject.put("timestamp", ServerTimeManager.instance.getServerTime().toString())
            jsonObject.put("bookVersion", getNovelVersionCode().toString())
            jsonObject.put("vreaderVersion", getVersionCode().toString())
            jsonObject.put("packageName", TurboUtils.getContext().packageName)
            jsonObject.put("udid", UdidUtils.getUdid())
            jsonObject.put("openudid", Settings.Secure.getString(TurboUtils.getContext().contentResolver, Settings.Secure.ANDROID_ID))
            // 自己的书架书籍
            jsonObject.put("bookshelfBookIds", JSONArray(BookshelfModel.getInstance().bookIds))
            // 听书书架书籍
            jsonObject.put("bookShelfListenBookIds", JSONArray(BookshelfModel.getInstance().listenBookIds))
            jsonObject.put("featureValues", "2")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Collects only the device identifiers, and leaves out any key whose value is empty. oaid and
     * vaid are queried only above Android P.
     */
    @JvmStatic
    fun getDeviceIdParams(): JSONObject {
        val jsonObject = JSONObject()
        try {
            val imei: String? = DeviceInfoHelper.getInstance().getImei()
            if (!TextUtils.isEmpty(imei)) {
                jsonObject.put("imei", imei)
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val oaid: String? = DeviceInfoHelper.getInstance().getOaid(TurboUtils.getContext())
                val vaId: String? = DeviceInfoHelper.getInstance().getVaid(TurboUtils.getContext())
                if (!TextUtils.isEmpty(oaid)) {
                    jsonObject.put("oaid", oaid)
                }
                if (!TextUtils.isEmpty(vaId)) {
                    jsonObject.put("vaid", vaId)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Common parameters plus the logged-in account's openId and token when an account exists. Each
     * of the two fields is added only when it is non-empty.
     */
    @JvmStatic
    fun getJsonObjectWithAccount(): JSONObject {
        val jsonObject = getJsonObjectCommonParams()
        val account = AccountManager.getInstance().accountInfo
        if (null != account) {
            try {
                if (!TextUtils.isEmpty(account.openId)) {
                    jsonObject.put("openId", account.openId)
                }
                if (!TextUtils.isEmpty(account.token)) {
                    jsonObject.put("token", account.token)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonObject
    }

    /**
     * 上报听书数据
     */
    @JvmStatic
    fun requestAlbumRecList(mCategory: Int, params: String) {
        LogUtils.d("NOVEL_XimaRequestModel", "requestAlbumRecList")
        val jsonObject = getJsonObjectCommonParams()
        jsonObject.put("type", mCategory)
        jsonObject.put("params", params)
        jsonObject.put("androidId", DeviceInfoHelper.getInstance().getAndroidId(TurboUtils.getContext()))
        val builder = RequestBuilder.newBuilder()
        val requestBody = jsonObject.toString()
        val callback = object : ResponseCallback {
            @CallbackThread(threadMode = ThreadMode.BACKGROUND)
            override fun onError(code: Int, msg: String?) {
                LogUtils.e("NOVEL_XimaRequestModel", "reportData error, code$code, msg:$msg")
            }

            override fun onSuccess(result: Any?) {
                val result2: JSONObject = result as JSONObject
                LogUtils.d("NOVEL_XimaRequestModel", "reportData onSuccess")
            }
        }
        builder.timeOut = 200
        builder.url = "https://reader.example/batch/himalaya/report.do"
        builder.body = requestBody
        builder.callbackWrapper.callback = callback
        builder.enqueue()
    }

    /**
     * hmacSha256加密
     *
     * @param s         待加密值
     * @param nonce     拼接在待加密值之前的值
     * @param secretKey 签名秘钥
     * @return 返回加密后的值
     */
    @JvmStatic
    fun hmacSha256(s: String?, nonce: String?, secretKey: String): String? {
        try {
            val hmacSHA256 = "HmacSHA256"
            val sumStr = StringBuilder()
            val bKey = secretKey
                    .toByteArray(StandardCharsets.UTF_8)
            val signKey = SecretKeySpec(bKey, hmacSHA256)
            val mac = Mac.getInstance(hmacSHA256)
            mac.init(signKey)
            val sumBytes = mac.doFinal((nonce + s)
                    .toByteArray(StandardCharsets.UTF_8))
            // Each byte becomes two hex digits. A single-digit result is padded with a leading
            // zero, so 0x0a gives "0a" and the 32-byte digest always gives 64 characters.
            for (b in sumBytes) {
                val s2 = Integer.toHexString(b.toInt() and 0xff)
                if (s2.length == 1) {
                    sumStr.append('0')
                }
                sumStr.append(s2)
            }
            return sumStr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Converts audio tracks into listen-chapter records in the same order and sets bookType to 4
     * on every record. A null or empty input gives a new empty list, never null. duration is
     * widened from Int to Long.
     */
    @JvmStatic
    fun convertTrackToListenChapters(list: List<XimaTrackInfo>?): List<ListenChapterInfo> {
        if (!list.isNullOrEmpty()) {
            val listenChapterInfoList = ArrayList<ListenChapterInfo>()
            for (listenChapter in list) {
                val listenChapterInfo = ListenChapterInfo()
                listenChapterInfo.bookId = listenChapter.bookId
                listenChapterInfo.chapterId = listenChapter.chapterId
                listenChapterInfo.cpBookId = listenChapter.cpBookId
                listenChapterInfo.title = listenChapter.title
                listenChapterInfo.chapterOrder = listenChapter.order
                listenChapterInfo.duration = listenChapter.duration.toLong()
                listenChapterInfo.bookType = 4
                listenChapterInfoList.add(listenChapterInfo)
            }
            return listenChapterInfoList
        }
        return ArrayList()
    }

    /**
     * 判断是否为详情页的url
     */
    @JvmStatic
    fun isStoryDetailUrl(urlString: String?): Boolean {
        if (TextUtils.isEmpty(urlString)) {
            return false
        }
        try {
            val url = URL(urlString)
            val host = url.host
            val path = url.path
            if (TextUtils.equals("", host) && TextUtils.equals("/story/appstory/storyDetail", path)) {
                return true
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Turns a suspend lambda with a receiver into a continuation that has not started yet. A
     * compiled suspend lambda already knows how to create its own continuation, so create is used
     * for it. Any other function is wrapped in a small state machine: the first resume invokes the
     * block with the wrapper as its continuation, and the second resume hands back the block's
     * result. Without an interceptor context the lighter restricted base class is used.
     */
    @JvmStatic
    fun <R, T> createCoroutineUninterceptedWithReceiver(
            block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Continuation<Unit> {
        return if (block is BaseContinuationImpl) {
            (block as BaseContinuationImpl).create(receiver, completion)
        } else {
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
                    private var label = 0

                    /**
                     * label enforces order: 0 starts the block, 1 returns the result it suspended
                     * with, and any later resume throws because the coroutine already completed.
                     * throwOnFailure rethrows when the resume carried an exception rather than a
                     * value.
                     */
                    override fun invokeSuspend(result: Result<Any?>): Any? {
                        return when (label) {
                            0 -> {
                                label = 1
                                throwOnFailure(result.value)
                                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                            }
                            1 -> {
                                label = 2
                                throwOnFailure(result.value)
                                result.value
                            }
                            else -> throw IllegalStateException("This coroutine had already completed")
                        }
                    }
                }
            } else {
                object : ContinuationImpl(completion as Continuation<Any?>, context) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? {
                        return when (label) {
                            0 -> {
                                label = 1
                                throwOnFailure(result.value)
                                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                            }
                            1 -> {
                                label = 2
                                throwOnFailure(result.value)
                                result.value
                            }
                            else -> throw IllegalStateException("This coroutine had already completed")
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps an exception in Result.Failure so it can travel as a raw result value. throwOnFailure
     * unwraps it later.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Any {
        return Result.Failure(exception)
    }

    /**
     * Maps a sort type to a sorter: 1 is recent read, 2 is update time, 3 is book name. Any other
     * value falls back to recent read, and order is passed through unchanged.
     */
    @JvmStatic
    fun createBookSorter(order: Int, type: Int): BookSorter {
        return when (type) {
            1 -> RecentReadSorter(order)
            2 -> UpdateTimeSorter(order)
            3 -> BookNameSorter(order)
            else -> RecentReadSorter(order)
        }
    }

    /**
     * URL-decodes with UTF-8, where '+' becomes a space and %XX escapes become characters. Empty
     * or null input gives null, while encodeUrl gives "" for the same input. If the charset were
     * unsupported, the original string would be returned.
     */
    @JvmStatic
    fun decodeUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        var result = url
        try {
            result = URLDecoder.decode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Sends the exposure through reportTraceEvent, so the cash-task hook also fires when enabled.
     * The tab index is sent as a string.
     */
    @JvmStatic
    fun reportNovelImportPageExposure(from: String?, tabIndex: Int) {
        LogUtils.d("NOVEL_NovelBrowserHistoryReporter", "reportNovelImportPageExposure: from =  $from")
        reportTraceEvent("",
                DataAnalyticsMapUtil.get().putString("page_source", from).putString("tab_name", tabIndex.toString()))
    }

    /**
     * 递归删除文件或目录
     */
    @JvmStatic
    fun deleteFile(file: File) {
        if (file.isFile) {
            file.delete()
            return
        }
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null && files.size != 0) {
                for (child in files) {
                    deleteFile(child)
                }
                file.delete()
            } else {
                file.delete()
            }
        }
    }

    @JvmStatic
    fun requestTeenagerChapter(bookId: String?, cpBookId: String?, chapterId: String?, source: String?,
                               currentChapter: ReaderChapter, nextChapter: ReaderChapter?,
                               previousChapter: ReaderChapter?,
                               callback: RequestCallback<ChapterContent, String>?) {
        // With no network the callback fails at once with this fixed code, and no request is made.
        if (!NetworkUtils.isNetworkConnected(TurboUtils.getContext())) {
            callback?.onFail("net err", 2147483644)
            return
        }
        val cache = ChapterCacheManager.contentCache
        val key = ChapterContentCache.getKey(bookId, chapterId)
        val content = cache.contentMap[key]
        // A cache hit on the current chapter returns immediately, and the neighbouring chapters
        // are not prefetched in that case.
        if (content != null) {
            callback?.onSuccess(content)
            return
        }
        // The current chapter is requested with the caller's callback. The next and previous
        // chapters follow with a null callback, so they only prefetch. requestChapterContent
        // checks the cache again for each one, so a neighbour already cached costs no request.
        requestChapterContent(bookId, cpBookId, currentChapter.chapterOrder, currentChapter.chapterId, source,
                currentChapter, callback)
        if (nextChapter != null) {
            requestChapterContent(bookId, cpBookId, nextChapter.chapterOrder, nextChapter.chapterId, source,
                    nextChapter, null)
        }
        if (previousChapter != null) {
            requestChapterContent(bookId, cpBookId, previousChapter.chapterOrder, previousChapter.chapterId, source,
                    previousChapter, null)
        }
    }

    /**
     * Decrypts chapter text with AES/CBC/NoPadding. The key and IV come from the fetched CP config
     * as UTF-8 strings. Returns null when the config is not loaded yet, or when decoding or
     * decryption throws. With NoPadding the ciphertext must be a whole number of 16-byte blocks,
     * and no padding bytes are stripped from the plain text.
     */
    @JvmStatic
    fun decryptYuewenContent(content: String?): String? {
        val yuewenParams: YuewenParams = CpConfigManager.yuewenParams ?: return null
        try {
            val bytes = EncodeUtils.decodeBase64(content)
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeySpec(yuewenParams.contentKey.toByteArray(StandardCharsets.UTF_8), "AES"),
                    IvParameterSpec(yuewenParams.contentIv.toByteArray(StandardCharsets.UTF_8)))
            val decrypted = cipher.doFinal(bytes)
            return String(decrypted, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Fetches one chapter unless it is already in the in-memory content cache, keyed by book id
     * and chapter id. For YUEWEN and TOUTIAO a source-specific task is built; if that source's
     * config has not been fetched yet, the task is handed to CpConfigManager.fetchConfig instead
     * of being started here. Every other source posts an asynchronous request whose
     * DefaultChapterCallback receives the start time and the params.
     */
    @JvmStatic
    fun requestChapterContent(bookId: String?, cpBookId: String?, chapterOrder: Int, chapterId: String?,
                              source: String?, chapter: ReaderChapter?,
                              callback: RequestCallback<ChapterContent, String>?) {
        val cache = ChapterCacheManager.contentCache
        val key = ChapterContentCache.getKey(bookId, chapterId)
        val content = cache.contentMap[key]
        if (content != null) {
            callback?.onSuccess(content)
            return
        }
        val params = ChapterRequestParams()
        params.bookId = bookId
        params.cpBookId = cpBookId
        params.chapterId = chapterId
        params.chapterOrder = chapterOrder
        params.chapter = chapter
        if ("YUEWEN" == source) {
            val request = YuewenChapterRequest()
            val task = YuewenChapterTask(request, params, callback)
            if (CpConfigManager.yuewenParams != null) {
                task.start()
            } else {
                CpConfigManager.fetchConfig(task)
            }
        } else if ("TOUTIAO" == source) {
            val request = ToutiaoChapterRequest()
            val task = ToutiaoChapterTask(request, params, callback)
            if (CpConfigManager.toutiaoParams != null) {
                task.start()
            } else {
                CpConfigManager.fetchConfig(task)
            }
        } else {
            val request = DefaultChapterRequest()
            // elapsedRealtime is taken just before enqueueing, so the callback can measure the
            // request time without being affected by changes to the wall clock.
            val startTime = SystemClock.elapsedRealtime()
            val builder = RequestBuilder.newBuilder()
            val requestBody = params.toRequestBody()
            val responseCallback = DefaultChapterCallback(request, callback, startTime, params)
            builder.timeOut = 200
            builder.url = "https://reader.example/book/chapter/content.do"
            builder.body = requestBody
            builder.callbackWrapper.callback = responseCallback
            builder.enqueue()
        }
    }

    /**
     * Form-style URL encoding in UTF-8, where spaces become '+'. Empty or null input gives "". If
     * the charset were unsupported, the text would be returned unencoded.
     */
    @JvmStatic
    fun encodeUrl(text: String?): String? {
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        return try {
            URLEncoder.encode(text, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            text
        }
    }

    /**
     * 请求听书章节列表
     */
    @JvmStatic
    fun requestTrackList(bookId: String, page: Int, callback: TrackListCallback?) {
        LogUtils.d("NOVEL_XimaRequestModel", "requestTrackList:$bookId")
        if (TextUtils.isEmpty(bookId)) {
            LogUtils.w("NOVEL_XimaRequestModel", "requestTrackList bookId is null, requestTrackList error")
            callback?.onFail()
            return
        }
        val jsonObject = getJsonObjectCommonParams()
        jsonObject.put("bookId", bookId)
        jsonObject.put("page", page)
        jsonObject.put("size", 100)
        val builder = RequestBuilder.newBuilder()
        val requestBody = jsonObject.toString()
        val responseCallback = object : ResponseCallback {
            @CallbackThread(threadMode = ThreadMode.BACKGROUND)
            override fun onError(code: Int, msg: String?) {
                LogUtils.e("NOVEL_XimaRequestModel", "requestTrackList error, code$code, msg:$msg")
                callback?.onFail()
            }

            override fun onSuccess(result: Any?) {
                val resultObject = result as JSONObject
                LogUtils.d("NOVEL_XimaRequestModel", "requestTrackList onSuccess")
                val code = JsonParserUtils.getIntValue(resultObject, "code")
                if (code == 0) {
                    val array = JsonParserUtils.getJSONArray("bookAlbumCatalogList",
                            JsonParserUtils.getJSONObject("data", resultObject))
                    if (array != null) {
                        GlobalScope.launch {
                            saveTrackListCache(bookId, page, array)
                        }
                    }
                    val list = parseTrackList(array)
                    // parseTrackList returns null for a missing or empty array and an empty list
                    // when every entry was skipped. CollectionUtils.isEmpty is expected to treat
                    // both cases as failure.
                    if (CollectionUtils.isEmpty(list)) {
                        LogUtils.w("NOVEL_XimaRequestModel", "requestTrackList data is null")
                        callback?.onFail()
                    } else {
                        callback?.onSuccess(list!!, page)
                        if (list!!.isNotEmpty()) {
                            trackListMap[getTrackListKey(bookId, page)] = list
                        }
                    }
                } else {
                    // A non-zero server code goes through the same onError path as a transport
                    // error, so the caller sees onFail in both cases.
                    onError(code, JsonParserUtils.getRawString("msg", resultObject))
                }
            }
        }
        builder.timeOut = 200
        builder.url = "https://reader.example/book/album/catalogue.do"
        builder.body = requestBody
        builder.callbackWrapper.callback = responseCallback
        builder.enqueue()
    }

    /**
     * Argument order differs from Arrays.fill: the element comes before the range. toIndex is
     * exclusive, so fill(a, x, 1, 3) sets a[1] and a[2].
     */
    @JvmStatic
    fun <T> fill(array: Array<T>, element: T, fromIndex: Int, toIndex: Int) {
        Arrays.fill(array, fromIndex, toIndex, element)
    }

    @JvmStatic
    fun getTrackListKey(bookId: String, page: Int): String {
        // Example: book "abc" and page 2 give "abc_2".
        return bookId + "_" + page
    }

    /**
     * Applies the "vivo-font-medium" family in bold. A null view, or a null result from
     * Typeface.create, leaves the view unchanged.
     */
    @JvmStatic
    fun setMediumTypeface(view: TextView?) {
        if (view != null) {
            val typeface = Typeface.create("vivo-font-medium", Typeface.BOLD)
            if (typeface != null) {
                view.typeface = typeface
            }
        }
    }

    /**
     * Clips the view to a rounded rectangle. The outline is computed from the view's current size
     * each time it is requested, so the corners follow later resizes. A radius of 0 or less
     * returns early and does not clear any clipping set before.
     */
    @TargetApi(21)
    @JvmStatic
    fun setRoundCorner(view: View?, radius: Int) {
        if (view == null) {
            return
        }
        if (radius <= 0) {
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(target: View, outline: Outline) {
                outline.setRoundRect(0, 0, target.width, target.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }

    /**
     * Returns the boxed Java class for a primitive KClass and the plain class for anything else.
     * Example: Int::class gives java.lang.Integer and String::class gives java.lang.String. The
     * cast at the start assumes the KClass is class-based.
     */
    @JvmStatic
    fun <T : Any> javaObjectType(kClass: KClass<T>): Class<T> {
        val jClass = (kClass as ClassBasedDeclarationContainer).jClass
        if (!jClass.isPrimitive) {
            return jClass as Class<T>
        }
        val objectType: Class<*> = when (jClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> jClass
        }
        return objectType as Class<T>
    }

    @JvmStatic
    fun setReaderTypeface(view: TextView?) {
        if (view != null) {
            view.typeface = TypefaceManager.getInstance().getTypeface()
        }
    }

    /**
     * Rethrows the wrapped exception when a raw result is a Result.Failure. Any other value passes
     * through without effect.
     */
    @JvmStatic
    fun throwOnFailure(value: Any?) {
        if (value is Result.Failure) {
            throw value.exception
        }
    }

    @JvmStatic
    fun trimPrefix(text: String?): String? {
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        return if (text!!.length > 3 && text.startsWith("")) text.substring(3).replace("".toRegex(), "") else text
    }

    @JvmStatic
    fun getPersonalRecommendFlag(): String {
        // Request flag for personalised recommendation: "1" when enabled and "0" otherwise. It is
        // enabled by default.
        return if (isPersonalRecommendOpen()) "1" else "0"
    }

    /**
     * Finds the last value a progression from start reaches, stepping by step, without passing
     * end. Example: start 0, end 10, step 3 gives mod(10,3)=1 minus mod(0,3)=0, so 1, and last =
     * 10 - 1 = 9. Example: start 10, end 0, step -3 gives 0 + mod(1 - 0, 3) = 1, from the
     * progression 10, 7, 4, 1. An empty progression returns end unchanged, and a step of 0 throws.
     */
    @JvmStatic
    fun progressionLastElement(start: Int, end: Int, step: Int): Int {
        var last = end
        if (step > 0) {
            if (start < last) {
                last -= positiveMod(positiveMod(last, step) - positiveMod(start, step), step)
            }
        } else {
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            if (start > last) {
                val negativeStep = -step
                last += positiveMod(positiveMod(start, negativeStep) - positiveMod(last, negativeStep), negativeStep)
            }
        }
        return last
    }

    /**
     * Reads the vendor setting "vivo_nightmode_used". Int.MIN_VALUE means it could not be read,
     * which covers any Throwable, and callers treat only 1 as on.
     */
    @JvmStatic
    fun getSystemNightModeUsed(): Int {
        return try {
            Settings.System.getInt(TurboUtils.getContext().contentResolver, "vivo_nightmode_used")
        } catch (e: Throwable) {
            LogUtils.w("SystemNightModeUtils", "isSystemNightModeOpen: " + e.message)
            Int.MIN_VALUE
        }
    }

    /**
     * 查询系统夜间模式是否开启, 非同步时在工作线程查询并回调到主线程
     */
    @JvmStatic
    fun isSystemNightModeOpen(sync: Boolean, listener: NightModeCallback?) {
        if (sync) {
            listener!!.onResult(getSystemNightModeUsed() == 1)
            return
        }
        val task = Runnable {
            val isOpen = getSystemNightModeUsed() == 1
            UiThreadUtils.getInstance().runOnUiThread(Runnable {
                listener?.onResult(isOpen)
            })
        }
        WorkerThreadUtils.post("WorkerThread", task)
    }

    /**
     * The target activity and the two resource-id extras are set only when context is not null.
     * The intent is passed to TurboUtils.startActivity either way.
     */
    @JvmStatic
    fun jumpToPrivacyInfo(context: Context?, titleResId: Int, contentResId: Int) {
        val intent = Intent()
        if (context != null) {
            intent.setClass(context, PrivacyInfoActivity::class.java)
            intent.putExtra("content_res_id", contentResId)
            intent.putExtra("title_res_id", titleResId)
        }
        TurboUtils.startActivity(context, intent)
    }

    /**
     * Inserts one row into "novel_theme". The row id returned by insert is ignored, and empty
     * fields are left out by toContentValues.
     */
    @JvmStatic
    fun insertThemeItem(database: SQLiteDatabase, themeItem: ThemeItem) {
        LogUtils.i("NOVEL_NovelThemeDbOperator", "insertThemeItem: themeItem = $themeItem")
        database.insert("novel_theme", null, toContentValues(themeItem))
    }

    /**
     * For a ContinuationImpl this returns the intercepted continuation it provides, typically one
     * wrapped by the context's dispatcher. Any other continuation, or a null result, is returned
     * as is.
     */
    @JvmStatic
    fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
        val impl = continuation as? ContinuationImpl
        if (impl != null) {
            val interceptedContinuation = impl.intercepted()
            if (interceptedContinuation != null) {
                return interceptedContinuation as Continuation<T>
            }
        }
        return continuation
    }

    /**
     * 对请求参数进行安全加密
     */
    @JvmStatic
    suspend fun encryptParams(jsonObject: JSONObject): JSONObject {
        try {
            val cipher: SecurityKeyCipher = TurboUtils.getSecurityCipher(TurboUtils.getContext())
            jsonObject.put("seckeysdkVersion", cipher.sdkVersion)
            val securityParams: Map<String, String> = cipher.toSecurityJson(jsonObject.toString(), 2)
            for ((key, value) in securityParams) {
                jsonObject.put(key, value)
            }
            return jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return jsonObject
        }
    }

    /**
     * Same steps as encryptParams, but the two bookshelf arrays are removed before serialising.
     * They are therefore missing from both the payload and the security fields. The caller's
     * object is mutated. This version is not a suspend function.
     */
    @JvmStatic
    fun encryptParamsWithoutBookshelf(jsonObject: JSONObject): JSONObject {
        try {
            jsonObject.remove("bookshelfBookIds")
            jsonObject.remove("bookShelfListenBookIds")
            val cipher: SecurityKeyCipher = TurboUtils.getSecurityCipher(TurboUtils.getContext())
            jsonObject.put("seckeysdkVersion", cipher.sdkVersion)
            for ((key, value) in cipher.toSecurityJson(jsonObject.toString(), 2)) {
                jsonObject.put(key, value)
            }
            return jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return jsonObject
        }
    }

    /**
     * Throwable.addSuppressed rejects suppressing an exception into itself, so the same instance
     * is skipped. The method comes through a platform reflection lookup; when it is null, the call
     * does nothing.
     */
    @JvmStatic
    fun addSuppressed(throwable: Throwable, exception: Throwable) {
        if (throwable !== exception) {
            val method = PlatformImplementations.ReflectThrowable.addSuppressed
            method?.invoke(throwable, exception)
        }
    }

    @JvmStatic
    fun addClickArea(url: String?): String? {
        return if (!TextUtils.isEmpty(url) && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))
                && !UrlUtils.parseQueryParams(url).containsKey("vivoClickArea")) {
            Uri.parse(url).buildUpon().appendQueryParameter("vivoClickArea", 1.toString()).build().toString()
        } else {
            url
        }
    }

    @JvmStatic
    fun isPersonalRecommendOpen(): Boolean {
        return BrowserSp.getBoolean("com.vivo.browser.open_individuation", true)
    }

    /**
     * Encrypts with AES/GCM/NoPadding and returns the ciphertext with its authentication tag
     * appended, Base64-encoded with DEFAULT flags, which inserts line breaks. The key string's
     * bytes must be 16, 24 or 32 long, or init throws and null is returned. Kotlin's toByteArray
     * uses UTF-8 by default.
     */
    @JvmStatic
    fun aesGcmEncrypt(content: String, key: String): String? {
        try {
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val bytes = content.toByteArray()
            val iv = ByteArray(12)
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            return Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Only http and https URLs that java.net.URI can parse get as far as the host checks. Anything
     * else, including empty input, gives false.
     */
    @JvmStatic
    fun isOfficialHost(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (!url!!.startsWith("http://") && !url.startsWith("https://")) {
            return false
        }
        val uri: URI
        try {
            uri = URI(url)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            return false
        }
        val host = uri.host
        if (!TextUtils.equals("", host) && !TextUtils.equals("", host)
                && !TextUtils.equals("global.example", host)) {
            return !TextUtils.isEmpty(host)
                    && (host.endsWith("") || host.endsWith("") || host.endsWith(".global.example"))
        }
        return true
    }

    /**
     * Adds firstAccessTime, the first time a caller asked for report params. That time is stored
     * on the first call and reused afterwards. The caller's map is mutated. With a null map,
     * firstAccessTime is lost: the result is the common params alone when addCommonParams is set,
     * and a new empty HashMap when it is not.
     */
    @JvmStatic
    fun addReportParams(map: MutableMap<String, String>?, addCommonParams: Boolean): MutableMap<String, String> {
        var result = map
        var firstUsingTime = BrowserSpManager.getInstance().getLong("com.vivo.browser.first_using", 0L)
        if (firstUsingTime == 0L) {
            firstUsingTime = System.currentTimeMillis()
            BrowserSpManager.getInstance().sp.putLong("com.vivo.browser.first_using", firstUsingTime)
        }
        result?.put("firstAccessTime", firstUsingTime.toString())
        if (addCommonParams) {
            if (result != null) {
                result.putAll(ReportParamsUtils.getCommonReportParams())
            } else {
                result = ReportParamsUtils.getCommonReportParams()
            }
        }
        return result ?: HashMap()
    }

    @JvmStatic
    fun <T> asList(array: Array<out T>): List<T> {
        return ArraysUtilJVM.asList(array)
    }

    /**
     * Counterpart of aesGcmEncrypt. The bytes are Base64-decoded and then decrypted with the same
     * key rules. GCM checks the tag, so a wrong key or altered input throws and gives null instead
     * of damaged text.
     */
    @JvmStatic
    fun aesGcmDecrypt(bytes: ByteArray?, key: String): String? {
        try {
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val decoded = org.apache.commons.codec.binary.Base64.decodeBase64(bytes)
            val iv = ByteArray(12)
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decrypted = cipher.doFinal(decoded)
            return String(decrypted, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.d("NOVEL_TouTiaoUtils", e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Opens the in-app FAQ page. The URL variant depends on whether the night skin is active. The
     * extra is_open_from_novel is always set. A null context returns without starting anything,
     * and ActivityNotFoundException is only logged.
     */
    @JvmStatic
    fun jumpFaqActivity(context: Context?) {
        if (context == null) {
            return
        }
        try {
            val intent = Intent(context, FaqActivity::class.java)
            intent.putExtra("page_url",
                    if (SkinManager.isNightSkin()) "https://faq.example/faqstatic/index.html?appCode=reader&skin=night"
                    else "https://faq.example/faqstatic/index.html?appCode=reader")
            intent.putExtra("is_open_from_novel", true)
            TurboUtils.startActivity(context, intent)
            LogUtils.d("NOVEL_JumpFAQ", "jumpFAQActivity success")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            LogUtils.d("NOVEL_JumpFAQ", "jumpFAQActivity failed")
        }
    }

    /**
     * Mutates the calendar in place to midnight of its current date, in its own time zone.
     */
    @JvmStatic
    fun resetToStartOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Launches an installed app through its launcher intent, adding the ad id as an extra when one
     * is given. A missing launch intent (not installed, or no launcher activity) and any exception
     * during launch both show the same toast and return false. AdActivationManager is told about
     * the launch only after the launch call has returned without throwing.
     */
    @JvmStatic
    fun openAppWithAdId(context: Context, packageName: String?, adId: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName!!)
        if (launchIntent != null) {
            try {
                if (!TextUtils.isEmpty(adId)) {
                    launchIntent.putExtra("id_vivo_ad", adId)
                    LogUtils.i("NOVEL_AppStore.PackageUtils", "openAdDeepLink adid = $adId")
                }
                TurboUtils.launchActivity(context, launchIntent, false)
                AdActivationManager.Holder.INSTANCE.onAppLaunched(packageName)
                return true
            } catch (e: Exception) {
                ToastUtils.show(R.string.game_cannot_open_app)
                return false
            }
        }
        ToastUtils.show(R.string.game_cannot_open_app)
        return false
    }

    /**
     * Only non-empty fields are put, so an empty theme id or save path is left out of the row
     * rather than written as an empty value.
     */
    @JvmStatic
    fun toContentValues(themeItem: ThemeItem): ContentValues {
        val values = ContentValues()
        if (!TextUtils.isEmpty(themeItem.themeId)) {
            values.put("theme_id", themeItem.themeId)
        }
        if (!TextUtils.isEmpty(themeItem.savePath)) {
            values.put("theme_file_save_path", themeItem.savePath)
        }
        return values
    }

    /**
     * Thread-safe lazy value: the initializer runs at most once under a lock, and every caller
     * then sees the same result.
     */
    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> {
        return SynchronizedLazyImpl(initializer)
    }

    /**
     * Reads the row the cursor is positioned on; the caller must have moved it onto a valid row
     * first.
     */
    @JvmStatic
    fun cursorToThemeItem(cursor: Cursor): ThemeItem {
        val themeItem = ThemeItem()
        themeItem.id = cursor.getLong(cursor.getColumnIndex(""))
        themeItem.themeId = cursor.getString(cursor.getColumnIndex("theme_id"))
        themeItem.savePath = cursor.getString(cursor.getColumnIndex("theme_file_save_path"))
        return themeItem
    }

    /**
     * Modulo that stays non-negative for a positive divisor. Example: -7 % 3 is -1 on the JVM,
     * which becomes 2. 7 % 3 stays 1.
     */
    @JvmStatic
    fun positiveMod(value: Int, divisor: Int): Int {
        val remainder = value % divisor
        return if (remainder < 0) remainder + divisor else remainder
    }

    @JvmStatic
    fun <T> collectionSizeOrDefault(iterable: Iterable<T>, default: Int): Int {
        // Size when the iterable is a Collection, otherwise the caller's guess. Used to presize a
        // result without iterating.
        return if (iterable is Collection<*>) iterable.size else default
    }

    @JvmStatic
    fun positiveModLong(value: Long, divisor: Long): Long {
        // Long version of positiveMod. Example: -7L with divisor 3L gives 2L.
        val remainder = value % divisor
        return if (remainder < 0L) remainder + divisor else remainder
    }

    /**
     * 排序用的字符串比较: 数字按数值比较, 汉字按拼音顺序比较, 符号排在字母数字之前
     */
    @JvmStatic
    fun compareForSort(first: String?, second: String?): Int {
        // Empty or null strings sort after any non-empty string, and two empty ones are equal.
        val firstEmpty = !(first != null && first.length > 0)
        val secondEmpty = !(second != null && second.length > 0)
        if (firstEmpty && secondEmpty) {
            return 0
        }
        if (secondEmpty) {
            return -1
        }
        if (firstEmpty) {
            return 1
        }
        val firstText = first!!
        val secondText = second!!
        val length = firstText.length
        val length1 = secondText.length
        val minLength = if (length < length1) length else length1
        val firstDigits = StringBuilder()
        val secondDigits = StringBuilder()
        var firstDiff = '\u0000'
        var secondDiff = '\u0000'
        var checkFirst = true
        var checkSecond = true
        var firstIsDigit = false
        var secondIsDigit = false
        var hasNumber = false
        // A single pass over the shared prefix, compared in lower case, does two jobs. It records
        // the first pair of differing characters in firstDiff and secondDiff, which start out
        // equal, so only the first difference is kept. It also gathers the leading digit run of
        // each string, skipping leading zeros. checkFirst and checkSecond turn off once a side's
        // run ends, and the loop stops as soon as both runs are over and a difference is known.
        for (index in 0 until minLength) {
            val firstChar = Character.toLowerCase(firstText[index])
            val secondChar = Character.toLowerCase(secondText[index])
            // 记录第一处不同的字符
            if (firstChar != secondChar && firstDiff == secondDiff) {
                secondDiff = secondChar
                firstDiff = firstChar
            }
            if (!checkFirst && !checkSecond) {
                if (firstDiff != secondDiff) {
                    break
                }
            } else {
                if (checkFirst) {
                    firstIsDigit = Character.isDigit(firstChar)
                }
                if (checkSecond) {
                    secondIsDigit = Character.isDigit(secondChar)
                }
                // hasNumber becomes true only when both strings start with a digit. Once one
                // side's run ends, its digit flag stays false for the rest of the loop.
                if (firstIsDigit && secondIsDigit) {
                    if (firstDigits.length != 0 || firstChar != '0') {
                        firstDigits.append(firstChar)
                    }
                    if (secondDigits.length != 0 || secondChar != '0') {
                        secondDigits.append(secondChar)
                    }
                    hasNumber = true
                } else if (firstIsDigit) {
                    if (firstDigits.length != 0 || firstChar != '0') {
                        firstDigits.append(firstChar)
                    }
                    checkSecond = false
                } else if (secondIsDigit) {
                    if (secondDigits.length != 0 || secondChar != '0') {
                        secondDigits.append(secondChar)
                    }
                    checkFirst = false
                } else {
                    checkFirst = false
                    checkSecond = false
                    if (firstDiff != secondDiff) {
                        break
                    }
                }
            }
        }
        // When the strings differ in length, the longer one's digit run may continue past the
        // shared prefix. Example: "12" against "1" collects "12" against "1".
        if (checkFirst && length > length1) {
            for (index in length1 until length) {
                val ch = Character.toLowerCase(firstText[index])
                if (!Character.isDigit(ch)) {
                    break
                }
                if (firstDigits.length != 0 || ch != '0') {
                    firstDigits.append(ch)
                }
            }
        }
        if (checkSecond && length < length1) {
            for (index in length until length1) {
                val ch = Character.toLowerCase(secondText[index])
                if (!Character.isDigit(ch)) {
                    break
                }
                if (secondDigits.length != 0 || ch != '0') {
                    secondDigits.append(ch)
                }
            }
        }
        var result = 1
        // Numeric prefixes are compared by value: more significant digits is larger, and equal
        // lengths are compared digit by digit. Example: "10a" against "9b" gives 1, even though
        // '1' sorts before '9'. Leading zeros were skipped, so "007" and "7" compare equal here
        // and fall through to the character comparison.
        if (hasNumber) {
            val firstLength = firstDigits.length
            val secondLength = secondDigits.length
            if (firstLength > secondLength) {
                return 1
            }
            if (firstLength < secondLength) {
                return -1
            }
            for (index in 0 until firstLength) {
                val diff = firstDigits[index] - secondDigits[index]
                if (diff > 0) {
                    return 1
                }
                if (diff < 0) {
                    return -1
                }
            }
        }
        if (firstDiff != secondDiff) {
            // 汉字转换为拼音排序用的字符
            fun sortKey(ch: Char): Char {
                val end1 = PinyinTablePart1.end
                return if (ch < end1) {
                    (PinyinTablePart1.table[ch.code - 19968].code + 19968).toChar()
                } else if (ch >= end1 && ch < PinyinTablePart2.end) {
                    (PinyinTablePart2.table[ch.code - end1.code].code + 19968).toChar()
                } else if (ch >= PinyinTablePart2.end && ch < PinyinTablePart3.end) {
                    (PinyinTablePart3.table[ch.code - PinyinTablePart2.end.code].code + 19968).toChar()
                } else if (ch >= PinyinTablePart3.end && ch < PinyinTablePart4.end) {
                    (PinyinTablePart4.table[ch.code - PinyinTablePart3.end.code].code + 19968).toChar()
                } else if (ch >= PinyinTablePart4.end && ch < PinyinTablePart5.end) {
                    (PinyinTablePart5.table[ch.code - PinyinTablePart4.end.code].code + 19968).toChar()
                } else {
                    ch
                }
            }

            val firstIsHan = firstDiff >= '\u4e00' && firstDiff <= '\u9fa5'
            val firstKey = if (firstIsHan) sortKey(firstDiff) else firstDiff
            val secondIsHan = secondDiff >= '\u4e00' && secondDiff <= '\u9fa5'
            val secondKey = if (secondIsHan) sortKey(secondDiff) else secondDiff
            var firstIsSymbol = false
            var secondIsSymbol = false
            if (!firstIsHan && !secondIsHan) {
                firstIsSymbol = !Character.isDigit(firstDiff) && !Character.isLetter(firstDiff)
                secondIsSymbol = !Character.isDigit(secondDiff) && !Character.isLetter(secondDiff)
            }
            // The order is Han characters first, then symbols (neither letter nor digit), then
            // letters and digits. Within one group the mapped keys are subtracted, so 'a' against
            // 'c' gives -2. A non-Han first character against a Han second character keeps the
            // initial result of 1.
            if (firstIsHan || !secondIsHan) {
                if (firstIsHan && !secondIsHan || firstIsSymbol && !secondIsSymbol) {
                    result = -1
                } else if (firstIsSymbol || !secondIsSymbol) {
                    result = firstKey - secondKey
                }
            }
            return result
        }
        // No difference in the shared prefix, and the numbers were equal or absent, so the shorter
        // string comes first. "ab" against "abc" gives -1. Case-only differences such as "Ab"
        // against "ab" give 0.
        return length - length1
    }

    /**
     * Forwards an analytics event to the cash-task manager on a worker thread, but only while the
     * manager is enabled. Otherwise nothing happens.
     */
    @JvmStatic
    fun onCashTaskEvent(eventId: String?, params: Map<String, String>?) {
        val manager = CashTaskManager.getInstance()
        if (manager.isEnabled()) {
            WorkerExecutor.getInstance().execute(CashTaskEventRunnable(manager, eventId, params), "NOVEL_CashTaskManager")
        }
    }

    /**
     * Nulls sort first, and the same reference, including two nulls, gives 0. Otherwise the first
     * value's compareTo decides.
     */
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
        if (first === second) {
            return 0
        }
        if (first == null) {
            return -1
        }
        if (second == null) {
            return 1
        }
        return (first as Comparable<Any>).compareTo(second)
    }

    /**
     * Every report helper here sends the event to DataAnalyticsUtil and then passes the same id
     * and params to onCashTaskEvent, so analytics events can also drive cash-task progress.
     */
    @JvmStatic
    fun reportEvent(eventId: String?, params: Map<String, String>?) {
        DataAnalyticsUtil.reportEvent(eventId, null, params)
        onCashTaskEvent(eventId, params)
    }

    @JvmStatic
    fun putSummaryIcon(bundle: Bundle) {
        bundle.putInt("vivo.summaryIconRes", R.drawable.app_icon)
    }

    @JvmStatic
    fun reportSimpleEvent(eventId: String?) {
        DataAnalyticsUtil.reportSimpleEvent(eventId)
        onCashTaskEvent(eventId, null)
    }

    /**
     * Maps a recommendation module name to its numeric id string. Empty or unknown names give
     * null.
     */
    @JvmStatic
    fun getRecommendModuleId(module: String?): String? {
        if (TextUtils.isEmpty(module)) {
            return null
        }
        return when (module) {
            "newOuterRank" -> "14"
            "oldHotRecommend" -> "4"
            "newClassificationRecommend" -> "1"
            "newGuessYouLike" -> "3"
            "oldEditRecommend" -> "5"
            "newHotRecommend" -> "2"
            "oldInnerRank" -> "15"
            "newInnerRank" -> "13"
            "webPageDetailHotRecommend" -> "11"
            "bookStoreNovelLike" -> "9"
            "newHotRecommendLanding" -> "12"
            "newClassificationFeatured" -> "8"
            "oldGuessYouLike" -> "7"
            "webPagePackageHotRecommend" -> "10"
            "oldClassificationRecommend" -> "6"
            "oldOuterRank" -> "16"
            else -> null
        }
    }

    @JvmStatic
    fun reportTraceEvent(eventId: String?, params: Map<String, String>?) {
        DataAnalyticsUtil.reportTraceEvent(eventId, 1, params)
        onCashTaskEvent(eventId, params)
    }

    @JvmStatic
    fun getClickChannel(from: String?): String {
        // Only "1" and "3" have click channels; every other value, including null, gives an empty
        // string.
        if (from == null) {
            return ""
        }
        return when (from) {
            "1" -> "click_vivo_novel_hot_board"
            "3" -> "click_vivo_novel"
            else -> ""
        }
    }

    @JvmStatic
    fun reportSingleEvent(eventId: String?, params: Map<String, String>?) {
        DataAnalyticsUtil.reportSingleEvent(eventId, 1, params)
        onCashTaskEvent(eventId, params)
    }

    @JvmStatic
    fun getChannel(from: String?): String {
        if (TextUtils.isEmpty(from)) {
            return ""
        }
        return when (from) {
            "1" -> "vivo_novel_hot_board"
            "3" -> "vivo_novel"
            else -> ""
        }
    }

    /**
     * 章节顺序号所在的分页, 每页100条
     */
    @JvmStatic
    fun getTrackPage(order: Int): Int {
        if (order > 0) {
            return (order - 1) / 100 + 1
        }
        return 1
    }

    @JvmStatic
    fun getPageSource(from: String?): String {
        // A null source counts as the book city, while an unknown non-null value gives an empty
        // string.
        if (from == null) {
            return "novel_city"
        }
        return when (from) {
            "1" -> "novel_city"
            "2" -> "novel_channel"
            else -> ""
        }
    }

    @JvmStatic
    fun parseAlbumInfo(jsonObject: JSONObject?): XimaAlbumInfo? {
        val cpBookId = JsonParserUtils.getRawString("", jsonObject)
        if (cpBookId == null) {
            LogUtils.e("NOVEL_XimaRequestModel", "parseAlbumInfo error, cpBookId is null")
            return null
        }
        val info = XimaAlbumInfo()
        info.bookId = JsonParserUtils.getRawString("bookId", jsonObject)
        info.cpBookId = cpBookId
        // Defaults when a key is absent: status 3 and state -1.
        info.status = JsonParserUtils.getIntWithDefault("status", jsonObject, 3)
        info.typeLabel = JsonParserUtils.getRawString("typeLabel", jsonObject)
        info.title = JsonParserUtils.getRawString("title", jsonObject)
        info.cover = JsonParserUtils.getRawString("cover", jsonObject)
        info.recommendReason = JsonParserUtils.getRawString("recommendReason", jsonObject)
        info.score = JsonParserUtils.getFloat("score", jsonObject)
        info.playCount = JsonParserUtils.getLong("playCount", jsonObject)
        info.description = JsonParserUtils.getRawString("description", jsonObject)
        info.state = JsonParserUtils.getIntWithDefault("state", jsonObject, -1)
        info.includeTrackCount = JsonParserUtils.getInt("includeTrackCount", jsonObject)
        info.author = JsonParserUtils.getRawString("author", jsonObject)
        info.latestChapterOrder = JsonParserUtils.getInt("latestChapterOrder", jsonObject)
        info.latestChapter = JsonParserUtils.getRawString("latestChapter", jsonObject)
        val currentTimeMillis = System.currentTimeMillis()
        info.bookUpdateTime = JsonParserUtils.parseLong(JsonParserUtils.getRawString("bookUpdateTime", jsonObject), currentTimeMillis)
        return info
    }

    /**
     * Counts from 10000 up are shown in units of ten thousand with one decimal, rounded half-up.
     * Example: 12500 becomes 1.25, shown as "1.3". 9999 stays "9999". No unit suffix is added, and
     * negative counts are returned as plain numbers.
     */
    @JvmStatic
    fun formatCount(count: Int): String {
        if (count < 10000) {
            return count.toString()
        }
        val format = DecimalFormat("######0.0")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format((count / 10000.0f).toDouble()) + ""
    }

    /**
     * Returns "" for empty input, invalid JSON, or a missing or null chapter_id. Parse errors are
     * logged and never thrown.
     */
    @JvmStatic
    fun parseChapterId(json: String?): String {
        var chapterId = ""
        if (TextUtils.isEmpty(json)) {
            LogUtils.d("NOVEL_BookShelfUtils", "parseJson json == null")
            return ""
        }
        try {
            val jsonObject = JSONObject(json)
            if (!jsonObject.isNull("chapter_id")) {
                chapterId = jsonObject.getString("chapter_id")
            }
        } catch (e: Exception) {
            LogUtils.e("NOVEL_BookShelfUtils", "parseJson $e")
        }
        return chapterId
    }

    /**
     * Bits in mask choose defaults in place of the given arguments: 2 sets the destination offset
     * to 0, 4 sets the start to 0, and 8 makes the end the source size. Example: mask 14 copies
     * the whole source to the start of destination. Ranges that do not fit make System.arraycopy
     * throw.
     */
    @JvmStatic
    fun copyInto(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int,
                 endIndex: Int, mask: Int): Array<Any?> {
        var offset = destinationOffset
        var start = startIndex
        if (mask and 2 != 0) {
            offset = 0
        }
        if (mask and 4 != 0) {
            start = 0
        }
        val end = if (mask and 8 != 0) source.size else endIndex
        System.arraycopy(source, start, destination, offset, end - start)
        return destination
    }

    /**
     * Same rules as parseChapterId, applied to chapter_title.
     */
    @JvmStatic
    fun parseChapterTitle(json: String?): String {
        var chapterTitle = ""
        if (TextUtils.isEmpty(json)) {
            LogUtils.d("NOVEL_BookShelfUtils", "parseJson json == null")
            return ""
        }
        try {
            val jsonObject = JSONObject(json)
            if (!jsonObject.isNull("chapter_title")) {
                chapterTitle = jsonObject.getString("chapter_title")
            }
        } catch (e: Exception) {
            LogUtils.e("NOVEL_BookShelfUtils", "parseJson $e")
        }
        return chapterTitle
    }

    @JvmStatic
    fun createAdInfoModel(adObject: AdObject?, source: String?, subSource: String?, position: String?,
                          extraInfo: String?): AdInfoModel? {
        var model: AdInfoModel? = null
        if (adObject == null) {
            return null
        }
        // A model is built only when uuid, token and positionId are all non-empty; otherwise the
        // result is null. The app package is empty when the ad carries no app info.
        if (!TextUtils.isEmpty(adObject.uuid) && !TextUtils.isEmpty(adObject.token)
                && !TextUtils.isEmpty(adObject.positionId)) {
            val appInfo = adObject.appInfo
            model = AdInfoModel(adObject.uuid, adObject.token, adObject.positionId, adObject.adType.toString(),
                    source, "", subSource, position, extraInfo, if (appInfo != null) appInfo.appPackage else "")
        }
        return model
    }

    /**
     * Copies three fields into a new ThemeItem. A null object gives null, and missing keys leave
     * the defaults from JsonParserUtils.
     */
    @JvmStatic
    fun parseThemeItem(jsonObject: JSONObject?): ThemeItem? {
        if (jsonObject == null) {
            return null
        }
        val themeItem = ThemeItem()
        themeItem.themeId = JsonParserUtils.getRawString("theme_id", jsonObject)
        themeItem.type = JsonParserUtils.getInt("type", jsonObject)
        themeItem.apkType = JsonParserUtils.getRawString("apk_type", jsonObject)
        return themeItem
    }

    /**
     * Dialog builder with preset button styles: red text on white on the left, white text on red
     * on the right.
     */
    @JvmStatic
    fun createDialogBuilder(context: Context?): AppDialog.Builder {
        val builder = AppDialog.Builder(context)
        val style = DialogStyle.BtnStyle.RED_TXT_WHITE_BG
        val params = builder.params
        params.leftBtnStyle = style
        params.rightBtnStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG
        return builder
    }

    /**
     * bookId and chapterOrder are always set. If reading the JSON or formatting the text throws,
     * the title or content is left unset and the bean is still returned.
     */
    @JvmStatic
    fun parseTouTiaoChapterContent(bookId: String?, chapterOrder: Int, jsonObject: JSONObject?): ChapterContentBean {
        val bean = ChapterContentBean()
        bean.bookId = bookId
        bean.chapterOrder = chapterOrder
        try {
            bean.chapterTitle = JsonParserUtils.getRawString("chapter_title", jsonObject)
            bean.content = ChapterTextFormatter.format(JsonParserUtils.getRawString("content", jsonObject))
        } catch (e: Exception) {
            LogUtils.e("NOVEL_TouTiaoUtils", "parseTouTiaoChapterContent: " + e.message)
        }
        return bean
    }

    /**
     * Version of createCoroutineUninterceptedWithReceiver without a receiver. It has the same
     * create shortcut for compiled suspend lambdas and the same two-step state machine otherwise.
     */
    @JvmStatic
    fun <T> createCoroutineUnintercepted(block: suspend () -> T, completion: Continuation<T>): Continuation<Unit> {
        return if (block is BaseContinuationImpl) {
            (block as BaseContinuationImpl).create(completion)
        } else {
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? {
                        return when (label) {
                            0 -> {
                                label = 1
                                throwOnFailure(result.value)
                                (block as Function1<Continuation<T>, Any?>).invoke(this as Continuation<T>)
                            }
                            1 -> {
                                label = 2
                                throwOnFailure(result.value)
                                result.value
                            }
                            else -> throw IllegalStateException("This coroutine had already completed")
                        }
                    }
                }
            } else {
                object : ContinuationImpl(completion as Continuation<Any?>, context) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? {
                        return when (label) {
                            0 -> {
                                label = 1
                                throwOnFailure(result.value)
                                (block as Function1<Continuation<T>, Any?>).invoke(this as Continuation<T>)
                            }
                            1 -> {
                                label = 2
                                throwOnFailure(result.value)
                                result.value
                            }
                            else -> throw IllegalStateException("This coroutine had already completed")
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns catalogue entries into track infos and skips entries without a cpChapterId. A null or
     * empty array gives null, while an array whose entries are all skipped gives an empty list.
     * getJSONObject throws if an element is not an object, and that exception reaches the caller.
     */
    @JvmStatic
    fun parseTrackList(array: JSONArray?): List<XimaTrackInfo>? {
        if (array != null && array.length() != 0) {
            val list = ArrayList<XimaTrackInfo>()
            val length = array.length()
            for (index in 0 until length) {
                val jsonObject = array.getJSONObject(index)
                if (jsonObject != null) {
                    val cpChapterId = JsonParserUtils.getRawString("cpChapterId", jsonObject)
                    val trackInfo: XimaTrackInfo? = if (TextUtils.isEmpty(cpChapterId)) {
                        null
                    } else {
                        val bookId = JsonParserUtils.getRawString("bookId", jsonObject)
                        val cpBookId = JsonParserUtils.getRawString("", jsonObject)
                        val title = JsonParserUtils.getRawString("title", jsonObject)
                        val order = JsonParserUtils.getInt("order", jsonObject)
                        val duration = JsonParserUtils.getInt("duration", jsonObject)
                        XimaTrackInfo(bookId, cpBookId, cpChapterId, title, order, duration)
                    }
                    if (trackInfo != null) {
                        list.add(trackInfo)
                    }
                }
            }
            return list
        }
        LogUtils.w("NOVEL_XimaRequestModel", "parseTrackList data is null")
        return null
    }

    /**
     * Synchronized on this object. Returns null when the lookup for key gives null, and otherwise
     * wraps the result.
     */
    @JvmStatic
    @Synchronized
    fun getMetaSecInstance(key: String?): com.volcengine.mobsecBiz.metasec.ml.b_2? {
        val instance = ms.bz.bd.c.Pgl.m0.a(key)
        return if (instance != null) com.volcengine.mobsecBiz.metasec.ml.b_2(instance) else null
    }

    /**
     * 注册安全sdk使用的各项设备信息采集回调
     */
    @JvmStatic
    fun registerDeviceCollectors() {
        // Each registration below pairs a numeric id with a callback object whose b method builds
        // and returns one value. Exceptions inside the callbacks are swallowed, so each one
        // returns its fallback value rather than throwing.
        pblb.a(268435457, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                try {
                    val defaultDisplay = (context.getSystemService("window") as WindowManager).defaultDisplay
                    val point = Point()
                    defaultDisplay.getRealSize(point)
                    // The measured size is kept in shared fields, so if a later measurement fails,
                    // the previously stored width and height are returned.
                    LocalVariableReferencesKt.b = point.x
                    LocalVariableReferencesKt.c = point.y
                } catch (e: Throwable) {
                }
                return "${LocalVariableReferencesKt.b}*${LocalVariableReferencesKt.c}"
            }
        })
        pblb.a(268435458, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                return ""
            }
        })
        pblb.a(268435459, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                return ""
            }
        })
        pblb.a(268435460, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                var value: String? = ""
                try {
                    val systemService = context.getSystemService("phone") as TelephonyManager?
                            ?: throw NullPointerException("null TM")
                    // The method name is built at runtime and called through reflection with
                    // access forced. Any failure leaves value at its initial value before it is
                    // passed to m1.a.
                    val declaredMethod = systemService.javaClass
                            .getDeclaredMethod(String(LocalVariableReferencesKt.T("")))
                    declaredMethod.isAccessible = true
                    value = declaredMethod.invoke(systemService) as String?
                } catch (e: Throwable) {
                }
                return m1.a(value)
            }
        })
        pblb.a(268435461, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                var value: String? = null
                try {
                    val systemService = context.getSystemService("phone") as TelephonyManager?
                            ?: throw NullPointerException("null TM")
                    val declaredMethod = systemService.javaClass
                            .getDeclaredMethod(String(LocalVariableReferencesKt.T("")))
                    declaredMethod.isAccessible = true
                    value = declaredMethod.invoke(systemService) as String?
                } catch (e: Throwable) {
                }
                return m1.a(value)
            }
        })
        pblb.a(268435462, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val jsonObject = JSONObject()
                try {
                    val map = g1.c()
                    jsonObject.put(g1.i, g1.d())
                    val first = g1.b(map, g1.a)
                    jsonObject.put(g1.d, first)
                    val second = g1.b(map, g1.b)
                    jsonObject.put(g1.e, second)
                    jsonObject.put(g1.g,
                            g1.a(pblk.a(16777217, 0, 0L, "", byteArrayOf()) as String))
                    jsonObject.put(g1.h,
                            g1.a(pblk.a(16777217, 0, 0L, "", byteArrayOf()) as String))
                    val third = g1.b(map, g1.c)
                    jsonObject.put(g1.f, third)
                } catch (e: Throwable) {
                }
                val result = jsonObject.toString()
                return if (TextUtils.isEmpty(result)) pblk.a(16777217, 0, 0L, "", byteArrayOf()) as String
                else result.trim()
            }
        })
        pblb.a(268435463, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                val array = JSONArray()
                val result: String
                if (context == null) {
                    result = array.toString()
                } else {
                    var scanJson: String? = null
                    try {
                        val systemService = context.getSystemService("wifi") as WifiManager
                        val wifiClass = systemService.javaClass
                        val methodName = String(LocalVariableReferencesKt.T(""))
                        var index = 0
                        val declaredMethod = wifiClass.getDeclaredMethod(methodName)
                        val list: MutableList<ScanResult>? = if (declaredMethod != null) {
                            declaredMethod.invoke(systemService) as MutableList<ScanResult>?
                        } else {
                            null
                        }
                        // No scan results gives "[]". Otherwise the list is sorted with the given
                        // comparator, and only its first 10 entries are serialised.
                        if (list == null || list.size <= 0) {
                            return array.toString()
                        }
                        Collections.sort(list, ms.bz.bd.c.Pgl.q0())
                        while (index < list.size && index < 10) {
                            val jsonObject = JSONObject()
                            try {
                                jsonObject.put("ss", m1.a(list[index].SSID))
                                jsonObject.put("", m1.a(list[index].BSSID))
                                array.put(jsonObject)
                            } catch (e: JSONException) {
                            }
                            index++
                        }
                        scanJson = array.toString()
                    } catch (e: Throwable) {
                    }
                    // Any Throwable during the scan also falls back to "[]".
                    result = scanJson?.trim() ?: "[]"
                }
                return result
            }
        })
        pblb.a(268435464, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                var lastPart = "0"
                val nullText = "null"
                val context = pgla.a.b
                var secondValue: String? = null
                var firstValue: String? = null
                var thirdValue: String? = null
                try {
                    val connectionInfo = (context.getSystemService("wifi") as WifiManager).connectionInfo
                    val infoClass = connectionInfo.javaClass
                    val firstMethod = infoClass.getDeclaredMethod(String(LocalVariableReferencesKt.T("")))
                    firstMethod.isAccessible = true
                    firstValue = firstMethod.invoke(connectionInfo) as String?
                    try {
                        val secondMethod = infoClass.getDeclaredMethod(String(LocalVariableReferencesKt.T("")))
                        secondMethod.isAccessible = true
                        secondValue = secondMethod.invoke(connectionInfo) as String?
                        val thirdMethod = infoClass.getDeclaredMethod(String(LocalVariableReferencesKt.T("")))
                        thirdMethod.isAccessible = true
                        thirdValue = Integer.toString((thirdMethod.invoke(connectionInfo) as Int).toInt())
                    } catch (e: Throwable) {
                    }
                } catch (e: Throwable) {
                    // If the first lookup fails, all three values stay null. The nested try lets
                    // the first value survive when only the second or third lookup fails.
                    firstValue = null
                }
                val second = m1.a(secondValue)
                val first = m1.a(firstValue)
                val third = m1.a(thirdValue)
                val builder = StringBuilder()
                // Missing or empty parts become the text "null", and the last part becomes "0", so
                // the output always has all three fields.
                builder.append(if (first != null && first.length > 0) first.trim() else "null")
                builder.append("")
                builder.append(if (second != null && second.length > 0) second.trim() else nullText)
                builder.append("")
                if (third != null && third.length > 0) {
                    lastPart = third.trim()
                }
                return builder.append(lastPart).append("").toString().trim()
            }
        })
        pblb.a(268435465, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                val result: String?
                if (context == null) {
                    result = null
                } else {
                    val builder = StringBuilder(LocalVariableReferencesKt.Y(context))
                    try {
                        for (info in (context.getSystemService("input_method") as InputMethodManager)
                                .inputMethodList) {
                            val packageName = info.packageName
                            // Packages are de-duplicated by substring search, so a name that
                            // already appears inside a longer name in the builder is skipped too.
                            if (!TextUtils.isEmpty(packageName) && builder.indexOf(packageName) < 0) {
                                builder.append("")
                                builder.append(packageName)
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    result = builder.toString()
                }
                return result
            }
        })
        pblb.a(268435466, object : pblb.pgla {
            var collector: com.volcengine.mobsecBiz.metasec.ml.c? = null

            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                // The collector is created and started at most once per callback object by a
                // double-checked lock. Later calls find it set and return null without touching
                // it.
                if (collector == null) {
                    synchronized(this) {
                        if (collector == null) {
                            val created = com.volcengine.mobsecBiz.metasec.ml.c(context)
                            collector = created
                            created.a()
                        }
                    }
                }
                return null
            }
        })
        pblb.a(268435467, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                r0.a(pgla.a.b)
                return null
            }
        })
        pblb.a(268435468, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                return r0.a(pgla.a.b).b
            }
        })
        pblb.a(268435469, object : pblb.pgla {
            override fun b(type: Int, time: Long, key: String?, arg: Any?): Any? {
                val context = pgla.a.b
                val result: String?
                if (context == null) {
                    result = null
                } else {
                    val builder = StringBuilder(LocalVariableReferencesKt.Y(context))
                    try {
                        for (info in (context.getSystemService("input_method") as InputMethodManager)
                                .inputMethodList) {
                            val packageName = info.packageName
                            // Unlike the callback registered with 268435465, this one appends each
                            // input method's APK source path. A failing getApplicationInfo ends
                            // the loop, and the partly built string is returned.
                            val sourceDir = context.packageManager.getApplicationInfo(packageName, 0).sourceDir
                            if (!TextUtils.isEmpty(packageName) && builder.indexOf(packageName) < 0) {
                                builder.append("")
                                builder.append(sourceDir)
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    result = builder.toString()
                }
                return result
            }
        })
    }

    @JvmStatic
    fun isTypeSupported(type: Int): Boolean {
        // Only types 2, 3 and 4 are accepted.
        return type == 2 || type == 3 || type == 4
    }

    /**
     * HashMap capacity so that expectedSize entries fit under the 0.75 load factor without a
     * resize. Example: 12 gives 12 / 0.75 + 1 = 17, and 3 gives 5. Sizes 0 to 2 just add 1, sizes
     * at or above 1073741824 give Int.MAX_VALUE, and negative sizes are returned unchanged.
     */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int {
        var capacity = expectedSize
        if (capacity >= 0) {
            capacity = if (capacity < 3) {
                capacity + 1
            } else if (capacity < 1073741824) {
                (capacity / 0.75f + 1.0f).toInt()
            } else {
                Int.MAX_VALUE
            }
        }
        return capacity
    }

}

/*
 * Groups static helpers used by crash capture and ad UI code. It tails logcat into a crash report,
 * wraps Wire protobuf adapters and lists, and inspects contexts, processes and network state. It
 * also builds screen-sized image matrices and sends download and video-play report events with
 * normalized parameters. Most helpers take the application context from
 * AdSdkUtils.getCoreContext() instead of a parameter, so that context must be available before
 * they run. Shared state is limited to netClient, which each initNetClient call overwrites, and
 * the isFuntouchOs/funtouchChecked pair, which caches a reflective OS check after its first run.
 */
package com.qiniu.droid.qcrash

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.internal.copyOf
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.newMutableList
import com.vivo.ad.adsdk.ColorResources
import com.vivo.ad.adsdk.DrawableResources
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.AdSdkManager
import com.vivo.ad.adsdk.model.AdButtonModel
import com.vivo.ad.adsdk.theme.AdThemeManger
import com.vivo.ad.adsdk.uinet.AdUiStyle
import com.vivo.ad.adsdk.uinet.UiStyles
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.ad.adsdk.utils.DeviceInfo
import com.vivo.ad.adsdk.utils.DrawableUtils
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo
import com.vivo.vreader.common.utils.NetworkMonitor
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections

object QCrashUtils {
    /**
     * Opens the app store only when app info exists and carries a non-empty download URL. The URL
     * is only a gate: the store jump receives the app id, the package name and the two extra
     * parameters.
     */
    @JvmStatic
    fun startAdDownload(context: Context?, adDownloadInfo: AdDownloadInfo?) {
        if(adDownloadInfo != null && adDownloadInfo.mAppInfo != null && !TextUtils.isEmpty(adDownloadInfo.mAppInfo.download_url)) {
            AdSdkUtils.jumpToAppStore(context, adDownloadInfo.mAppInfo.id, adDownloadInfo.mAppInfo.package_name, adDownloadInfo.encryptParam, adDownloadInfo.mThirdStParam)
        }
    }

    @JvmStatic
    fun appendLogcatTail(pid: Int, builder: StringBuilder, buffer: String?, lines: Int, priority: Char) {
        if(lines <= 0) {
            return
        } else {
            val pidStr = pid.toString()
            val pidPattern = " " + pidStr + " "
            val command = ArrayList<String?>()
            Collections.addAll(command, *arrayOf("/system/bin/logcat", "-b", buffer, "-d", "-v", "threadtime", "-t", lines.toString(), "--pid", pidStr, "*:" + priority))
            val args = command.toTypedArray()
            builder.append("--------- tail end of log ").append(buffer).append(" (").append(TextUtils.join(" ", args)).append(")\n")
            var reader: BufferedReader? = null

            try {
                // Output is read until end of stream. If starting the process or reading fails,
                // only a warning is logged, and the header plus any lines already read stay in
                // builder.
                val process = ProcessBuilder().command(command).start()
                reader = BufferedReader(InputStreamReader(process.inputStream))
                while (true) {
                    val line = reader.readLine() ?: break
                    builder.append(line).append("\n")
                }
            } catch (e: Exception) {
                Logger.logWarning("Util", "Util run logcat command failed $e")
            } finally {
                // Closing in finally releases the pipe on both the success and the failure path; a
                // close error is ignored.
                try {
                    reader?.close()
                } catch (e: IOException) {
                }
            }
            return
        }
    }

    /**
     * Turns an IOException from close into a warning log, so callers never see it thrown.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch(e: IOException) {
            Logger.logWarning("Util", "Util safeClose failed " + e)
        }

    }

    /**
     * True only when the annotation's keyAdapter string has at least one character.
     */
    @JvmStatic
    fun hasKeyAdapter(wireField: WireField): Boolean {
        val length = wireField.keyAdapter.length
        return length > 0
    }


    /**
     * Returns the installed version name of the calling package, or the literal "unknow" when the
     * lookup throws.
     */
    @JvmStatic
    fun getVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "unknow"
        }
    }


    /**
     * Builds a proto3, length-delimited adapter that reports the given type URL but forwards size,
     * encode, decode and redact to delegate unchanged. Only the adapter's metadata differs from
     * the delegate's.
     */
    @JvmStatic
    fun <T> newAnyAdapter(delegate: ProtoAdapter<T>, typeUrl: String): ProtoAdapter<T> {
        return object : ProtoAdapter<T>(FieldEncoding.LENGTH_DELIMITED, delegate.type, typeUrl, Syntax.PROTO_3, delegate.identity) {
            override fun encodedSize(value: T): Int = delegate.encodedSize(value)
            override fun encode(writer: ProtoWriter, value: T) = delegate.encode(writer, value)
            override fun decode(reader: ProtoReader): T = delegate.decode(reader)
            override fun redact(value: T): T = delegate.redact(value)
        }
    }

    @JvmStatic
    fun <T : Any> toMutableOnWriteList(list: List<T?>): MutableList<T?> {
        // The shared empty list and immutable copies are wrapped copy-on-write; anything else is
        // copied into an ArrayList.
        return copyOf(list)
    }

    /**
     * Last style chosen by initNetClient; it stays null until that method first runs.
     */
    private var netClient: AdUiStyle? = null

    /**
     * The ad UI style for the current network.
     * Wi-Fi is checked first and wins if both checks are true. The chosen style is also kept in
     * netClient.
     */
    @JvmStatic
    fun initNetClient(): AdUiStyle? {
        if (NetworkMonitor.InstanceHolder.INSTANCE.isWifiNetwork) {
            //WiFi网络
            netClient = UiStyles.getStyleForType(4097)
        } else if (NetworkMonitor.InstanceHolder.INSTANCE.isMobileNetwork) {
            //移动网络
            netClient = UiStyles.getStyleForType(4096)
        } else {
            //其他网络
            netClient = UiStyles.getStyleForType(4099)
        }

        return netClient
    }

    /**
     * Converts dp to pixels with the core context's display density and truncates toward zero. At
     * density 2.75, 10 dp gives 27.5 and returns 27.
     */
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                AdSdkUtils.getCoreContext().getResources().getDisplayMetrics()
        ).toInt()
    }

    /**
     * The identity check makes two nulls equal; otherwise a null a is never equal to anything.
     */
    @JvmStatic
    fun equalsNullable(a: Any?, b: Any?): Boolean {
        return if (a === b) true else a != null && a == b
    }

    /**
     * Compares the process name the app info declares with the name the activity manager reports
     * for this pid. If the package cannot be found, it answers true. If the pid is not listed or
     * the scan throws, processName keeps "unknow" and the answer is false.
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val applicationInfo: ApplicationInfo
        try {
            applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
        val mainProcess: String = applicationInfo.processName
        val myPid = android.os.Process.myPid()
        var processName = "unknow"
        try {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let {
                for (process in it.runningAppProcesses) {
                    if (process.pid == myPid) {
                        processName = process.processName
                        break
                    }
                }
            }
        } catch (e2: Exception) {

        }
        return mainProcess == processName
    }

    /**
     * Walks the ContextWrapper chain through baseContext until an Activity appears. Returns null
     * when the chain ends at a context that is neither.
     */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        if (context == null) return null
        return if (context is Activity) context
        else if (context is ContextWrapper) getActivity(context.baseContext)
        else null
    }


    @JvmStatic
    fun getStringRes(res_id: Int): String {
        return AdSdkUtils.getCoreContext().getResources().getString(res_id)
    }

    @JvmStatic
    fun getStringFormat(
            res_id: Int,
            vararg formatArgs: Any?
    ): String {
        return AdSdkUtils.getCoreContext().getResources().getString(res_id, *formatArgs)
    }

    /**
     * Builds a matrix that scales bitmap to cover the full real screen while keeping its aspect
     * ratio, then shifts it so the overflow is cropped equally on both sides. Returns null when
     * bitmap is null or no screen size could be read.
     */
    @JvmStatic
    fun getCenterCropMatrix(bitmap: Bitmap?): Matrix? {
        val context = AdSdkUtils.getCoreContext()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        var displayMetrics: DisplayMetrics? = null
        if (wm != null) {
            displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(displayMetrics)
        }
        val screenWidth = displayMetrics?.widthPixels ?: 0
        val screenHeight = displayMetrics?.heightPixels ?: 0
        val viewRect = Rect(0, 0, screenWidth, screenHeight)
        if (bitmap == null || viewRect.isEmpty) return null
        var matrix: Matrix? = Matrix()
        var dx = 0f
        var dy = 0f
        var scale: Float
        val bh = bitmap.height
        val bw = bitmap.width
        val vh = viewRect.height()
        val vw = viewRect.width()
        // This cross-multiplied aspect test fits a bitmap that is relatively wider than the screen
        // by height and shifts it left. For a 1000x500 bitmap on a 1080x2400 screen, 1000*2400
        // exceeds 1080*500, so scale is 2400/500 = 4.8 and dx is -(4800 - 1080)/2 = -1860.
        if (bw * vh > vw * bh) {
            scale = vh / bh.toFloat()
            dx -= (bw * scale - vw) * 0.5f
        } else {
            // A relatively taller bitmap is fit by width instead, and a negative dy centres it
            // vertically.
            scale = vw / bw.toFloat()
            dy -= (bh * scale - vh) * 0.5f
        }

        matrix?.setScale(scale, scale)
        // The offsets are rounded to whole pixels and applied after scaling, so they are in screen
        // coordinates.
        matrix?.postTranslate(
                Math.round(dx).toFloat(),
                Math.round(dy).toFloat()
        )
        return matrix
    }

    /**
     * Returns Wire's immutable copy of list; name is passed through to Wire along with it.
     */
    @JvmStatic
    fun <T : Any> checkImmutable(name: String, list: List<T?>): List<T?> {
        return immutableCopyOf(name, list)
    }

    /**
     * 是否为activity是否在使用中
     * @return false 已关闭 true 未关闭
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        // Null counts as not alive. Any non-Activity context counts as alive, since only an
        // Activity is checked for finishing or destroyed state.
        if (context == null) return false
        if (context is Activity) {
            return !(context.isDestroyed() || context.isFinishing)
        } else {
            return true
        }
    }

    /** Null or empty list. */
    @JvmStatic
    fun isListEmpty(list: List<*>?): Boolean {
        return list == null || list!!.size <= 0
    }

    /** Null or empty array. */
    @JvmStatic
    fun <T> isArrayEmpty(array: Array<T>?): Boolean {
        return array == null || array!!.size <= 0
    }

    // OS版本 >= 12
    var isFuntouchOs = false
    /**
     * Once set, isFuntouchOs12 returns the cached isFuntouchOs without repeating the reflection,
     * whatever the first outcome was.
     */
    var funtouchChecked = false
    @JvmStatic
    fun isFuntouchOs12(): Boolean {
        if (funtouchChecked) return isFuntouchOs
        var isFuntouchOs12 = false
        // Reads the OS version and name by reflection on a build class; the static methods ignore
        // the receiver passed to invoke. A missing class or method, or a version string that does
        // not parse as a float, lands in the catch and leaves the result false.
        try {
            val ftBuild =
                Class.forName("android.os.FtBuild")
            val getOsVersion = ftBuild.getDeclaredMethod("getOsVersion")
            getOsVersion.setAccessible(true)
            val getOsCodeName = ftBuild.getDeclaredMethod("getOsName")
            getOsCodeName.setAccessible(true)
            val sdkVersion = getOsVersion.invoke(ftBuild) as String?
            val sdkCode = getOsCodeName.invoke(ftBuild) as String?
            if (sdkCode != null && sdkVersion != null) {
                // The name must match and the version must parse to at least 12: "12.1" passes,
                // while "11.5" fails.
                isFuntouchOs12 =
                    "Funtouch" == sdkCode && sdkVersion.toFloat() >= 12
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached on success and failure alike, so a failed check is cached as false and never
        // retried.
        funtouchChecked = true
        isFuntouchOs = isFuntouchOs12
        return isFuntouchOs12
    }


    /**
     * True only when the active network is CONNECTED and of Wi-Fi type. A null context, a missing
     * manager or no active network gives false, and any thrown error is logged and also gives
     * false.
     */
    @JvmStatic
    fun isWifiConnected(context : Context?): Boolean {
        if (context == null) return false;
        try {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connMgr?.activeNetworkInfo
            return (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED && networkInfo.type == ConnectivityManager.TYPE_WIFI)
        } catch (e: Exception) {
            AdLog.e("NetworkUtilities", "isWifiConnected error $e")
        }
        return false;
    }

    @JvmStatic
    fun <T> emptyMutableList() : MutableList<T?>{
        return newMutableList()
    }

    /**
     * Normalizes download parameters into a string map and sends it under eventId. Negative
     * downloadSrc is clamped to 0 and negative srcFrom becomes 2, so -1 and -3 are sent as "0" and
     * "2". An empty or null adStyle becomes "0".
     */
    @JvmStatic
    fun reportDownloadEvent(
            eventId : String?,
            pn : String?, downloadSrc : Int,
            url : String?,
            srcFrom : Int,
            adStyle : String?,
            fromVideoH5 : Boolean,
            isSplashAd : Boolean,
            timeConsuming : Long,
            errorcode : Int,
            errormsg : String?
    ) {
        val data = HashMap<String, String?>()
        data["packageName"] = pn
        data["downloadSrc"] = kotlin.math.max(downloadSrc , 0).toString()
        data["url"] = url;
        data["srcFrom"] = (if (srcFrom < 0) 2 else srcFrom).toString()
        data["fromVideoH5"] = fromVideoH5.toString()
        data["adStyle"] = (if (TextUtils.isEmpty(adStyle)) "0" else adStyle).toString()
        data["isSplashAd"] = isSplashAd.toString()
        // Timing is sent only when positive; zero or negative values omit the key entirely.
        if (timeConsuming > 0) {
            data["timeConsuming"] = timeConsuming.toString()
        }
        // Error code and message are attached only for this one event id; other events drop them
        // even if set.
        if (TextUtils.equals(eventId, "00429|216")) {
            data["errorcode"] = errorcode.toString()
            data["errormsg"] = errormsg
        }
        AdSdkManager.getReporter().reportEvent(eventId, data)
    }


    // 状态上报
    @JvmStatic
    fun reportVideoPlay(isAutoPlay: Boolean, mCurrentPosition: Long, status: Int, adButtonModel: AdButtonModel?, from: String?) {
        // Sends a video-play event built from the button's model. Without a button or a model,
        // nothing is reported beyond this debug log.
        AdLog.d("reportVideoAdPlay", "state: $status")
        if (adButtonModel == null) {
            return
        }
        val model = adButtonModel.model
        if (model == null) {
            return
        }
        val videoInfo = model.video
        val params = HashMap<String, String>()
        params["u"] = DeviceInfo.getInstance().diskId
        params["token"] = model.token
        params["time"] = adButtonModel.cachedJson.toString()
        params["status"] = status.toString()
        params["positionid"] = model.positionId
        // Auto play is "3" regardless of from. Otherwise from "2" maps to "2", from "3" maps to
        // "4", and anything else, including null, maps to "1".
        params["playway"] = if (isAutoPlay) {
            "3"
        } else {
            if (TextUtils.equals("2", from)) {
                "2"
            } else if (TextUtils.equals("3", from)) {
                "4"
            } else {
                "1"
            }
        }
        if (model.video != null) {
            params["video_url"] = model.video.videoUrl
        }
        params["materialids"] = model.materialids
        params["location"] = AdSdkManager.getConfig().getLocation()
        params["id"] = model.getAdId()
        // mCurrentPosition is used as a start timestamp in milliseconds: a value of 1,000,000 read
        // at 1,015,000 sends "15000".
        params["duration"] = (System.currentTimeMillis() - mCurrentPosition).toString()
        val valid = if (adButtonModel.isValid) 2 else 1 //2-视频有效播放，1-视频无效播放
        params["category"] = valid.toString()
        // The source keys src, sub2 and source1 are sent only when the model carries video info.
        if (videoInfo != null) {
            params["src"] = "-1"
            params["sub2"] = AdSdkManager.getConfig().getSub2().toString()
            //视频来源
            params["source1"] = "1"
        }
        AdSdkManager.getReporter().reportEvent("001|009|05|216", params)
    }

    /**
     * Puts a backslash before each comma, square bracket, curly brace or backslash and copies
     * every other character unchanged. So a,b becomes a\,b, and a single backslash becomes two.
     */
    @JvmStatic
    fun escapeSpecialChars(value: String): String {
        val specialChars = ",[]{}\\"
        val buffer: StringBuilder = StringBuilder(value.length)

        for (i in value.indices) {
            val c = value[i]
            if (specialChars.contains(c)) {
                buffer.append('\\')
            }
            buffer.append(c)
        }
        return buffer.toString()
    }

    @JvmStatic
    fun setBackIconTheme(view : ImageView?) {
        // Nothing happens when the view or the core context is missing.
        view ?: return
        AdSdkUtils.getCoreContext() ?: return
        // The tint is chosen by the theme style's ordinal: position 0 gives the night color, 1 the
        // normal color and any later position the base color. Reordering that enum changes the
        // mapping.
        val color = when(AdThemeManger.getInstance().getThemeStyle().ordinal){
            0 -> {
                AdSdkUtils.getCoreContext().resources.getColor(ColorResources.news_detail_title_view_text_globar_color_night_mode)
            }
            1 -> {
                AdSdkUtils.getCoreContext().resources.getColor(ColorResources.news_detail_title_view_text_globar_color_normal)
            }
            else -> {
                AdSdkUtils.getCoreContext().resources.getColor(ColorResources.news_detail_title_view_text_globar_color_base_mode)
            }
        }

        val context = AdSdkUtils.getCoreContext()
        isFuntouchOs12()
        view.setImageDrawable(DrawableUtils.createSelector(context, DrawableResources.adsdk_title_back_normal_white, color))
    }

    /**
     * 带转场动画启动activity
     */
    @JvmStatic
    fun startActivityWithAnimation(context: Context, intent: Intent?) {
        // A null intent is ignored without starting anything.
        if (intent == null) {
            return
        }
        var optionsBundle: Bundle? = null
        var animation: ActivityOptions?
        try {
            // Looks up ActivityOptions.makeAnimation(Context, int, int) by reflection and calls it
            // with context and two fixed values. If the lookup or the call fails, the activity
            // still starts, just without options.
            val mObj = Class.forName("android.app.ActivityOptions")
            val type = arrayOf<Class<*>?>(
                Context::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            animation = mObj.getMethod("makeAnimation", *type)
                .invoke(mObj, context, 1, 2)
                    as ActivityOptions?
        } catch (e: Exception) {
            animation = null
            e.printStackTrace()
        }
        if (animation != null) {
            optionsBundle = animation!!.toBundle()
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, optionsBundle)
    }
}

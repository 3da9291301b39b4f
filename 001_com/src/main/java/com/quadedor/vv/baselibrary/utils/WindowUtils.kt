/*
 * Provides screen-size and window-mode checks. isFoldableScreen requires DeviceTypeHelper to
 * report "foldable" and then tests the real display's aspect ratio. isInMultiWindowMode stores
 * each answer in multiWindowCache but reuses it only while the fast-switch flag is on. AppStatus
 * lists the combinations of device posture (normal, inner fold, outer fold) and window mode (full
 * screen, small window, split screen).
 */
package com.quadedor.vv.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.quadedor.vv.baselibrary.GlobalContext

object WindowUtils {
    var screenWidthCache: Int = 0
    /*多窗口状态缓存*/
    var multiWindowCache: Boolean? = null
    var foldableChecked: Int = 0

    //获取屏幕宽度
    fun getScreenWidth(context: Context?): Int {
        // Returns the real display width in pixels, including areas covered by system bars.
        // Returns 0 for a null context or a missing window manager.
        context ?: return 0
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
        return 0
    }

    /**
     * 判断 Activity 是否是多窗口状态
     *
     * @param context Activity
     * @return 返回 Activity 是否处于多窗口模式，context 不是 Activity 的时候，返回状态为 false
     */
    fun isInMultiWindowMode(context: Context?): Boolean {
        // While the flag is on, a cached answer is returned before the context is checked, even
        // for a different or non-Activity context.
        if (DetailPlayFastSwitch.INSTANCE.isEnabled()) {
            multiWindowCache?.let { return it }
        }
        if (context !is Activity) {
            return false
        }
        // The fresh answer is cached whether or not the flag is on, so turning the flag on later
        // reuses the last Activity's state.
        return context.isInMultiWindowMode.also { multiWindowCache = it }
    }

    //判断是是否宽屏状态
    @JvmStatic
    fun isFoldableScreen(): Boolean {
        // Requires the exact string "foldable"; any other type, including the "phone" fallback,
        // returns false.
        if (DeviceTypeHelper.foldableType != "foldable") return false
        val mContext = GlobalContext.getContext()
        val wm = mContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        var height = 0
        if (wm != null) {
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            height = displayMetrics.heightPixels
        }
        //转为长宽比例
        val x = height.toFloat()
        val y = WindowUtils.getScreenWidth(GlobalContext.getContext()).toFloat()
        // A zero side means a size could not be read; returning early also avoids dividing by
        // zero.
        if (x == 0f || y == 0f) return false

        // Dividing the long side by the short side makes the ratio independent of orientation. For
        // example, 2200x1800 gives about 1.22 and counts as wide, while 2400x1080 gives about 2.22
        // and does not.
        val ratio: Float = if (x > y) x / y else y / x
        return ratio < 1.67f
    }

    /**
     * 记录App状态
     */
    public enum class AppStatus {
        // 常规-全屏
        NormalFullStatus,

        // 常规-小窗
        NormalSmallWindowStatus,

        // 常规-分屏
        NormalMultiStatus,

        // 内折-分屏
        InnerMultiStatus,

        // 内折-小窗
        InnerSmallWindowStatus,

        // 内折-全屏
        InnerFullStatus,

        // 外折-分屏
        FoldMultiStatus,

        // 外折-小窗
        FoldSmallWindowStatus,

        // 外折-全屏
        FoldFullStatus,
    }
}

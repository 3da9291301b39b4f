/*
 * Builds tab bar icon drawables from the image files named in a TabBarConfig. Each get*Drawable
 * delegates to its ForState variant with the unselected state. The ForState variant first asks the
 * matching has*Config whether the unselected image, selected image and animation JSON paths are
 * all non-empty. It then picks one image path by state, decodes and scales it through
 * loadScaledDrawable to the size from getTabIconSize, and returns null unless isDrawableValid
 * accepts the result. getWelfareAnimateFilePath applies the same three-path check to the welfare
 * fields.
 */
package com.vivo.vreader.novel.bookshelf.tab.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils

import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.bookshelf.tab.TabBarConfig
import com.vivo.vreader.novel.utils.GeneralUtils

object TabIconUtils {
    /**
     * Stretches the decoded bitmap to exactly targetWidth by targetHeight, ignoring aspect ratio,
     * and wraps it in a StateListDrawable; a null or empty path gives null.
     */
    @JvmStatic
    fun loadScaledDrawable(
        filePath: String?,
        targetWidth: Int,
        targetHeight: Int
    ): Drawable? {
        var bitmapDrawable: Drawable? = null
        if (!TextUtils.isEmpty(filePath)) {
            // 文件不存在或无法解码时返回null
            var imageBitmap = BitmapFactory.decodeFile(filePath) ?: return null
            val w = imageBitmap.width
            val h = imageBitmap.height
            // Scale factors are target over source for each axis: a 96x48 file with a 72x72 target
            // gives 0.75 and 1.5, so the output is 72x72.
            val scaleW = targetWidth / w.toFloat()
            val scaleH = targetHeight / h.toFloat()
            val matrix = Matrix()
            matrix.postScale(scaleW, scaleH)
            // The last argument turns on filtering, so the resampled pixels are smoothed rather
            // than picked by nearest neighbour.
            imageBitmap =
                Bitmap.createBitmap(
                    imageBitmap,
                    0,
                    0,
                    w,
                    h,
                    matrix,
                    true
                )
            // The BitmapDrawable takes its density from these resources, obtained through
            // AdSdkUtils.getCoreContext.
            val resources = AdSdkUtils.getCoreContext().resources

            val stateListDrawable = StateListDrawable()
            val bitmapDrawableTmp = BitmapDrawable(resources, imageBitmap)
            // An empty state set matches every state, so the returned drawable shows this one
            // bitmap whether or not the tab is selected; the selected look comes from the caller
            // loading a different file.
            stateListDrawable.addState(intArrayOf(), bitmapDrawableTmp)
            return stateListDrawable

        }
        // Only reached for a null or empty path; bitmapDrawable is never reassigned, so this
        // returns null.
        return bitmapDrawable
    }

    /**
     * Returns the same pixel size for either argument, so callers passing true for width and false
     * for height always get a square icon.
     */
    @JvmStatic
    fun getTabIconSize(is5x: Boolean): Int {
        /*参数未使用，宽高取同一尺寸*/
        return SkinHelper.getDimensionPixelOffset(R.dimen.tab_bar_icon_holiday_size)
    }

    /**
     * Gives null unless all three welfare paths are non-empty; otherwise it returns the result of
     * GeneralUtils.readFileContent on the animation JSON path, not the path itself.
     */
    @JvmStatic
    fun getWelfareAnimateFilePath(config: TabBarConfig): String? {
        var ret: String? = null
        if (null != config.welfareImage &&
            !TextUtils.isEmpty(config.welfareImage!!.filePath) &&
            null != config.welfareSelectedImage &&
            !TextUtils.isEmpty(config.welfareSelectedImage!!.filePath) &&
            null != config.welfareSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.welfareSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = GeneralUtils.readFileContent(config.welfareSelectedAnimateJsonFile!!.filePath)
        }
        return ret
    }

    /**
     * Unselected-state shortcut; it returns null under the same conditions as the ForState
     * variant, including a missing animation path.
     */
    @JvmStatic
    fun getBookShelfDrawable(config: TabBarConfig): Drawable? {
        return getBookShelfDrawableForState(config, false)
    }

    /**
     * The animation JSON path must also be set even though only one image is loaded here, so a
     * config with both images but no clickEffect yields null.
     */
    @JvmStatic
    fun getBookShelfDrawableForState(config: TabBarConfig, isSelectedState: Boolean): Drawable? {
        var ret: Drawable? = null
        if (hasBookShelfConfig(config)) {
            if (isSelectedState) { // 选中的读config.bookShelfSelectedImage
                ret =
                    loadScaledDrawable(
                        config.bookShelfSelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.bookShelfImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            // A result rejected by isDrawableValid becomes null, so callers need only one null
            // check for a missing, undecodable or empty image.
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    @JvmStatic
    fun getBookstoreDrawable(config: TabBarConfig): Drawable? {
        return getBookstoreDrawableForState(config, false)
    }

    @JvmStatic
    fun getBookstoreDrawableForState(config: TabBarConfig, isSelectedState: Boolean): Drawable? {
        var ret: Drawable? = null
        if (hasBookstoreConfig(config)) {
            if (isSelectedState) { // 选中的读config.bookStoreSelectedImage
                ret =
                    loadScaledDrawable(
                        config.bookStoreSelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.bookstoreImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    @JvmStatic
    fun getListenDrawable(
        config: TabBarConfig
    ): Drawable? {
        return getListenDrawableForState(config, false)
    }

    /**
     * Gated by hasListenConfig; a listen entry lacking any of its three paths yields null in both
     * states.
     */
    @JvmStatic
    fun getListenDrawableForState(
        config: TabBarConfig,
        isSelectedState: Boolean
    ): Drawable? {
        var ret: Drawable? = null
        if (hasListenConfig(config)) {
            if (isSelectedState) { // 选中的读config.listenSelectedImage
                ret =
                    loadScaledDrawable(
                        config.listenSelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.listenImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    @JvmStatic
    fun getMyDrawable(
        config: TabBarConfig
    ): Drawable? {
        return getMyDrawableForState(config, false)
    }

    /**
     * Gated by hasMyConfig, so the icon loads only when the my-tab unselected image, selected
     * image and animation paths are all present.
     */
    @JvmStatic
    fun getMyDrawableForState(
        config: TabBarConfig,
        isSelectedState: Boolean
    ): Drawable? {
        var ret: Drawable? = null
        if (hasMyConfig(config)) {
            if (isSelectedState) { // 选中的读config.mySelectedImage
                ret =
                    loadScaledDrawable(
                        config.mySelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.myImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    @JvmStatic
    fun getListenTabDrawable(config: TabBarConfig): Drawable? {
        return getListenTabDrawableForState(config, false)
    }

    /**
     * Checks and reads the same listen fields as getListenDrawableForState, so both give the same
     * outcome for the same config and state.
     */
    @JvmStatic
    fun getListenTabDrawableForState(
        config: TabBarConfig,
        isSelectedState: Boolean
    ): Drawable? {
        var ret: Drawable? = null
        if (hasListenTabConfig(config)) {
            if (isSelectedState) { // 选中的读config.listenSelectedImage
                ret =
                    loadScaledDrawable(
                        config.listenSelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.listenImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    @JvmStatic
    fun getWelfareDrawable(config: TabBarConfig): Drawable? {
        return getWelfareDrawableForState(config, false)
    }

    /**
     * Gated by hasWelfareConfig, the same three-path test that getWelfareAnimateFilePath applies
     * inline, so the icon and the animation read pass or fail that check together.
     */
    @JvmStatic
    fun getWelfareDrawableForState(config: TabBarConfig, isSelectedState: Boolean): Drawable? {
        var ret: Drawable? = null
        if (hasWelfareConfig(config)) {
            if (isSelectedState) { // 选中的读config.welfareSelectedImage
                ret =
                    loadScaledDrawable(
                        config.welfareSelectedImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            } else {
                ret =
                    loadScaledDrawable(
                        config.welfareImage!!.filePath,
                        getTabIconSize(true),
                        getTabIconSize(false)
                    )
            }
            ret = if (isDrawableValid(ret)) ret else null
        }
        return ret
    }

    /**
     * A drawable without an intrinsic size reports -1 and is rejected, as is one with a zero width
     * or height.
     */
    @JvmStatic
    fun isDrawableValid(drawable: Drawable?): Boolean {
        return drawable != null && drawable.intrinsicHeight > 0 && drawable.intrinsicWidth > 0
    }

    /**
     * True only when the unselected image, selected image and selected animation JSON all exist
     * with non-empty file paths; any null object or empty path gives false.
     */
    @JvmStatic
    fun hasBookShelfConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.bookShelfImage &&
            !TextUtils.isEmpty(config.bookShelfImage!!.filePath) &&
            null != config.bookShelfSelectedImage &&
            !TextUtils.isEmpty(config.bookShelfSelectedImage!!.filePath) &&
            null != config.bookShelfSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.bookShelfSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }

    /**
     * Same three-path test over the bookstore fields; note the mixed field names bookstoreImage
     * and bookStoreSelectedImage.
     */
    @JvmStatic
    fun hasBookstoreConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.bookstoreImage &&
            !TextUtils.isEmpty(config.bookstoreImage!!.filePath) &&
            null != config.bookStoreSelectedImage &&
            !TextUtils.isEmpty(config.bookStoreSelectedImage!!.filePath) &&
            null != config.bookStoreSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.bookStoreSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }

    @JvmStatic
    fun hasListenConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.listenImage &&
            !TextUtils.isEmpty(config.listenImage!!.filePath) &&
            null != config.listenSelectedImage &&
            !TextUtils.isEmpty(config.listenSelectedImage!!.filePath) &&
            null != config.listenSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.listenSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }

    @JvmStatic
    fun hasMyConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.myImage &&
            !TextUtils.isEmpty(config.myImage!!.filePath) &&
            null != config.mySelectedImage &&
            !TextUtils.isEmpty(config.mySelectedImage!!.filePath) &&
            null != config.mySelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.mySelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }

    /**
     * Same test as hasListenConfig, over the same three listen fields.
     */
    @JvmStatic
    fun hasListenTabConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.listenImage &&
            !TextUtils.isEmpty(config.listenImage!!.filePath) &&
            null != config.listenSelectedImage &&
            !TextUtils.isEmpty(config.listenSelectedImage!!.filePath) &&
            null != config.listenSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.listenSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }

    /**
     * Same condition as the inline check in getWelfareAnimateFilePath.
     */
    @JvmStatic
    fun hasWelfareConfig(config: TabBarConfig): Boolean {
        var ret = false
        if (null != config.welfareImage &&
            !TextUtils.isEmpty(config.welfareImage!!.filePath) &&
            null != config.welfareSelectedImage &&
            !TextUtils.isEmpty(config.welfareSelectedImage!!.filePath) &&
            null != config.welfareSelectedAnimateJsonFile &&
            !TextUtils.isEmpty(config.welfareSelectedAnimateJsonFile!!.filePath)
        ) {
            ret = true
        }
        return ret
    }
}

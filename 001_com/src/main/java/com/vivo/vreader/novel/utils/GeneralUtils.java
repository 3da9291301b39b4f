/*
 * Static helpers with no shared state: converting dp to px, walking a Context to its Activity,
 * reading a text file into one string, stripping characters from a file name, checking whether an
 * Activity or Context is still usable, testing lists for emptiness, and judging portrait from the
 * display rotation.
 */
package com.vivo.vreader.novel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.VLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralUtils {

    /**
     * dp 值转 px
     *
     * @param context 内容提供器
     * @param dpValue 将要被转换的 dp 值
     * @return 转换为 px 的 int 值
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, which gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 从 Context 中安全获取 Activity。
     *
     * @param context 继承树
     * @return 成功(若 context 本身就是，或继承树中存在) 返回 Activity 否则 null
     */
    public static @Nullable Activity getActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Wrappers are unwrapped through getBaseContext, recursively, until an Activity turns
            // up. A chain that ends in a context that is neither an Activity nor a wrapper returns
            // null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 读取文件内容，并拼接为 String 返回
     *
     * @param filePathAndName 文件路径名字
     * @return String 格式文件内容
     */
    public static String readFileContent(String filePathAndName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePathAndName)));
            String line;
            // readLine strips line terminators and none are added back, so "a\nb" comes out as
            // "ab".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable file gives whatever was read so far, which is empty if
            // nothing was read, instead of throwing.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static String getValidDownloadFileName(String fileName) {
        VLog.i("Utils", "getValidDownloadFileName fileName: " + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            // Removes whitespace and each of \ / : * ? " < > |, e.g. "my book?.txt" becomes
            // "mybook.txt". A null or empty name is logged and returned unchanged.
            Pattern compile = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");
            Matcher matcher = compile.matcher(fileName);
            fileName = matcher.replaceAll("");
        }
        VLog.i("Utils", "getValidDownloadFileName final fileName: " + fileName);
        return fileName;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive, as does one that is finishing but not yet
        // destroyed.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /** Same as isContextAlive. */
    public static boolean isActivityActive(Context context) {
        return isContextAlive(context);
    }

    /**
     * Only an Activity can be judged dead here. Any other non-null Context counts as alive,
     * including a wrapper around a finished Activity.
     */
    public static boolean isContextAlive(Context context){
        if(context == null){
            return false;
        } else if(context instanceof Activity){
            Activity activity = (Activity) context;
            return isActivityAlive(activity);
        }else{
            return true;
        }
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Gives the same result as isListEmpty: true for null or size 0.
     */
    public static boolean isListNullOrEmpty(List list) {
        return null == list || list.size() <= 0;
    }

    public static boolean isPortraitInPhysicalDisplay(Context context) {
        boolean isPortrait = false;
        // Rotation 0 and 180 count as portrait, and 90 and 270 as not. The rotation is relative to
        // the display's natural orientation, so the result follows that orientation rather than
        // the current width and height.
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {//旋转角度
            case Surface.ROTATION_0:
                VLog.i("Utils", "onDisplayChanged: " + "ROTATION_0 ");
                isPortrait = true;
                break;
            case Surface.ROTATION_90:
                VLog.i("Utils", "onDisplayChanged: " + "ROTATION_90 ");
                break;
            case Surface.ROTATION_180:
                VLog.i("Utils", "onDisplayChanged: " + "ROTATION_180 ");
                isPortrait = true;
                break;
            case Surface.ROTATION_270:
                VLog.i("Utils", "onDisplayChanged: " + "ROTATION_270 ");
                break;
            // Any other rotation value falls back to portrait.
            default:
                isPortrait = true;
                break;
        }
        VLog.i("isPortraitInPhysicsDisplay", "isPortraitInPhysicsDisplay:" + isPortrait);
        return isPortrait;
    }


}

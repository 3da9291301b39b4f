package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.vreader.common.utils.StreamUtils;

import org.json.JSONObject;

/**
 * Loads the small JSON configs of the settings pages from the app's raw resources: read on a
 * worker thread, handed back on the main thread.
 */
public class DensityUtils {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ConfigCallback {
        void onConfig(boolean visible);
    }

    public interface RawConfigCallback {
        void onRawConfig(String config);
    }

    /** Whether the page's entry shows: the config's "visible" flag (true when the config has none). */
    public static void loadConfig(ConfigCallback callback, Context context, int rawId) {
        DownloadNotifyManager.getInstance().execute(() -> {
            boolean visible = false;
            try {
                String text = StreamUtils.readStreamToString(context.getResources().openRawResource(rawId));
                visible = text != null && new JSONObject(text).optBoolean("visible", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean result = visible;
            MAIN.post(() -> callback.onConfig(result));
        });
    }

    /** The raw config's text (null when it cannot be read); a pending answer is dropped by cancel(tag). */
    public static void loadRawConfig(RawConfigCallback callback, Object tag, int rawId) {
        DownloadNotifyManager.getInstance().execute(() -> {
            String text = null;
            try {
                text = StreamUtils.readStreamToString(SkinResourceUtils.openRawResource(rawId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = text;
            MAIN.postAtTime(() -> callback.onRawConfig(result), tag, android.os.SystemClock.uptimeMillis());
        });
    }

    public static void cancel(Object tag) {
        MAIN.removeCallbacksAndMessages(tag);
    }
}

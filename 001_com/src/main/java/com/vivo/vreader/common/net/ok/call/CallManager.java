/*
 * Lazily created singleton holding pending OkHttp calls keyed by a tag string, stored through weak
 * references so the map does not keep a call from being collected. removeCall drops an entry by
 * its tag.
 */
package com.vivo.vreader.common.net.ok.call;

import com.android.tools.r8.a_2;
import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Call请求管理类，用来保存请求对象
 */

public class CallManager {

    /**
     * 等待请求返回的HashMap
     */
    public HashMap<String, WeakReference<Call>> pendingCalls =
            new HashMap<String, WeakReference<Call>>();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile CallManager instance;

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the tag was present and removed. When the a_2.p check is true, it
     * returns false without touching the map.
     */
    public boolean removeCall(String tag) {
        if (a_2.p("removeCallRequest callbackKey=", tag, "BaseNetCallManger", tag)) {
            return false;
        }
        boolean result = false;
        if (pendingCalls.containsKey(tag)) {
            pendingCalls.remove(tag);
            result = true;
        }
        return result;
    }
}

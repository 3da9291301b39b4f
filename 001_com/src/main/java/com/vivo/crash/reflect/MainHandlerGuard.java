/*
 * Reaches the main thread's ActivityThread handler through reflection and installs a
 * Handler.Callback on it. The callback runs each selected message inside a try block. On failure
 * it passes the message to crashCollector and then rethrows the same throwable. crashCollector has
 * to be assigned before any wrapped message can fail. If reflection fails, the error is logged and
 * the handler is left unchanged.
 */
package com.vivo.crash.reflect;

import android.os.Handler;
import android.os.Message;

import com.vivo.ic.crashcollector.a.f;
import com.vivo.ic.crashcollector.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Class: 安全保护单元
 * Description: 消息处理回调加保护单元
 */
public final class MainHandlerGuard {
    /**
     * Receives the message whose handling failed. Callers set it before the installed callback can
     * need it.
     */
    public static f crashCollector;

    // Wraps the main thread handler so that crashes in its messages are reported before being rethrown.
    public static void installMessageCallback() {
        Object mainThrInstance = null;
        Field handlerFiled = null;
        Field mCallback = null;
        try {
            Class<?> mainAppsThr = Class.forName("android.app.ActivityThread");
            Method current = mainAppsThr.getDeclaredMethod("currentActivityThread");
            // currentActivityThread is static, so invoke is given a null receiver.
            mainThrInstance = current.invoke(null);

            handlerFiled = mainAppsThr.getDeclaredField("mH");
            if (handlerFiled == null) {
                return;
            }
            handlerFiled.setAccessible(true);
            mCallback = Handler.class.getDeclaredField("mCallback");
        } catch (Exception e) {
            // After a reflection failure the method logs and falls through. The null checks below
            // then return without touching the handler.
            Logger.e("Cockroach", "reflect exception", e);
        }

        if (handlerFiled == null) {
            return;
        }
        try {
            Handler h = (Handler) handlerFiled.get(mainThrInstance);
            if (h == null) {
                return;
            }
            if (mCallback == null) {
                return;
            }
            mCallback.setAccessible(true);
            final Handler handler = h;
            // Replaces whatever callback mH already had.
            mCallback.set(h, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Handler.dispatchMessage asks the callback first. Returning true after
                    // calling handleMessage directly stops the message from running a second time.
                    // Returning false for any other code lets normal dispatch handle it.
                    switch (msg.what) {
                    case 100:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.b(msg);
                            throw crashInfo;
                        }
                        return true;
                    // Codes 101 and 102 report through the same call.
                    case 101:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.c(msg);
                            throw crashInfo;
                        }
                        return true;
                    case 102:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.c(msg);
                            throw crashInfo;
                        }
                        return true;
                    case 104:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.a(msg);
                            throw crashInfo;
                        }
                        return true;
                    case 107:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.d(msg);
                            throw crashInfo;
                        }
                        return true;
                    // Code 109 is wrapped the same way but rethrows without reporting.
                    case 109:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            throw crashInfo;
                        }
                        return true;
                    case 159:
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable crashInfo) {
                            crashCollector.b(msg);
                            throw crashInfo;

                        }
                        return true;
                    }

                    return false;

                }
            });

        } catch (IllegalAccessException e) {
            // An access failure on the handler or the field is rethrown unchecked through
            // sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

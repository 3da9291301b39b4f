/*
 * Routes each proxied call except toString to a SecurityKeyPlatform that is built lazily from the
 * stored context. Double-checked locking makes concurrent first calls create the target only once.
 * Failures always surface as SecurityKeyException: the target's own exceptions are unwrapped and
 * rethrown, and any other error is wrapped with code -1000.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SdkLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 平台密钥的动态代理，首次调用时初始化目标对象
 */
public class PlatformCipherProxy implements InvocationHandler {

    private static final String TAG = "PlatformCipherProxy";

    public final Context context;
    public SecurityKeyPlatform target = null;
    public volatile boolean initialized = false;

    public PlatformCipherProxy(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws SecurityKeyException {
        // Answered locally, so printing the proxy neither reaches the target nor triggers
        // initialization.
        if (method.getName().equals("toString")) {
            return toString();
        }

        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    SdkLogger.info(TAG, "init target");
                    target = SecurityKeyPlatform.getInstance(context);
                    // The volatile write comes after target is set, so any thread that sees
                    // initialized as true also sees target.
                    initialized = true;
                }
            }
        }

        // A null from getInstance is not retried: initialized stays true, so every later call
        // fails here.
        if (target == null) {
            SdkLogger.error(TAG, "target is null");
            throw new SecurityKeyException("target is null", -1000);
        }

        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            if (e instanceof InvocationTargetException ){
                e = e.getCause();
            }
            SdkLogger.error(TAG, method.getName() + " invoke error, msg=" + e.toString());
            if (e instanceof SecurityKeyException) {
                throw ((SecurityKeyException) e);
            } else {
                throw new SecurityKeyException(e, -1000);
            }
        }
    }
}

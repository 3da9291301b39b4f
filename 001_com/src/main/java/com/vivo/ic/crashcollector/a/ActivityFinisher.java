/*
 * Finishes an activity straight from a main-thread message. It reads the activity token out of the
 * message's ClientTransaction object by reflection, then reflectively calls finishActivity on the
 * activity manager service with that token. Reflection failures are logged or printed and never
 * thrown to the caller. The prepare, release and error callbacks do nothing.
 */
package com.vivo.ic.crashcollector.a;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.vivo.ic.crashcollector.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityFinisher implements ActivityMessageHandler {

    private void finishActivity(IBinder iBinder) throws Exception {
        Class<?> clazz = ActivityManager.class;
        // getService is static, so it is invoked with a null receiver; its result is the service
        // object whose finishActivity method is looked up next.
        Object am = clazz.getDeclaredMethod("getService").invoke(null);
        Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
        finishMethod.setAccessible(true);
        // Passes the token with 0, null and 0 for the remaining int, Intent and int parameters.
        finishMethod.invoke(am, iBinder, 0, null, 0);
    }

    @Override
    public void finishActivityFromMessage(Message msg) {
        IBinder iBinder = null;
        Object obj = msg.obj;
        try {
            Class<?> aClass = Class.forName("android.app.servertransaction.ClientTransaction");
            Field tokenField = null;
            try {
                tokenField = aClass.getDeclaredField("mActivityToken");
                tokenField.setAccessible(true);
                // msg.obj must be a ClientTransaction; if it is some other type, get throws
                // IllegalArgumentException, which is logged and leaves iBinder null.
                iBinder = (IBinder) tokenField.get(obj);
            } catch (IllegalAccessException e) {
                Logger.log("ReflectUtils", e.toString());
            } catch (IllegalArgumentException e) {
                Logger.log("ReflectUtils", e.toString());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                Logger.log("ReflectUtils", e.toString());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Runs even when the token lookup failed, so iBinder may be null here; any exception from
        // the service call is only printed.
        try {
            finishActivity(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare(Message msg) {

    }

    @Override
    public void onRelease(Message msg) {

    }

    @Override
    public void onError(Message msg) {

    }
}

/*
 * Given a join point whose target is an OkHttpClient.Builder, installs an event listener factory
 * on the builder and then lets the call proceed. The factory is read by reflection from a static
 * FACTORY field of a class loaded by name. Any other target only logs.
 */
package com.vivo.warnsdk.aop;

import android.util.Log;

import java.lang.reflect.Field;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import org.aspectj.lang.ProceedingJoinPoint;

public class OkHttp3Aspect {

    private static final String TAG = "OkHttp3Aspect";

    public void baseCondition() {
    }

    public void build() {
    }

    public Object aroundBuild(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            Object object = joinPoint.getTarget();
            if (object instanceof OkHttpClient.Builder) {
                OkHttpClient.Builder builder = (OkHttpClient.Builder) object;
                //反射获取事件监听工厂并设置
                Class<?> aClass = Class.forName("com.vivo.warnsdk.task.net.okhttp.HttpEventListener");
                Field factory = aClass.getField("FACTORY");
                Object factoryInstance = factory.get(aClass);
                builder.eventListenerFactory((EventListener.Factory) factoryInstance);
                Log.d(TAG, "aroundBuild work");
            } else {
                Log.d(TAG, "aroundBuild not work");
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception ", e);
        }
        // proceed sits outside the try, so the call continues even when setting the listener
        // failed.
        return joinPoint.proceed();
    }

}

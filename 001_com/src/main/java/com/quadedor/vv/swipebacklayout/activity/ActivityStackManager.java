/*
 * Registers itself for activity lifecycle callbacks when constructed. It keeps activityList in
 * creation order, adding on create and removing on destroy; the other callbacks do nothing. The
 * list holds only activities created after registration succeeds.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in the order they were created; the last one is on top.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    public static volatile ActivityStackManager instance;

    public final List<Activity> activityList = new ArrayList<>();

    public ActivityStackManager() {
        // Registration needs an application context that is an Application. If GlobalContext has
        // no context yet, nothing is registered and the list stays empty.
        if (GlobalContext.getContext() != null
                && GlobalContext.getContext().getApplicationContext() instanceof Application) {
            ((Application) GlobalContext.getContext().getApplicationContext())
                    .registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // List.remove(Object) drops the first equal entry; an activity that was never added, such
        // as one created before registration, is ignored.
        activityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

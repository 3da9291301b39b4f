/*
 * Activity lifecycle callbacks that detect app foreground and background transitions by counting
 * started activities. On the first start it notifies listeners once, sets isForeground, and posts
 * an AppStateEvent through EventBus; the stop that brings the count back to zero does the same for
 * background. Resumed activities are tracked as weak references until paused. In video player
 * mode, started activities are recorded by hash code so that stops of unrecorded activities are
 * not counted.
 */
package com.quadedor.vv.baselibrary.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.quadedor.vv.baselibrary.PackageChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于监听App的生命周期状态
 */

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * onForeground and onBackground fire once per transition. onCreated and onDestroyed fire for
     * every activity and default to doing nothing.
     */
    public interface LifecycleListener {

        void onForeground();

        void onBackground();

        default void onCreated() {
        }

        default void onDestroyed() {
        }
    }

    /**
     * Created eagerly when the class loads and shared by all callers.
     */
    public static AppLifecycleMonitor instance = new AppLifecycleMonitor();

    public ArrayList<LifecycleListener> listeners = new ArrayList<>();

    public boolean isForeground;

    /**
     * Weak references keep these entries from holding activities in memory. Entries are added on
     * resume and removed on pause.
     */
    public List<WeakReference<Activity>> activities = new LinkedList<>();

    /**
     * Starts minus counted stops. Reaching 1 from not-foreground, or 0 from foreground, triggers a
     * transition.
     */
    public int startedCount = 0;

    /**
     * Maps an activity's hashCode to its class name; filled only in video player mode.
     */
    public SparseArray activityNames = new SparseArray();

    /**
     * Dispatch works on an array copy, so callbacks run outside the lock and may add or remove
     * listeners safely. Null means no listeners.
     */
    public final Object[] getListeners() {
        synchronized (listeners) {
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] currentListeners = getListeners();
        if (null != currentListeners) {
            for (Object listener : currentListeners) {
                if (listener instanceof LifecycleListener) {
                    ((LifecycleListener) listener).onCreated();
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] currentListeners = getListeners();
        if (null != currentListeners) {
            for (Object listener : currentListeners) {
                if (listener instanceof LifecycleListener) {
                    ((LifecycleListener) listener).onDestroyed();
                }
            }
        }
        // The check matches any recorded activity of the same class, but the delete removes only
        // this instance's hash entry.
        if (PackageChecker.isVideoPlayer() && activity != null
                && activityNames.indexOfValue(activity.getClass().getName()) != -1) {
            activityNames.delete(activity.hashCode());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removes every reference to this activity. Using iterator.remove avoids
        // ConcurrentModificationException while walking the list.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = iterator.next();
            if (null != item) {
                if (item.get() == activity) {
                    iterator.remove();
                    continue;
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A new reference is appended on each resume; pause removes it again, so normally one
        // entry per resumed activity.
        WeakReference<Activity> item = new WeakReference<>(activity);
        activities.add(item);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Recording at start lets onActivityStopped count this activity's matching stop.
        if (PackageChecker.isVideoPlayer() && activity != null) {
            activityNames.put(activity.hashCode(), activity.getClass().getName());
        }
        // Example: A starts (1, foreground fires), B starts (2), A stops (1), B stops (0,
        // background fires).
        startedCount++;
        if (startedCount == 1 && !isForeground) {
            Object[] currentListeners = getListeners();
            if (null != currentListeners) {
                for (Object listener : currentListeners) {
                    if (listener instanceof LifecycleListener) {
                        ((LifecycleListener) listener).onForeground();
                    }
                }
            }
            // Set after notifying listeners; the flag stops a repeated foreground event if the
            // count returns to 1.
            isForeground = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(AppStateEvent.APP_FOREGROUND));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 未记录的Activity不参与计数
        if (PackageChecker.isVideoPlayer() && activity != null && activityNames.indexOfValue(activity.getClass().getName()) == -1) {
            // In video player mode, the count is left untouched and no stop event is posted for
            // these activities.
            return;
        }
        startedCount--;
        if (startedCount == 0 && isForeground) {
            Object[] currentListeners = getListeners();
            if (null != currentListeners) {
                for (Object listener : currentListeners) {
                    if (listener instanceof LifecycleListener) {
                        ((LifecycleListener) listener).onBackground();
                    }
                }
            }
            isForeground = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(AppStateEvent.APP_BACKGROUND));
            if (PackageChecker.isVideoPlayer()) {
                // Cleared only once every counted activity has stopped, so no recorded start is
                // left unmatched.
                activityNames.clear();
            }
        }
        // Posted for every counted stop, not only for the stop that causes the background
        // transition.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityStopEvent(activity.hashCode(), "onActivityStoped"));
    }
}

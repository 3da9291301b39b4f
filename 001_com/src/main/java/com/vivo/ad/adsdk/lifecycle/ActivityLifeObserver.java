/*
 * Forwards an activity's resume, pause and destroy events to a single ActivityLifecycleListener.
 * The constructor unwraps the given context to its FragmentActivity and keeps a weak reference to
 * that activity's Lifecycle. On destroy the listener is called first; the observer then
 * unregisters from that Lifecycle and drops the listener.
 */
package com.vivo.ad.adsdk.lifecycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.ad.adsdk.utils.AdLog;

import java.lang.ref.WeakReference;

@SuppressLint("RestrictedApi")
public class ActivityLifeObserver implements LifecycleEventObserver {
    public ActivityLifecycleListener lifecycleListener;
    public WeakReference<Lifecycle> lifecycleRef;
    
    public ActivityLifeObserver(Context context) {
        ComponentActivity activity = getFragmentActivity(context);
        // A context with no FragmentActivity behind it leaves lifecycleRef null, so removeSelf can
        // only clear the listener.
        if (activity == null) {
            return;
        }
        
        lifecycleRef = new WeakReference<>(activity.getLifecycle());
    }
    
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        AdLog.d("ActivityLifeObserver", "onStateChanged=" + event + "mIActivityLifecycle=" +
            lifecycleListener + ",mLifeCycle=" + lifecycleRef);
        
        // With no listener set, every event is dropped; events other than the three below are
        // ignored.
        if (lifecycleListener == null) {
            return;
        }
        
        switch (event) {
            case ON_DESTROY:
                lifecycleListener.onDestroy();
                // Runs after onDestroy, so the listener sees the destroy event before it is
                // dropped.
                removeSelf();
                break;
            case ON_PAUSE:
                lifecycleListener.onPause();
                break;
            case ON_RESUME:
                lifecycleListener.onResume();
                break;
        }
    }
    
    public final FragmentActivity getFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else {
            // Walks the chain of base contexts; for example, a ContextThemeWrapper around a
            // FragmentActivity yields the activity, while a chain that ends in a non-wrapper
            // context yields null.
            if (context instanceof ContextWrapper) {
                return getFragmentActivity(((ContextWrapper) context).getBaseContext());
            } else {
                return null;
            }
        }
    }
    
    public void removeSelf() {
        AdLog.d("ActivityLifeObserver", "removeSelf");
        if (lifecycleRef != null) {
            Lifecycle lifeCycle = lifecycleRef.get();
            if (lifeCycle != null) {
                lifeCycle.removeObserver(this);
            }
        }
        // Cleared even when the Lifecycle is already gone, so later events hit the null check and
        // are dropped.
        lifecycleListener = null;
    }
}

/*
 * Keeps one process-wide registry of report layouts together with the current scroll state.
 * Layouts are added only when the SDK reports by itself (AdSdk.isReportSelf() is true), and
 * scrollChange stores a new state only when it differs from the current one.
 */
package com.vivo.adsdk.report;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.view.AdReportBaseLayout;

import java.util.concurrent.CopyOnWriteArraySet;

public class AdReportObserver {
    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;
    public int mCurrentScrollStatus = SCROLL_STATE_IDLE;
    /**
     * A CopyOnWriteArraySet lets the set be iterated while layouts are added or removed from other
     * threads, and registering the same layout twice keeps a single entry.
     */
    public CopyOnWriteArraySet<AdReportBaseLayout> mObserver = new CopyOnWriteArraySet<>();

    public static volatile AdReportObserver observer = null;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance, and the lock is taken only while the instance is still null.
     */
    public static AdReportObserver getInstance(){
        if(observer == null){
            synchronized (AdReportObserver.class){
                if(observer == null){
                    observer = new AdReportObserver();
                }
            }
        }
        return observer;
    }

    public void addReportObserver(AdReportBaseLayout view){
        if(view != null && AdSdk.isReportSelf()){
            mObserver.add(view);
        }
    }

    public void removeReportObserver(AdReportBaseLayout view){
        mObserver.remove(view);
    }

    public void forceReport(){
        for(AdReportBaseLayout view:mObserver){
        }
    }

    public void scrollChange(int newStatus){
        if(mCurrentScrollStatus == newStatus){
            return;
        }
        mCurrentScrollStatus = newStatus;
        if(mCurrentScrollStatus == SCROLL_STATE_IDLE){
            for(AdReportBaseLayout layout:mObserver){
            }

        }
    }


}

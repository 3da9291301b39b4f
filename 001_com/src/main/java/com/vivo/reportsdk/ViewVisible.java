/*
 * Polls one ad view at a fixed interval to decide whether it counts as exposed, and reports that
 * exposure through ReportSDK. startTrack stops any tracker already holding the same view, joins
 * the shared static list and schedules the first tick. Each tick rebuilds a ViewStatus through
 * setViewVisibleStatus and calculatePercentage, reports on the first passing check, then either
 * reschedules itself or calls stopTrack. The optional listener hears onTrack, onExposureSuccess
 * and onStop along the way.
 */
package com.vivo.reportsdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ViewVisible {
    public static final String TAG = "ViewVisible";
    /**
     * Every tracker that is currently running; a tracker keeps polling only while it is in this
     * list, so removing its entry ends it at its next tick.
     */
    public static List<ViewVisible> syncViewVisibleList = Collections.synchronizedList(new ArrayList());
    public int area;
    public ADModel adModel;
    public Context context;
    public ViewVisible self;
    public boolean statusResult = false;
    public long trackStartTime;
    public int trackingTimeout;
    public int timeInterval;
    public HashMap<String, String> extra;
    public ExposureEventListener exposureEventListener;
    public ViewStatus viewStatus;
    public WeakReference<View> weakAdView;
    /**
     * Set once the exposure has been reported, so the report and onExposureSuccess happen at most
     * once per tracker.
     */
    public boolean finalVisibleResult = false;
    /**
     * Built with the no-argument Handler constructor, so ticks run on the looper of the thread
     * that creates the tracker; message code 0 is the only one handled.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Clears any other pending tick so only one poll chain runs for this tracker.
                ViewVisible.this.handler.removeMessages(0);
                if (!ViewVisible.this.finalVisibleResult) {
                    ViewVisible.this.setViewVisibleStatus();
                    if (ViewVisible.this.getViewVisibleStatus()) {
                        VADLog.d("ViewVisible", "checked " + ViewVisible.this.getWeakAdView().get() + " Exposure");
                        ReportSDK.getInstance().adReportExposure(ViewVisible.this.adModel, ViewVisible.this.extra);
                        ViewVisible.this.finalVisibleResult = true;
                        if(ViewVisible.this.exposureEventListener != null)
                        {
                            try {
                                ViewVisible.this.exposureEventListener.onExposureSuccess();
                            }
                            catch (Exception e) {
                                // Listener failures are logged and swallowed so they cannot break
                                // the poll loop.
                                VADLog.w("ViewVisible", "warn: " + e);
                            }
                        }
                    }
                }
                // Stop once untracked, timed out, the view is gone or the exposure has been reported
                if (!ViewVisible.syncViewVisibleList.contains(ViewVisible.this.self) || Utility.currentUnixTimestamp() > ViewVisible.this.trackStartTime + ((long) ViewVisible.this.trackingTimeout) || ViewVisible.this.weakAdView.get() == null || ViewVisible.this.finalVisibleResult) {
                    VADLog.d("ViewVisible", "in Handler stop track " + ViewVisible.this.getWeakAdView().get() + " Exposure");
                    ViewVisible.this.stopTrack();
                } else {
                    if(ViewVisible.this.exposureEventListener != null)
                    {
                        try {
                            ViewVisible.this.exposureEventListener.onTrack();
                        }
                        catch (Exception e) {
                            VADLog.w("ViewVisible", "warn: " + e);
                        }
                    }

                    ViewVisible.this.handler.sendEmptyMessageDelayed(0, (long) ViewVisible.this.timeInterval);
                }
            }
        }
    };

    /**
     * Reads the interval, required area and timeout from ExposureConfig at construction, and
     * starts the timeout clock here rather than in startTrack.
     */
    public ViewVisible(Context context2, View adView, ADModel model, ExposureEventListener eel, HashMap<String, String> extra2) {
        this.context = context2;
        this.weakAdView = new WeakReference<>(adView);
        this.timeInterval = ExposureConfig.intervalTime;
        this.area = ExposureConfig.viewabilityArea;
        this.trackStartTime = Utility.currentUnixTimestamp();
        this.trackingTimeout = ExposureConfig.trackerTimeout;
        this.adModel = model;
        this.self = this;
        this.exposureEventListener = eel;
        this.extra = extra2;
    }

    public ViewVisible(Context context2, View adView, ADModel model, HashMap extra2) {
        this.context = context2;
        this.weakAdView = new WeakReference<>(adView);
        this.timeInterval = ExposureConfig.intervalTime;
        this.area = ExposureConfig.viewabilityArea;
        this.trackStartTime = Utility.currentUnixTimestamp();
        this.trackingTimeout = ExposureConfig.trackerTimeout;
        this.adModel = model;
        this.self = this;
        this.extra = extra2;
    }

    public WeakReference<View> getWeakAdView() {
        return this.weakAdView;
    }

    /**
     * Order matters: earlier trackers of the same view must be stopped before this one is added,
     * or removePreViewability would find and stop this tracker too.
     */
    public void startTrack() {
        VADLog.d("ViewVisible", "startTrack " + getWeakAdView().get() + " Exposure");
        removePreViewability((View) getWeakAdView().get());
        syncViewVisibleList.add(this.self);
        this.handler.sendEmptyMessageDelayed(0, (long) this.timeInterval);
    }

    private void stopTrack() {
        VADLog.d("ViewVisible", "stopTrack " + getWeakAdView().get() + " Exposure");
        this.handler.removeMessages(0);
        syncViewVisibleList.remove(this.self);
        if(this.exposureEventListener != null)
        {
            try {
                this.exposureEventListener.onStop();
            }
            catch (Exception e) {
                VADLog.w("ViewVisible", "warn: " + e);
            }
        }

    }

    private boolean getViewVisibleStatus() {
        return this.statusResult;
    }

    /**
     * Measures how much of the view lies on screen and stores its sizes, window origin and visible
     * percentage in viewStatus, which must already exist.
     */
    private void calculatePercentage(View adView) {
        if (adView == null) {
            return;
        }
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int height = adView.getMeasuredHeight();
        int width = adView.getMeasuredWidth();
        this.viewStatus.setOriginSize(width + "*" + height);
        Rect globalRect = new Rect();
        adView.getGlobalVisibleRect(globalRect);
        // Clamps the visible rectangle to the screen, so a rect from top -50 to bottom 300 on a
        // 1920-pixel-high screen gives 300 - 0 = 300.
        int visibleHeight = Math.min(Math.max(globalRect.bottom, 0), screenHeight) - Math.min(Math.max(globalRect.top, 0), screenHeight);
        int visibleWidth = Math.min(Math.max(globalRect.right, 0), screenWidth) - Math.min(Math.max(globalRect.left, 0), screenWidth);
        int[] location = {Integer.MAX_VALUE, Integer.MAX_VALUE};
        adView.getLocationOnScreen(location);
        // A screen position that puts the view wholly off screen on an axis forces that visible
        // extent to 0, whatever the rectangle said.
        if (location[0] >= screenWidth || location[0] + width <= 0) {
            visibleWidth = 0;
        }
        if (location[1] >= screenHeight || location[1] + height <= 0) {
            visibleHeight = 0;
        }
        this.viewStatus.setVisibleSize(visibleWidth + "*" + visibleHeight);
        int[] windowLocation = {Integer.MAX_VALUE, Integer.MAX_VALUE};
        adView.getLocationInWindow(windowLocation);
        this.viewStatus.setOriginPoint(windowLocation[0] + "*" + windowLocation[1]);
        if (height == 0 || width == 0) {
            this.viewStatus.setPercentage(0);
        } else {
            // Integer percent of the measured area that is visible: a 200*100 view showing 200*50
            // gives 200*50*100 / 20000 = 50.
            this.viewStatus.setPercentage((visibleHeight * visibleWidth * 100) / (height * width));
        }
    }

    /**
     * Replaces viewStatus on each tick; if the view has been collected it returns early and
     * statusResult keeps its previous value.
     */
    private void setViewVisibleStatus() {
        this.viewStatus = new ViewStatus();
        this.viewStatus.setCurrentTime(System.currentTimeMillis());
        View adView = this.weakAdView.get();
        if (adView == null) {
            return;
        }
        calculatePercentage(adView);
        this.viewStatus.setAlpha(adView.getAlpha());
        // Visibility 0 is View.VISIBLE; isShown also requires every ancestor to be visible and the
        // view to be attached.
        this.viewStatus.setShown((adView.getVisibility() == 0 && adView.isShown()) ? 1 : 0);
        // Exposure needs the visible percentage to reach the configured area, the view to be shown
        // and its alpha to be above zero.
        this.statusResult = this.viewStatus.getPercentage() >= this.area && this.viewStatus.getShown() == 1 && this.viewStatus.getAlpha() > 0.0f;
    }

    /**
     * Stops every registered tracker whose view is this same instance or has been garbage
     * collected.
     */
    public static void removePreViewability(View currentView) {
        if (currentView == null) {
            return;
        }
        List<ViewVisible> tempVisibleList = new ArrayList<>();
        for (ViewVisible viewVisible : syncViewVisibleList) {
            View previousView = (View) viewVisible.getWeakAdView().get();
            if (previousView == null || currentView == previousView) {
                tempVisibleList.add(viewVisible);
            }
        }
        // Stopping waits until the scan ends because stopTrack removes entries from the list being
        // iterated.
        for (ViewVisible tempVisible : tempVisibleList) {
            tempVisible.stopTrack();
        }
    }
}

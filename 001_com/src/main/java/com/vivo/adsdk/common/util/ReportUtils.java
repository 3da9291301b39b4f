/*
 * Sends ad report requests over the network from background executors in ThreadUtils; each send
 * creates a new VivoAdNetHelper and drops any exception, so callers get no result or error back.
 * Queue methods sort a ReporterInfo list in place and hand each entry to the single-request
 * senders. The splash and interaction variants split out level 1 and level 3 requests, stamp a
 * view status on them, send them in parallel and block their own background task for up to 5
 * seconds on a CountDownLatch. The splash variant may then start a splash pre-request.
 * sendReporterInteraction builds its parameter map and request list on the caller's thread before
 * anything is queued.
 */
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

import com.vivo.adsdk.ads.BaseSplashAD;
import com.vivo.adsdk.ads.splash.SplashAdPresenter;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReportUtils {
    private static final String TAG = ReportUtils.class.getSimpleName();

    /**
     * Queues the dislike report on the non-UI executor, passing zeros for the last two arguments;
     * a failing send is dropped without logging.
     */
    public static void sendDislikeAd(final String url, final String dislikeOps) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendDislikeReport(VAdContext.getGAppContext(), url, dislikeOps, 0, 0);
                }catch(Exception e){
                    
                }
            }
        });
    }
    

    /**
     * The debug log runs only when sendReportRequest returns without throwing, so a missing log
     * line means the send failed. The queue methods call this once per non-urgent entry, so each
     * request gets its own task.
     */
    public static void sendReporter(final ReporterInfo request) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), request);
                
                    VADLog.d(TAG, "send report, report url row id = " + request.getReportUrlRowID()
                            + ", level = " + request.getLevel() + ", type = " + request.getType() + ", retry time = " + request.getRetryTime());
                }catch(Exception e){
                    
                }
            }
        });
    }
    /**
     * Forwards every argument unchanged to reportRealSplashADShowResult on the non-UI executor.
     */
    public static void sendRealTimeSplashADShowResult(final ADModel adModel, final String video_status,
                                           final int extraStatus, final String platform_uuid,
                                           final long vcpsj,final String appostion_uuid) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().reportRealSplashADShowResult(adModel,video_status,extraStatus,platform_uuid,vcpsj,appostion_uuid);
                }catch(Exception e){
                    
                }
            }
        });
    }
    /**
     * A null or empty list does nothing. Each entry is passed to sendReporter, which queues its
     * own task, so the sort fixes only the order in which tasks are submitted.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    // Sorts the caller's list in place using ReporterInfo's natural ordering, so
                    // the caller sees it reordered afterwards.
                    Collections.sort(reqs);
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                        sendReporter(req);
                    }
                }
            }
        });
    }

    /**
     * Same call as sendReporter(url, params), but queued with ThreadUtils.commonExecute instead of
     * commonNonUiExecute.
     */
    public static void sendNewThreadReporter(final String url, final HashMap<String, String> params) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendReportPoint(url, params);
                }catch(Exception e){
                    
                }
            }
        });
    }

    /**
     * Sends one request through sendVisiableReportRequest; otherwise it behaves like
     * sendReporter(ReporterInfo), including logging only after a send that did not throw.
     */
    public static void sendVisiableReporter(final ReporterInfo request) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendVisiableReportRequest(VAdContext.getGAppContext(), request);
                
                    VADLog.d(TAG, "send report, report url row id = " + request.getReportUrlRowID()
                            + ", level = " + request.getLevel() + ", type = " + request.getType() + ", retry time = " + request.getRetryTime());
                } catch(Exception e){
                    
                }
            }
        });
    }

    public static void sendVisiableReportersInQueue(final ArrayList<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Unlike sendReporterInQueue, the sort and loop are inside a try, so a failure
                // while sorting or logging is swallowed and the remaining entries are skipped.
                try{
                    if (reqs != null && reqs.size() > 0) {
                        Collections.sort(reqs);
                        for (ReporterInfo req : reqs) {
                            VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                            sendVisiableReporter(req);
                        }
                    }
                } catch(Exception e){
                    
                }
            }
        });
    }

    /**
     * Splash variant of the queue sender; jumpType becomes the view status of urgent requests and
     * also decides whether a splash pre-request follows.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs, final SplashAdPresenter baseAD,
                                           final String launchType, final String coldPosId, final int jumpType) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    ArrayList<ReporterInfo> urgentReqs = new ArrayList<ReporterInfo>();
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());

                        // Levels 1 and 3 are held back, stamped with jumpType and sent below under
                        // a latch. Every other level goes straight to sendReporter with no
                        // waiting.
                        if (req.getLevel() == 1
                                || req.getLevel() == 3) {
                            req.setViewStatus(jumpType);
                            urgentReqs.add(req);
                        } else {
                            sendReporter(req);
                        }
                    }
                    
                    if (!urgentReqs.isEmpty()) {
                        // The latch starts at the number of urgent requests. Each task counts down
                        // in finally, so a send that throws still releases one count.
                        final CountDownLatch countDownLatch = new CountDownLatch(urgentReqs.size());
                        for (final ReporterInfo requestInfo : urgentReqs) {
                            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    try {
                                        new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), requestInfo);
                                    } catch (Exception ignore) {
                                        // do nothing
                                    } finally {
                                        countDownLatch.countDown();
                                    }
                                    return null;
                                }
                            });
                        }
                        try {
                            // Blocks this background task until every urgent send has finished or
                            // 5 seconds pass, whichever comes first. Sends still running after the
                            // timeout are not cancelled. The pre-request below therefore starts
                            // only after that point.
                            countDownLatch.await(5, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            VADLog.e(TAG, "" + e.getMessage());
                        }
                    }
                }
                
                // The wait time is 1 only when launchType is exactly "1"; any other value,
                // including null, leaves it null.
                Integer preReqWaitTime = null;
                if ("1".equals(launchType)) {
                    preReqWaitTime = 1;
                }
                // This check sits outside the list check, so the pre-request runs whenever
                // jumpType is 1, even when reqs was null or empty.
                if (jumpType == 1) {
                    BaseSplashAD.preReqSplashAd(coldPosId, launchType, baseAD, preReqWaitTime, MD5Util.getRandomID32());
                }
            }
        });
    }

    /**
     * Runs its first part on the caller's thread, and adModel is dereferenced immediately, so it
     * must not be null. The parameter map goes out through sendReporter(url, params), and the
     * URL-type-3 requests are sent on a background task.
     */
    public static void sendReporterInteraction(final ADModel adModel, final int viewStatus, final int touchType,
                                               final int splashDelayTime, final ReporterInfo.OnPlatformAdShowReportSucListener listener,
                                               final long opentime) {
        HashMap<String, String> deliveryMap = new HashMap<String, String>();
        deliveryMap.put("cfrom", "234");
        deliveryMap.put("uuid", adModel.getAdUUID());
        deliveryMap.put("token", adModel.getToken());
        deliveryMap.put("puuid", adModel.getPositionID());
        String mMaterialID = adModel.getMaterialIdOfScreen();
        // muuid is added only when the screen material id is non-empty; the other keys are always
        // present.
        if (!TextUtils.isEmpty(mMaterialID)) {
            deliveryMap.put("muuid", mMaterialID);
        }
        deliveryMap.put("view_status", viewStatus + "");
        deliveryMap.put("touch_type", touchType + "");

        ReportUtils.sendReporter("https://report.example/jumpInteraction", deliveryMap);

        final ArrayList<ReporterInfo> reqs;

        boolean viewPart = ADModel.isTopView(adModel.getFileTag());

        // viewStatus overrides the top-view flag: 1 gives 3, 2 gives 4, and any other status gives
        // 1 for a top-view file tag or 0 otherwise. For example, viewStatus 0 with a top-view tag
        // yields 1.
        int viewPart2 = viewPart ? 1 : 0;
        if (viewStatus == 1) {
            viewPart2 = 3;
        } else if (viewStatus == 2) {
            viewPart2 = 4;
        }
        // Requests are built for URL type 3 with the computed view part, the splash delay and the
        // open time; a null result skips both the stamping loop and the sends.
        reqs = adModel.getReporterRequestFromUrlType(3, viewPart2, splashDelayTime, opentime);
        if (reqs != null) {
            // Fields are stamped on every entry in the returned order, before any sort. The first
            // level-1 entry also gets the listener, so the listener is attached to one request at most.
            boolean listenerSet = false;
            for (int i = 0; i < reqs.size(); i++) {
                ReporterInfo requestInfo = reqs.get(i);
                if (requestInfo != null) {
                    requestInfo.setTopViewPart("1");
                    requestInfo.setSubPuuid(adModel.getPositionID());
                    requestInfo.setMaterialId(adModel.getMaterialIdOfScreen());
                    if (requestInfo.getLevel() == 1 && !listenerSet) {
                        VADLog.d(TAG, "this is platform show report, setListener");
                        requestInfo.setOnPlatformAdShowReportSucListener(listener);
                        listenerSet = true;
                    }
                }
            }
        }
        // Applies the same urgent/non-urgent split and 5-second latch as the splash queue sender,
        // but stamps viewStatus and starts no pre-request afterwards.
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    ArrayList<ReporterInfo> urgentReqs = new ArrayList<ReporterInfo>();
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());

                        if (req.getLevel() == 1
                                || req.getLevel() == 3) {
                            req.setViewStatus(viewStatus);
                            urgentReqs.add(req);
                        } else {
                            sendReporter(req);
                        }
                    }

                    // 用CountDownLatch等待这些上报完成，最多等待5秒
                    if (!urgentReqs.isEmpty()) {
                        final CountDownLatch countDownLatch = new CountDownLatch(urgentReqs.size());
                        for (final ReporterInfo requestInfo : urgentReqs) {
                            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    try {
                                        new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), requestInfo);
                                    } catch (Exception ignore) {
                                        // do nothing
                                    } finally {
                                        countDownLatch.countDown();
                                    }
                                    return null;
                                }
                            });
                        }
                        
                        try {
                            countDownLatch.await(5, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            VADLog.e(TAG, "" + e.getMessage());
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Generic point report used for the interaction map above; it runs on the non-UI executor and
     * drops failures.
     */
    public static void sendReporter(final String url, final HashMap<String, String> params) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendReportPoint(url, params);
                }catch(Exception e){
                    
                }
            }
        });
    }
    
    /**
     * Same as sendReporter(url, params), but queued with ThreadUtils.commonExecute.
     */
    public static void sendBiddingReporter(final String url, final HashMap<String, String> params) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try{
                    new VivoAdNetHelper().sendReportPoint(url, params);
                }catch(Exception e){
                    
                }
            }
        });
    }

}

/*
 * Sends an ad's click, video-start and viewability reports. A click cancels pending visible
 * reports for the ad's positionId, reports the click, and then runs the video-start path. That
 * path sends the play event with status 5 unless FeedsAdArticleVideoReporter filters it for this
 * time and video id, reports play progress 0 to monitor URLs, and starts visible-video reporting
 * only when a view is given. Both tranToReportMode overloads turn the ad model's viewability URLs
 * into ReportMode entries.
 */
package com.vivo.adsdk.report;

import android.view.View;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.report.FeedsAdArticleVideoReporter;
import com.vivo.adsdk.visiablereports.ReportMode;
import com.vivo.adsdk.visiablereports.VisibleReports;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.ArrayList;
import java.util.List;

public class AdVisibleReporter {

    public static final String TAG = "AdVisibleReporter";

    /**
     * Both model and model.getAdModel() must be non-null, since both are dereferenced without a
     * check. Cancel runs before click. The follow-up reportVideoStartPlay gets a null view, so it
     * sends only the play and progress reports and no visible-video report.
     */
    public static void click(VivoAdTemplate model,int id) {
        LogUtils.d(TAG,"click ,reportType=" + id);
        //结束需要上报点击事件
        VisibleReports.cancel(model.getAdModel().positionId);
        VisibleReports.click(AdSdk.getContext(),AdVisibleReporter.tranToReportMode(model.getAdModel(),id));
        reportVideoStartPlay(model,null,0);
    }


    public static void reportVideoStartPlay(VivoAdTemplate model,View targetView,int id) {
        LogUtils.d(TAG,"reportVideoStartPlay");
        long currentMs = System.currentTimeMillis();
        if (model != null) {
            VideoData videoItem = model.mFeedsAdVideoItem;
            // The filter is checked first, and updateReportStatus is called before sending, so a
            // later call for the same video id and status 5 can be filtered. Status 5 also becomes
            // the reported "status" value.
            if (videoItem != null && !FeedsAdArticleVideoReporter.filterPlayReport(currentMs, 5, videoItem.getVideoId())) {
                FeedsAdArticleVideoReporter.updateReportStatus(currentMs, 5, model.mFeedsAdVideoItem.getVideoId());
                // The current time is passed as the play start time, so the "duration" field comes
                // out near 0 ms.
                AdVideoReportManger.reportVideoAdPlay(AdNetworkVideoPlayManager.getInstance().isPlayInFullscreen(), System.currentTimeMillis(),5, model, model.mFeedsAdVideoItem.getFrom());
            }
        }

        if(model != null && model.getAdModel() != null) {
            // Progress 0 is sent even when the play event above was filtered out or the video item
            // is null.
            AdMonitorUrlReportManger.reportAdPlayProgress(model.getAdModel(), 0);

            if(targetView != null) {
                // Here vg is the caller's id and ve is fixed at 2.
                VisibleReports.reportVideo(AdSdk.getContext(),targetView,AdVisibleReporter.tranToReportMode(model.getAdModel(),id, 2));
            }
        }
    }


    /**
     * 广告可视化上报数据转换
     */
    public static List<ReportMode> tranToReportMode(VivoAdModel model,int ve) {
        // Produces one ReportMode per viewability URL, copying level, url and action and using
        // positionId as the uuid. A null model, or a null or empty URL list, yields an empty list,
        // never null.
        List<ReportMode> result = new ArrayList<>();

        if(model != null) {
            List<VivoAdModel.ViewAbilityUrl> list = model.viewabilityUrls;
            if(list != null && list.size() > 0) {
                for(VivoAdModel.ViewAbilityUrl item : list) {
                    ReportMode reportMode = new ReportMode();
                    reportMode.setLevel(item.level);
                    reportMode.setUuid(model.positionId);
                    reportMode.setUrl(item.url);
                    reportMode.setAction(item.action);
                    reportMode.setVe(ve);
                    result.add(reportMode);
                }
            }
        }
        return result;
    }



    /**
     * Works like the other overload but also sets vg. For example, two URLs with vg 3 and ve 2
     * give two entries, each with vg 3, ve 2 and uuid positionId.
     */
    public static List<ReportMode> tranToReportMode(VivoAdModel model,int vg,int ve) {
        List<ReportMode> result = new ArrayList<>();
        if(model != null) {
            List<VivoAdModel.ViewAbilityUrl> list = model.viewabilityUrls;
            if(list != null && list.size() > 0) {
                for(VivoAdModel.ViewAbilityUrl item : list) {
                    ReportMode reportMode = new ReportMode();
                    reportMode.setLevel(item.level);
                    reportMode.setUuid(model.positionId);
                    reportMode.setUrl(item.url);
                    reportMode.setAction(item.action);
                    reportMode.setVg(vg);
                    reportMode.setVe(ve);
                    result.add(reportMode);
                }
            }
        }
        return result;
    }

}

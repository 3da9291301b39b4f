/*
 * Builds OCPC behavior records for one deep-link advertiser and posts them as JSON on a background
 * thread. NovelOCPCManager owns the instance: it fills clickedAds and exposedAds and calls
 * reportActive, reportExpose and reportDownload. Each of these assembles a list of Behavior
 * objects and passes it to postBehaviors, which merges the list with device fields, version fields
 * and the chain flag into one request body. Ad carries the per-ad data the manager collects, and
 * Behavior is the serialized unit inside behaviorList.
 */
package com.vivo.vreader.novel.readermode.ocpc;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelOCPCReporter {
    /**
     * Filled and deduplicated by NovelOCPCManager.recordBehavior; no method of this class reads
     * either list.
     */
    public final List<Ad> clickedAds;
    public final List<Ad> exposedAds;
    /**
     * Sent as advertiserName with every post; the manager compares new ids against it to decide
     * whether to reuse this reporter.
     */
    public String advertiserName;
    /**
     * Read when the background task runs, not when it is queued, so a downgrade made in between
     * already applies; true becomes chainType "1" and false "0".
     */
    public boolean fromServer;

    @Keep
    public static class Ad {
        public int advertiseScene;
        public boolean isDownloadAd;
        public String adUUID;
        public String token;
        public String pkgName;
        /**
         * Set by recordBehavior to the time the ad was recorded; the reports below stamp their own
         * send time instead.
         */
        public long requestTime;
        /**
         * Raw bid price; reportExpose divides it by 100000 to get the ARPU price.
         */
        public long bidPrice;
        public long appId;
        public String positionId;
        public String priceEncode;
        /**
         * Enables the encoded-price ARPU record in reportDownload; recordBehavior may turn it on
         * for an already stored click.
         */
        public boolean needReportARPUDownload;
        public boolean needReportARPUExpose;

        /**
         * token and pkgName start empty rather than null, while adUUID stays null unless set,
         * which shows as "null" in the manager's exposure key.
         */
        public Ad() {
            this.token = "";
            this.pkgName = "";
        }

        public long getAdBidPrice() {
            return bidPrice;
        }

        public String getAdUUID() {
            return adUUID;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public void setAdBidPrice(long price) {
            bidPrice = price;
        }

        public void setAdUUID(String adUUID) {
            this.adUUID = adUUID;
        }

        public void setAdvertiseScene(int scene) {
            advertiseScene = scene;
        }

        public void setAppId(long id) {
            appId = id;
        }

        public void setDownloadAd(boolean downloadAd) {
            isDownloadAd = downloadAd;
        }

        public void setNeedReportARPUDownload(boolean arpu) {
            needReportARPUDownload = arpu;
        }

        public void setNeedReportARPUExpose(boolean arpu) {
            needReportARPUExpose = arpu;
        }

        public void setPkgName(String pkg) {
            pkgName = pkg;
        }

        public void setPositionId(String id) {
            positionId = id;
        }

        public void setPriceEncode(String encode) {
            priceEncode = encode;
        }

        public void setRequestTime(long time) {
            requestTime = time;
        }

        public void setToken(String tk) {
            token = tk;
        }
    }

    /**
     * One entry of behaviorList, built fluently since each setter returns this. The constants give
     * behavior codes and placement scenes, and advertiserScene stays ADVERTISER_SCENE_OTHER (-1)
     * when a record leaves it unset, as reportActive does.
     */
    @Keep
    public static class Behavior {
        public static final int BEHAVIOR_AD_EXPOSE = 0;
        public static final int BEHAVIOR_AD_CLICKED = 1;
        public static final int BEHAVIOR_PAGE_CHANGE = 2;
        public static final int BEHAVIOR_READ_DURATION = 3;
        public static final int BEHAVIOR_ARPU = 5;
        public static final int BEHAVIOR_ADD_SHORTCUT = 4;
        public static final int BEHAVIOR_DOWNLOAD_AND_OPEN = 6;
        public static final int ADVERTISER_SCENE_OTHER = -1;
        public static final int ADVERTISER_SCENE_BOTTOM = 0;
        public static final int ADVERTISER_SCENE_LEFT_RIGHT = 1;
        public static final int ADVERTISER_SCENE_ANNOUNCE = 3;
        private String advertiserId;
        private long requestTime;
        private int behavior;
        private int advertiserScene = ADVERTISER_SCENE_OTHER;
        /**
         * Count carried by the record; every builder in this class sets 1.0.
         */
        private double number;
        private String positionId;
        /**
         * Decoded price; only the ARPU record from reportExpose sets it, while reportDownload
         * sends priceEncode instead.
         */
        private double price;
        private long appId;
        private String priceEncode;

        public String getAdvertiserId() {
            return advertiserId;
        }

        public int getAdvertiserScene() {
            return advertiserScene;
        }

        public long getAppId() {
            return appId;
        }

        public int getBehavior() {
            return behavior;
        }

        public double getNumber() {
            return number;
        }

        public String getPositionId() {
            return positionId;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceEncode() {
            return priceEncode;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public Behavior setAdvertiserId(String id) {
            advertiserId = id;
            return this;
        }

        public Behavior setAdvertiserScene(int scene) {
            advertiserScene = scene;
            return this;
        }

        public Behavior setAppId(long id) {
            appId = id;
            return this;
        }

        public Behavior setBehavior(int b) {
            behavior = b;
            return this;
        }

        public Behavior setNumber(double n) {
            number = n;
            return this;
        }

        public Behavior setPositionId(String id) {
            positionId = id;
            return this;
        }

        public Behavior setPrice(double p) {
            price = p;
            return this;
        }

        public Behavior setPriceEncode(String encode) {
            priceEncode = encode;
            return this;
        }

        public Behavior setRequestTime(long time) {
            requestTime = time;
            return this;
        }
    }

    /**
     * Both lists start empty, so when the manager replaces a reporter, the ads it collected are
     * discarded with it.
     */
    public NovelOCPCReporter(String name, boolean fromServer) {
        this.clickedAds = new ArrayList<>();
        this.exposedAds = new ArrayList<>();
        this.advertiserName = name;
        this.fromServer = fromServer;
    }

    /**
     * Sends a single download-and-open record (code 6, count 1) with no ad fields, and marks the
     * post isLastClear true, unlike the expose and download reports.
     */
    public void reportActive() {
        VivoLog.debug("NovelOCPCReporter", "active.");
        long now = System.currentTimeMillis();
        List<Behavior> behaviors = new ArrayList<>();
        Behavior active = new Behavior()
                .setBehavior(Behavior.BEHAVIOR_DOWNLOAD_AND_OPEN)
                .setNumber(1.0)
                .setRequestTime(now);
        behaviors.add(active);
        postBehaviors(advertiserName, behaviors, true);
    }

    /**
     * synchronized covers only queuing the task; building the JSON and sending run later on a
     * background thread. The body starts from NovelUtils.buildBaseJson and adds behaviorList,
     * advertiserName and packageName, then every non-null common parameter, which can overwrite
     * keys already put. The version, isLastClear and chainType fields come last, so they win over
     * any common parameter of the same name.
     */
    public final synchronized void postBehaviors(String advertisedId, List<Behavior> behaviors, boolean forceClear) {
        ThreadManager.getInstance().runOnBackground(() -> {
            JSONObject json = NovelUtils.buildBaseJson();
            try {
                // Behaviors are serialized to a string and parsed back into a JSONArray, so they
                // nest as an array rather than as a quoted string.
                json.put("behaviorList", JsonUtils.parseJSONArraySafe(JsonUtils.toJsonString(behaviors)));
                json.put("advertiserName", advertisedId);
                json.put("packageName", DeviceInfo.getInstance().getPackageName());
                Map<String, String> parameter = DeviceInfo.getInstance().getCommonParams();
                HashMap<String, String> properties = (HashMap<String, String>) parameter;
                if (!properties.isEmpty()) {
                    for (Map.Entry<String, String> entry : properties.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // Both version fields carry the same version name.
                json.put("clientVersion", DeviceInfo.getInstance().getVersionName());
                json.put("vreaderVersion", DeviceInfo.getInstance().getVersionName());
                json.put("isLastClear", forceClear);
                json.put("chainType", fromServer ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = json.toString();
            BaseNetResult listener = new BaseNetResult<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    JSONObject jsonObject = response;
                }
            };
            // request type code used for this report
            builder.requestType = 200;
            builder.url = "https://api.novel-report.example/ocpc/behavior/report.do";
            builder.body = body;
            builder.callback.callback = listener;
            builder.execute();
        });
    }

    /**
     * Sends an exposure record and an ARPU record that share one timestamp. The scene sent is
     * ad.advertiseScene, and the parameter is only logged. The ARPU price is bidPrice / 100000.0,
     * so 250000 becomes 2.5.
     */
    public void reportExpose(int advertiseScene, Ad ad) {
        VivoLog.debug("NovelOCPCReporter", "advertiseScene " + advertiseScene + " uuid " + ad.adUUID);
        List<Behavior> behaviors = new ArrayList<>();
        long now = System.currentTimeMillis();
        Behavior behavior = new Behavior()
                .setBehavior(Behavior.BEHAVIOR_AD_EXPOSE)
                .setAdvertiserId(ad.adUUID)
                .setAdvertiserScene(ad.advertiseScene)
                .setNumber(1.0)
                .setPositionId(ad.positionId)
                .setAppId(ad.appId)
                .setRequestTime(now);
        behaviors.add(behavior);
        Behavior arpu = new Behavior()
                .setBehavior(Behavior.BEHAVIOR_ARPU)
                .setAdvertiserId(ad.adUUID)
                .setAdvertiserScene(ad.advertiseScene)
                .setNumber(1.0)
                .setPositionId(ad.positionId)
                .setPrice((double) ad.bidPrice / 100000.0)
                .setAppId(ad.appId)
                .setRequestTime(now);
        behaviors.add(arpu);
        postBehaviors(advertiserName, behaviors, false);
    }

    /**
     * Sends a click record (code 1) for the download. An ARPU record with the encoded price
     * follows only when priceEncode is non-empty and needReportARPUDownload is set, as on CPD ads
     * or on clicks the manager upgraded; both records share one timestamp.
     */
    public void reportDownload(Ad ad) {
        VivoLog.debug("NovelOCPCReporter", "uuid " + ad.adUUID);
        long now = System.currentTimeMillis();
        List<Behavior> behaviors = new ArrayList<>();
        Behavior add = new Behavior()
                .setBehavior(Behavior.BEHAVIOR_AD_CLICKED)
                .setAdvertiserId(ad.adUUID)
                .setAdvertiserScene(ad.advertiseScene)
                .setNumber(1.0)
                .setPositionId(ad.positionId)
                .setAppId(ad.appId)
                .setRequestTime(now);
        behaviors.add(add);
        if (!TextUtils.isEmpty(ad.priceEncode) && ad.needReportARPUDownload) {
            Behavior arpu = new Behavior()
                    .setBehavior(Behavior.BEHAVIOR_ARPU)
                    .setAdvertiserId(ad.adUUID)
                    .setAdvertiserScene(ad.advertiseScene)
                    .setNumber(1.0)
                    .setPositionId(ad.positionId)
                    .setPriceEncode(ad.priceEncode)
                    .setAppId(ad.appId)
                    .setRequestTime(now);
            behaviors.add(arpu);
        }
        // isLastClear is false here, as in reportExpose; only reportActive sets it true.
        postBehaviors(advertiserName, behaviors, false);
    }
}

/*
 * Stands in for the ad servers and the report/analytics collectors. The ad servers answer plainly:
 * no ads (empty ad lists, an ad config with no sections beyond a version made from the request and
 * the listen page's reward-video position), except a query for a reward-video position, which gets
 * one video ad playing the media host's /stub/media/ad_N.mkv (N counts that position's queries).
 * Reports (ad logs, install/ocpc/ocpd/book reports) are counted per path in the store.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdArea implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        for (String[] r : new String[][] {
                {"reader-api.example", "/ad/query/v3.do"}, {"reader-api.example", "/ad/cpd/query.do"},
                {"api.example", "/skit/ad/query/v3.do"},
                {"skit-ads.example", "/skit/ad/query/v3.do"}, {"books.novel-service.example", "/ad/cpd/query.do"},
                {"books.novel-service.example", "/book/ad/type/query/v2.do"}}) {
            s.route(r[0], r[1], AdArea::noAds);
        }
        s.route("reader-api.example", "/book/ad/query.do", this::query);
        s.route("api.example", "/ad/config/v2.do", AdArea::config);
        s.route("api.example", "/app/permissions/get.do", AdArea::permissions);
        s.route("ads-host.example", "/app/permissions/get.do", AdArea::permissions);
        for (String[] r : new String[][] {
                {"adlog.example", "/*"}, {"report.example", "/*"}, {"api.novel-report.example", "/ocpc/behavior/report.do"},
                {"api.example", "/ocpd/report.do"}, {"reader-api.example", "/book/install/app/report.do"}}) {
            s.route(r[0], r[1], this::report);
        }
    }

    /** No ads: every ad list the callers read is empty. */
    static StubServer.Response noAds(StubServer.Request r) throws Exception {
        JSONObject data = new JSONObject();
        for (String list : new String[] {"adInfoDTOList", "cpdAppInfoDTOList", "adList", "ads", "positionList"}) {
            data.put(list, new JSONArray());
        }
        return StubServer.Response.ok(data.put("size", 0).put("positionId", r.param("positionId", "")));
    }

    /** A single-ad query: a reward-video position gets one video ad, any other position none. */
    StubServer.Response query(StubServer.Request r) throws Exception {
        // the request-protection cipher's stand-in sends the query as jvq_param, Base64 (URL-safe) of it
        String sent = new String(Base64.getUrlDecoder().decode(r.param("jvq_param", "")), StandardCharsets.UTF_8);
        String position = r.param("positionId", "");
        for (String pair : sent.split("&")) {
            if (pair.startsWith("positionId=")) {
                position = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
            }
        }
        if (!position.startsWith(REWARD_VIDEO)) {
            return noAds(r);
        }
        Map<String, AtomicInteger> counts = server.bucket("rewardVideoQueries", ConcurrentHashMap::new);
        int n = counts.computeIfAbsent(position, k -> new AtomicInteger()).incrementAndGet();
        String id = position + "-" + n;
        JSONObject ad = new JSONObject().put("adUuid", id).put("positionId", position).put("subcode", 1)
                .put("adStyle", 1).put("token", id).put("linkUrl", "https://ads-host.example/landing?id=" + id)
                .put("video", new JSONObject().put("videoId", id).put("title", "Reward video " + n).put("duration", 30)
                        .put("videoUrl", SkitArea.MEDIA + "ad_" + n + ".mkv"));
        return StubServer.Response.ok(new JSONObject().put("adInfoDTOList", new JSONArray().put(ad)).put("size", 1)
                .put("positionId", position));
    }

    /** The prefix of the reward-video positions' ids (the config names one, the listen page's). */
    static final String REWARD_VIDEO = "reward-video-";

    /**
     * An ad config with a version and the listen page's reward-video position (so the app keeps its
     * other defaults: no splash, no reader ads).
     */
    static StubServer.Response config(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONObject()
                .put("configVersion", "stub-" + r.param("bookType", "0") + "-" + r.param("bookVersion", "0"))
                .put("listeningStimulateAdConfig", new JSONObject().put("advertisementId", REWARD_VIDEO + "listen")));
    }

    /** The promoted app's permissions (data is the list of {title, describe, permissionType}): none known for any app. */
    static StubServer.Response permissions(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONArray());
    }

    StubServer.Response report(StubServer.Request r) throws Exception {
        Map<String, AtomicInteger> counts = server.bucket("reports", ConcurrentHashMap::new);
        int n = counts.computeIfAbsent(r.host + r.path, k -> new AtomicInteger()).incrementAndGet();
        return StubServer.Response.ok(new JSONObject().put("count", n));
    }
}

/*
 * Stands in for the ad servers and the report/analytics collectors. The ad servers are plain (no ad
 * engine): the ad config names the positions the app's code reads (reader in-page, bottom banner,
 * chapter end, shelf, the splash; the exit ad's position comes with the init answer, StoreArea), and each ad
 * query is answered from the data set (stubs/server/data/ads.json) with one ad a position asked
 * for: the n-th query of a position gets the n-th of the ads that name it, in turn (an image/text
 * ad, an app ad with its package, app info and permissions link, a deep-link ad that the deep-link
 * rule list names). A reward-video position gets one video ad playing the media host's
 * /stub/media/ad_N.mkv (N counts that position's queries); the cpd lists and the skit ad-free
 * offer's app ads stay empty (the skit player's unlock ads: SkitArea). The app permissions come
 * from the data set too. Reports (ad logs, install/ocpc/ocpd/book reports) are counted per path
 * in the store, the last one of each kept; an ocpd report (activation, second-stay) is acknowledged
 * (data.success) when it names its ocpdType.
 */
package stubserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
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
                {"reader-api.example", "/ad/cpd/query.do"},
                {"skit-ads.example", "/skit/ad/query/v3.do"}, {"books.novel-service.example", "/ad/cpd/query.do"}}) {
            s.route(r[0], r[1], AdArea::noAds);
        }
        s.route("reader-api.example", "/book/ad/query.do", this::query);
        s.route("reader-api.example", "/ad/query/v3.do", this::positions);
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

    /** The ad data set: ads (each naming the positions it serves), feedback reasons. */
    static final JSONObject DATA;

    static {
        try {
            File f = new File(System.getProperty("stub.server.data", "stubs/server/data"), "ads.json");
            DATA = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stub server ad data: " + e, e);
        }
    }

    /** What the request sent: its parameters and JSON body, then the protected query (jvq_param, URL-safe Base64). */
    static Map<String, String> sent(StubServer.Request r) throws Exception {
        Map<String, String> out = new java.util.LinkedHashMap<>(r.params);
        JSONObject body = r.json();
        for (java.util.Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            out.put(k, body.optString(k));
        }
        String protectedQuery = new String(Base64.getUrlDecoder().decode(out.getOrDefault("jvq_param", "")), StandardCharsets.UTF_8);
        for (String pair : protectedQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The next ad of the data set for a position (in turn), as the app reads it, or null if none names it. */
    JSONObject nextAd(String position, int group) throws Exception {
        List<JSONObject> named = new ArrayList<>();
        JSONArray ads = DATA.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.getJSONArray("positions").toString().contains("\"" + position + "\"")) {
                named.add(ad);
            }
        }
        if (named.isEmpty()) {
            return null;
        }
        Map<String, AtomicInteger> counts = server.bucket("adQueries", ConcurrentHashMap::new);
        int n = counts.computeIfAbsent(position, k -> new AtomicInteger()).getAndIncrement();
        JSONObject ad = new JSONObject(named.get(n % named.size()).toString());
        ad.remove("positions");
        ad.remove("permissions");
        ad.remove("deepLinkRule");
        String token = ad.getString("adUuid") + "-" + position + "-" + (n + 1);
        return ad.put("positionId", position).put("group", group).put("subcode", 1).put("token", token)
                .put("timestamp", System.currentTimeMillis());
    }

    /** A single-ad query (positionId): a reward-video position gets one video ad, any other the next ad that names it. */
    StubServer.Response query(StubServer.Request r) throws Exception {
        String position = sent(r).getOrDefault("positionId", "");
        if (!position.startsWith(REWARD_VIDEO)) {
            JSONObject ad = nextAd(position, 0);
            return ad == null ? noAds(r) : StubServer.Response.ok(new JSONObject()
                    .put("adInfoDTOList", new JSONArray().put(ad)).put("size", 1).put("positionId", position));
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

    /** A query for a list of positions (positionIds: [{positionId, group}]): one ad for each position that has one. */
    StubServer.Response positions(StubServer.Request r) throws Exception {
        JSONArray asked = new JSONArray(sent(r).getOrDefault("positionIds", "[]"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject p = asked.getJSONObject(i);
            JSONObject ad = nextAd(p.optString("positionId"), p.optInt("group"));
            if (ad != null) {
                list.put(ad);
            }
        }
        return StubServer.Response.ok(new JSONObject().put("adInfoDTOList", list).put("size", list.length()));
    }

    /** The deep-link intercept rules: one for each deep-link ad of the data set that names one (its package, position, list type). */
    static JSONArray deeplinkRules() throws Exception {
        JSONArray rules = new JSONArray();
        JSONArray ads = DATA.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONObject rule = ad.optJSONObject("deepLinkRule");
            if (rule != null) {
                rules.put(new JSONObject().put("packageName", ad.getJSONObject("appInfo").getString("appPackage"))
                        .put("position", rule.getInt("position")).put("domainName", "ALL")
                        .put("listType", rule.getInt("listType")).put("effectStartTime", 0).put("effectEndTime", 0));
            }
        }
        return rules;
    }

    /** The prefix of the reward-video positions' ids (the config names the listen page's, the task list the welfare popups'). */
    static final String REWARD_VIDEO = "reward-video-";

    /** A position of the config: [{positionId, advertisementSource, group}]. */
    static JSONArray position(String id) throws Exception {
        return new JSONArray().put(new JSONObject().put("positionId", id).put("advertisementSource", "feeds").put("group", 1));
    }

    /**
     * The ad config: a version made from the request, the listen page's reward-video position, and
     * the positions the reader and the shelf read: in-page (minAdInterval counts pages since the last
     * ad page: one at most a chapter, at a chapter's end once 4 pages have passed, so about every
     * other chapter, and the others can end with the chapter-end recommendations), the bottom banner, the chapter end, the shelf's row (shown again 7 days after 3 closes), and the
     * switches that show an app ad's important info.
     */
    static StubServer.Response config(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONObject()
                .put("configVersion", "stub-" + r.param("bookType", "0") + "-" + r.param("bookVersion", "0"))
                .put("listeningStimulateAdConfig", new JSONObject().put("advertisementId", REWARD_VIDEO + "listen"))
                .put("leftRightConfig", new JSONObject().put("positions", new JSONArray().put(new JSONObject().put("minOrder", 0).put("maxOrder", 100000)
                        .put("minAdInterval", 4).put("frequency", 1).put("positionIds", position("reader-page")))))
                .put("adBottomInform", new JSONObject().put("positions", new JSONArray().put(new JSONObject().put("minOrder", 0).put("maxOrder", 100000)
                        .put("time", 5).put("positionIds", position("reader-bottom")))))
                .put("readerEndStimulate", new JSONObject().put("positionId", "reader-end").put("popPositionId", "reader-end-pop")
                        .put("advertisementSource", "feeds").put("activityTitle", "Download an app for gold")
                        .put("start", 1).put("interval", 1).put("times", 3).put("requiredTimes", 1))
                .put("bookShelfAdConfig", new JSONObject().put("advertisementId", "shelf").put("advertisementSource", "feeds")
                        .put("period", 7).put("closeTimes", 3).put("noAdDays", 7))
                // the splash ad of a later start (SplashAdManager): on, its position, tap to open, 3 s for the ad to come
                .put("openScreenAdConfig", new JSONObject().put("isShow", true).put("adId", "splash").put("enterAdTypesStr", "1")
                        .put("adOvertime", 3000))
                // an app ad's important info (developer, version, permissions, privacy) on the bottom banner (0) and the page's card (1)
                .put("fiveFactorSwitch", "0,1"));
    }

    /** The promoted app's permissions (data is the list of {title, describe, permissionType}), from the data set's ad of that app id. */
    static StubServer.Response permissions(StubServer.Request r) throws Exception {
        String app = sent(r).getOrDefault("appId", "");
        JSONArray ads = DATA.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONObject info = ad.optJSONObject("appInfo");
            if (info != null && app.equals(info.optString("id")) && ad.has("permissions")) {
                return StubServer.Response.ok(ad.getJSONArray("permissions"));
            }
        }
        return StubServer.Response.ok(new JSONArray());
    }

    StubServer.Response report(StubServer.Request r) throws Exception {
        Map<String, AtomicInteger> counts = server.bucket("reports", ConcurrentHashMap::new);
        int n = counts.computeIfAbsent(r.host + r.path, k -> new AtomicInteger()).incrementAndGet();
        server.<Map<String, String>>bucket("lastReport", ConcurrentHashMap::new).put(r.host + r.path, r.bodyText());
        JSONObject data = new JSONObject().put("count", n);
        if (r.path.equals("/ocpd/report.do")) {
            data.put("success", !r.json().optString("ocpdType").isEmpty());
        }
        return StubServer.Response.ok(data);
    }
}

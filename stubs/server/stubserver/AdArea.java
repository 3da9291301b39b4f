/*
 * Stands in for the ad servers and the report/analytics collectors. The ad servers answer plainly:
 * no ads (empty ad lists, an ad config with no sections beyond a version made from the request).
 * Reports (ad logs, install/ocpc/ocpd/book reports) are counted per path in the store.
 */
package stubserver;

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
                {"reader-api.example", "/book/ad/query.do"}, {"api.example", "/skit/ad/query/v3.do"},
                {"skit-ads.example", "/skit/ad/query/v3.do"}, {"books.novel-service.example", "/ad/cpd/query.do"},
                {"books.novel-service.example", "/book/ad/type/query/v2.do"}}) {
            s.route(r[0], r[1], AdArea::noAds);
        }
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

    /** An ad config with only a version (so the app keeps its defaults: no splash, no reader ads). */
    static StubServer.Response config(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONObject()
                .put("configVersion", "stub-" + r.param("bookType", "0") + "-" + r.param("bookVersion", "0")));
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

/*
 * Stands in for the bookstore/config servers: the novel module's init config (server time, the
 * switches the shelf and reader read; no bottom-tab art, so the app keeps its own tabs), the
 * daily-obtain scenes, the uncorrelated init, and the recommendation lists (shelf recommend, daily
 * guide, half-screen reader, chapter-end recommendations, "guess you like", the reader's exit
 * popup of three books, whose times and interval the init config sends): each is
 * the data set's books minus the one being read and those the request (or, for the popup and the
 * daily guide, the stand-in's shelf of the requester) says are on the shelf,
 * for the reading gender (0 boy, 1 girl) asked for first. Also the deep-link rule list (none), the
 * player SDK config and the network location (this machine).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreArea implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        s.route("service-one.example", "/book/config/init.do", StoreArea::init);
        s.route("service-two.example", "/core/daily/obtain/conf.do", StoreArea::dailyScenes);
        s.route("api.novel.example", "/book/config/uncorrelated/init.do", StoreArea::uncorrelated);
        s.route("api.bookapp.example", "/book/shelf/recommend/query.do", StoreArea::recommend);
        s.route("books.example", "/book/shelf/recommend/query.do", StoreArea::recommend);
        s.route("reader-api.example", "/book/recommend/half/window/book.do", StoreArea::recommend);
        s.route("novel.example", "/book/chapter/recommend/book.do", StoreArea::recommend);
        s.route("reader.example", "/book/recommend/popup.do", r -> popup(r, ShelfArea.onShelf(s, r)));
        s.route("api.reader.example", "/book/album/recommend.do", StoreArea::recommend);
        s.route("api.bookapp.example", "/book/shelf/daily/guide/query.do", r -> dailyGuide(r, ShelfArea.onShelf(s, r)));
        s.route("books.example", "/book/config/deepLink/list.do", StoreArea::deeplinkRules);
        s.route("config.example", "/v1/get.do", StoreArea::sdkConfig);
        s.route("api.location-service.example", "/location.do", StoreArea::location);
    }

    /** Deep-link intercept rules: those the ad data set names (AdArea), at a fixed rule version (unchanged when the app has it). */
    static StubServer.Response deeplinkRules(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONObject().put("dataVersion", "1")
                .put("appList", new JSONArray()).put("ruleList", new JSONArray())
                .put("deeplinkIntercepterNamelist", AdArea.deeplinkRules()));
    }

    /** The player SDK's server config for the sAppId asked, one entry in a list: the proxy on (nProxyState 1). */
    static StubServer.Response sdkConfig(StubServer.Request r) throws Exception {
        return StubServer.Response.json(new JSONObject().put("retcode", 0).put("code", 0)
                .put("data", new JSONArray().put(new JSONObject().put("sAppId", r.param("sAppId", "")).put("nProxyState", 1))).toString());
    }

    /** Where the request comes from: this machine. */
    static StubServer.Response location(StubServer.Request r) throws Exception {
        return StubServer.Response.ok(new JSONObject().put("clientIP", "127.0.0.1").put("location", "local").put("isp", "loopback"));
    }

    /** The books to recommend for a request: not the one read, not on the shelf, its channel first. */
    static List<JSONObject> pick(StubServer.Request r) {
        return pick(r.param("bookId", "") + " " + r.param("bookshelfBookIds", ""), r.intParam("channel", 0),
                r.intParam("size", Data.BOOKS.size()));
    }

    static List<JSONObject> pick(String exclude, int gender, int size) {
        // The app asks by its reading gender (0 boy, 1 girl); the data set's channels are 1 and 2.
        int channel = gender + 1;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Data.BOOKS.values()) {
            if (!exclude.contains(b.optString("bookId"))) {
                out.add(b);
            }
        }
        out.sort((a, b) -> Boolean.compare(b.optInt("channel") == channel, a.optInt("channel") == channel));
        return out.subList(0, Math.min(Math.max(size, 0), out.size()));
    }

    static StubServer.Response recommend(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject b : pick(r)) {
            list.put(Data.bookInfo(b).put("requestId", r.path + "#" + b.optString("bookId"))
                    .put("recommendChapter", new JSONObject().put("bookId", b.optString("bookId"))
                            .put("cpChapterId", Data.chapterId(b, 1)).put("order", 1).put("free", true)));
        }
        return StubServer.Response.ok(new JSONObject().put("bookList", list).put("hasNext", false)
                .put("title", "You may also like"));
    }

    /**
     * The reader's exit popup (recommendPopup of the init config): a plain list of three books not
     * on the requester's shelf (ShelfArea's), as RecommendInfoCallback reads it.
     */
    static StubServer.Response popup(StubServer.Request r, Set<String> shelf) throws Exception {
        JSONArray list = new JSONArray();
        List<JSONObject> books = new ArrayList<>(pick(r));
        books.removeIf(b -> shelf.contains(b.optString("bookId")));
        for (JSONObject b : books.subList(0, Math.min(3, books.size()))) {
            list.put(Data.bookInfo(b));
        }
        return StubServer.Response.ok(list);
    }

    /**
     * The daily guide: a list (not an object) of books with the flags DailyBook reads, none on the
     * requester's shelf (ShelfArea's). While that holds none, the requester is on a first start,
     * whose shelf holds the shelf recommend's answer for an empty shelf (no channel sent), cut to
     * three (RecommendBooksSaveTask), though the app has not sent it yet.
     */
    static StubServer.Response dailyGuide(StubServer.Request r, Set<String> shelf) throws Exception {
        if (shelf.isEmpty()) {
            pick("", 0, 3).forEach(b -> shelf.add(b.optString("bookId")));
        }
        List<JSONObject> books = new ArrayList<>(pick(r));
        books.removeIf(b -> shelf.contains(b.optString("bookId")));
        JSONArray list = new JSONArray();
        for (JSONObject b : books) {
            JSONObject i = Data.bookInfo(b);
            list.put(i.put("requestId", "daily#" + b.optString("bookId")).put("status", b.optInt("state"))
                    .put("hasPlayed", false).put("addShelf", false)
                    .put("currentChapterCount", i.optInt("chapterCount")));
        }
        return StubServer.Response.ok(list);
    }

    /** The init config: server time and the plain switches, for the channel asked. */
    static StubServer.Response init(StubServer.Request r) throws Exception {
        JSONObject data = new JSONObject()
                .put("timestamp", System.currentTimeMillis())
                .put("channel", r.intParam("channel", 0))
                .put("commentSwitch", true)
                .put("listenPreloadNum", 1)
                .put("welfareStyle", 0)
                .put("luckySwitch", false)
                .put("adStyleSwitch", 1)
                .put("clickJumpSwitch", 1)
                .put("bookShelfConfig", new JSONObject().put("bannerShowSwitch", false).put("dailyGuideSwitch", true))
                .put("bookListenConfig", new JSONObject().put("listenSwitch", true).put("wordCount", 0))
                .put("addBookshelfTipList", new JSONArray().put("Add this book to your shelf?"))
                // The search page's cards (SearchArea fills them): a rank card and a label card.
                .put("searchRecommendVO", new JSONObject().put("cardList", new JSONArray()
                        .put(new JSONObject().put("cardId", "rank").put("cardType", "leaderboard").put("cardTitle", "Popular")
                                .put("leaderboardType", 1).put("position", 1).put("extraInfoList", new JSONArray()))
                        .put(new JSONObject().put("cardId", "labels").put("cardType", "label").put("cardTitle", "Labels")
                                .put("position", 2).put("extraInfoList", new JSONArray()))));
        // The reader's exit ad (its position, served by AdArea; at most 3 a day, no wait between) and the ad feedback reasons.
        data.put("exitAdPopup", new JSONObject().put("status", true).put("positionIds", AdArea.position("reader-exit"))
                        .put("interval", 0).put("showLimit", 3))
                .put("feedbackConfigs", AdArea.DATA.getJSONArray("feedbackConfigs"));
        // The voices the listen page offers: with the male voice listed its voice switch shows.
        data.put("voiceType", "female,male");
        // The daily fortune's shake: the switch on, so a signed-in user who has not seen today's fortune can shake for it.
        data.put("luckySwitch", true);
        // the app icon's dynamic shortcuts (DynamicShortcutRunnable): id = entrance type (2 shelf, 3 search, 4 listen)
        data.put("entrances", new JSONArray()
                .put(new JSONObject().put("entranceType", 2).put("copyWriting", "My shelf"))
                .put(new JSONObject().put("entranceType", 3).put("copyWriting", "Search books"))
                .put(new JSONObject().put("entranceType", 4).put("copyWriting", "Listen")));
        // Chapter-end recommendations (the reader's switch): a card after every chapter (interval 0), its two titles.
        data.put("chapterRecommendConfig", new JSONObject().put("chapterInterval", 0)
                .put("cardTitle", "Readers also liked").put("secondTitle", "More books like this one"));
        // The recommend-books popup on leaving the reader (a user past the new-user gift, a book not
        // on the shelf): shown at most 3 times a day, 1 hour apart once clicked.
        data.put("recommendPopup", new JSONObject().put("timesLimit", 3).put("popupIntervals", 1));
        // The new-user gift and the welfare pendants (TaskArea's welfare data).
        data.put("skyGiftConfig", TaskArea.giftConfig()).put("activityPendentConfigs", TaskArea.pendants());
        return StubServer.Response.ok(data);
    }

    static StubServer.Response dailyScenes(StubServer.Request r) throws Exception {
        // Gold for daily reading can be obtained in the reader and the listen page.
        return StubServer.Response.ok(new JSONObject().put("effectiveScenes", "1,2"));
    }

    static StubServer.Response uncorrelated(StubServer.Request r) throws Exception {
        JSONObject data = new JSONObject().put("timestamp", System.currentTimeMillis());
        // The search page's hot words (type 0: a tap searches the word) and the search bar's
        // rotating hints: the data set's titles and authors (the app drops titles on the shelf
        // and shows none below 6 words, so the authors keep it at 6 or more). The half-screen
        // preview's config: top-scroll window, its hint, at most 3 shows before a day's cooling.
        JSONArray words = new JSONArray();
        for (String key : new String[] {"title", "author"}) {
            for (JSONObject b : Data.BOOKS.values()) {
                words.put(new JSONObject().put("type", 0).put("word", b.optString(key)));
            }
        }
        data.put("hotWordDTO", new JSONObject().put("searchWordList", words).put("carouselWordList", words)
                .put("hotWordCount", Data.BOOKS.size()).put("refreshInterval", 10));
        data.put("recommendHalfWindowConfigVO", new JSONObject().put("windowStyle", 1)
                .put("operationPromptCopy", "Swipe up to read on").put("listenButtonDisplaySwitch", true)
                .put("autoUpSlideDuration", 5).put("staticDuration", 3)
                .put("coolingStrategy", new JSONObject().put("upperLimit", 3).put("coolingOffPeriod", 1)));
        return StubServer.Response.ok(data);
    }
}

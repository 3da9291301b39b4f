/*
 * Stands in for the search servers: word suggestions for a keyword (titles and authors of the data
 * set that hold it), the search page's recommendation cards (a rank card ordered by popularity and
 * a label card, for the cards the app asks for) and the "request a book" feedback, which is kept.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes three search endpoints on the stub server; register must run first, since feedback reads
 * the server it stores to reach the shared search.feedback list, whose size across all users is
 * the count it answers. Words drops repeated titles and authors through one set keyed by a type
 * prefix, and cards fills each asked card from the books sorted by score, highest first, or fills
 * a default leaderboard and label pair when none are asked.
 */
final class SearchArea implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("api.example", "/book/search/word.do", SearchArea::words);
        s.route("books.example", "/book/search/card/config.do", SearchArea::cards);
        s.route("api.example", "/book/search/feedback/sync.do", this::feedback);
    }

    /** [{type: 0 author / 1 title, word}] for the books matching keyword. */
    static StubServer.Response words(StubServer.Request r) throws Exception {
        String k = r.param("keyword", "").toLowerCase(Locale.ROOT);
        Set<String> seen = new LinkedHashSet<>();
        JSONArray out = new JSONArray();
        for (JSONObject b : Data.find(k)) {
            if (b.getString("title").toLowerCase(Locale.ROOT).contains(k) && seen.add("1" + b.getString("title"))) {
                out.put(new JSONObject().put("type", 1).put("word", b.getString("title")).put("bookId", b.getString("bookId")));
            }
            if (b.getString("author").toLowerCase(Locale.ROOT).contains(k) && seen.add("0" + b.getString("author"))) {
                out.put(new JSONObject().put("type", 0).put("word", b.getString("author")));
            }
        }
        return StubServer.Response.ok(out);
    }

    static JSONObject cardBook(JSONObject b) throws Exception {
        JSONObject i = Data.bookInfo(b);
        return new JSONObject().put("bookId", i.get("bookId")).put("cover", i.get("cover")).put("title", i.get("title"))
                .put("categoryLabel", i.get("categoryLabel")).put("typeLabel", b.optString("category"))
                .put("author", i.get("author")).put("description", i.get("description")).put("source", i.get("source"))
                .put("bookType", 1).put("status", b.optInt("state")).put("wordCount", i.get("wordCount"))
                .put("secondCategory", i.get("secondCategory"));
    }

    /** One card detail for each card of cardList: leaderboard/algorithm cards get books, label cards labels. */
    static StubServer.Response cards(StubServer.Request r) throws Exception {
        JSONArray asked = r.json().optJSONArray("cardList");
        if (asked == null || asked.length() == 0) {
            asked = new JSONArray().put(new JSONObject().put("cardType", "leaderboard").put("cardTitle", "Popular"))
                    .put(new JSONObject().put("cardType", "label").put("cardTitle", "Labels"));
        }
        List<JSONObject> byPopularity = new ArrayList<>(Data.BOOKS.values());
        byPopularity.sort((a, b) -> Double.compare(b.optDouble("score"), a.optDouble("score")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject card = new JSONObject(asked.getJSONObject(i).toString());
            if ("label".equals(card.optString("cardType"))) {
                JSONArray labels = new JSONArray();
                Set<String> seen = new LinkedHashSet<>();
                for (JSONObject b : byPopularity) {
                    for (String l : b.optString("label").split(",")) {
                        if (!l.isEmpty() && seen.add(l)) {
                            labels.put(new JSONObject().put("label", l).put("popularity", 100 * Data.find(l).size()));
                        }
                    }
                }
                card.put("labelVOList", labels);
            } else {
                JSONArray books = new JSONArray();
                for (JSONObject b : byPopularity) {
                    books.put(cardBook(b));
                }
                card.put("bookList", books).put("leaderboardName", card.optString("cardTitle", "Popular"));
            }
            out.put(card);
        }
        return StubServer.Response.ok(new JSONObject().put("cardDetailList", out));
    }

    /** A "please add this book" request (title, author): kept, and counted back. */
    StubServer.Response feedback(StubServer.Request r) throws Exception {
        List<JSONObject> kept = server.bucket("search.feedback", () -> java.util.Collections.synchronizedList(new ArrayList<>()));
        kept.add(new JSONObject().put("user", r.user()).put("title", r.param("title", ""))
                .put("author", r.param("author", "")).put("time", System.currentTimeMillis()));
        boolean have = !Data.find(r.param("title", "")).isEmpty();
        return StubServer.Response.ok(new JSONObject().put("isSyncSuccess", true).put("count", kept.size()).put("exists", have));
    }
}

/*
 * Stands in for the monthly-ticket (book vote) server: the user's ticket config (how many held,
 * which daily tickets are taken, whether the day's free ticket can still be taken), taking a
 * ticket (scene 2 free, 1 reading task, 0 for a comment; each once a day), voting tickets for a
 * book, and a book's vote data (its votes, rank among the data set's books, top voters; the
 * tickets the asking user holds). Tickets and votes are kept per user in the store.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class VoteArea implements StubServer.Area {
    /** Not enough tickets to vote. */
    static final int NO_TICKETS = 21004;

    static final class Tickets {
        int held;
        LocalDate day = LocalDate.now();
        /** scene -> taken today. */
        final Map<String, Integer> taken = new LinkedHashMap<>();
    }

    private StubServer server;
    /** bookId -> (user -> votes). */
    private final Map<String, Map<String, Integer>> votes = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        server = s;
        s.store.put("votes", votes);
        s.route("api.reader.example", "/vreader/book/vote/conf.do", this::conf);
        s.route("api.reader.example", "/vreader/book/vote/obtain.do", this::obtain);
        s.route("api.reader.example", "/vreader/book/vote/data.do", this::data);
        s.route("api.example", "/vreader/book/vote/put.do", this::put);
    }

    Tickets tickets(StubServer.Request r) {
        Map<String, Tickets> all = server.bucket("vote.tickets", ConcurrentHashMap::new);
        Tickets t = all.computeIfAbsent(r.user(), k -> new Tickets());
        synchronized (t) {
            if (!LocalDate.now().equals(t.day)) {
                t.day = LocalDate.now();
                t.taken.clear();
            }
        }
        return t;
    }

    StubServer.Response conf(StubServer.Request r) throws Exception {
        Tickets t = tickets(r);
        synchronized (t) {
            return StubServer.Response.ok(new JSONObject().put("loginStatus", AccountArea.signedIn(r) ? 1 : 0)
                    .put("totalTicket", t.held).put("obtainFreeTicket", !t.taken.containsKey("2"))
                    .put("freeTicketLimit", 1).put("obtainedFreeTicketNum", t.taken.getOrDefault("2", 0))
                    .put("readTicketLimit", 1).put("obtainedReadTicketNum", t.taken.getOrDefault("1", 0))
                    .put("commentTicketLimit", 1).put("obtainedCommentTicketNum", t.taken.getOrDefault("0", 0))
                    .put("convertTicketLimit", 0).put("obtainedConvertTicketNum", 0)
                    .put("goldNum", 0).put("promptDays", 3).put("votingBonusDays", new JSONArray()).put("totalGold", 0));
        }
    }

    StubServer.Response obtain(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        String scene = r.param("scene", "2");
        Tickets t = tickets(r);
        synchronized (t) {
            boolean first = !t.taken.containsKey(scene);
            if (first) {
                t.taken.put(scene, 1);
                t.held++;
            }
            return StubServer.Response.ok(new JSONObject().put("code", 0).put("ticketNum", first ? 1 : 0)
                    .put("currentNum", t.held).put("goldNum", 0));
        }
    }

    StubServer.Response put(StubServer.Request r) throws Exception {
        String bookId = r.param("bookId", "");
        int n = Math.max(1, r.intParam("ticketNum", 1));
        Tickets t = tickets(r);
        synchronized (t) {
            if (Data.book(bookId) == null || t.held < n) {
                return StubServer.Response.code(NO_TICKETS, "not enough tickets", new JSONObject().put("currentNum", t.held));
            }
            t.held -= n;
            votes.computeIfAbsent(bookId, k -> new ConcurrentHashMap<>()).merge(r.user(), n, Integer::sum);
            return StubServer.Response.ok(new JSONObject().put("ticketNum", n).put("currentNum", t.held).put("goldNum", 0));
        }
    }

    static int sum(Map<String, Integer> m) {
        return m == null ? 0 : m.values().stream().mapToInt(Integer::intValue).sum();
    }

    StubServer.Response data(StubServer.Request r) throws Exception {
        String bookId = r.param("bookId", "");
        JSONObject b = Data.book(bookId);
        if (b == null) {
            return StubServer.Response.code(BookArea.NO_BOOK, "book not found", null);
        }
        int mine = sum(votes.get(bookId));
        List<String> ids = new ArrayList<>(Data.BOOKS.keySet());
        ids.sort((x, y) -> sum(votes.get(y)) - sum(votes.get(x)));
        int rank = ids.indexOf(bookId) + 1;
        int above = rank > 1 ? sum(votes.get(ids.get(rank - 2))) : mine;
        JSONArray board = new JSONArray();
        Map<String, Integer> byUser = votes.getOrDefault(bookId, Map.of());
        byUser.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10).forEach(e -> {
            try {
                board.put(new JSONObject().put("nickName", "Reader " + e.getKey()).put("icon", "").put("ticketNum", e.getValue()));
            } catch (Exception ignored) {
            }
        });
        return StubServer.Response.ok(new JSONObject().put("bookId", bookId).put("ticketNum", tickets(r).held)
                .put("votingNum", mine).put("leaderboardList", board)
                .put("cover", Data.IMG + bookId + ".png").put("ticketDiff", above - mine)
                .put("hasComment", false).put("rank", rank).put("votingRank", rank)
                .put("channel", b.optInt("channel")).put("status", 1).put("ifLimit", 0));
    }
}

/*
 * Stands in for the bookshelf cloud: the signed-in user's shelf (increment sync, delete, full sync
 * with toAdd/toUpdate/toDel lists and a data version), the device's shelf and reading-history
 * records (record/batch/sync.do, del.do) and their merge into the account (shelf/merge.do).
 * Everything the app sends is kept in StubServer.store per user and answered back.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShelfArea implements StubServer.Area {
    /** The app's full-sync codes: nothing changed / here are the changes. */
    static final int NO_CHANGE = 30010;
    static final int CHANGES = 30011;

    /** One user's cloud shelf. */
    static final class Shelf {
        final Map<String, JSONObject> books = new LinkedHashMap<>();
        /** bookId -> the version it was deleted at. */
        final Map<String, Long> deleted = new LinkedHashMap<>();
        /** Device records: "from:bookId" (from 0 shelf, 1 browse history) -> record. */
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        long version;
    }

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("bookshelf.example", "/book/shelf/increment/sync.do", this::increment);
        s.route("bookshelf.example", "/book/shelf/del.do", this::delete);
        s.route("reader-api.example", "/book/shelf/full/sync.do", this::fullSync);
        s.route("api.example", "/book/shelf/record/batch/sync.do", this::recordSync);
        s.route("api.example", "/book/shelf/record/batch/del.do", this::recordDelete);
        s.route("api.example", "/mini/vreader/book/shelf/merge.do", this::merge);
    }

    Shelf shelf(String user) {
        Map<String, Shelf> all = server.bucket("shelf", java.util.concurrent.ConcurrentHashMap::new);
        return all.computeIfAbsent(user, k -> new Shelf());
    }

    /**
     * The ids of the books on a requester's shelf: its account's cloud shelf (openId) and its
     * device's shelf records (the requests that send no openId are known by the device).
     */
    static Set<String> onShelf(StubServer server, StubServer.Request r) {
        Map<String, Shelf> all = server.bucket("shelf", java.util.concurrent.ConcurrentHashMap::new);
        Set<String> ids = new HashSet<>();
        for (String key : new String[] {r.user(), r.device()}) {
            Shelf s = all.get(key);
            if (s != null) {
                synchronized (s) {
                    ids.addAll(s.books.keySet());
                    for (String record : s.records.keySet()) {
                        if (record.startsWith("0:")) {
                            ids.add(record.substring(2));
                        }
                    }
                }
            }
        }
        return ids;
    }

    /** A url-encoded JSON value of the body (bookJSON, bookListJSON). */
    static String decoded(StubServer.Request r, String name) {
        String v = r.param(name, "");
        return v.startsWith("%") || v.contains("%22") ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v;
    }

    static long time(JSONObject book, String key) {
        try {
            return Long.parseLong(book.optString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's "bad parameters" answer. */
    static StubServer.Response bad(String what) {
        return StubServer.Response.code(10001, "missing or bad " + what, null);
    }

    StubServer.Response increment(StubServer.Request r) throws Exception {
        if (!decoded(r, "bookJSON").startsWith("{")) {
            return bad("bookJSON");
        }
        JSONObject book = new JSONObject(decoded(r, "bookJSON"));
        Shelf s = shelf(r.user());
        synchronized (s) {
            s.version++;
            s.books.put(book.getString("bookId"), book);
            s.deleted.remove(book.getString("bookId"));
            return StubServer.Response.ok(new JSONObject().put("dataVersion", String.valueOf(s.version)));
        }
    }

    StubServer.Response delete(StubServer.Request r) throws Exception {
        if (!decoded(r, "bookListJSON").startsWith("[")) {
            return bad("bookListJSON");
        }
        JSONArray list = new JSONArray(decoded(r, "bookListJSON"));
        Shelf s = shelf(r.user());
        synchronized (s) {
            s.version++;
            for (int i = 0; i < list.length(); i++) {
                String id = list.getJSONObject(i).optString("bookId");
                if (s.books.remove(id) != null) {
                    s.deleted.put(id, s.version);
                }
            }
            return StubServer.Response.ok(new JSONObject().put("dataVersion", String.valueOf(s.version)));
        }
    }

    /**
     * Merges the device's shelf into the cloud one: a book new to the cloud is kept (or, when the
     * cloud deleted it after the device's version, sent back in toDelList); the newer of two copies
     * (lastOpTime) wins, a newer cloud copy going back in toUpdateList; cloud books the device lacks
     * go back in toAddList.
     */
    StubServer.Response fullSync(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray(decoded(r, "bookListJSON").isEmpty() ? "[]" : decoded(r, "bookListJSON"));
        long clientVersion;
        try {
            clientVersion = Long.parseLong(r.param("dataVersion", "0"));
        } catch (NumberFormatException e) {
            clientVersion = 0;
        }
        Shelf s = shelf(r.user());
        synchronized (s) {
            JSONArray toAdd = new JSONArray();
            JSONArray toUpdate = new JSONArray();
            JSONArray toDel = new JSONArray();
            Map<String, JSONObject> local = new LinkedHashMap<>();
            boolean changed = false;
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                String id = c.optString("bookId");
                local.put(id, c);
                JSONObject b = s.books.get(id);
                if (b == null) {
                    Long del = s.deleted.get(id);
                    if (del != null && del > clientVersion) {
                        toDel.put(c);
                    } else {
                        s.books.put(id, c);
                        changed = true;
                    }
                } else if (time(c, "lastOpTime") > time(b, "lastOpTime")) {
                    s.books.put(id, c);
                    changed = true;
                } else if (time(c, "lastOpTime") < time(b, "lastOpTime")) {
                    toUpdate.put(b);
                }
            }
            for (Map.Entry<String, JSONObject> e : s.books.entrySet()) {
                if (!local.containsKey(e.getKey())) {
                    toAdd.put(e.getValue());
                }
            }
            if (changed) {
                s.version++;
            }
            if (toAdd.length() == 0 && toUpdate.length() == 0 && toDel.length() == 0) {
                return StubServer.Response.code(NO_CHANGE, "no change",
                        new JSONObject().put("dataVersion", String.valueOf(s.version)));
            }
            return StubServer.Response.code(CHANGES, "changes", new JSONObject().put("toAddList", toAdd)
                    .put("toUpdateList", toUpdate).put("toDelList", toDel)
                    .put("dataVersion", String.valueOf(s.version)));
        }
    }

    /** The device's shelf (from 0) or browse-history (from 1) records: add, or full replace (syncType 1). */
    StubServer.Response recordSync(StubServer.Request r) throws Exception {
        JSONObject body = r.json();
        int from = body.optInt("from", 0);
        JSONArray list = body.optJSONArray("bookList");
        Shelf s = shelf(r.device().isEmpty() ? r.user() : r.device());
        synchronized (s) {
            if (body.optInt("syncType") == 1) {
                s.records.keySet().removeIf(k -> k.startsWith(from + ":"));
            }
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject b = list.getJSONObject(i);
                s.records.put(from + ":" + b.optString("bookId"), b);
            }
            return StubServer.Response.ok(new JSONObject().put("isSuccess", true)
                    .put("count", s.records.size()).put("time", System.currentTimeMillis()));
        }
    }

    StubServer.Response recordDelete(StubServer.Request r) throws Exception {
        JSONObject body = r.json();
        int from = body.optInt("from", 0);
        JSONArray list = body.optJSONArray("bookList");
        Shelf s = shelf(r.device().isEmpty() ? r.user() : r.device());
        synchronized (s) {
            for (int i = 0; list != null && i < list.length(); i++) {
                s.records.remove(from + ":" + list.getJSONObject(i).optString("bookId"));
            }
            return StubServer.Response.ok(new JSONObject().put("isSuccess", true).put("count", s.records.size()));
        }
    }

    /**
     * Moves the device's (clientId) shelf records into the account's cloud shelf and answers the
     * account's books the device does not have yet as toAddList.
     */
    StubServer.Response merge(StubServer.Request r) throws Exception {
        Shelf account = shelf(r.user());
        Shelf device = shelf(r.device().isEmpty() ? r.param("clientId", "guest") : r.device());
        JSONArray toAdd = new JSONArray();
        synchronized (account) {
            for (Map.Entry<String, JSONObject> e : device.records.entrySet()) {
                JSONObject b = Data.book(e.getValue().optString("bookId"));
                if (e.getKey().startsWith("0:") && b != null && !account.books.containsKey(b.getString("bookId"))) {
                    String now = String.valueOf(System.currentTimeMillis());
                    account.books.put(b.getString("bookId"), new JSONObject().put("bookId", b.getString("bookId"))
                            .put("bookType", 0).put("bookTitle", b.getString("title")).put("author", b.getString("author"))
                            .put("cover", Data.IMG + b.getString("bookId") + ".png").put("addTime", now).put("lastOpTime", now)
                            .put("source", "VREADER"));
                    account.version++;
                }
            }
            if (account != device) {
                for (JSONObject b : account.books.values()) {
                    toAdd.put(b);
                }
            }
            return StubServer.Response.ok(new JSONObject().put("toAddList", toAdd).put("toUpdateList", new JSONArray())
                    .put("toDelList", new JSONArray()).put("dataVersion", String.valueOf(account.version)));
        }
    }
}

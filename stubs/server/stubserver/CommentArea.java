/*
 * Stands in for the comment servers: book and chapter comments, their replies, likes, reports,
 * deletes, and "my comments / my likes / replies to me"; report.do publishes (the illegal path reports). Comments start from the data set's few
 * (books.json "comments") and grow with what the app posts, scores out of ten as the editor sends
 * them (two a star); likes (with when each was given),
 * replies and reports are kept in the store, and every list is computed for the asking user
 * (selfLike) and page. The user's own lists (my comments, my likes, likes and replies to me) also
 * carry each item's kind (type: 1 book comment, 2 chapter comment, 3 reply to a book comment, 4
 * reply to a reply of one, 5 reply in a chapter comment), its comment and reply ids, its book and
 * what it answers.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentArea implements StubServer.Area {
    /** The app's "already liked" code. */
    static final int ALREADY_LIKED = 20052;
    static final String A = "bookstore-comment.example";
    static final String B = "bookstore-comment.vivo.com.cn";

    /** All comments and replies by id; a reply has parentId (its top comment) and refId (what it answers). */
    private final Map<Long, JSONObject> all = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Long, Set<String>> likes = new ConcurrentHashMap<>();
    /** When each like was given, by "commentId/user". */
    private final Map<String, Long> likedAt = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.store.put("comments", all);
        s.store.put("comment.likes", likes);
        long t = System.currentTimeMillis() - 3_600_000L;
        for (JSONObject b : Data.BOOKS.values()) {
            JSONArray seeds = b.optJSONArray("comments");
            for (int i = 0; seeds != null && i < seeds.length(); i++) {
                JSONObject c = seeds.optJSONObject(i);
                add(b.optString("bookId"), "", 0, 0, c.optString("user"), c.optString("nickName"),
                        c.optString("text"), c.optDouble("score", 0), t + i * 60_000L);
            }
        }
        s.route(B, "/book/comment/reply.do", this::post);
        s.route(A, "/book/comment/query.do", this::bookComments);
        s.route(B, "/book/comment/detail/query.do", this::detail);
        s.route(B, "/book/chapter/comment/query.do", this::chapterComments);
        s.route(B, "/book/chapter/comment/detail/query.do", this::replies);
        s.route(B, "/book/reply/query.do", this::replies);
        s.route(B, "/book/comment/add/like.do", this::like);
        s.route(A, "/book/comment/reply/delete.do", this::delete);
        s.route(A, "/book/comment/report.do", this::publish);
        s.route(A, "/book/illegal/comment/report.do", this::report);
        s.route(A, "/book/chapter/comment/report.do", this::publish);
        s.route(A, "/book/my/comment/query.do", this::mine);
        s.route(B, "/book/query/my/comment.do", this::myBookComment);
        s.route(A, "/book/my/like/query.do", this::myLikes);
        s.route("comment-api.example", "/book/query/my/receive/message.do", this::messages);
        s.route(B, "/book/comment/locate/query.do", this::locate);
        s.route("comment.bookstore.example", "/book/comment/query/topic.do", this::topic);
    }

    JSONObject add(String bookId, String chapterId, long parentId, long refId, String user,
                                String nick, String content, double score, long time) {
        try {
            long id = ids.incrementAndGet();
            JSONObject c = new JSONObject().put("id", id).put("bookId", bookId).put("chapterId", chapterId)
                    .put("parentId", parentId).put("refId", refId).put("userId", user).put("nickName", nick)
                    .put("avatar", Data.IMG + "user" + Math.abs(user.hashCode() % 10000) + ".png?w=96&h=96")
                    .put("content", content).put("score", score).put("publishTime", time);
            all.put(id, c);
            return c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    List<JSONObject> where(Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (all) {
            for (JSONObject c : all.values()) {
                if (p.test(c)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** A comment as the app's beans read it, for the viewer. */
    JSONObject view(JSONObject c, String viewer, boolean withReplies) throws Exception {
        long id = c.getLong("id");
        Set<String> l = likes.getOrDefault(id, Set.of());
        List<JSONObject> replies = where(x -> x.optLong("parentId") == id);
        JSONObject v = new JSONObject().put("id", id).put("content", c.optString("content"))
                .put("userId", c.optString("userId")).put("nickName", c.optString("nickName"))
                .put("avatar", c.optString("avatar")).put("selfLike", l.contains(viewer))
                .put("likeNumber", l.size()).put("replyNumber", replies.size())
                .put("publishTime", c.optLong("publishTime")).put("score", c.optDouble("score", 0))
                .put("isChapterComment", !c.optString("chapterId").isEmpty())
                .put("level", c.optLong("parentId") == 0 ? 1 : 2).put("refId", c.optLong("refId"))
                .put("bookId", c.optString("bookId")).put("chapterId", c.optString("chapterId"));
        JSONObject ref = all.get(c.optLong("refId"));
        if (ref != null) {
            v.put("refUserId", ref.optString("userId")).put("refOpenId", ref.optString("userId"))
                    .put("refNickName", ref.optString("nickName"));
        }
        if (withReplies) {
            JSONArray rl = new JSONArray();
            for (int i = 0; i < Math.min(2, replies.size()); i++) {
                rl.put(view(replies.get(i), viewer, false));
            }
            v.put("replyList", rl);
        }
        return v;
    }

    /**
     * One page of a list (page/size, or the items after lastId), newest first; most liked first for
     * sortType 2 (Popular; 4 is Latest) and 1 (the reply pages), ties of 2 newest first.
     */
    JSONObject page(StubServer.Request r, List<JSONObject> list, String key, boolean withReplies) throws Exception {
        int sort = r.intParam("sortType", 4);
        if (sort != 1) {
            list.sort((a, b) -> Long.compare(b.optLong("publishTime"), a.optLong("publishTime")));
        }
        if (sort == 1 || sort == 2) {
            list.sort((a, b) -> likes.getOrDefault(b.optLong("id"), Set.of()).size()
                    - likes.getOrDefault(a.optLong("id"), Set.of()).size());
        }
        int size = Math.max(1, r.intParam("size", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        long lastId = r.longParam("lastId", 0);
        for (int i = 0; lastId > 0 && i < list.size(); i++) {
            if (list.get(i).optLong("id") == lastId) {
                from = i + 1;
            }
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.put(view(list.get(i), r.user(), withReplies));
        }
        return new JSONObject().put(key, out).put("hasNext", from + size < list.size()).put("hasBefore", from > 0)
                .put("commentNumber", list.size());
    }

    static double score(StubServer.Request r) {
        try {
            return Double.parseDouble(r.param("score", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new comment (commentId 0) or a reply to commentId (answering replyId when given). */
    StubServer.Response post(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.Response.code(10001, "empty content", null);
        }
        long commentId = r.longParam("commentId", 0);
        long replyId = r.longParam("replyId", 0);
        JSONObject top = all.get(commentId);
        if (commentId != 0 && top == null) {
            return StubServer.Response.code(30030, "comment not found", null);
        }
        String user = r.user();
        String nick = r.param("nickName", "Reader " + (user.length() > 4 ? user.substring(user.length() - 4) : user));
        JSONObject c = top == null
                ? add(r.param("bookId", ""), r.param("chapterId", ""), 0, 0, user, nick, content,
                    score(r), System.currentTimeMillis())
                : add(top.optString("bookId"), top.optString("chapterId"), commentId, replyId != 0 ? replyId : commentId,
                    user, nick, content, 0, System.currentTimeMillis());
        return StubServer.Response.ok(new JSONObject().put("id", c.getLong("id")));
    }

    /**
     * Publishes a book comment (with the user's own commentId: edits its text and score) or, on the
     * chapter path, a chapter comment; answers its id.
     */
    StubServer.Response publish(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.Response.code(10001, "empty content", null);
        }
        String user = r.user();
        JSONObject own = all.get(r.longParam("commentId", 0));
        if (own != null && user.equals(own.optString("userId")) && own.optLong("parentId") == 0) {
            own.put("content", content).put("score", score(r));
            return StubServer.Response.ok(new JSONObject().put("id", own.getLong("id")));
        }
        boolean chapter = r.path.contains("/chapter/");
        String nick = r.param("nickName", "Reader " + (user.length() > 4 ? user.substring(user.length() - 4) : user));
        JSONObject c = add(r.param("bookId", ""), chapter ? r.param("chapterId", "") : "", 0, 0, user, nick, content,
                chapter ? 0 : score(r), System.currentTimeMillis());
        return StubServer.Response.ok(new JSONObject().put("id", c.getLong("id")));
    }

    JSONObject summary(String bookId) throws Exception {
        List<JSONObject> top = where(c -> bookId.equals(c.optString("bookId")) && c.optLong("parentId") == 0
                && c.optString("chapterId").isEmpty());
        double sum = 0;
        int scored = 0;
        for (JSONObject c : top) {
            if (c.optDouble("score", 0) > 0) {
                sum += c.optDouble("score");
                scored++;
            }
        }
        return new JSONObject().put("reviewNumber", top.size()).put("scoreNumber", scored)
                .put("avgScore", scored == 0 ? 0 : Math.round(sum / scored * 10) / 10.0);
    }

    /** A book's comments (or, given chapterId, that chapter's) with the book's score totals. */
    StubServer.Response bookComments(StubServer.Request r) throws Exception {
        String bookId = r.param("bookId", "");
        String chapterId = r.param("chapterId", "");
        JSONObject data = page(r, where(c -> bookId.equals(c.optString("bookId")) && c.optLong("parentId") == 0
                && chapterId.equals(c.optString("chapterId"))), "commentList", !chapterId.isEmpty());
        JSONObject sum = summary(bookId);
        for (String k : new String[] {"reviewNumber", "scoreNumber", "avgScore"}) {
            data.put(k, sum.get(k));
        }
        return StubServer.Response.ok(data);
    }

    /** A book comment with its first-level replies. */
    StubServer.Response detail(StubServer.Request r) throws Exception {
        long id = r.longParam("commentId", 0);
        JSONObject c = all.get(id);
        if (c == null) {
            return StubServer.Response.code(30030, "comment not found", null);
        }
        JSONObject data = page(r, where(x -> x.optLong("parentId") == id), "commentList", true);
        return StubServer.Response.ok(data.put("refComment", view(c, r.user(), false)));
    }

    StubServer.Response chapterComments(StubServer.Request r) throws Exception {
        String bookId = r.param("bookId", "");
        String chapterId = r.param("chapterId", "");
        return StubServer.Response.ok(page(r, where(c -> bookId.equals(c.optString("bookId")) && c.optLong("parentId") == 0
                && !c.optString("chapterId").isEmpty() && (chapterId.isEmpty() || chapterId.equals(c.optString("chapterId")))),
                "commentList", true));
    }

    /** The replies of a comment, with the comment (refComment) and its chapter. */
    StubServer.Response replies(StubServer.Request r) throws Exception {
        long id = r.longParam("commentId", 0);
        JSONObject c = all.get(id);
        if (c == null) {
            return StubServer.Response.code(30030, "comment not found", null);
        }
        JSONObject data = page(r, where(x -> x.optLong("parentId") == id), "commentList", false);
        data.put("refComment", view(c, r.user(), false));
        if (!c.optString("chapterId").isEmpty()) {
            JSONObject b = Data.book(c.optString("bookId"));
            JSONObject ch = b == null ? null : Data.chapter(b, Data.orderOf(c.optString("chapterId")));
            data.put("chapterDetail", new JSONObject().put("chapterId", c.optString("chapterId"))
                    .put("chapterTitle", ch == null ? "" : ch.optString("title")));
        }
        return StubServer.Response.ok(data);
    }

    /** Like (likeType 1) or unlike (any other) a comment, or the reply replyId of it. */
    StubServer.Response like(StubServer.Request r) throws Exception {
        long id = r.longParam("replyId", 0);
        if (id == 0) {
            id = r.longParam("commentId", 0);
        }
        if (!all.containsKey(id)) {
            return StubServer.Response.code(30030, "comment not found", null);
        }
        Set<String> l = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        boolean changed = r.intParam("likeType", 1) == 1 ? l.add(r.user()) : l.remove(r.user());
        if (!changed && r.intParam("likeType", 1) == 1) {
            return StubServer.Response.code(ALREADY_LIKED, "already liked", null);
        }
        if (l.contains(r.user())) {
            likedAt.put(id + "/" + r.user(), System.currentTimeMillis());
        } else {
            likedAt.remove(id + "/" + r.user());
        }
        return StubServer.Response.ok(new JSONObject().put("success", true).put("likeNumber", l.size()));
    }

    /** Deletes the user's own comment or reply (replyId, else commentId) and the replies under it or to it, at any depth. */
    StubServer.Response delete(StubServer.Request r) throws Exception {
        long id = r.longParam("replyId", 0);
        if (id == 0) {
            id = r.longParam("commentId", 0);
        }
        JSONObject c = all.get(id);
        if (c == null || !r.user().equals(c.optString("userId"))) {
            return StubServer.Response.ok(new JSONObject().put("success", false));
        }
        Set<Long> gone = new java.util.HashSet<>(List.of(id));
        synchronized (all) {
            // in posting order, so a reply to a reply comes after what it answers and goes with it
            all.values().removeIf(x -> gone.contains(x.optLong("id")) || (gone.contains(x.optLong("parentId"))
                    || gone.contains(x.optLong("refId"))) && gone.add(x.optLong("id")));
        }
        return StubServer.Response.ok(new JSONObject().put("success", true));
    }

    StubServer.Response report(StubServer.Request r) throws Exception {
        List<JSONObject> reports = server.bucket("comment.reports", () -> java.util.Collections.synchronizedList(new ArrayList<>()));
        JSONObject rep = new JSONObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            rep.put(e.getKey(), e.getValue());
        }
        reports.add(rep.put("path", r.path).put("user", r.user()));
        return StubServer.Response.ok(new JSONObject().put("success", true).put("count", reports.size()));
    }

    /** The kind of a comment or reply, as the "my" pages read it (see the top). */
    static int type(JSONObject c) {
        boolean chapter = !c.optString("chapterId").isEmpty();
        long parent = c.optLong("parentId");
        if (parent == 0) {
            return chapter ? 2 : 1;
        }
        return chapter ? 5 : c.optLong("refId") == parent ? 3 : 4;
    }

    /** A comment as the "my" pages read it: view's fields, its kind, ids, book and the text it answers. */
    JSONObject mineView(JSONObject c, String viewer) throws Exception {
        JSONObject v = view(c, viewer, false);
        long id = c.getLong("id");
        long parent = c.optLong("parentId");
        v.put("type", type(c)).put("commentId", parent == 0 ? id : parent).put("replyId", parent == 0 ? 0 : id);
        JSONObject b = Data.book(c.optString("bookId"));
        if (b != null) {
            v.put("bookName", b.optString("title")).put("author", b.optString("author"))
                    .put("cover", Data.IMG + b.optString("bookId") + ".png");
            JSONObject ch = Data.chapter(b, Data.orderOf(c.optString("chapterId")));
            if (ch != null) {
                v.put("chapterTitle", ch.optString("title"));
            }
        }
        JSONObject ref = all.get(c.optLong("refId"));
        if (ref != null) {
            v.put("refContent", ref.optString("content"));
        }
        return v;
    }

    /** Each item of the page's list under key as mineView has it. */
    JSONObject mine(JSONObject data, String key, String viewer) throws Exception {
        JSONArray list = data.getJSONArray(key);
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = all.get(list.getJSONObject(i).getLong("id"));
            if (c != null) {
                list.put(i, mineView(c, viewer));
            }
        }
        return data;
    }

    StubServer.Response mine(StubServer.Request r) throws Exception {
        String me = r.user();
        return StubServer.Response.ok(mine(page(r, where(c -> me.equals(c.optString("userId"))), "commentList", false),
                "commentList", me));
    }

    /** The user's own comment on a book (current), with the book's totals. */
    StubServer.Response myBookComment(StubServer.Request r) throws Exception {
        String me = r.user();
        String bookId = r.param("bookId", "");
        JSONObject data = summary(bookId);
        data.put("commentNumber", data.getInt("reviewNumber"));
        for (JSONObject c : where(c -> me.equals(c.optString("userId")) && bookId.equals(c.optString("bookId"))
                && c.optLong("parentId") == 0 && c.optString("chapterId").isEmpty())) {
            data.put("current", view(c, me, false));
        }
        return StubServer.Response.ok(data);
    }

    long likedAt(JSONObject c, String user) {
        return likedAt.getOrDefault(c.optLong("id") + "/" + user, 0L);
    }

    /**
     * What the user liked, last liked first: the page's likes (page, or those liked before
     * lastDate), each with its like time and the liked comment's writer and text (the ref fields);
     * lastDate of the answer is the page's last like time.
     */
    StubServer.Response myLikes(StubServer.Request r) throws Exception {
        String me = r.user();
        long before = r.longParam("lastDate", 0);
        List<JSONObject> liked = where(c -> likes.getOrDefault(c.optLong("id"), Set.of()).contains(me)
                && (before == 0 || likedAt(c, me) < before));
        liked.sort((a, b) -> Long.compare(likedAt(b, me), likedAt(a, me)));
        int size = Math.max(1, r.intParam("size", 10));
        int from = before != 0 ? 0 : (Math.max(1, r.intParam("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        long last = 0;
        for (int i = from; i < Math.min(liked.size(), from + size); i++) {
            JSONObject c = liked.get(i);
            last = likedAt(c, me);
            out.put(mineView(c, me).put("likeTime", last).put("cancelLike", false)
                    .put("refUserId", c.optString("userId")).put("refNickName", c.optString("nickName"))
                    .put("refContent", c.optString("content")));
        }
        return StubServer.Response.ok(new JSONObject().put("likeList", out).put("hasNext", from + size < liked.size())
                .put("lastDate", last));
    }

    /**
     * Others' likes (messageType 1) or replies (2) to the user's comments, newest first: each
     * with the user's comment (content), its book, and who liked or replied (the reply fields).
     */
    StubServer.Response messages(StubServer.Request r) throws Exception {
        String me = r.user();
        List<JSONObject> items = new ArrayList<>();
        if (r.intParam("messageType", 2) == 1) {
            Map<String, JSONObject> profiles = server.bucket("account.profiles", ConcurrentHashMap::new);
            for (JSONObject c : where(c -> me.equals(c.optString("userId")))) {
                for (String u : likes.getOrDefault(c.optLong("id"), Set.of())) {
                    if (!u.equals(me)) {
                        JSONObject p = profiles.get(u);
                        items.add(mineView(c, me).put("likeTime", likedAt(c, u))
                                .put("replyUserId", u).put("replyNickName", p == null ? "" : p.optString("nickname"))
                                .put("replyAvatar", p == null ? "" : p.optString("smallAvatar")));
                    }
                }
            }
        } else {
            for (JSONObject c : where(c -> all.containsKey(c.optLong("refId")) && !me.equals(c.optString("userId"))
                    && me.equals(all.get(c.optLong("refId")).optString("userId")))) {
                items.add(mineView(c, me).put("content", all.get(c.optLong("refId")).optString("content"))
                        .put("replyUserId", c.optString("userId")).put("replyNickName", c.optString("nickName"))
                        .put("replyAvatar", c.optString("avatar")).put("replyContent", c.optString("content")));
            }
        }
        items.sort((a, b) -> Long.compare(b.optLong("likeTime", b.optLong("publishTime")),
                a.optLong("likeTime", a.optLong("publishTime"))));
        int size = Math.max(1, r.intParam("size", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        long lastId = r.longParam("lastId", 0);
        for (int i = 0; lastId > 0 && i < items.size(); i++) {
            if (items.get(i).optLong("id") == lastId) {
                from = i + 1;
            }
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            out.put(items.get(i));
        }
        return StubServer.Response.ok(new JSONObject().put("messageList", out).put("hasNext", from + size < items.size())
                .put("lastId", out.length() == 0 ? 0 : out.getJSONObject(out.length() - 1).optLong("id")));
    }

    /** A comment located with its neighbours (a reply: with its top comment as refComment). */
    StubServer.Response locate(StubServer.Request r) throws Exception {
        long id = r.longParam("replyId", r.longParam("commentId", 0));
        JSONObject c = all.get(id);
        if (c == null) {
            return StubServer.Response.code(30030, "comment not found", null);
        }
        long parent = c.optLong("parentId");
        JSONObject top = parent == 0 ? c : all.get(parent);
        JSONObject data = page(r, where(x -> x.optLong("parentId") == (parent == 0 ? id : parent)), "commentList", false);
        return StubServer.Response.ok(data.put("current", view(c, r.user(), false)).put("comment", view(c, r.user(), false))
                .put("refComment", top == null ? JSONObject.NULL : view(top, r.user(), false))
                .put("preList", new JSONArray()).put("nextList", data.getJSONArray("commentList")));
    }

    /** The comment counts of a book in the reader: the book's and each chapter's. */
    StubServer.Response topic(StubServer.Request r) throws Exception {
        String bookId = r.param("bookId", "");
        JSONObject perChapter = new JSONObject();
        int total = 0;
        for (JSONObject c : where(c -> bookId.equals(c.optString("bookId")) && c.optLong("parentId") == 0)) {
            total++;
            if (!c.optString("chapterId").isEmpty()) {
                perChapter.put(c.optString("chapterId"), perChapter.optInt(c.optString("chapterId")) + 1);
            }
        }
        return StubServer.Response.ok(new JSONObject().put("commentNumber", total).put("chapterCommentNumber", perChapter));
    }
}

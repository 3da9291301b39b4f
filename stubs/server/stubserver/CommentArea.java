/*
 * Stands in for the comment servers: book and chapter comments, their replies, likes, reports,
 * deletes, and "my comments / my likes / replies to me"; report.do publishes (the illegal path reports). Comments start from the data set's few
 * (books.json "comments") and grow with what the app posts; likes, replies and reports are kept
 * in the store, and every list is computed for the asking user (selfLike) and page.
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

    /** One page of a list (page/size, or the items after lastId), newest first unless sortType 1 (most liked). */
    JSONObject page(StubServer.Request r, List<JSONObject> list, String key, boolean withReplies) throws Exception {
        if (r.intParam("sortType", 2) == 1) {
            list.sort((a, b) -> likes.getOrDefault(b.optLong("id"), Set.of()).size()
                    - likes.getOrDefault(a.optLong("id"), Set.of()).size());
        } else {
            list.sort((a, b) -> Long.compare(b.optLong("publishTime"), a.optLong("publishTime")));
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
                .put("avgScore", scored == 0 ? 0 : Math.round(sum / scored * 2 * 10) / 10.0);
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
        return StubServer.Response.ok(new JSONObject().put("success", true).put("likeNumber", l.size()));
    }

    /** Deletes the user's own comment or reply (replyId, else commentId) and the replies under it. */
    StubServer.Response delete(StubServer.Request r) throws Exception {
        long id = r.longParam("replyId", 0);
        if (id == 0) {
            id = r.longParam("commentId", 0);
        }
        JSONObject c = all.get(id);
        if (c == null || !r.user().equals(c.optString("userId"))) {
            return StubServer.Response.ok(new JSONObject().put("success", false));
        }
        final long gone = id;
        synchronized (all) {
            all.values().removeIf(x -> x.optLong("id") == gone || x.optLong("parentId") == gone);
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

    StubServer.Response mine(StubServer.Request r) throws Exception {
        String me = r.user();
        return StubServer.Response.ok(page(r, where(c -> me.equals(c.optString("userId"))), "commentList", false));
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

    StubServer.Response myLikes(StubServer.Request r) throws Exception {
        String me = r.user();
        return StubServer.Response.ok(page(r, where(c -> likes.getOrDefault(c.optLong("id"), Set.of()).contains(me)),
                "likeList", false));
    }

    /** Replies others wrote to the user's comments. */
    StubServer.Response messages(StubServer.Request r) throws Exception {
        String me = r.user();
        return StubServer.Response.ok(page(r, where(c -> {
            JSONObject ref = all.get(c.optLong("refId"));
            return ref != null && me.equals(ref.optString("userId")) && !me.equals(c.optString("userId"));
        }), "messageList", false));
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

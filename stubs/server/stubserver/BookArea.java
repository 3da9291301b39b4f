/*
 * Stands in for the book content servers: book detail, catalogue, chapter content (single and
 * batch download), latest-chapter updates (a serialising book's next chapter, in the data set's
 * "nextChapters", comes out once its newest chapter has been answered), the basic-mode book
 * lists, the cold-start CPC book sync, the cover images and content-problem reports (kept).
 * Answers come from the data set (Data) and the request's book id / order.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookArea implements StubServer.Area {
    /** The app's "book does not exist" code (it shows the book as off shelf). */
    static final int NO_BOOK = 30020;
    /** The app's "chapter is off shelf" code. */
    static final int NO_CHAPTER = 30022;

    @Override
    public void register(StubServer s) {
        s.route("novel-api.example", "/book/detail.do", BookArea::detail);
        s.route("books.example", "/book/detail.do", BookArea::detail);
        s.route("api.novel.example", "/book/detail.do", BookArea::detail);
        s.route("books.example", "/book/catalogue.do", BookArea::catalogue);
        s.route("novel-api.example", "/book/chapter/content.do", BookArea::content);
        s.route("books.example", "/book/chapter/content.do", BookArea::content);
        s.route("reader.example", "/book/chapter/content.do", BookArea::content);
        s.route("reader-api.example", "/book/download/chapter/batch.do", BookArea::batch);
        s.route("books.example", "/book/latest/chapter/get.do", BookArea::latest);
        s.route("novel.example", "/book/latest/chapter/get.do", BookArea::latest);
        s.route("books.example", "/basic/mode/book.do", BookArea::basicLists);
        s.route("books.example", "/book/lock/chapter/syn.do", BookArea::cpcSync);
        s.route(null, "/stub/cover/*", BookArea::cover);
        s.route("img.bookapp.example", "/*", BookArea::cover);
        s.route("books.example", "/book/complaint/report.do", r -> complaint(s, r));
    }

    /** A content-problem report on a book chapter: kept, answered with how many the book has. */
    static StubServer.Response complaint(StubServer s, StubServer.Request r) throws Exception {
        java.util.List<JSONObject> kept = s.bucket("book.complaints",
                () -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
        JSONObject c = new JSONObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            c.put(e.getKey(), e.getValue());
        }
        kept.add(c.put("user", r.user()));
        long forBook = kept.stream().filter(x -> x.optString("bookId").equals(r.param("bookId", ""))).count();
        return StubServer.Response.ok(new JSONObject().put("success", true).put("count", forBook));
    }

    /** Book info of bookId; with "order", also that chapter's heading (StoreBookModel). */
    static StubServer.Response detail(StubServer.Request r) throws Exception {
        JSONObject b = Data.book(r.param("bookId", null));
        if (b == null) {
            return StubServer.Response.code(NO_BOOK, "book not found", null);
        }
        JSONObject data = Data.bookInfo(b);
        int order = r.intParam("order", 0);
        if (order > 0 && Data.chapter(b, order) != null) {
            data.put("chapter", new JSONObject().put("order", order)
                    .put("cpChapterId", Data.chapterId(b, order))
                    .put("title", Data.chapter(b, order).getString("title")));
        }
        return StubServer.Response.ok(data);
    }

    /** The table of contents: [{order, title, cpChapterId, chapterVersion}]. */
    static StubServer.Response catalogue(StubServer.Request r) throws Exception {
        JSONObject b = Data.book(r.param("bookId", null));
        if (b == null) {
            return StubServer.Response.code(NO_BOOK, "book not found", null);
        }
        JSONArray out = new JSONArray();
        JSONArray cs = Data.chapters(b);
        for (int i = 0; i < cs.length(); i++) {
            out.put(new JSONObject().put("order", i + 1)
                    .put("title", cs.getJSONObject(i).getString("title"))
                    .put("cpChapterId", Data.chapterId(b, i + 1))
                    .put("chapterVersion", String.valueOf(cs.getJSONObject(i).getString("text").hashCode()))
                    .put("type", 0));
        }
        return StubServer.Response.ok(out);
    }

    static JSONObject chapterJson(JSONObject b, int order) throws Exception {
        JSONObject c = Data.chapter(b, order);
        return new JSONObject().put("bookId", b.getString("bookId")).put("order", order)
                .put("title", c.getString("title"))
                .put("chapterId", Data.chapterId(b, order))
                .put("cpChapterId", Data.chapterId(b, order))
                .put("content", c.getString("text"));
    }

    /** One chapter's text by bookId and order (or chapterId). */
    static StubServer.Response content(StubServer.Request r) throws Exception {
        JSONObject b = Data.book(r.param("bookId", null));
        if (b == null) {
            return StubServer.Response.code(NO_BOOK, "book not found", null);
        }
        int order = r.intParam("order", Data.orderOf(r.param("chapterId", null)));
        if (Data.chapter(b, order) == null) {
            return StubServer.Response.code(NO_CHAPTER, "chapter not found", null);
        }
        return StubServer.Response.ok(chapterJson(b, order));
    }

    /** Several chapters at once (download): data is the list of the orders asked for that exist. */
    static StubServer.Response batch(StubServer.Request r) throws Exception {
        JSONObject b = Data.book(r.param("bookId", null));
        if (b == null) {
            return StubServer.Response.code(NO_BOOK, "book not found", null);
        }
        JSONArray orders = r.json().optJSONArray("chapterOrders");
        JSONArray out = new JSONArray();
        for (int i = 0; orders != null && i < orders.length(); i++) {
            int order = orders.optInt(i);
            if (Data.chapter(b, order) != null) {
                out.put(chapterJson(b, order));
            }
        }
        return StubServer.Response.ok(out);
    }

    /** The newest chapter of each book in bookList (update marks and reminders). */
    static StubServer.Response latest(StubServer.Request r) throws Exception {
        JSONArray asked = r.json().optJSONArray("bookList");
        JSONArray out = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject a = asked.optJSONObject(i);
            JSONObject b = a == null ? null : Data.book(a.optString("bookId"));
            if (b == null) {
                continue;
            }
            synchronized (b) {
                int n = Data.chapters(b).length();
                out.put(new JSONObject().put("bookId", b.getString("bookId")).put("isWeb", false)
                        .put("updateTime", Data.updateTime(b))
                        .put("latestChapterName", Data.chapter(b, n).getString("title"))
                        .put("order", n).put("status", b.optInt("state")));
                // A serialising book's next chapter comes out once its newest has been answered:
                // in the catalogue, its content and the next answer here, updated now.
                JSONArray next = b.optJSONArray("nextChapters");
                if (next != null && next.length() > 0) {
                    Data.chapters(b).put(next.remove(0));
                    b.put("publishedAt", System.currentTimeMillis());
                }
            }
        }
        JSONObject data = new JSONObject().put("bookList", out);
        if (out.length() > 0) {
            data.put("tip", out.length() + " books have new chapters");
        }
        return StubServer.Response.ok(data);
    }

    /** Basic mode: the boy, girl and selected lists, split by the books' channel. */
    static StubServer.Response basicLists(StubServer.Request r) throws Exception {
        JSONArray male = new JSONArray();
        JSONArray female = new JSONArray();
        JSONArray selected = new JSONArray();
        for (JSONObject b : Data.BOOKS.values()) {
            JSONObject info = Data.bookInfo(b);
            (b.optInt("channel") == 2 ? female : male).put(info);
            if (b.optDouble("score") >= 8.5) {
                selected.put(info);
            }
        }
        return StubServer.Response.ok(new JSONObject().put("maleBookList", male)
                .put("femaleBookList", female).put("selectedBookList", selected));
    }

    /**
     * Cold-start CPC book check: a book the device was sent to by a promotion. The request names
     * one only through bookId; without it there is none (reportScene 0).
     */
    static StubServer.Response cpcSync(StubServer.Request r) throws Exception {
        JSONObject b = Data.book(r.param("bookId", null));
        JSONObject info = new JSONObject().put("reportScene", b == null ? 0 : -1);
        if (b != null) {
            int order = Math.max(1, r.intParam("chapterOrder", 1));
            info.put("bookId", b.getString("bookId")).put("chapterOrder", order)
                    .put("chapterId", Data.chapterId(b, order));
        }
        return StubServer.Response.ok(new JSONObject().put("bookInfo", info.toString()));
    }

    /** /stub/cover/<id>.png (or any image the code names on the image host): a solid cover in the
     *  book's (or skit's) colour, or a colour made from the name. */
    static StubServer.Response cover(StubServer.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.(png|jpg|webp)$", "").replaceFirst("\\.jpg_.*$", "");
        return new StubServer.Response(200, "image/png",
                Data.png(Data.colourOf(name), r.intParam("w", 240), r.intParam("h", 320)));
    }
}

/*
 * The stand-in server's data set: the books (with chapters and text) and short dramas (with
 * episodes) in stubs/server/data/*.json, and their covers, solid-colour PNGs drawn on request.
 * Every area answers from here; nothing of it is a fixed reply.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class Data {
    /** Where covers are served from (a host the code names, so it resolves to this server). */
    static final String IMG = "https://img.bookapp.example/stub/cover/";
    /** Books are said to be updated this long ago (ms), one day more per book (or when BookArea published a chapter). */
    private static final long DAY = 86_400_000L;

    static final Map<String, JSONObject> BOOKS = new LinkedHashMap<>();
    static final Map<String, JSONObject> SKITS = new LinkedHashMap<>();

    static {
        try {
            String dir = System.getProperty("stub.server.data", "stubs/server/data");
            JSONArray books = read(new File(dir, "books.json")).getJSONArray("books");
            for (int i = 0; i < books.length(); i++) {
                JSONObject b = books.getJSONObject(i);
                BOOKS.put(b.getString("bookId"), b);
            }
            JSONArray skits = read(new File(dir, "skits.json")).getJSONArray("skits");
            for (int i = 0; i < skits.length(); i++) {
                JSONObject s = skits.getJSONObject(i);
                SKITS.put(s.getString("skitId"), s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server data: " + e, e);
        }
    }

    private Data() {
    }

    private static JSONObject read(File f) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    static JSONObject book(String id) {
        return id == null ? null : BOOKS.get(id);
    }

    static JSONArray chapters(JSONObject book) {
        return book.optJSONArray("chapters");
    }

    /** The chapter of a 1-based order, or null. */
    static JSONObject chapter(JSONObject book, int order) {
        JSONArray cs = chapters(book);
        return order < 1 || order > cs.length() ? null : cs.optJSONObject(order - 1);
    }

    /** The chapter id of a chapter: bookId_order. */
    static String chapterId(JSONObject book, int order) {
        return book.optString("bookId") + "_" + order;
    }

    /** The order a chapter id names (bookId_order), or -1. */
    static int orderOf(String chapterId) {
        if (chapterId == null) {
            return -1;
        }
        try {
            return Integer.parseInt(chapterId.substring(chapterId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static int wordCount(JSONObject book) {
        int n = 0;
        JSONArray cs = chapters(book);
        for (int i = 0; i < cs.length(); i++) {
            n += cs.optJSONObject(i).optString("text").length();
        }
        return n;
    }

    static int index(JSONObject book) {
        return new ArrayList<>(BOOKS.keySet()).indexOf(book.optString("bookId"));
    }

    static long updateTime(JSONObject book) {
        return book.has("publishedAt") ? book.optLong("publishedAt") : (System.currentTimeMillis() / DAY) * DAY - index(book) * DAY;
    }

    /** A book as the app's book beans read it (bookId, title, author, cover, latestChapter, ...). */
    static JSONObject bookInfo(JSONObject b) {
        JSONObject o = new JSONObject();
        try {
            JSONArray cs = chapters(b);
            o.put("bookId", b.getString("bookId"))
                    .put("cpBookId", "cp" + b.getString("bookId"))
                    .put("title", b.getString("title"))
                    .put("author", b.getString("author"))
                    .put("cover", IMG + b.getString("bookId") + ".png")
                    .put("description", b.optString("description"))
                    .put("freeType", 1)
                    .put("bookType", 1)
                    .put("source", "VREADER")
                    .put("latestChapter", cs.optJSONObject(cs.length() - 1).optString("title"))
                    .put("latestChapterOrder", cs.length())
                    .put("chapterCount", cs.length())
                    .put("bookUpdateTime", updateTime(b))
                    .put("secondCategory", b.optString("secondCategory"))
                    .put("category", b.optString("category"))
                    .put("categoryLabel", b.optString("category") + "," + b.optString("secondCategory"))
                    .put("label", b.optString("label"))
                    .put("state", b.optInt("state"))
                    .put("wordCount", wordCount(b))
                    .put("score", b.optDouble("score"))
                    // in the range the app reads in units of 10,000 (the reader's recommend popup)
                    .put("popularity", 10000 * (BOOKS.size() - index(b)))
                    .put("channel", b.optInt("channel", 1));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Books whose title, author, label or category holds the word (case-insensitive). */
    static List<JSONObject> find(String word) {
        List<JSONObject> out = new ArrayList<>();
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (JSONObject b : BOOKS.values()) {
            String hay = (b.optString("title") + " " + b.optString("author") + " " + b.optString("label") + " "
                    + b.optString("category") + " " + b.optString("secondCategory")).toLowerCase(Locale.ROOT);
            if (!w.isEmpty() && hay.contains(w)) {
                out.add(b);
            }
        }
        return out;
    }

    static JSONObject skit(String id) {
        return id == null ? null : SKITS.get(id);
    }

    /** A solid PNG of the colour given as #RRGGBB (grey when not a colour). */
    static byte[] png(String colour, int w, int h) throws Exception {
        Color c;
        try {
            c = Color.decode(colour);
        } catch (Exception e) {
            c = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The colour of a book or skit id, or a colour made from the id for anything else. */
    static String colourOf(String id) {
        JSONObject o = BOOKS.containsKey(id) ? BOOKS.get(id) : SKITS.get(id);
        return o != null ? o.optString("color") : String.format("#%06X", (id.hashCode() & 0x7F7F7F) | 0x404040);
    }
}

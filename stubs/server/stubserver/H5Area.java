/*
 * Stands in for the h5 hosts: the Weex bundles (*.js: a small JS module naming the page and the
 * query it was asked with, which the app's Weex stand-in takes as a bundle) and the H5 pages
 * (/story/..., FAQ, licence, ad info, vote rules: a small HTML page built from the page name and
 * its query; a book page names the book of its bookId, a search page the books matching its word).
 */
package stubserver;

import java.util.Map;

import org.json.JSONObject;

final class H5Area implements StubServer.Area {
    static final String[] HOSTS = {"h5.reader.example", "h5.bookapp.example", "h5.example", "h5.novel.example",
        "h5.bookstore.example", "h5.novel-reader.example", "assets.example", "reader-pages.example",
        "browserpage.example", "novel.example", "faq.maker-cn.example", "license.example", "static.example",
        "vote-rules.example", "sspstatic.vivo.com.cn", "task.example", "welfare.example", "beian.miit.gov.cn"};

    @Override
    public void register(StubServer s) {
        for (String h : HOSTS) {
            s.route(h, "/*", H5Area::page);
        }
    }

    static StubServer.Response page(StubServer.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name.endsWith(".js")) {
            JSONObject params = new JSONObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
            String js = "// Weex bundle " + name + " (stand-in server)\n"
                    + "define('@weex-component/" + name.replace(".js", "") + "', function (require, exports, module) {\n"
                    + "  module.exports = { page: " + JSONObject.quote(r.host + r.path) + ", params: " + params + " };\n"
                    + "});\n"
                    + "bootstrap('@weex-component/" + name.replace(".js", "") + "');\n";
            return StubServer.Response.text(200, "application/javascript; charset=utf-8", js);
        }
        StringBuilder body = new StringBuilder();
        JSONObject book = Data.book(r.param("bookId", r.param("book_id", null)));
        if (book != null) {
            body.append("<h1>").append(esc(book.optString("title"))).append("</h1><p>")
                    .append(esc(book.optString("author"))).append("</p><p>")
                    .append(esc(book.optString("description"))).append("</p>");
        }
        String word = r.param("keyword", r.param("word", r.param("searchWord", "")));
        if (!word.isEmpty()) {
            body.append("<h2>").append(esc(word)).append("</h2><ul>");
            for (JSONObject b : Data.find(word)) {
                body.append("<li data-book-id='").append(b.optString("bookId")).append("'>")
                        .append(esc(b.optString("title"))).append(" - ").append(esc(b.optString("author"))).append("</li>");
            }
            body.append("</ul>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(name.isEmpty() ? r.host : name)
                + "</title></head><body data-page='" + esc(r.path) + "'>" + body + "</body></html>";
        return StubServer.Response.text(200, "text/html; charset=utf-8", html);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}

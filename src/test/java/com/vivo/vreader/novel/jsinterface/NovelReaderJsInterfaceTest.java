/*
 * Verifies that a chapter request for a third-party book made while NovelUtils.touTiaoUrlParams is
 * null waits for the key route and is then delivered to the page. The test replaces two
 * stub-server routes. The key route answers with a sign object carrying a 16-character AES key,
 * and the chapter route answers with JSON encrypted under that key, so the content only reaches
 * the page if the interface decrypts it. The anonymous NovelCenterItem keeps the last title set,
 * which is where the interface writes its javascript callback. The finally block puts back the
 * original key handler and clears the static keys, so other tests start without them.
 */
package com.vivo.vreader.novel.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/** A page's chapter request for a third-party book, made before the app holds that provider's keys. */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderJsInterfaceTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aChapterAskedForBeforeTheKeysComeIsSentOnceTheyCome() throws Exception {
        StubServer server = StubServer.start();
        // The routes map is private, so reflection reads the current key handler in order to
        // restore it in the finally block.
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, StubServer.Handler> routes = (Map<String, StubServer.Handler>) field.get(server);
        StubServer.Handler keys = routes.get("books.reader-api.example/book/tokenSig.do");
        // Sixteen characters is a length AES accepts as a 128-bit key, and the same string
        // encrypts the chapter body below.
        String aesKey = "0123456789abcdef";
        try {
            server.route("books.reader-api.example", "/book/tokenSig.do", r -> StubServer.Response.ok(new JSONObject()
                    .put("toutiaoSign", new JSONObject().put("salt", "s").put("aesKey", aesKey).put("accessToken", "t")
                            .put("signature", "g").put("timestamp", "1").put("nonce", "n").put("partner", "p"))));
            server.route("open.snssdk.com", "/novel/chapter/content/v1/", r -> StubServer.Response.text(200, "text/plain",
                    NovelUtils.encryptAes("{\"data\":{\"content\":\"The lamp was lit.\"}}", aesKey)));
            // With the static keys cleared, the request cannot be sent until the key route
            // answers.
            NovelUtils.touTiaoUrlParams = null;
            String[] title = new String[1];
            NovelReaderJsInterface js = new NovelReaderJsInterface(RuntimeEnvironment.getApplication(), new NovelCenterItem() {
                @Override
                public String getTitle() {
                    return title[0];
                }

                @Override
                public void setTitle(String t) {
                    title[0] = t;
                }
            });

            // The callback name onChapter is wrapped into the javascript string asserted below.
            js.getToutiaoChapterContent("7001", "c1", "onChapter");
            long end = System.currentTimeMillis() + 15000;
            // Polls for up to 15 seconds until the interface has set the title, idling the main
            // looper so posted callbacks run.
            while (title[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The decrypted content field is passed as a quoted argument to the named callback,
            // guarded by an if on that name.
            assertEquals("javascript:if(onChapter){onChapter(\"The lamp was lit.\")}", title[0]);
        } finally {
            server.route("books.reader-api.example", "/book/tokenSig.do", keys);
            NovelUtils.touTiaoUrlParams = null;
        }
    }
}

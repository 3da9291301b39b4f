/*
 * Stands in for the account servers: the bind/authenticate check (retcode), the user profile
 * (nickname, avatar) and the profile update the app pushes. A profile is made for an openId on
 * first sight and keeps what the app sends after; sign-in itself is the account app's (not here).
 * Also the youth mode password (kept per device on enter, compared on check) and the app's
 * upgrade query (the newest release this server has).
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class AccountArea implements StubServer.Area {
    /** The app's "wrong youth mode password" code. */
    static final int WRONG_PASSWORD = 33105;
    /** The newest release of the app this server offers. */
    static final int RELEASE_VERSION_CODE = 1;
    static final String RELEASE_VERSION_NAME = "1.0";
    /** The app's "not signed in / token expired" code. */
    static final int NOT_SIGNED_IN = 20002;
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("books-service.example", "/client/authenticate.do", this::authenticate);
        s.route("api.books.example", "/book/account.do", this::profile);
        s.route("books-service.example", "/client/news/updateUserInfo.do", this::update);
        s.route("books.reader-api.example", "/book/tokenSig.do", AccountArea::tokenSig);
        s.route("reader.example", "/teen/mode/enter.do", this::teenEnter);
        s.route("reader.example", "/teen/mode/check.do", this::teenCheck);
        s.route("api.example", "/upgrade/query.do", AccountArea::upgrade);
    }

    /** The youth mode password code each device set, by sender (StubServer.Request.user). */
    Map<String, String> youthPasswords() {
        return server.bucket("account.youthPasswords", ConcurrentHashMap::new);
    }

    /** Keeps the (encrypted) youth mode password the device sends. */
    StubServer.Response teenEnter(StubServer.Request r) throws Exception {
        String password = r.param("password", "");
        if (password.isEmpty()) {
            return StubServer.Response.code(-1, "password missing", null);
        }
        youthPasswords().put(r.user(), password);
        return StubServer.Response.ok(null);
    }

    /** 0 when the password is the one the device set, else the wrong-password code. */
    StubServer.Response teenCheck(StubServer.Request r) throws Exception {
        String kept = youthPasswords().get(r.user());
        if (kept == null || !kept.equals(r.param("password", ""))) {
            return StubServer.Response.code(WRONG_PASSWORD, "wrong password", null);
        }
        return StubServer.Response.ok(null);
    }

    /** The newest release: {versionCode, versionName, description, apkUrl, force}. */
    static StubServer.Response upgrade(StubServer.Request r) throws Exception {
        return StubServer.Response.json(new JSONObject().put("versionCode", RELEASE_VERSION_CODE)
                .put("versionName", RELEASE_VERSION_NAME).put("description", "")
                .put("apkUrl", "").put("force", false).toString());
    }

    Map<String, JSONObject> profiles() {
        return server.bucket("account.profiles", ConcurrentHashMap::new);
    }

    JSONObject profile(String openId) {
        return profiles().computeIfAbsent(openId, id -> {
            try {
                String tail = id.length() > 4 ? id.substring(id.length() - 4) : id;
                return new JSONObject().put("userId", id).put("nickname", "Reader " + tail)
                        .put("smallAvatar", Data.IMG + "user" + tail + ".png?w=96&h=96")
                        .put("biggerAvatar", Data.IMG + "user" + tail + ".png?w=256&h=256")
                        .put("gender", -1).put("age", -1).put("birthday", "").put("location", "");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static boolean signedIn(StubServer.Request r) {
        return !r.param("openId", "").isEmpty() && !r.param("token", "").isEmpty();
    }

    /** retcode 0 when the request carries an openId and a token, else 20002. */
    StubServer.Response authenticate(StubServer.Request r) throws Exception {
        boolean ok = signedIn(r);
        return StubServer.Response.json(new JSONObject().put("retcode", ok ? 0 : NOT_SIGNED_IN)
                .put("message", ok ? "authenticated " + r.param("openId", "") : "not signed in").toString());
    }

    StubServer.Response profile(StubServer.Request r) throws Exception {
        if (!signedIn(r)) {
            return StubServer.Response.code(NOT_SIGNED_IN, "not signed in", null);
        }
        return StubServer.Response.ok(new JSONObject(profile(r.param("openId", "")).toString()));
    }

    /** Keeps the nickname (name) and avatar the app sends for the account. */
    StubServer.Response update(StubServer.Request r) throws Exception {
        String id = r.param("openId", r.param("openid", ""));
        if (id.isEmpty()) {
            return StubServer.Response.code(NOT_SIGNED_IN, "not signed in", null);
        }
        JSONObject p = profile(id);
        synchronized (p) {
            if (!r.param("name", "").isEmpty()) {
                p.put("nickname", r.param("name", ""));
            }
            if (!r.param("avatar", "").isEmpty()) {
                p.put("smallAvatar", r.param("avatar", "")).put("biggerAvatar", r.param("avatar", ""));
            }
        }
        return StubServer.Response.ok(new JSONObject(p.toString()));
    }

    /** Third-party content keys: this server's books are its own, so there are none to give. */
    static StubServer.Response tokenSig(StubServer.Request r) {
        return StubServer.Response.ok(new JSONObject());
    }
}

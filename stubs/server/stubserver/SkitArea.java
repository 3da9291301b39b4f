/*
 * Stands in for the short-drama (skit) servers: the recommend feed (each call gives the user the
 * next dramas in turn, with their first episode, like count and the user's like), a drama's
 * episode list, drama colours (rgb), the skit config (the player locks each episode after the
 * first FREE_EPISODES behind a video ad, which the unlock ad query answers) and ad-free config
 * with its gold exchange offer, the novel related to a drama (the data set's book sharing most
 * words with it), play URLs, and episode info, likes and drama collects (kept per user) for the
 * skit API client. Episodes play from /stub/media/<skitId>_<order>.mkv on the media host: a
 * Matroska file made on request, SECONDS long, with a tone (PCM) and a video track (VP8 frames
 * whose content is never decoded: the host takes them through its pass-through codec, a frame
 * each half second).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class SkitArea implements StubServer.Area {
    static final String MEDIA = "https://media-service.example/stub/media/";
    /** The length of every episode and ad video served (a reward video must play 30 s). */
    static final int SECONDS = 30;
    private static final int RATE = 8000;
    /** The episodes of a drama that play without an ad; each later one is unlocked by an ad. */
    static final int FREE_EPISODES = 3;
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("feed.example", "/self/skit/recommend.do", this::recommend);
        s.route("skit.api.example", "/skit/chapter/list.do", SkitArea::chapters);
        s.route("api.example", "/skit/detail.do", this::detail);
        s.route("api.example", "/self/skit/batch/query/rgb.do", SkitArea::rgb);
        s.route("api.example", "/skit/config/init.do", SkitArea::config);
        s.route("api.example", "/core/skit/adv/conf.do", this::advConf);
        s.route("api.example", "/skit/ad/query/v3.do", this::unlockAds);
        s.route("reader.example", "/skit/rec/related/book.do", SkitArea::relatedBook);
        s.route("media-service.example", "/api/video/playUrl/v2", SkitArea::playUrl);
        s.route("media-service.example", "/stub/media/*", SkitArea::media);
        // For the skit API client (HuoshanSkitApi: CHAPTER_INFO_URL, VIDEO_DETAIL_URL, CHAPTER_LIKE_URL):
        s.route("skit.api.example", "/skit/chapter/info.do", this::chapterInfo);
        s.route("skit.api.example", "/skit/video/detail.do", SkitArea::playUrl);
        s.route("skit.api.example", "/skit/chapter/like.do", this::like);
        s.route("skit.api.example", "/skit/collect.do", this::collect);
    }

    /** The users who collected a drama. */
    java.util.Set<String> collectors(String skitId) {
        Map<String, java.util.Set<String>> collects = server.bucket("skit.collects", ConcurrentHashMap::new);
        return collects.computeIfAbsent(skitId, k -> ConcurrentHashMap.newKeySet());
    }

    /** Collect (collect 1, the default) or drop (0) a drama for the user; answers its collect count. */
    StubServer.Response collect(StubServer.Request r) throws Exception {
        String id = r.param("skitId", "");
        if (Data.skit(id) == null) {
            return StubServer.Response.code(-1, "no such skit", null);
        }
        java.util.Set<String> c = collectors(id);
        if (r.intParam("collect", 1) != 0) {
            c.add(r.user());
        } else {
            c.remove(r.user());
        }
        return StubServer.Response.ok(new JSONObject().put("skitId", id).put("collectNum", c.size()));
    }

    /** One episode (chapterId = skitId_order) with its video, like count and the user's like. */
    StubServer.Response chapterInfo(StubServer.Request r) throws Exception {
        String id = r.param("chapterId", "");
        JSONObject sk = Data.skit(r.param("skitId", id.contains("_") ? id.substring(0, id.lastIndexOf('_')) : ""));
        int order = Data.orderOf(id);
        if (sk == null || order < 1 || order > sk.getJSONArray("episodes").length()) {
            return StubServer.Response.code(-1, "no such episode", null);
        }
        return StubServer.Response.ok(episode(sk, order, r.user()));
    }

    /** Like (like 1, the default) or unlike (0) an episode; answers its like count. */
    StubServer.Response like(StubServer.Request r) throws Exception {
        String id = r.param("chapterId", "");
        Map<String, java.util.Set<String>> likes = server.bucket("skit.likes", ConcurrentHashMap::new);
        java.util.Set<String> l = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        boolean on = r.intParam("like", 1) != 0;
        if (on) {
            l.add(r.user());
        } else {
            l.remove(r.user());
        }
        return StubServer.Response.ok(new JSONObject().put("chapterId", id).put("likeNum", l.size()).put("myLike", on)
                .put("likeUserId", r.user()));
    }

    static String chapterId(String skitId, int order) {
        return skitId + "_" + order;
    }

    static JSONObject videoDetail(String skitId, int order) throws Exception {
        String id = chapterId(skitId, order);
        // status 10: the video is available (the app's HuoshanSkitVideoDetail.isSuccess)
        return new JSONObject().put("status", 10).put("videoId", "v_" + id).put("pasterUrl", Data.IMG + skitId + ".png")
                .put("videoDuration", (double) SECONDS).put("videoList", new JSONArray().put(new JSONObject().put("bitrate", 128)
                        .put("definition", "360p").put("mainUrl", MEDIA + id + ".mkv").put("size", SECONDS * RATE * 2)
                        .put("vheight", 640).put("vwidth", 360).put("vtype", "mkv")));
    }

    /** Episode order of a skit as the app's chapter info reads it. */
    JSONObject episode(JSONObject sk, int order, String viewer) throws Exception {
        String sid = sk.getString("skitId");
        JSONArray eps = sk.getJSONArray("episodes");
        String id = chapterId(sid, order);
        Map<String, java.util.Set<String>> likes = server.bucket("skit.likes", ConcurrentHashMap::new);
        java.util.Set<String> l = likes.getOrDefault(id, java.util.Set.of());
        return new JSONObject().put("chapterId", id).put("skitId", sid).put("skitName", sk.getString("title"))
                .put("chapterTitle", "Episode " + order + ": " + eps.getString(order - 1)).put("order", order)
                .put("coverImage", Data.IMG + sid + ".png")
                .put("preChapterId", order > 1 ? chapterId(sid, order - 1) : "")
                .put("nextChapterId", order < eps.length() ? chapterId(sid, order + 1) : "")
                .put("leftCount", eps.length() - order).put("videoId", "v_" + id)
                .put("videoDetail", videoDetail(sid, order)).put("likeNum", l.size()).put("myLike", l.contains(viewer))
                .put("likeUserId", viewer);
    }

    static JSONObject skitBean(JSONObject sk) throws Exception {
        return new JSONObject().put("skitId", sk.getString("skitId")).put("groupId", sk.getString("skitId"))
                .put("skitName", sk.getString("title")).put("coverUrl", Data.IMG + sk.getString("skitId") + ".png")
                .put("rgb", sk.getString("color")).put("status", 1).put("updateStatus", 1)
                .put("chapterCount", sk.getJSONArray("episodes").length()).put("brief", sk.getString("description"))
                .put("category", sk.getString("category")).put("keywords", sk.getString("category"))
                // the app starts, resumes and preloads a drama from this chapter id
                .put("startChargeChapter", chapterId(sk.getString("skitId"), 1)).put("gender", 0).put("readCount", 0).put("source", "STUB")
                .put("collectNum", 0);
    }

    /** count dramas, continuing after the ones this user was given last time. */
    StubServer.Response recommend(StubServer.Request r) throws Exception {
        Map<String, AtomicInteger> cursors = server.bucket("skit.cursor", ConcurrentHashMap::new);
        int count = Math.max(1, r.intParam("count", 3));
        int start = cursors.computeIfAbsent(r.user(), k -> new AtomicInteger()).getAndAdd(count);
        List<JSONObject> all = new ArrayList<>(Data.SKITS.values());
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            JSONObject sk = all.get((start + i) % all.size());
            out.put(skitBean(sk).put("firstVideo", episode(sk, 1, r.user())));
        }
        return StubServer.Response.ok(new JSONObject().put("recommendList", out));
    }

    /** The episodes from chapterId on (direction 1), before it (2), or all (else), at most count. */
    static StubServer.Response chapters(StubServer.Request r) throws Exception {
        JSONObject sk = Data.skit(r.param("skitId", null));
        if (sk == null) {
            return StubServer.Response.code(-1, "no such skit", null);
        }
        JSONArray eps = sk.getJSONArray("episodes");
        int at = Math.max(1, Data.orderOf(r.param("chapterId", sk.getString("skitId") + "_1")));
        int dir = r.intParam("direction", 0);
        int from = dir == 1 ? at : 1;
        int to = dir == 2 ? at : eps.length();
        JSONArray out = new JSONArray();
        for (int o = from; o <= to && out.length() < r.intParam("count", 50); o++) {
            out.put(new JSONObject().put("chapterTitle", "Episode " + o + ": " + eps.getString(o - 1))
                    .put("chapterId", chapterId(sk.getString("skitId"), o)).put("coverImage", Data.IMG + sk.getString("skitId") + ".png")
                    .put("volume", "1").put("order", o));
        }
        return StubServer.Response.ok(out);
    }

    StubServer.Response detail(StubServer.Request r) throws Exception {
        JSONObject sk = Data.skit(r.param("skitId", null));
        return sk == null ? StubServer.Response.code(-1, "no such skit", null)
                : StubServer.Response.ok(skitBean(sk).put("firstVideo", episode(sk, 1, r.user()))
                        .put("collectNum", collectors(sk.getString("skitId")).size()));
    }

    /**
     * The colour of each drama asked for (skitIds: a list or comma-separated), keyed by skitId as
     * the app's SkitRgbCallback reads it.
     */
    static StubServer.Response rgb(StubServer.Request r) throws Exception {
        JSONObject out = new JSONObject();
        for (String id : r.param("skitIds", "").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            JSONObject sk = Data.skit(id);
            if (sk != null) {
                out.put(id, sk.getString("color"));
            }
        }
        return StubServer.Response.ok(out);
    }

    /**
     * The skit config (skitConfigVO): episodes after FREE_EPISODES are locked, an ad of the unlock
     * position unlocks one episode, and its first 5 s can't be skipped.
     */
    static StubServer.Response config(StubServer.Request r) throws Exception {
        JSONObject lock = new JSONObject().put("freeEpisodes", FREE_EPISODES).put("episodes", 1).put("lockTimes", 5)
                .put("adConfigs", new JSONArray().put(new JSONObject().put("positionId", "skit-unlock")
                        .put("advertisementSource", "feeds").put("group", 1)));
        return StubServer.Response.ok(new JSONObject().put("scene", r.param("scene", "")).put("autoPlayNext", true)
                .put("skitCount", Data.SKITS.size()).put("skitConfigVO", lock));
    }

    /**
     * The unlock ads (AdQueryTask): a video ad for each position asked (positionIds: [{positionId,
     * group}]), playing /stub/media/ad_skit_N.mkv (N counts them).
     */
    StubServer.Response unlockAds(StubServer.Request r) throws Exception {
        JSONArray asked = new JSONArray(AdArea.sent(r).getOrDefault("positionIds", "[]"));
        AtomicInteger count = server.bucket("skit.unlockAds", AtomicInteger::new);
        JSONArray list = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            int n = count.incrementAndGet();
            String id = "skit-unlock-" + n;
            list.put(new JSONObject().put("adUuid", id).put("positionId", asked.getJSONObject(i).optString("positionId"))
                    .put("subcode", 1).put("adStyle", 1).put("token", id).put("linkUrl", "https://ads-host.example/landing?id=" + id)
                    .put("video", new JSONObject().put("videoId", id).put("title", "Unlock video " + n).put("duration", SECONDS)
                            .put("videoUrl", MEDIA + "ad_skit_" + n + ".mkv")));
        }
        return StubServer.Response.ok(new JSONObject().put("adInfoDTOList", list).put("size", list.length()));
    }

    /**
     * Ad-free watching config: the ad-free exchange (an hour without ads for 100 gold, the price
     * the welfare area's gold exchange takes, no app download offer) and the user's gold kept by
     * the welfare area.
     */
    StubServer.Response advConf(StubServer.Request r) throws Exception {
        Map<String, TaskArea.Wallet> wallets = server.bucket("welfare", ConcurrentHashMap::new);
        TaskArea.Wallet w = wallets.get(r.user());
        int gold = 0;
        if (w != null) {
            synchronized (w) {
                gold = w.gold;
            }
        }
        JSONObject exchange = new JSONObject().put("title", "Watch without ads").put("appExcAdvConfigs", new JSONArray())
                .put("goldExcAdvConfigs", new JSONArray().put(new JSONObject().put("taskId", "skit_ad_free_1h")
                        .put("cornTitle", "").put("goldNum", 100).put("advNum", 1).put("advUnit", "hours")));
        return StubServer.Response.ok(new JSONObject().put("source", r.param("source", ""))
                .put("adFreeMinutes", 0).put("exchangeGoldNum", 100).put("excAdvVO", exchange).put("totalGold", gold)
                .put("loginStatus", AccountArea.signedIn(r) ? 1 : 0));
    }

    /** The data set's book sharing most words with the drama's title, category and description. */
    static StubServer.Response relatedBook(StubServer.Request r) throws Exception {
        JSONObject sk = Data.skit(r.param("skitId", null));
        String text = ((sk == null ? "" : sk.optString("description") + " " + sk.optString("category")) + " "
                + r.param("skitName", "")).toLowerCase(Locale.ROOT);
        JSONObject best = null;
        int bestScore = -1;
        for (JSONObject b : Data.BOOKS.values()) {
            int score = 0;
            for (String w : (b.optString("description") + " " + b.optString("category")).toLowerCase(Locale.ROOT).split("\\W+")) {
                score += w.length() > 3 && text.contains(w) ? 1 : 0;
            }
            if (score > bestScore) {
                best = b;
                bestScore = score;
            }
        }
        JSONArray labels = new JSONArray();
        for (String l : best.optString("label").split(",")) {
            labels.put(l);
        }
        return StubServer.Response.ok(new JSONObject().put("bookId", best.getString("bookId"))
                .put("bookName", best.getString("title")).put("bookLabels", labels));
    }

    /** The play URL of a video id (v_<skitId>_<order>). */
    static StubServer.Response playUrl(StubServer.Request r) throws Exception {
        String id = r.param("videoId", r.param("vid", "")).replaceFirst("^v_", "");
        int order = Data.orderOf(id);
        String skitId = id.contains("_") ? id.substring(0, id.lastIndexOf('_')) : id;
        if (Data.skit(skitId) == null || order < 1) {
            return StubServer.Response.code(-1, "no such video", null);
        }
        return StubServer.Response.ok(videoDetail(skitId, order).put("playUrl", MEDIA + id + ".mkv"));
    }

    /** An episode: a tone whose pitch follows the episode, and a video frame each half second. */
    static StubServer.Response media(StubServer.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z0-9]+$", "");
        double hz = 220 * Math.pow(2, (Math.max(1, Data.orderOf(name)) - 1) / 12.0);
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        tracks.write(ebml(0xAE, ebml(0xD7, 1), ebml(0x73C5, 1), ebml(0x83, 1), ebml(0x86, "V_VP8"),
                ebml(0xE0, ebml(0xB0, 360), ebml(0xBA, 640))));
        tracks.write(ebml(0xAE, ebml(0xD7, 2), ebml(0x73C5, 2), ebml(0x83, 2), ebml(0x86, "A_PCM/INT/LIT"),
                ebml(0xE1, ebml(0xB5, (double) RATE), ebml(0x9F, 1), ebml(0x6264, 16))));
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        // Info: times in milliseconds (TimecodeScale 1,000,000 ns), the duration.
        segment.write(ebml(0x1549A966, ebml(0x2AD7B1, 1_000_000), ebml(0x4489, SECONDS * 1000.0)));
        segment.write(ebml(0x1654AE6B, tracks.toByteArray()));
        for (int second = 0; second < SECONDS; second++) {
            // A cluster a second: two key frames of video, ten blocks of 100 ms of sound.
            ByteArrayOutputStream cluster = new ByteArrayOutputStream();
            cluster.write(ebml(0xE7, second * 1000));
            for (int ms = 0; ms < 1000; ms += 100) {
                if (ms % 500 == 0) {
                    cluster.write(ebml(0xA3, block(1, ms, new byte[] {(byte) second, (byte) ms})));
                }
                byte[] pcm = new byte[RATE / 10 * 2];
                for (int i = 0; i < pcm.length / 2; i++) {
                    long n = (long) (second * 1000 + ms) * RATE / 1000 + i;
                    short v = (short) (Math.sin(2 * Math.PI * hz * n / RATE) * 8000);
                    pcm[2 * i] = (byte) v;
                    pcm[2 * i + 1] = (byte) (v >> 8);
                }
                cluster.write(ebml(0xA3, block(2, ms, pcm)));
            }
            segment.write(ebml(0x1F43B675, cluster.toByteArray()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ebml(0x1A45DFA3, ebml(0x4286, 1), ebml(0x42F7, 1), ebml(0x42F2, 4), ebml(0x42F3, 8),
                ebml(0x4282, "matroska"), ebml(0x4287, 4), ebml(0x4285, 2)));
        out.write(ebml(0x18538067, segment.toByteArray()));
        return ranged(r, "video/x-matroska", out.toByteArray());
    }

    /** The part a Range header (bytes=FROM-[TO]) asks for, as a media server answers it, else all. */
    static StubServer.Response ranged(StubServer.Request r, String type, byte[] body) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(r.headers.getOrDefault("range", ""));
        if (!m.matches() || Long.parseLong(m.group(1)) >= body.length) {
            StubServer.Response all = new StubServer.Response(200, type, body);
            all.headers.put("Accept-Ranges", "bytes");
            return all;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), body.length - 1);
        StubServer.Response part = new StubServer.Response(206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
        part.headers.put("Accept-Ranges", "bytes");
        part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        return part;
    }

    /** A SimpleBlock's body: track number, time within the cluster (ms), key frame, data. */
    private static byte[] block(int track, int ms, byte[] data) {
        byte[] b = new byte[4 + data.length];
        b[0] = (byte) (0x80 | track);
        b[1] = (byte) (ms >> 8);
        b[2] = (byte) ms;
        b[3] = (byte) 0x80;
        System.arraycopy(data, 0, b, 4, data.length);
        return b;
    }

    /** An EBML element: its id, its size (eight bytes) and its body (children, a number or text). */
    private static byte[] ebml(int id, Object... body) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Object part : body) {
            if (part instanceof byte[]) {
                data.write((byte[]) part);
            } else if (part instanceof String) {
                data.write(((String) part).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            } else if (part instanceof Double) {
                data.write(java.nio.ByteBuffer.allocate(8).putDouble((Double) part).array());
            } else {
                data.write(java.nio.ByteBuffer.allocate(4).putInt((Integer) part).array());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) {
                out.write(id >>> shift);
            }
        }
        out.write(0x01);
        long size = data.size();
        for (int shift = 48; shift >= 0; shift -= 8) {
            out.write((int) (size >>> shift));
        }
        data.writeTo(out);
        return out.toByteArray();
    }
}

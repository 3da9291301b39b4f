/*
 * Stands in for the welfare (cash task) servers: the task list with each user's progress, the
 * task status, daily sign-in (list and sign), claiming gold for a finished task, the promoted-app
 * task (its gold, and its app: the ad data set's), the reading and
 * skit time reports that advance the time tasks, the new-user gift, the gold exchange, the daily
 * fortune, the popups' reward-video gold and the subscription switches. Gold, sign-in days,
 * progress and switches are kept per user (openId) in the store; a new day starts the daily tasks
 * over.
 */
package stubserver;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class TaskArea implements StubServer.Area {
    /** Sign-in gold for day 1..7 of a streak. */
    static final int[] SIGN_GOLD = {10, 20, 30, 40, 50, 60, 100};
    /**
     * The tasks: id, title, taskType, required minutes (time tasks) or times, gold, what advances it.
     * Reading minutes are type 4, the type ReadingTimeManager takes its duration tasks by.
     */
    static final Object[][] TASKS = {
        {"read_10", "Read for 10 minutes", 4, 10, 30, "read"},
        {"read_30", "Read for 30 minutes", 4, 30, 80, "read"},
        {"listen_10", "Listen for 10 minutes", 3, 10, 30, "listen"},
        {"skit_5", "Watch dramas for 5 minutes", 4, 5, 20, "skit"},
        {"video_3", "Watch 3 reward videos", 6, 3, 50, "video"},
    };
    /** The gold-for-ad-free-time offers: taskId, title, gold, amount, unit (SkitArea's adv config lists them). */
    static final Object[][] EXCHANGES = {
        {"exc_ad_free_1h", "1 hour without ads", 300, 1, "hours"},
        {"exc_ad_free_1d", "1 day without ads", 1000, 1, "day"},
    };
    static final int NEW_GIFT = 200;
    /** The promoted-app task (taskType 25: download an app, or open it once installed) and its gold, paid once a day. */
    static final String APP_TASK = "open_app";
    static final int APP_GOLD = 50;
    /** Gold per 1 unit of cash (cents). */
    static final int RATE = 100;

    /** One user's welfare state. */
    static final class Wallet {
        int gold;
        int signInDays;
        LocalDate lastSign;
        LocalDate day = LocalDate.now();
        boolean giftTaken;
        long lastChest;
        /** minutes/times done today by kind (read, listen, skit, video) and gold claims by task id. */
        final Map<String, Integer> done = new LinkedHashMap<>();
        final Map<String, Integer> claimed = new LinkedHashMap<>();
        final Map<String, Boolean> subscribed = new LinkedHashMap<>();

        void today() {
            if (!LocalDate.now().equals(day)) {
                day = LocalDate.now();
                done.clear();
                claimed.clear();
            }
        }
    }

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("tasks.example", "/core/task/list.do", this::list);
        s.route("tasks.example", "/core/task/status.do", this::status);
        s.route("tasks.example", "/core/sign/in/list.do", this::signList);
        s.route("tasks.example", "/core/sign/in/user.do", this::signIn);
        s.route("tasks.example", "/core/task/info.do", this::info);
        s.route("api.example", "/core/task/info.do", this::appTask);
        s.route("books.novel-service.example", "/book/ad/type/query/v2.do", TaskArea::taskApps);
        s.route("api.example", "/core/user/cash/info.do", this::info);
        s.route("api.example", "/core/task/gold/obtain.do", this::obtain);
        s.route("api.example", "/core/read/duration/report.do", r -> time(r, "read"));
        s.route("reward.example", "/core/watch/skit/report.do", r -> time(r, "skit"));
        s.route("welfare.novel-service.example", "/core/task/report.do", this::report);
        s.route("api.example", "/core/sky/gift.do", this::gift);
        s.route("rewards.example", "/core/task/gold/exchange.do", this::exchange);
        s.route("api.fortune.example", "/core/lucky/conf.do", TaskArea::fortune);
        s.route("welfare-api.example", "/core/sign/in/subscribe.do", r -> subscribe(r, "signIn"));
        s.route("welfare-api.example", "/core/act/subscribe.do", r -> subscribe(r, "act"));
        s.route("welfare-api.example", "/core/watch/pop/video.do", this::popVideo);
        s.route("welfare.novel-service.example", "/core/draw/subscribe.do", r -> subscribe(r, "draw"));
    }

    Wallet wallet(StubServer.Request r) {
        Map<String, Wallet> all = server.bucket("welfare", ConcurrentHashMap::new);
        Wallet w = all.computeIfAbsent(r.user(), k -> new Wallet());
        synchronized (w) {
            w.today();
        }
        return w;
    }

    static Object[] task(String id) {
        for (Object[] t : TASKS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    JSONObject taskJson(Wallet w, Object[] t) throws Exception {
        int need = (Integer) t[3];
        int done = Math.min(need, w.done.getOrDefault((String) t[5], 0));
        int claimed = w.claimed.getOrDefault((String) t[0], 0);
        boolean time = (Integer) t[2] != 6;
        return new JSONObject().put("taskId", t[0]).put("taskTitle", t[1]).put("taskType", t[2])
                .put("completeFlag", done >= need ? 1 : 0).put("completeTimes", time ? (done >= need ? 1 : 0) : done)
                .put("triggerWay", 1).put("requiredTimes", time ? 1 : need).put("obtainedTimes", claimed)
                .put("requiredDuration", time ? need : 0).put("goldNum", t[4]).put("router", "")
                .put("completeTaskType", t[2]).put("reportTimes", done).put("buriedPointId", "welfare_" + t[0])
                .put("conditions", new JSONArray());
    }

    StubServer.Response list(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        synchronized (w) {
            JSONArray tasks = new JSONArray();
            JSONArray skitTime = new JSONArray();
            for (Object[] t : TASKS) {
                // the drama watch-time tasks come in a card of their own (cardType 5)
                ("skit".equals(t[5]) ? skitTime : tasks).put(taskJson(w, t));
            }
            // The popup's video is the reward-video task's: the most gold is what one video claims (obtain).
            Object[] video = task("video_3");
            return StubServer.Response.ok(new JSONObject().put("openId", r.param("openId", ""))
                    .put("totalGold", w.gold).put("exchangeRate", RATE).put("boxGoldInterval", 3600)
                    .put("popupGoldNum", 0).put("popupVideoGoldMaxNum", (Integer) video[4] / (Integer) video[3]).put("taskId", video[0])
                    .put("stimulateVideoTime", 30).put("advertisementId", AdArea.REWARD_VIDEO + "welfare").put("advertisementSource", "feeds")
                    .put("showPopVideo", false).put("popVideoTimesUpperLimit", 0)
                    .put("newUserFlag", !w.giftTaken)
                    .put("cardSettingConfigs", new JSONArray().put(new JSONObject().put("cardType", 1)
                            .put("taskSettingConfigs", tasks))
                            .put(new JSONObject().put("cardType", 5).put("taskSettingConfigs", skitTime))));
        }
    }

    StubServer.Response status(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        synchronized (w) {
            return StubServer.Response.ok(new JSONObject().put("skyGiftFlag", w.giftTaken)
                    .put("subscribeActFlag", w.subscribed.getOrDefault("act", false))
                    .put("subscribeActObtainFirstFlag", false)
                    .put("drawSubscribeFlag", w.subscribed.getOrDefault("draw", false))
                    .put("subscribeDrawFlag", w.subscribed.getOrDefault("draw", false))
                    .put("lastGoldBoxOpenTime", w.lastChest));
        }
    }

    /** Streak days counting today's sign-in; a missed day starts the streak over. */
    static int streak(Wallet w) {
        LocalDate today = LocalDate.now();
        if (w.lastSign == null || w.lastSign.isBefore(today.minusDays(1))) {
            return 0;
        }
        return w.signInDays;
    }

    StubServer.Response signList(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        synchronized (w) {
            int days = streak(w);
            boolean signedToday = LocalDate.now().equals(w.lastSign);
            int next = signedToday ? days : days + 1;
            JSONArray week = new JSONArray();
            for (int i = 0; i < SIGN_GOLD.length; i++) {
                week.put(new JSONObject().put("days", i + 1).put("goldNum", SIGN_GOLD[i]).put("showGoldNum", true)
                        .put("signInFlag", i < days % 7 || (days > 0 && days % 7 == 0)));
            }
            return StubServer.Response.ok(new JSONObject().put("openId", r.param("openId", "")).put("signInDays", days)
                    .put("currentDaySignInFlag", signedToday).put("newUserFlag", !w.giftTaken)
                    .put("todayGoldNum", SIGN_GOLD[(next - 1) % 7]).put("nextDayGoldNum", SIGN_GOLD[next % 7])
                    .put("totalGold", w.gold).put("signInList", week)
                    .put("subscribeSignInFlag", w.subscribed.getOrDefault("signIn", false)));
        }
    }

    StubServer.Response signIn(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        Wallet w = wallet(r);
        synchronized (w) {
            if (LocalDate.now().equals(w.lastSign)) {
                return StubServer.Response.ok(new JSONObject().put("success", false).put("goldNum", 0)
                        .put("signInDays", w.signInDays).put("totalGold", w.gold));
            }
            w.signInDays = streak(w) + 1;
            w.lastSign = LocalDate.now();
            int gold = SIGN_GOLD[(w.signInDays - 1) % 7];
            w.gold += gold;
            return StubServer.Response.ok(new JSONObject().put("success", true).put("goldNum", gold).put("todayGoldNum", gold).put("gold", gold)
                    .put("signInDays", w.signInDays).put("totalGold", w.gold)
                    .put("nextDayGoldNum", SIGN_GOLD[w.signInDays % 7]));
        }
    }

    StubServer.Response info(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        synchronized (w) {
            int finished = 0;
            for (Object[] t : TASKS) {
                finished += w.done.getOrDefault((String) t[5], 0) >= (Integer) t[3] ? 1 : 0;
            }
            return StubServer.Response.ok(new JSONObject().put("totalGold", w.gold).put("goldNum", w.gold)
                    .put("cash", w.gold / RATE).put("exchangeRate", RATE).put("signInDays", streak(w))
                    .put("signInFlag", LocalDate.now().equals(w.lastSign)).put("finishedTasks", finished)
                    .put("readDuration", w.done.getOrDefault("read", 0)));
        }
    }

    /** The promoted-app task as TaskBean reads it: id, gold, today's progress, 30 s of use to open it for. */
    StubServer.Response appTask(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        synchronized (w) {
            int claimed = w.claimed.getOrDefault(APP_TASK, 0);
            return StubServer.Response.ok(new JSONObject().put("taskId", APP_TASK).put("taskType", r.intParam("taskType", 25))
                    .put("taskTitle", "Open a promoted app").put("goldNum", APP_GOLD).put("requiredTimes", 1)
                    .put("obtainedTimes", claimed).put("ifLimit", claimed >= 1).put("switchStatus", 1).put("experienceTimes", 30)
                    .put("buttonTitle", "Download").put("completeButtonTitle", "Open")
                    .put("extend", new JSONObject().put("showNum", 1).put("notShowDays", 0)));
        }
    }

    /**
     * The apps each task asked for (taskIds) promotes, at most size of them: the ad data set's
     * downloadable apps (AdArea), as CpdAdObject reads them, keyed by task id.
     */
    static StubServer.Response taskApps(StubServer.Request r) throws Exception {
        JSONArray apps = new JSONArray();
        JSONArray ads = AdArea.DATA.getJSONArray("ads");
        for (int i = 0; i < ads.length() && apps.length() < r.intParam("size", 1); i++) {
            JSONObject a = ads.getJSONObject(i).optJSONObject("appInfo");
            if (a != null && a.has("downloadUrl")) {
                apps.put(new JSONObject().put("appId", a.getInt("id")).put("packageName", a.getString("appPackage"))
                        .put("cnName", a.getString("name")).put("icon", a.optString("iconUrl"))
                        .put("downloadUrl", a.getString("downloadUrl")).put("size", a.optInt("size"))
                        .put("versionCode", a.optInt("versionCode")).put("versionName", a.optString("versionName"))
                        .put("developer", a.optString("developer")).put("desc", a.optString("description")));
            }
        }
        JSONObject byTask = new JSONObject();
        for (String id : r.param("taskIds", "").split(",")) {
            if (!id.isEmpty()) {
                byTask.put(id, apps);
            }
        }
        return StubServer.Response.ok(new JSONObject().put("adInfoDTO", byTask));
    }

    /** Gold for a task that is done today and not yet claimed as often as it may be. */
    StubServer.Response obtain(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        Wallet w = wallet(r);
        String id = r.param("taskId", "");
        Object[] t = task(id);
        synchronized (w) {
            if (APP_TASK.equals(id)) {
                // The promoted app's gold, once a day.
                boolean first = w.claimed.merge(APP_TASK, 1, Integer::sum) == 1;
                w.gold += first ? APP_GOLD : 0;
                return StubServer.Response.ok(new JSONObject().put("success", first).put("gold", first ? APP_GOLD : 0)
                        .put("goldNum", first ? APP_GOLD : 0).put("totalGold", w.gold).put("lastOptTime", System.currentTimeMillis()));
            }
            if (t == null) {
                // A gold chest / incentive video reward not in the list: a chest once an hour.
                boolean open = System.currentTimeMillis() - w.lastChest >= 3_600_000L;
                int gold = open ? 20 : 0;
                if (open) {
                    w.lastChest = System.currentTimeMillis();
                    w.gold += gold;
                    w.done.merge("video", 1, Integer::sum);
                }
                return StubServer.Response.ok(new JSONObject().put("success", open).put("gold", gold).put("goldNum", gold)
                        .put("totalGold", w.gold).put("lastOptTime", w.lastChest));
            }
            boolean time = (Integer) t[2] != 6;
            int need = (Integer) t[3];
            int done = w.done.getOrDefault((String) t[5], 0);
            int mayClaim = time ? (done >= need ? 1 : 0) : Math.min(done, need);
            int claimed = w.claimed.getOrDefault(id, 0);
            if (claimed >= mayClaim) {
                return StubServer.Response.ok(new JSONObject().put("success", false).put("gold", 0).put("goldNum", 0)
                        .put("totalGold", w.gold).put("lastOptTime", System.currentTimeMillis()));
            }
            int gold = time ? (Integer) t[4] : (Integer) t[4] / need;
            w.claimed.put(id, claimed + 1);
            w.gold += gold;
            return StubServer.Response.ok(new JSONObject().put("success", true).put("gold", gold).put("goldNum", gold)
                    .put("totalGold", w.gold).put("obtainedTimes", claimed + 1).put("lastOptTime", System.currentTimeMillis()));
        }
    }

    /** Gold for a popup's reward video played to its end (type: the popup): a video's share of the reward-video task, once a day a popup, then 30010 (over the limit). */
    StubServer.Response popVideo(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        Wallet w = wallet(r);
        Object[] video = task("video_3");
        synchronized (w) {
            if (w.claimed.merge("popup_" + r.param("type", ""), 1, Integer::sum) > 1) {
                return StubServer.Response.code(30010, "over the limit", null);
            }
            int gold = (Integer) video[4] / (Integer) video[3];
            w.gold += gold;
            return StubServer.Response.ok(new JSONObject().put("amount", gold).put("totalGold", w.gold));
        }
    }

    /** Adds reported minutes (duration) of reading or skit watching; answers today's total. */
    StubServer.Response time(StubServer.Request r, String kind) throws Exception {
        Wallet w = wallet(r);
        int minutes = Math.max(0, r.intParam("duration", 0));
        synchronized (w) {
            int total = w.done.merge(kind, minutes, Integer::sum);
            return StubServer.Response.ok(new JSONObject().put("duration", total).put("kind", kind));
        }
    }

    /** A task progress report (taskType 3 listen minutes, 6 reward video, else read minutes). */
    StubServer.Response report(StubServer.Request r) throws Exception {
        String kind = r.intParam("taskType", 2) == 3 ? "listen" : r.intParam("taskType", 2) == 6 ? "video" : "read";
        Wallet w = wallet(r);
        synchronized (w) {
            int total = w.done.merge(kind, Math.max(1, r.intParam("duration", 1)), Integer::sum);
            return StubServer.Response.ok(new JSONObject().put("success", true).put("duration", total));
        }
    }

    /** The welfare tab, where the gift's button and the pendant lead. */
    static final String WELFARE_LINK = "vivovreader://com.vivo.vreader/linkPath?jump_page=20";

    /** The init config's skyGiftConfig: the new-user gift of NEW_GIFT gold that gift.do pays. */
    static JSONObject giftConfig() throws Exception {
        return new JSONObject().put("taskId", "sky_gift").put("popupGoldNum", NEW_GIFT)
                .put("buttonTitle", "Take my gift").put("url", WELFARE_LINK);
    }

    /**
     * The init config's activityPendentConfigs: the welfare pendant over the store and shelf tabs,
     * for a week from the start of today; closed, it stays away a day.
     */
    static JSONArray pendants() throws Exception {
        long from = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new JSONArray().put(new JSONObject().put("configId", "welfare_pendant").put("taskType", 1)
                .put("image", Data.IMG + "welfare_pendant.png").put("closeable", true).put("intervalTime", 1)
                .put("positions", new JSONArray().put("book").put("shelf")).put("strategyName", "welfare")
                .put("startTime", from).put("endTime", from + 7 * 86_400_000L).put("isPermanent", false)
                .put("jumpLink", WELFARE_LINK));
    }

    StubServer.Response gift(StubServer.Request r) throws Exception {
        if (!AccountArea.signedIn(r)) {
            return StubServer.Response.code(AccountArea.NOT_SIGNED_IN, "not signed in", null);
        }
        Wallet w = wallet(r);
        synchronized (w) {
            boolean first = !w.giftTaken;
            w.giftTaken = true;
            w.gold += first ? NEW_GIFT : 0;
            return StubServer.Response.ok(new JSONObject().put("success", first).put("gold", first ? NEW_GIFT : 0)
                    .put("goldNum", first ? NEW_GIFT : 0).put("totalGold", w.gold).put("lastOptTime", System.currentTimeMillis()));
        }
    }

    /** Spends gold (goldNum, default 100) on ad-free time: 1 minute per 10 gold, if the wallet holds it. */
    /** The exchange offers as the app's goldExcAdvConfigs list reads them. */
    static JSONArray exchangeOffers() throws Exception {
        JSONArray out = new JSONArray();
        for (Object[] e : EXCHANGES) {
            out.put(new JSONObject().put("taskId", e[0]).put("cornTitle", e[1]).put("goldNum", e[2])
                    .put("advNum", e[3]).put("advUnit", e[4]));
        }
        return out;
    }

    /** Spends gold on an offer (taskId in EXCHANGES; else goldNum, 100 by default); refused when the gold is short. */
    StubServer.Response exchange(StubServer.Request r) throws Exception {
        Wallet w = wallet(r);
        int cost = Math.max(1, r.intParam("goldNum", 100));
        for (Object[] e : EXCHANGES) {
            cost = e[0].equals(r.param("taskId", "")) ? (Integer) e[2] : cost;
        }
        synchronized (w) {
            if (w.gold < cost) {
                return StubServer.Response.code(30040, "not enough gold", new JSONObject().put("totalGold", w.gold));
            }
            w.gold -= cost;
            return StubServer.Response.ok(new JSONObject().put("success", true).put("totalGold", w.gold)
                    .put("adFreeMinutes", cost / 10).put("taskId", r.param("taskId", "")));
        }
    }

    /** The day's fortune: the same for one user on one day, made from both. */
    static StubServer.Response fortune(StubServer.Request r) throws Exception {
        String[] words = {"Good luck", "Superior luck", "Middle luck", "Small luck", "Flat"};
        String[] keys = {"Reading", "Patience", "A letter", "Tea", "A walk", "Music"};
        String[] colours = {"Red", "Blue", "Green", "Gold", "White"};
        int h = Math.abs((r.user() + LocalDate.now()).hashCode());
        // The day's book: one of the data set's, picked by the same user-and-day hash.
        JSONObject b = (JSONObject) Data.BOOKS.values().toArray()[h % Data.BOOKS.size()];
        JSONObject extend = new JSONObject().put("grade", words[h % words.length])
                .put("content", keys[h % 6] + "\uFF0C" + keys[(h / 6) % 6] + "\uFF0C" + colours[(h / 7) % colours.length]).put("comment", "Read")
                .put("number", 5 + h % 20).put("bookVo", new JSONObject().put("bookId", b.optString("bookId"))
                        .put("coverUrl", Data.IMG + b.optString("bookId") + ".png").put("name", b.optString("title"))
                        .put("brief", b.optString("description")));
        return StubServer.Response.ok(new JSONObject().put("fortune", words[h % words.length])
                .put("luckyColor", colours[(h / 7) % colours.length]).put("luckyNumber", h % 10)
                .put("date", LocalDate.now().toString()).put("extend", extend));
    }

    /** Turns a reminder/subscription on (or off with subscribe/status 0) and answers its state. */
    StubServer.Response subscribe(StubServer.Request r, String what) throws Exception {
        Wallet w = wallet(r);
        boolean on = r.intParam("subscribe", r.intParam("status", r.intParam("type", 1))) != 0;
        synchronized (w) {
            w.subscribed.put(what, on);
            return StubServer.Response.ok(new JSONObject().put("success", true).put("subscribed", on).put("what", what));
        }
    }
}

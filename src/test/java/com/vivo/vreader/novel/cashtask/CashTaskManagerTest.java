/*
 * Drives the CashTaskManager singleton, mostly against StubServer. signedIn makes each test's
 * account current by writing openId and token directly. Task lists fill taskMap, keyed by task id,
 * and taskList, and also set exchangeRate. handleTaskList applies an answer only when its openId
 * matches the signed-in one. A sign-in answer reaches its callback with the streak day and
 * tomorrow's gold, but with an empty token nothing is delivered and the stored streak is kept. The
 * sign list reflects both a sign-in and a reminder subscription made through CashTaskUtils.
 */
package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.SignInInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The welfare tab loads the user's task list (gold and progress of each task). A
 * daily sign-in counts the streak day and the next day's gold; a sign-in while signed out
 * changes nothing; the sign list then shows today signed and the reminder subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTaskManagerTest {

    /**
     * Polls for up to 15 s, idling the main looper each pass so callbacks posted to it run; a
     * timeout fails through the final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The manager is a singleton, so every test overwrites the same fields. currentDate is set to
     * today so the manager's day is current.
     */
    private static CashTaskManager signedIn(String openId, String token) {
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = openId;
        manager.token = token;
        manager.currentDate = manager.getTodayDate();
        return manager;
    }

    @Test
    public void theWelfareTabLoadsTheTaskListOfTheUser() throws Exception {
        StubServer server = StubServer.start();
        CashTaskManager manager = signedIn("reader-j70", "t-j70");

        // The request is asynchronous; the test waits for a known task id rather than for the
        // request alone.
        manager.requestTaskList();

        waitFor(() -> manager.taskMap.containsKey("listen_10"));
        assertTrue(server.log.contains("POST tasks.example/core/task/list.do"));
        CashTask listen = manager.taskMap.get("listen_10");
        assertEquals(30, listen.getGoldNum());
        assertEquals(10, listen.getRequiredDuration());
        assertEquals(0, listen.getCompleteFlag());
        assertEquals(100, manager.exchangeRate);
        // The same CashTask instance sits in both taskMap and taskList.
        assertTrue(manager.taskList.contains(listen));
    }

    @Test
    public void aTaskListAnsweredForAnotherAccountIsDropped() throws Exception {
        CashTaskManager manager = signedIn("reader-now", "t-now");
        JSONObject task = new JSONObject().put("taskId", "stale_task").put("buriedPointId", "p")
                .put("triggerWay", 1).put("taskType", 3).put("goldNum", 5);
        // openId names an account other than the signed-in "reader-now", and exchangeRate 7 makes
        // an applied answer visible.
        JSONObject data = new JSONObject().put("openId", "reader-before").put("exchangeRate", 7)
                .put("cardSettingConfigs", new JSONArray().put(new JSONObject().put("cardType", 1)
                        .put("taskSettingConfigs", new JSONArray().put(task))));

        // With the value set to 1, an applied answer would show as 7.
        manager.exchangeRate = 1;
        manager.handleTaskList(data, false, false);
        // The answer for the account signed in before is not applied.
        assertEquals(1, manager.exchangeRate);

        // The same data, now with the current openId, is applied. exchangeRate is set at once,
        // while the task shows up in taskMap only later, hence the wait.
        data.put("openId", "reader-now");
        manager.handleTaskList(data, false, false);
        assertEquals(7, manager.exchangeRate);
        waitFor(() -> manager.taskMap.containsKey("stale_task"));
    }

    @Test
    public void aSignInCountsTheDayAndShowsTomorrowsGold() throws Exception {
        StubServer server = StubServer.start();
        CashTaskManager manager = signedIn("reader-j71", "t-j71");
        List<SignInInfo> answers = new CopyOnWriteArrayList<>();

        // answers::add serves as the callback, so each delivered SignInInfo lands in a thread-safe
        // list.
        manager.requestSignIn(answers::add);

        waitFor(() -> answers.size() == 1);
        assertTrue(server.log.contains("POST tasks.example/core/sign/in/user.do"));
        // The first sign-in of the streak counts as day 1.
        assertEquals(1, answers.get(0).getSignInDays());
        assertEquals(20, answers.get(0).getNextDayGoldNum());
    }

    @Test
    public void aSignInWhileSignedOutChangesNothing() throws Exception {
        StubServer server = StubServer.start();
        // An empty token is how this test marks the user as signed out, while the openId stays
        // set.
        CashTaskManager manager = signedIn("reader-out", "");
        // A preset streak of 4 must survive the signed-out attempt.
        manager.signInInfo.setSignInDays(4);
        List<SignInInfo> answers = new CopyOnWriteArrayList<>();
        // Log size before the call. lastIndexOf at or past it shows the sign-in post was still
        // made while signed out.
        int seen = server.log.size();

        manager.requestSignIn(answers::add);

        waitFor(() -> new ArrayList<>(server.log).lastIndexOf("POST tasks.example/core/sign/in/user.do") >= seen);
        // With no callback to wait for, a fixed pause and then one looper idle let any answer be
        // delivered before the asserts run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        assertEquals(4, manager.signInInfo.getSignInDays());
    }

    @Test
    public void theSignListShowsTodaySignedAndTheReminderSubscribed() throws Exception {
        StubServer.start();
        CashTaskManager manager = signedIn("reader-list", "t-list");
        List<SignInInfo> answers = new CopyOnWriteArrayList<>();
        // Signs in first, so today counts as signed in the list loaded later.
        manager.requestSignIn(answers::add);
        waitFor(() -> answers.size() == 1);
        List<JSONObject> subscribed = new CopyOnWriteArrayList<>();
        // Subscribes the same account to the sign-in reminder; only success is recorded, so the
        // wait fails on a failure answer.
        CashTaskUtils.requestSignInSubscribe(true, "reader-list", "t-list", new TaskResponseListener() {
            @Override
            public void onSuccess(JSONObject answer) {
                subscribed.add(answer);
            }

            @Override
            public void onFailure(int code, String desc, JSONObject answer) {
            }
        });
        waitFor(() -> subscribed.size() == 1);
        // Cleared so the wait below can only pass once the new sign list has loaded.
        manager.signListLoaded = false;

        manager.requestSignList();

        waitFor(() -> manager.signListLoaded);
        assertTrue(manager.signInConfig.getCurrentDaySignInFlag());
        assertTrue(CashTaskPrefs.isSignSubscribed("reader-list"));
        // Seven daily entries; after one sign-in only the first is flagged as signed.
        assertEquals(7, manager.signInConfig.getDailyGoldNumConfigs().size());
        assertTrue(manager.signInConfig.getDailyGoldNumConfigs().get(0).signInFlag);
        assertFalse(manager.signInConfig.getDailyGoldNumConfigs().get(1).signInFlag);
    }
}

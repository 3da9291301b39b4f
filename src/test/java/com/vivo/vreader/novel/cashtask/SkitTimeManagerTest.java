/*
 * Checks the gold that SkitTimeManager works out while skits are watched. setUp resets the shared
 * instance and loads two tasks out of order: t10 (10 minutes, 100 gold) and t5 (5 minutes, 100
 * gold). Each test then sets skitDuration in milliseconds and reads the SkitTimeInfo built from
 * it.
 */
package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.vreader.novel.cashtask.bean.SkitTimeInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold shown while watching skits: watch-time tasks in order, per-minute gold and the task in progress. */
@RunWith(RobolectricTestRunner.class)
public class SkitTimeManagerTest {

    /**
     * Refers to the holder's single instance, so state left by one test would carry into the next
     * without the reset.
     */
    private SkitTimeManager time;

    @Before
    public void setUp() throws Exception {
        // Reset first, so earlier tasks or watch time do not mix with the tasks loaded here.
        time = SkitTimeManager.SkitTimeManagerHolder.instance;
        time.reset();
        // The server lists the tasks in any order; the widget needs them by watch time.
        time.initTimeTasks(new JSONArray("[{\"taskId\":\"t10\",\"requiredDuration\":10,\"goldNum\":100},"
                + "{\"taskId\":\"t5\",\"requiredDuration\":5,\"goldNum\":100}]"));
    }

    @Test
    public void halfwayThroughTheSecondTaskTheWidgetShowsEarnedAndPerMinuteGold() {
        assertTrue(time.hasTasks());
        // Sorted by watch time, so t5 comes first.
        assertEquals("t5", time.taskList.get(0).getTaskId());
        time.skitDuration = 450_000L; // 7.5 minutes
        SkitTimeInfo info = time.getCurrentSkitTimeInfo();
        // At 7.5 minutes t5 (5 minutes) is done, so the task in progress is t10 at index 1.
        assertEquals(1, info.getCurrentCashTaskIndex());
        assertEquals("t10", info.getCurrentTask().getTaskId());
        // 300 000 ms is the 5 minutes of the finished t5.
        assertEquals(300_000, info.getCompleteTaskDuration());
        assertEquals(100, info.getObtainTaskGold());
        assertEquals(20, info.getPrePartCompleteGold());
        // 100 gold from t5, plus t10's 100 gold spread over its 5 extra minutes (20 per minute)
        // times 2 whole minutes into it: 100 + 40 = 140.
        assertEquals(140, info.getCurrentShowGold());
        // 450 000 ms is 7 whole minutes and 30 000 ms into the eighth.
        assertEquals(30_000, info.getOneMinPartTime());
        assertEquals(7, info.getCompleteParts());
    }

    @Test
    public void firstMinuteShowsNothingYetAndAllTasksDoneMeansAFullBar() {
        // 30 s in, no minute is complete yet.
        time.skitDuration = 30_000L;
        SkitTimeInfo start = time.getCurrentSkitTimeInfo();
        assertEquals(0, start.getCurrentCashTaskIndex());
        assertEquals(0, start.getCurrentShowGold());
        assertEquals(0, start.getPrePartCompleteGold());

        time.skitDuration = 660_000L; // 11 minutes
        SkitTimeInfo done = time.getCurrentSkitTimeInfo();
        // Past the last task's 10 minutes, no task is in progress, which is marked with -1 and a
        // null task.
        assertEquals(-1, done.getCurrentCashTaskIndex());
        assertNull(done.getCurrentTask());
        // The full gold of both tasks: 100 + 100.
        assertEquals(200, done.getCurrentShowGold());
        // With all tasks done the minute bar reads a full 60 000 ms, and the part count stays at
        // the last task's 10 minutes.
        assertEquals(60_000, done.getOneMinPartTime());
        assertEquals(10, done.getCompleteParts());
    }

    @Test
    public void theLastMinuteOfATaskGetsTheRemainderOfItsGold() throws Exception {
        // Loading again replaces the setUp tasks with a single 3-minute task.
        time.initTimeTasks(new JSONArray("[{\"taskId\":\"t3\",\"requiredDuration\":3,\"goldNum\":100}]"));
        // 100 gold over 3 minutes leaves 1 over 33 per minute; the expected values are 34 for
        // argument 0 and 0 for argument 1.
        assertEquals(34, time.calcGoldForTask(0, time.taskList));
        assertEquals(0, time.calcGoldForTask(1, time.taskList));
    }

    @Test
    public void twoTasksAtTheSameWatchTimeStillGiveTheGoldShown() throws Exception {
        time.initTimeTasks(new JSONArray("[{\"taskId\":\"a\",\"requiredDuration\":5,\"goldNum\":100},"
                + "{\"taskId\":\"b\",\"requiredDuration\":5,\"goldNum\":50},"
                + "{\"taskId\":\"c\",\"requiredDuration\":10,\"goldNum\":100}]"));
        time.skitDuration = 330_000L; // 5.5 minutes
        SkitTimeInfo info = time.getCurrentSkitTimeInfo();
        // Tasks a and b both end at 5 minutes, so at 5.5 minutes both are done and c, at index 2,
        // is in progress.
        assertEquals(2, info.getCurrentCashTaskIndex());
        assertEquals(0, info.getPrePartCompleteGold());
        // Both tasks that ended together count: 100 + 50 = 150.
        assertEquals(150, info.getCurrentShowGold());
    }
}

package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder;
import com.vivo.vreader.novel.cashtask.view.DailyReadingWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.TaskAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Reading time counts towards the day's reading-gold tasks and whole minutes are reported to
 * the server. The shelf's daily-reading dialog lists the reading tasks of the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTimeManagerTest {

    private static CashTask task(String id, int type, int minutes, int gold) {
        CashTask task = new CashTask();
        task.setTaskId(id);
        task.setTaskType(type);
        task.setRequiredDuration(minutes);
        task.setGoldNum(gold);
        task.setCompleteFlag(0);
        return task;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void readingTimeMovesThroughTheTasksAndTheServersMinutesWinWhenAhead() throws Exception {
        StubServer.start();
        CashTaskManager.getInstance().openId = "reader-50";
        CashTaskManager.getInstance().token = "token-50";
        // The day is current, as after the manager's start (a new day would reload the server's
        // task list, which replaces the tasks given below when it lands).
        CashTaskManager.getInstance().currentDate = CashTaskManager.getInstance().getTodayDate();
        assertTrue(CashTaskManager.getInstance().refreshIfNewDay());
        ReadingTimeManager manager = new ReadingTimeManager();
        manager.reset();
        CashTask threeMinutes = task("read-3", 4, 3, 30);
        CashTask oneMinute = task("read-1", 4, 1, 10);
        manager.initTimeTasks(Arrays.asList(threeMinutes, task("timer", 3, 0, 5), oneMinute));
        assertTrue(manager.hasTasks);
        assertSame(oneMinute, manager.durationTasks.get(0));
        assertEquals(10, manager.getCurrentGoldNum());
        assertTrue(manager.isTimerTaskIncomplete());

        // 90 s read: the one-minute task is passed, the three-minute one is a quarter done.
        manager.increaseDuration(90_000L, "100001");
        assertSame(threeMinutes, manager.currentTask);
        assertEquals(0.25f, manager.taskProgress, 0.0001f);
        assertEquals(1f, manager.stepProgress, 0.0001f);
        assertEquals("100001", manager.readingBookId);

        // One whole minute is reported; the server's count replaces what was sent.
        manager.reportDuration(true, "100001");
        assertTrue("reported", waitFor(() -> manager.dayDurationSynced));
        assertEquals(60_000L, manager.reportedDuration);
        assertEquals(90_000L, manager.localDuration);

        // The server knows of more reading (another device): local time is raised to it and every task is passed.
        manager.syncReadingTime(4, false, "100001");
        // The raise runs on a worker: local time grows first, the task progress follows.
        assertTrue("server ahead", waitFor(() -> manager.dayDurationSynced && manager.localDuration == 300_000L
                && manager.taskProgress == 1f));
        assertEquals(300_000L, manager.reportedDuration);
        assertEquals(1f, manager.taskProgress, 0.0001f);

        // Signed out, reading time is not counted.
        CashTaskManager.getInstance().openId = "";
        manager.increaseDuration(60_000L, "100001");
        assertEquals(300_000L, manager.localDuration);
        assertFalse(CashTaskManager.getInstance().isLoggedIn());
    }

    @Test
    public void timeReadBeforeAPauseCountsWhenReadingGoesOn() {
        long[] reported = {-1};
        ReadingTimeRecorder recorder = new ReadingTimeRecorder(new ReadingTimeRecorder.ReadingTimeListener() {
            @Override
            public String getBookId() {
                return "100001";
            }

            @Override
            public void onReadingDuration(long durationMillis) {
                reported[0] = durationMillis;
            }
        });
        recorder.startReading(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Paused as after 30 s without a page turn; a minute later reading goes on and then stops.
        recorder.pauseReading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        recorder.startReading(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        recorder.stopReading(false);
        assertEquals(40_000L, reported[0]);
    }

    @Test
    public void theDailyReadingDialogListsTheReadingTasksOfTheServersList() throws Exception {
        StubServer.start();
        CashTaskManager tasks = CashTaskManager.getInstance();
        tasks.openId = "reader-76";
        tasks.token = "token-76";
        tasks.currentDate = tasks.getTodayDate();
        ReadingTimeManager manager = ReadingTimeManager.getInstance();

        tasks.requestTaskList();

        assertTrue("reading tasks", waitFor(() -> manager.durationTasks.size() == 2));
        assertEquals("read_10", manager.durationTasks.get(0).getTaskId());
        assertEquals("read_30", manager.durationTasks.get(1).getTaskId());
        DailyReadingWelfareDialog dialog = new DailyReadingWelfareDialog(
                Robolectric.buildActivity(Activity.class).setup().get(), null, null);
        dialog.initShelfData();
        assertTrue(dialog.dialog.isShowing());
        assertEquals(2, dialog.taskAdapter.getItemCount());
        RecyclerView list = dialog.taskRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        TaskAdapter.TaskViewHolder first = (TaskAdapter.TaskViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("30", first.goldText.getText().toString());
        assertEquals("10 minutes", first.timeText.getText().toString());
        assertEquals("Read for 10 minutes to get 30 gold coins", dialog.progressText.getText().toString());
    }
}

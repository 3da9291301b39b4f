/*
 * Shows NewGiftDialog for a user set on the CashTaskManager singleton and checks its text and the
 * server request it causes. The dialog gets a container, an exchange rate and a
 * CashTaskNewGiftConfig, and turns the config's gold into a cash amount by that rate. Showing it
 * sends the gift request. activityInfo's sky-gift flag is then set for a signed-in user and stays
 * unset when the request is refused. The last test takes the rate and config from what
 * NovelConfigTask and requestTaskList load instead of building them.
 */
package com.vivo.vreader.novel.cashtask.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTaskNewGiftConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.utils.NovelConfigTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The new-user gift shows its gold and cash value and is taken for the signed-in user; the
 * start's init config brings the gift the welfare server pays.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGiftDialogTest {

    /**
     * Polls for up to 15 seconds, idling the main looper every 20 ms, then asserts the condition.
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
     * Resets the singleton for this user and clears the sky-gift flag, so a flag left by an
     * earlier test cannot satisfy a check.
     */
    private static CashTaskManager signedIn(String openId) {
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = openId;
        manager.token = "t-" + openId;
        manager.currentDate = manager.getTodayDate();
        manager.activityInfo.setSkyGiftFlag(false);
        return manager;
    }

    /**
     * 1299 gold at a rate of 1000 gives the cash amount the first test checks.
     */
    private static NewGiftDialog gift(Activity home) {
        CashTaskNewGiftConfig config = new CashTaskNewGiftConfig();
        config.setPopupGoldNum(1299);
        config.setButtonTitle("Take it");
        config.setTaskId("sky_gift");
        return new NewGiftDialog(home, new FrameLayout(home), 1000, config);
    }

    @Test
    public void theGiftShowsItsValueAndIsTakenForTheUser() throws Exception {
        StubServer server = StubServer.start();
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "reader-j75";
        manager.token = "t-j75";
        manager.activityInfo.setSkyGiftFlag(false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewGiftDialog dialog = gift(home);

        dialog.show();

        assertTrue(dialog.isDialogShowing());
        assertEquals("1299", dialog.goldQuantityText.getText().toString());
        // 1299 / 1000 is 1.299; the text holds 1.29 and not 1.3, so the amount is cut to two
        // places rather than rounded.
        assertTrue(dialog.cashAmountText.getText().toString().contains("1.29"));
        assertFalse(dialog.cashAmountText.getText().toString().contains("1.3"));
        // The flag changes only after the server answers, so it is waited for, not checked at
        // once.
        waitFor(() -> manager.activityInfo.isSkyGiftFlag());
        assertTrue(server.log.contains("POST api.example/core/sky/gift.do"));
        // Each test that keeps its dialog releases it at the end.
        dialog.release();
    }

    @Test
    public void aGiftRefusedForASignedOutUserIsNotMarkedTaken() throws Exception {
        StubServer server = StubServer.start();
        CashTaskManager manager = CashTaskManager.getInstance();
        manager.openId = "";
        manager.token = "";
        manager.activityInfo.setSkyGiftFlag(false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The log size is taken before the show, so only a gift request made by this dialog
        // satisfies the wait.
        int seen = server.log.size();

        gift(home).show();

        waitFor(() -> new ArrayList<>(server.log).lastIndexOf("POST api.example/core/sky/gift.do") >= seen);
        // The log entry appears when the request arrives, before its answer is handled. The pause
        // and idle let any answer reach the main looper, so a false flag means a refusal, not a
        // check made too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.activityInfo.isSkyGiftFlag());
    }

    @Test
    public void theStartsInitConfigBringsTheGiftTheServerPays() throws Exception {
        StubServer.start();
        CashTaskManager manager = signedIn("reader-j75-init");
        // The start's config requests (NovelUtils runs them in the background), then the task list
        // with the exchange rate.
        NovelConfigTask.INSTANCE.run();
        manager.requestTaskList();
        // Both arrive asynchronously, the gift config from the init config and the rate from the
        // task list; an unset rate reads 0.
        waitFor(() -> CashTaskUtils.getNewGiftConfig() != null && manager.exchangeRate != 0);
        CashTaskNewGiftConfig config = CashTaskUtils.getNewGiftConfig();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewGiftDialog dialog = new NewGiftDialog(home, new FrameLayout(home), manager.exchangeRate, config);

        dialog.show();

        assertTrue(dialog.isDialogShowing());
        // 200 gold shown as 2.0 fits a task-list rate of 100 gold per unit of cash.
        assertEquals("200", dialog.goldQuantityText.getText().toString());
        assertTrue(dialog.cashAmountText.getText().toString().contains("2.0"));
        assertEquals("Take my gift", dialog.receiveButton.getText().toString());
        dialog.release();
    }
}

/*
 * Checks OpenAppEarnGoldHelper.showOpenAppView once the promoted app is installed. The signed-in
 * account, the installed package and a NovelDailyDialogOpenFromInfo record decide whether the card
 * shows. The record carries the ad, the task and needShowOpenAppView; the first show fills the
 * card from them and clears that flag, which is why a second call leaves the card hidden. A click
 * on the card hides it and sends a gold claim, seen as a new obtain entry in the server's log.
 */
package com.vivo.vreader.novel.cashtask.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.view.NovelOpenAppEarnGoldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Back from the store with the promoted app installed, the new-user channel shows its open-app card once, and tapping it claims the gold. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppEarnGoldHelperTest {

    /**
     * Polls for up to 15 seconds, idling the main looper between 20 ms sleeps, and fails if the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theInstalledAppsCardShowsOnceAndATapClaimsTheGold() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        // Account info is requested after login, each step followed by an idle so its queued work
        // has run before the card is shown.
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The promoted app the user downloaded from the store is now installed.
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.promoted";
        // Registers the package with Robolectric's package manager, so the app counts as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(promoted);
        // What the download start recorded for the new-user channel (openFrom 3).
        CpdAdObject ad = new CpdAdObject();
        ad.packageName = "com.example.promoted";
        ad.cnName = "Promoted";
        ad.desc = "a promoted app";
        TaskBean task = new TaskBean();
        task.taskId = "open_app";
        task.taskType = 25;
        task.goldNum = 50;
        // The setters chain on the record; needShowOpenAppView true is what lets the first call
        // show the card.
        NovelDailyDialogOpenFromInfo record = new NovelDailyDialogOpenFromInfo().setOpenFrom(3)
                .setPackageName("com.example.promoted").setCpdAdObject(ad).setTaskBean(task)
                .setStartDownloadTime(System.currentTimeMillis()).setNeedShowOpenAppView(true);
        FragmentActivity channel = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NovelOpenAppEarnGoldView card = new NovelOpenAppEarnGoldView(channel, null);
        // Starts hidden so the next assertion proves showOpenAppView made it visible.
        card.setVisibility(View.GONE);

        OpenAppEarnGoldHelper.getInstance().showOpenAppView(3, true, channel, card, record);

        assertEquals(View.VISIBLE, card.getVisibility());
        // Gold is shown with a plus sign, and the second title joins cnName and desc with a
        // hyphen.
        assertEquals("+50", card.gold.getText().toString());
        assertEquals("Promoted-a promoted app", card.secondTitle.getText().toString());
        // Showing the card consumes the record's flag.
        assertFalse(record.isNeedShowOpenAppView());
        card.setVisibility(View.GONE);
        // Same record with the flag now false: the card stays GONE.
        OpenAppEarnGoldHelper.getInstance().showOpenAppView(3, true, channel, card, record);
        assertEquals(View.GONE, card.getVisibility());

        card.setVisibility(View.VISIBLE);
        // The log size is taken first so the wait only accepts an obtain entry logged after the
        // click.
        int seen = server.log.size();
        card.performClick();

        assertEquals(View.GONE, card.getVisibility());
        // Copied to an ArrayList before lastIndexOf, so the search runs over a snapshot while the
        // server may still be appending.
        waitFor(() -> new ArrayList<>(server.log).lastIndexOf("POST api.example/core/task/gold/obtain.do") >= seen);
    }
}

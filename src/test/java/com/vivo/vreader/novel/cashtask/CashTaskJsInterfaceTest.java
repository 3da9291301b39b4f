/*
 * Tests the JavaScript bridges against Robolectric shadows. For web search,
 * supportJumpOutWebSearch turns true only once the shadow package manager has an activity that
 * handles the web search action. openSearchResultPage then starts an intent to it carrying the
 * word. For the gold chest, showDailyGoldDialog builds the dialog on the main looper. A click on
 * it makes a request to StubServer, and because the answer has no video, the user gets the ad
 * error toast while the dialog stays open.
 */
package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.dialog.GoldChestWelfareDialog;
import com.vivo.vreader.novel.jsinterface.NovelJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * A search page asks whether the browser can search the web and hands it the word. The
 * welfare page's daily gold chest offers a reward video; with no video from the ad server it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTaskJsInterfaceTest {

    @Test
    public void theWordIsSearchedInTheBrowserWhenItIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With no activity registered for the action, nothing resolves it yet.
        assertFalse(new NovelJsInterface(page, null).supportJumpOutWebSearch());

        ComponentName browser = new ComponentName("com.vivo.browser", "com.vivo.browser.SearchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter("android.intent.action.WEB_SEARCH");
        // Android matches implicit activity intents only to filters that carry CATEGORY_DEFAULT,
        // so without this the browser activity would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(new NovelJsInterface(page, null).supportJumpOutWebSearch());

        CashTaskJsInterface js = new CashTaskJsInterface(page, null, null, "agent", null);
        // The bridge takes its argument as a JSON string, here with only the "word" field.
        js.openSearchResultPage("{\"word\":\"lighthouse\"}");

        // The shadow records started intents instead of launching them; getNextStartedActivity
        // takes the oldest one.
        Intent search = shadowOf(page).getNextStartedActivity();
        assertNotNull(search);
        assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
        assertEquals("com.vivo.browser", search.getPackage());
        assertEquals("lighthouse", search.getStringExtra("query"));
        // A jump time is recorded once a search page has been opened.
        assertTrue(js.lastResultJumpTime > 0);
    }

    @Test
    public void theDailyGoldChestOffersARewardVideoAndSaysSoWhenNoneComes() throws Exception {
        StubServer server = StubServer.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CashTaskJsInterface js = new CashTaskJsInterface(page, null, null, "agent", null);

        // goldNum 120 is the figure the dialog shows, as the check on goldCountText confirms.
        js.showDailyGoldDialog("{\"positionId\":\"gold-chest\",\"goldNum\":120,\"earnGoldNum\":60,\"jsCallback\":\"cb\"}");
        // The bridge builds the dialog on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        GoldChestWelfareDialog chest = js.rewardGoldDialog;
        assertTrue(chest.isDialogShowing());
        assertEquals("120", chest.goldCountText.getText().toString());
        // Log size before the click; a larger size afterwards shows the click sent a request.
        int seen = server.log.size();
        chest.contentView.performClick();
        // The ad stand-in serves no video, so no video page opens and the user is told.
        long end = System.currentTimeMillis() + 15000;
        // The ad answer is handled asynchronously, so the test polls the latest toast while idling
        // the main looper for up to 15 s.
        while (!page.getString(R.string.task_request_ad_error).equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(page.getString(R.string.task_request_ad_error), ShadowToast.getTextOfLatestToast());
        // On failure, the message prints the logged requests.
        assertTrue(new ArrayList<>(server.log).toString(), server.log.size() > seen);
        // null means no activity was started, so no video page opened.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(chest.isDialogShowing());
    }
}

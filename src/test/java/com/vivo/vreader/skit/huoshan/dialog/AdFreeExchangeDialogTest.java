/*
 * Walks the ad-free exchange on the skit page with a signed-in user. The user starts with no gold,
 * so the offer's button leads away to earn some. After a 200-gold gift and a config refresh, the
 * same button spends 100 gold for one hour without ads. Sign-in, the config and the gift all
 * answer asynchronously, so each step waits on a condition through waitFor before asserting.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.AppInitPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * On the skit page, gold buys an hour without ads (rewards.example gold exchange); with too
 * little gold the button sends the user to earn some. The offer reads its time and price.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFreeExchangeDialogTest {

    @Test
    public void goldBuysAnHourWithoutAdsAndTooLittleGoldSendsTheUserToEarnSome() throws Exception {
        StubServer.start();
        // The manager is one per process; earlier pages of this run may have left a config or an
        // ad-free time in it.
        HuoshanCashTaskManager cash = HuoshanCashTaskManager.getInstance();
        // Clearing both fields makes the offer and the remaining time start from nothing.
        cash.adConfigResp = null;
        cash.adFreeEndTime = null;
        // The policy is agreed, so the start joins the account service and the welfare tasks.
        AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        AccountManager accounts = AccountManager.getInstance();
        // The account manager is set up before the task manager, then a login from a bare
        // activity. The wait lasts until the task manager sees the signed-in user.
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        CashTaskManager tasks = CashTaskManager.getInstance();
        tasks.init();
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(tasks::isLoggedIn);
        assertTrue("signed in", tasks.isLoggedIn());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkitPlaybackData playback = new SkitPlaybackData();
        playback.videoId = "s2003";
        playback.chapterIndex = 1;
        playback.chapterId = "STUB"; // the skit source, as the store passes it
        playback.autoPlay = true;
        // start must report that it sent the intent; the recorded intent is then built into the
        // page.
        assertTrue(HuoshanSkitActivity.start(from, playback));
        HuoshanSkitActivity page = Robolectric.buildActivity(HuoshanSkitActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Opening the page requests the ad config, which brings the ad-free offer.
        waitFor(cash::hasExcludeAdConfig);
        assertTrue("the ad-free offer arrived", cash.hasExcludeAdConfig());

        // The bottom bar's ad-free button (SkitBottomClickListener).
        page.showAdFreeDialog(true);
        AdFreeExchangeDialog offer = page.adFreeDialog;
        assertTrue(offer.isDialogShowing());
        assertEquals(1, offer.exchangeAdapter.getItemCount());
        // With no gold yet, the balance reads 0.
        assertEquals("0", offer.goldCountText.getText().toString());
        // The offer's words carry its time and price.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView offers = offer.dialogRootView.findViewById(R.id.gold_exchange_list);
        View tile = offers.getLayoutManager().findViewByPosition(0);
        assertEquals("1 h ad-free", ((TextView) tile.findViewById(R.id.exchange_free_time_txt)).getText().toString());
        assertEquals("100 gold", ((TextView) tile.findViewById(R.id.exchange_gold_num_txt)).getText().toString());
        // The price is 100 gold, so with 0 the button reads as the earn-gold action. A tap starts
        // another activity and grants no ad-free time.
        assertEquals(page.getString(R.string.skit_ad_free_cash_go_earn_gold), offer.exchangeButton.getText().toString());
        offer.exchangeButton.performClick();
        Intent earn = shadowOf(page).getNextStartedActivity();
        assertNotNull("sent to earn gold", earn);
        assertEquals(0L, cash.getRemainingAdFreeTime());
        offer.dismiss();

        // The user takes the new-user gift of 200 gold.
        JSONObject gift = CashTaskUtils.buildCommonParams();
        gift.put("openId", tasks.getOpenId());
        gift.put("token", tasks.token);
        // The callback may run on another thread, hence the concurrent list. Success adds 0 and
        // failure adds its code, so exactly [0] means one successful answer.
        List<Integer> giftAnswer = new CopyOnWriteArrayList<>();
        CashTaskUtils.postJsonRequest("https://api.example/core/sky/gift.do", gift, new TaskResponseListener() {
            @Override
            public void onSuccess(JSONObject answer) {
                giftAnswer.add(0);
            }

            @Override
            public void onFailure(int code, String desc, JSONObject answer) {
                giftAnswer.add(code);
            }
        });
        waitFor(() -> !giftAnswer.isEmpty());
        assertEquals(Arrays.asList(0), giftAnswer);
        // The balance comes with the skit ad config (api.example/core/skit/adv/conf.do).
        cash.requestAdConfig(true);
        // A forced config refresh brings the new balance of 200.
        waitFor(() -> cash.totalGold == 200);
        assertEquals(200L, cash.totalGold);

        page.showAdFreeDialog(true);
        offer = page.adFreeDialog;
        assertEquals("200", offer.goldCountText.getText().toString());
        // With 200 gold, the button now reads as the exchange action.
        assertEquals(page.getString(R.string.skit_ad_free_gold_exchange), offer.exchangeButton.getText().toString());
        offer.exchangeButton.performClick();
        waitFor(() -> cash.getRemainingAdFreeTime() > 0);
        long left = cash.getRemainingAdFreeTime();
        // One hour is 3,600,000 ms. The lower bound of 3,500,000 allows for time passed since the
        // exchange.
        assertTrue("about an hour, got " + left, left > 3_500_000L && left <= 3_600_000L);
        // The exchange costs 100, so 200 becomes 100, and the dialog closes.
        assertEquals(100L, cash.totalGold);
        assertFalse(offer.isDialogShowing());
    }

    /**
     * The same polling wait as elsewhere, but checking every 50 ms for up to ten seconds.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

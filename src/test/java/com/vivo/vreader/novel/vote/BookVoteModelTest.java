package com.vivo.vreader.novel.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J51: a signed-in reader takes a monthly ticket, votes it for a book, and cannot vote one more than held. */
@RunWith(RobolectricTestRunner.class)
public class BookVoteModelTest {

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static <T> BaseNetResult<T> collect(List<T> into) {
        return new BaseNetResult<T>() {
            @Override
            public void onSuccess(T result) {
                into.add(result);
            }
        };
    }

    @Test
    public void aTakenTicketIsVotedForTheBookAndAVoteWithoutTicketsIsRefused() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Signed in with the system account, as the vote dialog asks first.
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(app);
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accounts.isLogin());
        String openId = accounts.getOpenId();
        String token = accounts.loginInfo.vivoToken;

        BookVoteModel model = new BookVoteModel();
        List<BookVotePutBean> taken = new CopyOnWriteArrayList<>();
        model.requestTakeTicket("", "100004", "1", 0, collect(taken));
        assertTrue("ticket taken", waitFor(() -> !taken.isEmpty() && model.currentNum == 1));
        assertEquals(0, taken.get(0).code);

        List<BookVotePutBean> voted = new CopyOnWriteArrayList<>();
        new BookVoteModel2(model, "100004", 1, collect(voted)).onSelect(openId, token);
        assertTrue("vote accepted", waitFor(() -> !voted.isEmpty() && model.currentNum == 0));
        assertEquals(1, voted.get(0).data.ticketNum);

        List<BookVoteDataBean> data = new CopyOnWriteArrayList<>();
        BookVoteModel.requestVoteData("100004", collect(data));
        assertTrue("vote data", waitFor(() -> !data.isEmpty()));
        assertEquals(1, data.get(0).data.ticketNum);
        assertEquals(1, data.get(0).data.rank);

        // No ticket is left: the server refuses, the reader sees why and the count stays.
        List<BookVotePutBean> refused = new CopyOnWriteArrayList<>();
        new BookVoteModel2(model, "100004", 1, collect(refused)).onSelect(openId, token);
        assertTrue("refusal shown", waitFor(() -> "not enough tickets".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(refused.isEmpty());
        assertEquals(0, model.currentNum);
    }
}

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A signed-in reader takes a monthly ticket, votes it for a book from the vote sheet, and cannot vote one more than held. */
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
    public void theContributionBarStandsAboveTheVoteSheet() throws Exception {
        // The vote sheet: the top-three bar goes above the sheet, not over its Vote button
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout anchor = new android.widget.FrameLayout(reader);
        reader.setContentView(anchor);
        BookVoteDialog sheet = new BookVoteDialog(anchor, "100001", "Mara Quill");
        BookVoteDataBean.Data data = new BookVoteDataBean.Data();
        data.ticketNum = 1;
        data.rank = 1;
        sheet.updateData(data);
        sheet.showDialog(false);
        assertTrue(waitFor(() -> sheet.leaderboardHolder != null));
        shadowOf(Looper.getMainLooper()).idle();
        int margin = ((android.view.ViewGroup.MarginLayoutParams) sheet.leaderboardHolder.view.getLayoutParams()).bottomMargin;
        assertTrue("bar's bottom margin " + margin + " clears the sheet's " + sheet.dialogView.getMeasuredHeight(),
                margin >= sheet.dialogView.getMeasuredHeight());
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

        // Signed in, the vote config the task manager asks for offers the day's free ticket, which the
        // app takes; then one for a reading task.
        BookVoteModel model = BookVoteModel.InstanceHolder.INSTANCE;
        model.requestConfig();
        assertTrue("free ticket", waitFor(() -> model.currentNum == 1 && "Free vote tickets received: 1".equals(ShadowToast.getTextOfLatestToast())));
        List<BookVotePutBean> taken = new CopyOnWriteArrayList<>();
        model.requestTakeTicket("", "100004", "1", 0, collect(taken));
        assertTrue("ticket taken", waitFor(() -> !taken.isEmpty() && model.currentNum == 2));
        assertEquals(0, taken.get(0).code);

        // The vote sheet opens docked at the bottom with the tickets held, and votes one.
        List<BookVoteDataBean> sheetData = new CopyOnWriteArrayList<>();
        BookVoteModel.requestVoteData("100004", collect(sheetData));
        assertTrue("vote data", waitFor(() -> !sheetData.isEmpty()));
        assertEquals(2, sheetData.get(0).data.ticketNum);
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        BookVoteDialog sheet = new BookVoteDialog(reader.findViewById(android.R.id.content), "100004", "Mara Quill");
        sheet.updateData(sheetData.get(0).data);
        sheet.showDialog(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.dialog.isShowing());
        android.view.View root = sheet.dialog.getWindow().findViewById(com.vivo.vreader.R.id.root_view);
        assertEquals(android.view.Gravity.BOTTOM, ((android.widget.FrameLayout.LayoutParams) root.getLayoutParams()).gravity);
        assertEquals(VoteTicketAdapter.TICKET_OPTIONS.length, sheet.votesList.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, sheet.voteButton.getVisibility());
        assertEquals(1, sheet.adapter.getSelectedTicketCount());
        // A tap a moment after the sheet opens (taps within a second of the last are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        sheet.voteButton.performClick();
        assertTrue("vote accepted", waitFor(() -> model.currentNum == 1 && !sheet.dialog.isShowing()));
        assertTrue(new ArrayList<>(StubServer.start().log).stream().anyMatch(l -> l.endsWith("/vreader/book/vote/put.do")));

        List<BookVoteDataBean> data = new CopyOnWriteArrayList<>();
        BookVoteModel.requestVoteData("100004", collect(data));
        assertTrue("vote data", waitFor(() -> !data.isEmpty()));
        assertEquals(1, data.get(0).data.votingNum);
        assertEquals(1, data.get(0).data.ticketNum);
        assertEquals(1, data.get(0).data.rank);

        // One more than held: the server refuses, the reader sees why and the count stays.
        List<BookVotePutBean> refused = new CopyOnWriteArrayList<>();
        new BookVoteRequest(model, "100004", 2, collect(refused)).onSelect(openId, token);
        assertTrue("refusal shown", waitFor(() -> "not enough tickets".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(refused.isEmpty());
        assertEquals(1, model.currentNum);
    }
}

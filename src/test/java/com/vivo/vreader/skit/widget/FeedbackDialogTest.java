/*
 * Covers reporting a problem with a drama in two ways. FeedbackDialog lists six reasons: any but
 * the last shows a toast and closes, and the last opens the feedback page. That page rejects blank
 * text, limits input to 300 characters and finishes after a valid submit. The report dialog opened
 * through SkitHelper lists five reasons from the stub server and posts the one taken, with the
 * drama's id, back to the server's complaints bucket. Dialog rows are only reachable after a
 * forced measure and layout, which reasonAt does.
 */
package com.vivo.vreader.skit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.vreader.R;
import com.vivo.vreader.skit.SkitFeedbackActivity;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * A problem report from the skit more menu: a listed reason is taken at once, the last one
 * opens the feedback page, which sends only typed text. The menu's report lists the report reasons
 * and sends the one taken with the drama.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void listedReasonIsTakenAndTheLastOpensTheFeedbackPageWhichNeedsText() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the recommend feed's more menu builds it (SkitRecommendFragment.onFeedback).
        FeedbackDialog feedback = new FeedbackDialog(host, 13, 3, "s2001", "STUB", 2, 0, null);

        // Showing the dialog must create and show its underlying dialog.
        feedback.show();
        assertTrue(feedback.dialog.isShowing());
        // On a narrow screen the reasons' panel, narrower than the window, stands in its middle.
        View decor = feedback.dialog.getWindow().getDecorView();
        // The window is sized 320 wide and at most 470 high; the panel counts as centred when its
        // left and right gaps differ by at most one pixel.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 320, decor.getMeasuredHeight());
        View panel = decor.findViewById(R.id.parentPanel);
        assertTrue(Math.abs(panel.getLeft() - (((View) panel.getParent()).getWidth() - panel.getRight())) <= 1);
        // A listed reason other than the last is taken at once: a toast, the dialog closes and no
        // page is opened.
        reasonAt(feedback, 0).performClick();
        assertEquals(host.getString(R.string.skit_feedback_submit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        feedback.show();
        // The last of the six reasons, index 5, opens the feedback page instead.
        reasonAt(feedback, feedback.reasons.size() - 1).performClick();
        assertFalse(feedback.dialog.isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SkitFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // The page receives the drama id and the order value given when the dialog was built.
        assertEquals("s2001", intent.getStringExtra("skitId"));
        assertEquals(2, intent.getIntExtra("order", 0));

        SkitFeedbackActivity page = Robolectric.buildActivity(SkitFeedbackActivity.class, intent).setup().get();
        // Text of spaces only counts as empty, so the submit shows the minimum-length toast and
        // the page stays open.
        page.editText.setText("   ");
        page.submitView.performClick();
        assertEquals(host.getString(R.string.skit_feedback_min_count_toast), ShadowToast.getTextOfLatestToast());
        assertFalse("blank text is not sent", page.isFinishing());

        // The submit button takes one tap per SafeClickListener.INTERVAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The wait covers both the looper's clock and real time, so the interval has passed on
        // whichever clock the listener reads.
        Thread.sleep(600);
        page.editText.setText("  No sound after episode two ");
        // The text typed is 29 characters, but the count shows 26, the length with the spaces at
        // both ends trimmed.
        assertEquals("26/300", page.wordCountView.getText().toString());
        page.submitView.performClick();
        // A valid submit finishes the page with its own toast.
        assertTrue(page.isFinishing());
        assertEquals(host.getString(R.string.skit_feedback_page_submit_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReportListsItsReasonsAndSendsTheOneTakenForTheDrama() throws Exception {
        StubServer server = StubServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the skit page's more menu opens it (HuoshanSkitActivity.onReportClick).
        Dialog report = SkitHelper.showReportDialog(host, "s2001", "s2001_2", "STUB", "feed", "", null, null);

        assertTrue(report.isShowing());
        GridView reasons = report.findViewById(R.id.grid_area);
        // The five reasons come from the server; the second has id 2 and its label.
        assertEquals(5, reasons.getAdapter().getCount());
        DislikeItem second = (DislikeItem) reasons.getAdapter().getItem(1);
        assertEquals(2, second.feedbackId);
        assertEquals("Violence or gore", second.feedbackType);
        // Selects the second reason, position 1.
        reasons.performItemClick(null, 1, 1);
        // The submit button takes the report once the dialog's show listener has run.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) report).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The bucket collects the complaint bodies the server receives. It is created on first use
        // as a synchronized list, since server threads add to it.
        List<JSONObject> kept = server.bucket("book.complaints", () -> Collections.synchronizedList(new ArrayList<>()));
        // Polls up to ten seconds for the posted complaint.
        long end = System.currentTimeMillis() + 10000;
        while (kept.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, kept.size());
        assertEquals("s2001", kept.get(0).optString("bookId"));
        // The complaint carries the drama as bookId and the chosen reason's id as the string "2",
        // and the dialog closes after sending.
        assertEquals("2", kept.get(0).optString("complaintType"));
        assertFalse(report.isShowing());
    }

    @Test
    public void overlongFeedbackWithLeadingSpacesKeepsItsFirst300Characters() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = new Intent(host, SkitFeedbackActivity.class).putExtra("skitId", "s2001").putExtra("order", 2);
        SkitFeedbackActivity page = Robolectric.buildActivity(SkitFeedbackActivity.class, intent).setup().get();
        StringBuilder typed = new StringBuilder();
        // Repeating the sentence builds at least 300 characters of text.
        while (typed.length() < 300) {
            typed.append("Episode two freezes at the start. ");
        }
        String kept = typed.substring(0, 300);

        page.editText.setText("  " + typed);

        // The leading two spaces are kept and the limit cuts the rest at the first 300 characters
        // of text, so the field holds 302 characters and the count shows 300/300.
        assertEquals("  " + kept, page.editText.getText().toString());
        assertEquals("300/300", page.wordCountView.getText().toString());
    }

    /**
     * Runs pending work so the list exists, checks it has six reasons, then lays it out at 1080 by
     * 2000, so the row at the given position has a view to tap.
     */
    private static View reasonAt(FeedbackDialog feedback, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = feedback.dialog.findViewById(R.id.feedback_list);
        assertEquals(6, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}

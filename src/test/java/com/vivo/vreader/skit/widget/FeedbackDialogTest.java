package com.vivo.vreader.skit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.skit.SkitFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J87: a problem report from the skit more menu: a listed reason is taken at once, the last one
 * opens the feedback page, which sends only typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void j87_listedReasonIsTakenAndTheLastOpensTheFeedbackPageWhichNeedsText() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the recommend feed's more menu builds it (SkitRecommendFragment.onFeedback).
        FeedbackDialog feedback = new FeedbackDialog(host, 13, 3, "s2001", "STUB", 2, 0, null);

        feedback.show();
        assertTrue(feedback.dialog.isShowing());
        reasonAt(feedback, 0).performClick();
        assertEquals(host.getString(R.string.skit_feedback_submit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        feedback.show();
        reasonAt(feedback, feedback.reasons.size() - 1).performClick();
        assertFalse(feedback.dialog.isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SkitFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2001", intent.getStringExtra("skitId"));
        assertEquals(2, intent.getIntExtra("order", 0));

        SkitFeedbackActivity page = Robolectric.buildActivity(SkitFeedbackActivity.class, intent).setup().get();
        page.editText.setText("   ");
        page.submitView.performClick();
        assertEquals(host.getString(R.string.skit_feedback_min_count_toast), ShadowToast.getTextOfLatestToast());
        assertFalse("blank text is not sent", page.isFinishing());

        // The submit button takes one tap per SafeClickListener.INTERVAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
        page.editText.setText("  No sound after episode two ");
        assertEquals("26/300", page.wordCountView.getText().toString());
        page.submitView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(host.getString(R.string.skit_feedback_page_submit_toast), ShadowToast.getTextOfLatestToast());
    }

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

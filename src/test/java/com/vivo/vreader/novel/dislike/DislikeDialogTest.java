/*
 * Drives the ad dislike flows under Robolectric. Each test builds a bare Activity, opens a dialog
 * or popup through the app's own entry points, clicks views found by id or by text, and reads the
 * result from ShadowDialog, ShadowToast, the started intent or a local recording list. The main
 * looper is idled after each opening and click so that posted work such as toasts and dismissals
 * runs before the asserts. Each close is appended to a list (closed or AdPoses.events), so the
 * list's size is the number of times the ad was closed. Dialogs are fetched with
 * ShadowDialog.getLatestDialog right after the step that opens them.
 */
package com.vivo.vreader.novel.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.view.dislike.AdDeclareReasonActivity;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;
import com.vivo.vreader.novel.reader.presenter.ad.DislikeFeedbackClickListener;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdNewStylePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Closing an ad with a reason: the reasons from the stored config, a reason is required, then the ad goes;
 * a reason chip tapped in the ad feedback dialog is sent and closes the ad; the reader's in-page ad closed from
 * its popup's "Close this ad"; and reading the ad's declaration from its dislike popup.
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void aReasonMustBeChosenBeforeTheAdIsClosed() {
        // The config is a JSON array of reasons stored under key_feed_back_config. Of its three
        // entries, the one whose feedbackType is empty must not become a reason, which is why the
        // grid count checked below is 2.
        BookshelfSp.SP.putString("key_feed_back_config",
                "[{\"feedbackId\":11,\"feedbackType\":\"Seen it\"},{\"feedbackId\":12,\"feedbackType\":\"\"},"
                        + "{\"feedbackId\":13,\"feedbackType\":\"Misleading\",\"ifReportNegativeFeedback\":true}]");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> closed = new ArrayList<>();
        DialogInterface.OnClickListener onClosed = (dialog, which) -> closed.add("closed");
        // onClosed is the only hook the test watches. It must fire exactly once, and only after a
        // reason has been chosen and submitted.
        DislikeUtils.showDislikeDialog(page, false, "{}", onClosed, null);
        // Runs anything the dialog posts to the main thread before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        GridView reasons = shown.findViewById(R.id.grid_area);
        assertEquals("entries without a reason text are left out", 2, reasons.getAdapter().getCount());

        // This first submit has no reason chosen, so the dialog must stay open, show the
        // choose-reason toast and leave onClosed uncalled.
        Button submit = shown.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.ad_burden_feedback_dialog_choose_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isShowing());
        assertTrue(closed.isEmpty());

        // Picks grid position 1, the second of the two remaining reasons, with a null view. The
        // grid's item click listener is what marks the reason chosen.
        reasons.performItemClick(null, 1, 1);
        // The submit button ignores a tap within half a second of the last one.
        sleep(600);
        // The 600 ms sleep clears the half-second window by 100 ms. With a shorter wait this tap
        // would be dropped and the dialog left open.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(1, closed.size());
    }

    @Test
    public void aTappedReasonChipIsSentAndTheAdCloses() throws Exception {
        // The single View set as content is the anchor handed to PrimaryDislikePopup, so the popup
        // has an on-screen view to attach to.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View closeMark = new View(page);
        page.setContentView(closeMark);
        AdObject ad = AdObject.fromJson(new JSONObject("{\"adUuid\":\"ad-6\",\"adStyle\":1}"));
        List<String> closed = new ArrayList<>();
        // dislikeCallback is replaced by a lambda that records the close and returns null. The ad
        // should be closed through this callback.
        DislikeFeedbackClickListener dislike = new DislikeFeedbackClickListener(page, 1);
        dislike.dislikeCallback = () -> {
            closed.add("closed");
            return null;
        };
        // Clicking the popup's content layout row opens the feedback dialog, which then becomes
        // the latest dialog.
        new PrimaryDislikePopup(closeMark, new AdItem("ad_type_cpc", ad), 0, "p1", dislike, false, 0).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_ad_content_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog feedback = ShadowDialog.getLatestDialog();
        GridView reasons = feedback.findViewById(AdsdkResourceIds.grid_area);
        // Child index 1 is the second laid-out chip. Its left and top are in the grid's
        // coordinates, so the centre point computed below falls inside it when the events are
        // dispatched to the grid.
        View chip = reasons.getChildAt(1);
        // A finger on the chip: the grid, not the chip, takes it as the reason's item click.
        long t = SystemClock.uptimeMillis();
        // Centre of the chip: for example, left 200 and width 100 give x = 200 + 50 = 250.
        float x = chip.getLeft() + chip.getWidth() / 2f;
        float y = chip.getTop() + chip.getHeight() / 2f;
        // A DOWN and then an UP 50 ms later at the same point, with the same downTime t, reads as
        // a short tap rather than a scroll or a long press.
        reasons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        reasons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the looper a full second lets the grid's delayed tap handling run before the
        // check state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the chip is drawn checked", ((CheckBox) reasons.getChildAt(1).findViewById(AdsdkResourceIds.check_box)).isChecked());

        // With a chip checked, submitting should show the success toast, dismiss the dialog and
        // run dislikeCallback once.
        feedback.findViewById(AdsdkResourceIds.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(StringIds.ad_burden_feedback_dialog_submit_success), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
        assertEquals("the ad closes", 1, closed.size());
    }

    /** Takes the reader's ad-close events, as the reader's page presenter does. */
    public static class AdPoses {
        /**
         * Every AdPoseEvent posted while this object is registered is appended in arrival order.
         */
        public final List<AdPoseEvent> events = new ArrayList<>();

        @Subscribe
        public void handleEvent(AdPoseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theInPageAdsMarkOpensItsPopupWhoseCloseRowClosesTheAd() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adContainer = new FrameLayout(page);
        page.setContentView(adContainer);
        AdObject ad = AdObject.fromJson(new JSONObject(
                "{\"adUuid\":\"ad-7\",\"adStyle\":1,\"materials\":{\"title\":\"Night-reading lamp\"}}"));
        // bind fills the presenter's views from the ad, including the infoDislike mark that is
        // clicked below.
        ReaderAdNewStylePresenter inPageAd = new ReaderAdNewStylePresenter(adContainer, 0, "p1", true);
        inPageAd.bind(ad);
        AdPoses poses = new AdPoses();
        // Registered before the click so the close event posted on the default bus is caught. It
        // is unregistered right after the click, so later events on the shared default bus don't
        // reach this list.
        EventBus.getDefault().register(poses);

        inPageAd.infoDislike.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("below the mark, with the knob", View.VISIBLE, popup.findViewById(R.id.knob_top).getVisibility());
        ArrayList<View> rows = new ArrayList<>();
        // The close row is found by its visible text under the popup's decor view rather than by
        // id. rows.get(0) takes the first match.
        popup.getWindow().getDecorView().findViewsWithText(rows, page.getString(R.string.ad_avoid_pop_close_ad), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        EventBus.getDefault().unregister(poses);

        assertFalse(popup.isShowing());
        assertEquals("the ad is closed", 1, poses.events.size());
        // The event must carry the same AdObject that was bound, compared with equals.
        assertEquals(ad, poses.events.get(0).adData.adObject);
    }

    @Test
    public void theAdsDeclarationOpensFromItsDislikePopup() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(page);
        page.setContentView(anchor);
        AdObject ad = AdObject.fromJson(new JSONObject(
                "{\"adUuid\":\"ad-5\",\"adStyle\":1,\"adDeclareUrl\":\"https://static.example/ssp/adinfo.html?id=5\"}"));
        // The feedback listener is null here. The ad's adDeclareUrl is what the declaration page
        // should load.
        new PrimaryDislikePopup(anchor, new AdItem("ad_type_cpc", ad), 0, "p1", null, true, 0).show();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.reasons_for_see_ad).performClick();

        // getNextStartedActivity returns the intent passed to startActivity without launching it,
        // so the test builds the activity itself from that intent.
        Intent declaration = shadowOf(page).getNextStartedActivity();
        assertNotNull("the declaration page is opened", declaration);
        assertEquals(AdDeclareReasonActivity.class.getName(), declaration.getComponent().getClassName());
        // Building from the captured intent passes its extras on, so the page reads the URL and
        // title as a real launch would.
        AdDeclareReasonActivity reason = Robolectric.buildActivity(AdDeclareReasonActivity.class, declaration).setup().get();
        assertEquals(page.getString(R.string.ad_dislike_reason_see_linkUrl), reason.titleText.getText().toString());
        assertEquals("https://static.example/ssp/adinfo.html?id=5", shadowOf(reason.webView).getLastLoadedUrl());
        // After the click, isFinishing returns true once finish() has been called.
        reason.backArrow.performClick();
        assertTrue("the back arrow closes it", reason.isFinishing());
    }

    /**
     * Blocks the test thread on the real clock; the looper's clock is not advanced. If an
     * interrupt arrives, the interrupt flag is restored so it isn't lost.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

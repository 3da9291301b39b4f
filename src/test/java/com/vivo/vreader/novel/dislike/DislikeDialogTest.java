package com.vivo.vreader.novel.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J95: closing an ad with a reason: the reasons from the stored config, a reason is required, then the ad goes. */
@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void j95_aReasonMustBeChosenBeforeTheAdIsClosed() {
        BookshelfSp.SP.putString("key_feed_back_config",
                "[{\"feedbackId\":11,\"feedbackType\":\"Seen it\"},{\"feedbackId\":12,\"feedbackType\":\"\"},"
                        + "{\"feedbackId\":13,\"feedbackType\":\"Misleading\",\"ifReportNegativeFeedback\":true}]");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> closed = new ArrayList<>();
        DialogInterface.OnClickListener onClosed = (dialog, which) -> closed.add("closed");
        DislikeUtils.showDislikeDialog(page, false, "{}", onClosed, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        GridView reasons = shown.findViewById(R.id.grid_area);
        assertEquals("entries without a reason text are left out", 2, reasons.getAdapter().getCount());

        Button submit = shown.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.ad_burden_feedback_dialog_choose_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isShowing());
        assertTrue(closed.isEmpty());

        reasons.performItemClick(null, 1, 1);
        // The submit button ignores a tap within half a second of the last one.
        sleep(600);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(1, closed.size());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

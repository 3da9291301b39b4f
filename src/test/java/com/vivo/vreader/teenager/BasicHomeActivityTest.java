/*
 * Drives the basic-mode home against the stub server. The activity is built once the server runs,
 * and the test waits until the first fragment's adapter has books. It then checks the selected ids
 * in order, the boy list held in the activity's shared model, and a row's word-count label, opens
 * and closes the full-version dialog, and clicks the first row to read the reader intent it
 * records.
 */
package com.vivo.vreader.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.teenager.reader.TeenagerReaderActivity;
import com.vivo.vreader.teenager.reader.model.BookInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Basic mode shows the fixed selected, boy and girl lists from the book API (with word counts), its full-version guide, and a book opens in the youth reader. */
@RunWith(RobolectricTestRunner.class)
public class BasicHomeActivityTest {

    @Test
    public void basicModeListsTheFixedBooksAndOpensOneInTheReader() throws Exception {
        // Started before setup, since the lists come from the server and the test waits on them
        // right after the activity is built.
        StubServer.start();
        BasicHomeActivity home = Robolectric.buildActivity(BasicHomeActivity.class).setup().get();
        // The first fragment is taken as the selected list; the cast fails if another fragment
        // type comes first.
        BasicBookFragment selected = (BasicBookFragment) home.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> selected.mAdapter.getBooks() != null);

        assertEquals(List.of("100001", "100002", "100004"), ids(selected.mAdapter.getBooks()));
        assertEquals(View.VISIBLE, selected.mRecyclerView.getVisibility());
        // The boy list is read from the model's map under its key rather than from a fragment's
        // adapter.
        List<String> boys = ids(home.getBasicBookModel().getBookListLiveData().getValue().get("maleBookList"));
        assertEquals(List.of("100001", "100003", "100006"), boys);

        TextView title = findText(selected.mRecyclerView, "The Lamp on Gull Rock");
        assertNotNull("the first book is listed", title);
        // The label sits in the same row as the title, so the title's parent serves as the row,
        // both here and for the click below.
        TextView label = ((View) title.getParent()).findViewById(R.id.tv_label);
        assertTrue(label.getText() + " counts the words",
                label.getText().toString().contains(String.valueOf(selected.mAdapter.getBooks().get(0).getWordCount())));

        home.findViewById(R.id.tv_full_version).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("the full-version guide shows its buttons", guide.findViewById(R.id.tv_confirm).isShown());
        guide.dismiss();
        ((View) title.getParent()).performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(TeenagerReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("100001", reader.getStringExtra("extra_book_id"));
    }

    private static List<String> ids(List<BookInfoBean> books) {
        List<String> out = new ArrayList<>();
        for (BookInfoBean book : books) {
            out.add(book.getBookId());
        }
        return out;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.getId() == R.id.tv_title && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 20 ms each round so results from
     * other threads can post. A timeout does not fail here; the caller's assertion reports it
     * instead. The last idle runs work posted after the condition turned true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.vivo.vreader.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.teenager.password.TeenagerPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J107: the youth home shows its Weex page; J109: its exit entry leads to the switch page and the password check. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerHomeActivityTest {

    @Test
    public void j107_youthHomeShowsItsPageAndItsExitEntryAsksForThePassword() throws Exception {
        StubServer.start();
        TeenagerHomeActivity home = Robolectric.buildActivity(TeenagerHomeActivity.class).setup().get();
        ViewGroup page = home.findViewById(R.id.teenager_cover);
        waitFor(() -> page.getChildCount() > 0);
        assertEquals("the youth Weex page is shown", 1, page.getChildCount());
        assertEquals(0, ((EmptyLayoutView) home.findViewById(R.id.empty_layout)).getState());

        home.findViewById(R.id.exit_teenager).performClick();
        Intent switchIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TeenagerSwitchActivity.class.getName(), switchIntent.getComponent().getClassName());
        assertFalse(switchIntent.getBooleanExtra("teenager_enter", true));

        TeenagerSwitchActivity switchPage = Robolectric.buildActivity(TeenagerSwitchActivity.class, switchIntent).setup().get();
        TextView button = switchPage.findViewById(R.id.teenager_enter);
        assertEquals(switchPage.getString(R.string.youth_exit), button.getText().toString());
        button.performClick();
        Intent password = shadowOf(switchPage).getNextStartedActivity();
        assertEquals(TeenagerPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(1, password.getIntExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, -1));
        assertTrue(switchPage.findViewById(R.id.teenager_protocol).isShown());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Each test builds one of three share activities with the same VIEW intent carrying a vivovreader
 * link with jump_page=1, creates it, and asks which activity it then started. nextPage resolves
 * that started intent through the package manager, so the check sees the class the intent lands
 * on, whether it names it directly or by action and data.
 */
package com.vivo.vreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.vivo.vreader.novel.main.NovelJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The share pass-through pages hand the shared intent on to the page that its action and data
 * name.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemShareVivoReaderActivityTest {

    private static String nextPage(Class<? extends Activity> page) {
        Application app = RuntimeEnvironment.getApplication();
        // setClass makes Robolectric build the given page, while the action and link are what the
        // page must hand on.
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("vivovreader://com.vivo.vreader/linkPath?jump_page=1"))
                .setClass(app, page);
        Activity activity = Robolectric.buildActivity(page, share).create().get();
        // If the page starts nothing, or its intent resolves to no activity, this line throws a
        // NullPointerException instead of failing an assertion.
        return shadowOf(activity).getNextStartedActivity().resolveActivity(app.getPackageManager()).getClassName();
    }

    @Test
    public void aShareToTheReaderGoesOnToTheLinkPage() {
        assertEquals(NovelJumpActivity.class.getName(), nextPage(SystemShareVivoReaderActivity.class));
    }

    @Test
    public void aShareToOpenGoesOnToTheLinkPage() {
        assertEquals(NovelJumpActivity.class.getName(), nextPage(SystemShareOpenBrowserActivity.class));
    }

    @Test
    public void aShareToSearchGoesOnToTheLinkPage() {
        assertEquals(NovelJumpActivity.class.getName(), nextPage(SystemShareBrowserSearchActivity.class));
    }
}

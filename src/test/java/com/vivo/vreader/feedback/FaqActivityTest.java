/*
 * Follows the help route. NovelUtils.jumpToFaq starts FaqActivity with the page URL in the
 * page_url extra, and FaqActivity loads that URL into its webView when created. The tests also
 * check that FaqActivity finishes when no URL is given, and that its progress bar swaps both
 * drawables on a switch to night mode.
 */
package com.vivo.vreader.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.vivo.vreader.novel.utils.NovelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help opens the FAQ page of faq.maker-cn.example for this app; no address, no page. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void helpOpensTheAppsFaqPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NovelUtils.jumpToFaq(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://faq.maker-cn.example/faqstatic/index.html?appCode=vreader", intent.getStringExtra("page_url"));

        // The intent captured from the first start is reused, so the activity sees exactly the
        // extras jumpToFaq set.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        assertEquals("https://faq.maker-cn.example/faqstatic/index.html?appCode=vreader",
                shadowOf(faq.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAddressTheFaqPageCloses() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class)).setup().get();
        // The activity finishes during setup, because this intent carries no page_url extra.
        assertTrue(faq.isFinishing());
    }

    @Test
    public void theProgressBarTakesTheNewModesDrawables() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NovelUtils.jumpToFaq(from);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Drawable dayBack = faq.progressBar.backDrawable;
        Drawable daySpot = faq.progressBar.spotDrawable;
        faq.progressBar.setNeedNightMode(true);
        // assertNotSame checks identity, so the bar must hold new drawable objects rather than the
        // day ones with changed state.
        assertNotSame(dayBack, faq.progressBar.backDrawable);
        assertNotSame(daySpot, faq.progressBar.spotDrawable);
    }
}

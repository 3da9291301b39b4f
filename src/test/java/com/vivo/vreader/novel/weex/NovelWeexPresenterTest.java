/*
 * Shows the daily Weex dialog and has its navigator push the JSON route given below. It then posts
 * a task-ad event on the default EventBus and checks that the navigator is not left with a pending
 * video reward. The dialog is released at the end.
 */
package com.vivo.vreader.novel.weex;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The daily Weex dialog's page drives its navigator; a page its script hides is torn down. */
@RunWith(RobolectricTestRunner.class)
public class NovelWeexPresenterTest {

    @Test
    public void aPageItsScriptHidesNoLongerTakesVideoEvents() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeexDailyDialog dialog = new WeexDailyDialog(activity);
        dialog.show();
        BookStoreNavigator navigator = dialog.weexPage.navigator;

        navigator.push("{\"type\":16}");
        // The event is posted after the push, so videoRewardPending shows whether the navigator
        // still reacted to it.
        EventBus.getDefault().post(new TaskAdInfo(0, null));
        assertFalse("the hidden page's navigator took the video's end", navigator.videoRewardPending);
        dialog.release();
    }
}

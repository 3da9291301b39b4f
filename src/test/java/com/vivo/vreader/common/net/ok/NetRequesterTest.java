/*
 * Checks that the NetRequester and NetCenter singletons judge a URL by its host through
 * isVivoHost. Each returns true for the app's API hosts and false for a host on another site. The
 * tests only read the singletons, so they need no set-up and share no state.
 */
package com.vivo.vreader.common.net.ok;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The requesters add the Referer and device-id headers only for the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
public class NetRequesterTest {

    @Test
    public void ownHostIsInternalAndAnotherSitesHostIsNot() {
        NetRequester requester = NetRequester.getInstance();
        // This URL has the same path as the next line and only the host differs, so the result
        // must come from the host alone.
        assertFalse(requester.isVivoHost("https://cdn.example.org/book/list.do"));
        assertTrue(requester.isVivoHost("https://api.example/book/list.do"));
    }

    @Test
    public void netCenterTellsOwnHostsTheSameWay() {
        NetCenter center = NetCenter.getInstance();
        assertTrue(center.isVivoHost("https://api.books.example/book/account/avatar.do"));
        assertFalse(center.isVivoHost("https://cdn.example.org/book/list.do"));
    }
}

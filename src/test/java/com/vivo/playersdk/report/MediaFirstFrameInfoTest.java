/*
 * Adds a one-entry map through addReportParams and expects its key in the map that
 * getFirstFrameInfo returns.
 */
package com.vivo.playersdk.report;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-frame report of one play session. */
@RunWith(RobolectricTestRunner.class)
public class MediaFirstFrameInfoTest {

    @Test
    public void addedReportParamsAreInTheFirstFrameReport() {
        MediaFirstFrameInfo info = new MediaFirstFrameInfo("com.vivo.vreader");

        info.addReportParams(Collections.singletonMap("scene", "skit_detail"));

        assertEquals("skit_detail", info.getFirstFrameInfo().get("scene"));
    }
}

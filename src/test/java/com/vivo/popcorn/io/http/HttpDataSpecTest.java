/*
 * With an offset and no length, the Range header is open-ended: "bytes=1024-" asks for byte 1024
 * through the end.
 */
package com.vivo.popcorn.io.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The description of one HTTP request. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataSpecTest {

    @Test
    public void offsetAloneAsksForTheRestOfTheResource() {
        // setOffset returns the spec, so it chains onto the constructor.
        HttpDataSpec spec = new HttpDataSpec("com.vivo.vreader").setOffset(1024);

        assertEquals("bytes=1024-", spec.header("Range").value());
    }
}

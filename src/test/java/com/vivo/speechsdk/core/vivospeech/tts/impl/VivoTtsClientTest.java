package com.vivo.speechsdk.core.vivospeech.tts.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A client made without a request reports an error and stops without failing.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoTtsClientTest {

    @Test
    public void aClientWithoutARequestReportsAnErrorOnSpeak() {
        VivoTtsClient client = new VivoTtsClient(null, null, null);

        assertEquals(-1, client.speak());
        client.destroy();
    }
}

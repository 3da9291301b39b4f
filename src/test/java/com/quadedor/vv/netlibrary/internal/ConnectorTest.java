/*
 * Checks, against a local stub server, that Connector sends a header attached to the request
 * config and reports the answer through the success callback. The route records the header the
 * server actually received, so the test confirms what went out on the wire and not only what the
 * config holds.
 */
package com.quadedor.vv.netlibrary.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Requests of the player's net library, sent through Connector. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {

    @Test
    public void aHeaderOfTheConfigGoesOutWithTheRequestAndTheCallbackHearsTheAnswer() throws Exception {
        StubServer server = StubServer.start();
        AtomicReference<String> sentHeader = new AtomicReference<>();
        // The route answers 200 with plain text "ok" and stores the received x-check value. The
        // header is set as X-Check, and the check relies on header names matching without regard
        // to case.
        server.route("media-service.example", "/api/video/headerCheck", request -> {
            sentHeader.set(request.headers.get("x-check"));
            return StubServer.Response.text(200, "text/plain", "ok");
        });
        RequestConfig config = new RequestConfig("https://media-service.example/api/video/headerCheck")
                .resolveUrl();
        // The key and value on this object, added to the config's interceptors, are the header to
        // be sent.
        Empty header = new Empty();
        header.key = "X-Check";
        header.value = "1";
        config.interceptors.add(header);
        AtomicReference<String> answer = new AtomicReference<>();
        // Either callback counts the latch down, so the wait ends at the first outcome, and answer
        // records which one it was.
        CountDownLatch answered = new CountDownLatch(1);

        Connector.instance.execute(config, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(Result<String> result) {
                answer.set("success");
                answered.countDown();
            }

            @Override
            public void onFailure(NetException netException) {
                answer.set("failure");
                answered.countDown();
            }
        });

        // The 20-second limit keeps a lost callback from hanging the test. Both the success
        // outcome and the header value "1" the server saw must hold.
        assertTrue("the callback is called", answered.await(20, TimeUnit.SECONDS));
        assertEquals("success", answer.get());
        assertEquals("1", sentHeader.get());
    }
}

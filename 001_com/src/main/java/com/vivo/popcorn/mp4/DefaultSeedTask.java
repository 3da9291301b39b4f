/*
 * Background job, on a thread renamed "seed_default", that opens the seed stream from offset 0,
 * publishes it on the owner and has the owner's index read the header from it. Any failure is
 * printed and passed to the listener, and the stream is closed afterwards either way.
 */
package com.vivo.popcorn.mp4;

import java.io.InputStream;

public final class DefaultSeedTask implements Runnable {
    public final MovieProxy owner;

    public DefaultSeedTask(MovieProxy proxy) {
        this.owner = proxy;
    }

    public final void run() {
        Thread.currentThread().setName("seed_default");
        InputStream stream = null;

        try {
            stream = owner.seedFactory.openStream(0, -1);
            owner.stream = stream;
            owner.index.readHeader(stream, owner);
        } catch (Exception e) {
            e.printStackTrace();
            ProxyListener l = owner.listener;
            if (l != null) {
                l.onError(e, null);
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

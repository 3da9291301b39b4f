/*
 * Write channel that drops the first bytes written through it and forwards the rest to the wrapped
 * channel. How many are still to drop lives in an AtomicInteger shared with the caller, so the
 * count carries over between write calls.
 */
package com.vivo.popcorn.mp4;

import com.vivo.popcorn.base.log.LogProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingWriteChannel implements WritableByteChannel {


    public final AtomicInteger remaining;

    public final WritableByteChannel channel;

    public CountingWriteChannel(AtomicInteger remaining, WritableByteChannel channel) {
        this.remaining = remaining;
        this.channel = channel;
    }


    @Override
    public void close() throws IOException {
        channel.close();
    }

    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        int srcRemaining = src.remaining();
        // The whole buffer lies inside the skip zone: it is consumed and reported as written
        // without reaching the channel, e.g. remaining 100 and src 40 leave remaining 60.
        if (srcRemaining <= remaining.get()) {
            LogProxy.info("MovieUtils", "vivo_video write when i == moofIndex, src remaining:" + srcRemaining);
            remaining.addAndGet(-srcRemaining);
            src.position(src.position() + srcRemaining);
            return srcRemaining;
        } else {
            LogProxy.info("MovieUtils", "vivo_video write when i == moofIndex end, mdatOffsetAtomic:" +
                    remaining.get() + ",src remaing:" + srcRemaining);
            int position = src.position();

            // Skip the rest of the prefix inside this buffer, then forward the tail: remaining 60
            // and src 100 advance the position by 60, set remaining to 0 and forward 40 bytes; the
            // return value counts only those 40.
            src.position(position + remaining.get());

            remaining.set(0);

            return channel.write(src);
        }
    }
}

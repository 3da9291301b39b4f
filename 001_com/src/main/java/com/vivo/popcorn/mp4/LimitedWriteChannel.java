/*
 * Write channel that drops a fixed number of leading bytes, counted down across write calls, and
 * passes all later bytes to the wrapped channel.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.atomic.AtomicInteger;

public class LimitedWriteChannel implements WritableByteChannel {

    public WritableByteChannel channel;
    // Leading bytes still to be dropped before data is passed through
    public AtomicInteger remaining;

    public LimitedWriteChannel(WritableByteChannel channel, int remaining) {
        this.channel = channel;
        this.remaining = new AtomicInteger(remaining);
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

        // A buffer wholly inside the drop zone is consumed and reported as written, e.g. remaining
        // 10 and src 4 leave remaining 6.
        if (srcRemaining <= remaining.get()) {

            remaining.addAndGet(-srcRemaining);
            src.position(src.position() + srcRemaining);
            return srcRemaining;
        } else {

            int position = src.position();

            // A mixed buffer skips the rest of the prefix and forwards the tail; the return value
            // counts only the forwarded bytes.
            src.position(position + remaining.get());

            remaining.set(0);

            return channel.write(src);
        }
    }
}
